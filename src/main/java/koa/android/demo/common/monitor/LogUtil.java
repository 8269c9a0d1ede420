/*
 * Sends one monitoring log entry per upload call: a JSON body with the cached user id, both
 * navigation labels and a mobile flag, posted to a URL built from the cached login token, with
 * both callbacks empty.
 */
package koa.android.demo.common.monitor;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.login.cache.LoginCacheUtil;

/**
 * 监控模块日志上传
 */
public class LogUtil {

	private Context _context;

	public LogUtil(Context context) {
		_context = context;
	}
	/**
	 * synchronized locks only this LogUtil instance, so calls on one instance build and dispatch
	 * one at a time.
	 */
	public synchronized void upload(String nav1,String nav2){
		String url= HttpUrlNoa.getMonitorLog(LoginCacheUtil.getToken(_context));
		JSONObject json=new JSONObject();
		json.put("user_id", LoginCacheUtil.getUserId(_context));
		json.put("nav1", nav1);
		json.put("nav2", nav2);
		// The second label is sent twice, as nav2 and as action.
		json.put("action", nav2);
		json.put("mobile", true);
		HttpSendUtil util=new HttpSendUtil(_context, url, json.toJSONString(), new OkHttpCallBack() {
			
			@Override
			public void onSucess(String result) {
			}
			
			@Override
			public void onFailure() {
			}
		});
		util.sendPostNoResultValidate();
	}
}
