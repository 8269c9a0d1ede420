/*
 * Resets client state around login: restCacheData drops in-memory caches and images held by other
 * modules, exitLoginClearData blanks the stored tokens and a few related flags, and loadUser
 * fetches the current user's profile in the background and then stores it in UserCache or removes
 * it. loadUser reads userId and kcpToken from LoginCacheUtil, so it can only return a user after
 * those two have been stored.
 */
package koa.android.demo.login.init;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.util.GlideCache;
import koa.android.demo.common.util.OkHttp3Util;
import koa.android.demo.fx.util.CaiPuUtil;
import koa.android.demo.fx.util.UserNumberUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.util.NavUtil;
import koa.android.demo.main.activity.util.ShouyeDataUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.me.util.UserPhotoUtil;
import koa.android.demo.message.util.MessageCache;
import koa.android.demo.shouye.apply.cache.AnnualLeaveCache;
import koa.android.demo.shouye.apply.cache.EmailLpCache;
import koa.android.demo.shouye.appmanage.util.AppManageDataUtil;

public class LoginIni {

	/**
	 * 清空缓存数据
	 * @param context
	 */
	public static void restCacheData(Context context){
		NavUtil.initData();
		ShouyeDataUtil.initData();
		AppManageDataUtil.initData();
		/*图片缓存 清空内存、清空缓存*/
		GlideCache.clearAll(context);
		/*用户头像缓存*/
		UserPhotoUtil.bitmapCache=null;
		/*清空菜谱图片缓存*/
		CaiPuUtil.resetData();
		/*清空个人工号缓存*/
		UserNumberUtil.icnum=null;
		/*清空年假统计*/
		AnnualLeaveCache.annualLeaveResultModel=null;
		/*清空消息缓存*/
		MessageCache.messageResultModel=null;
	}

	/**
	 * 退出系统、退出登录，清空所有被登录相关缓存
	 * @param context
	 */
	public static void exitLoginClearData(Context context){
		/*清空Token*/
		LoginCacheUtil.setToken(context, "");

		/*清空KcpToken*/
		LoginCacheUtil.setKcpToken(context, "");

		/*清空邮箱更新版本提示信息（强制退出系统后，重进系统，要进行提示）*/
		EmailLpCache.setIsShow(context, false);

		// Only token and kcpToken are blanked in storage; userId, secert and ldapOnly are left as
		// stored, and the red-point model is dropped from memory here.
		RedPointUtil.redPointModel=null;
	}

	/**
	 * 加载当前用户信息
	 */
	public static void loadUser(final Context context){
		try{
			final JSONObject jsono = new JSONObject();
			jsono.put("userId", LoginCacheUtil.getUserId(context));
			// The request runs on a new thread; the try/catch around it only covers building the
			// body and starting the thread, not exceptions thrown later inside run.
			new Thread() {
				public void run() {
					new OkHttp3Util().postInfo(context, HttpUrlNoa.getUser(LoginCacheUtil.getKcpToken(context)), jsono.toString(), new OkHttpCallBack() {
						@Override
						public void onSucess(String json) {
							//结果展示
							CommonResultModel<UserModel> ui_u=JSONObject.parseObject(json, new TypeReference<CommonResultModel<UserModel>>(){});
							// A response that parses but reports failure is handled like a network
							// failure: the cached user is removed rather than kept.
							if(ui_u.isSuccess())
							{
								UserCache.setUserModel(context,ui_u.getData());
							}else{
								UserCache.remove(context);
							}
						}
						@Override
						public void onFailure() {
							UserCache.remove(context);
						}
					});
				}
			}.start();
		}catch(Exception e){
			Log.e("error", e.getMessage());
		}
	}

}
