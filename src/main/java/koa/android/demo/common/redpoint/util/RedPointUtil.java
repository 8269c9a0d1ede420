/*
 * Holds the red-point counts in the static field redPointModel. getRedPointData posts the cached
 * user id to a URL built from the login and kcp tokens. When the response parses as a success, it
 * replaces the field and calls onSucess. Otherwise, and on transport failure, it calls onFailure.
 * The other methods edit the shared model in place and do nothing while it is null, that is,
 * before the first successful fetch.
 */
package koa.android.demo.common.redpoint.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.redpoint.model.RedPointModel;
import koa.android.demo.login.cache.LoginCacheUtil;

public class RedPointUtil {

	/**
	 * Stays null until a fetch succeeds, and is replaced whole on each later success.
	 */
	public static RedPointModel redPointModel;
	
	/**
	 * 获取红点信息
	 * @param context
	 * @param redPointCallBack
	 */
	public synchronized static void getRedPointData(final Context context, final RedPointCallBack redPointCallBack) {

		JSONObject tp = new JSONObject();
		tp.put("userId", LoginCacheUtil.getUserId(context));
		HttpSendUtil util = new HttpSendUtil(context,
				HttpUrlNoa.getRedPoint(LoginCacheUtil.getToken(context),LoginCacheUtil.getKcpToken(context)),
				tp.toString(), new OkHttpCallBack() {

					@Override
					public void onSucess(final String result) {
						TypeReference<CommonResultModel<RedPointModel>> typeRef = new TypeReference<CommonResultModel<RedPointModel>>() {
						};
						CommonResultModel<RedPointModel> taskRecordResultModel = JSONObject.parseObject(result,typeRef);
						// A null parse result or isSuccess false both lead to onFailure and leave
						// the previous model unchanged.
						if (taskRecordResultModel!=null&&taskRecordResultModel.isSuccess()) {
							// This callback method is not synchronized, so this write does not
							// take the class lock that the static methods use.
							redPointModel = taskRecordResultModel.getData();
							redPointCallBack.onSucess();
						}else {
							redPointCallBack.onFailure();
						}
					}

					@Override
					public void onFailure() {
						redPointCallBack.onFailure();
					}
				});
		util.sendPost();
	}
	
	/**
	 * 待办站内信数量
	 */
	public synchronized static void taskCountReduce(int reduceCount) {
		if (redPointModel!=null) {
			// There is no floor here: a task count of 2 reduced by 3 becomes -1.
			redPointModel.setTask(redPointModel.getTask()-reduceCount);
		}
	}
	/**
	 * 待办 清空
	 */
	public synchronized static void taskCountReduceAll() {
		if (redPointModel!=null) {
			redPointModel.setTask(0);
		}
	}
	
	/**
	 * 系统消息 清空
	 */
	public synchronized static void messageCountReduceAll() {
		if (redPointModel!=null) {
			redPointModel.setMessage(0);
		}
	}
	
	/**
	 * 生日祝福 清空
	 */
	public synchronized static void birthmessageCountReduceAll() {
		if (redPointModel!=null) {
			redPointModel.setBirthmessage(0);
		}
	}
	
	/**
	 * 周年祝福 清空
	 */
	public synchronized static void yearsmessageCountReduceAll() {
		if (redPointModel!=null) {
			redPointModel.setYearsmessage(0);
		}
	}
}
