/*
 * Tells the server that the user has opened a pending task, through one of two endpoints.
 * sendDbReadTask posts the user ID, bindId, taskId and status to the HttpUrl read-task address,
 * while sendNoaDbReadTask posts taskId and noticeId to the HttpUrlNoa address. Both build a JSON
 * body, send it as a POST and pass callbacks that do nothing, so the outcome never reaches the
 * caller or the screen.
 */
package koa.android.demo.shouye.db.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.model.DbTaskListModel;

public class DbReadTaskUtil {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private Context _context;
	
	public DbReadTaskUtil(Context context) {
		this._context = context;
		
	}

	/**
	 * @description 签收任务
	 */
	public void sendDbReadTask(DbTaskListModel task) {
		// If the Robust patch proxy reports the call as supported, an installed patch has handled
		// it and the original body below is skipped; the same guard recurs in other methods
		// further on.
		if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1628, new Class[]{DbTaskListModel.class}, Void.TYPE).isSupported) {
			return;
		}
		JSONObject json = new JSONObject();
		json.put("userId", LoginCacheUtil.getUserId(_context));
		json.put("bindId", task.getBindId());
		json.put("taskId", task.getTaskId());
		// The request's taskType field is filled from the task's status, not from a task-type
		// getter.
		json.put("taskType", Integer.valueOf(task.getStatus()));
		String url = HttpUrl.getReadTask(LoginCacheUtil.getToken(_context));
		HttpSendUtil http = new HttpSendUtil(_context, url, json.toString(), new OkHttpCallBack() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onFailure() {
			}
			
			public void onSucess(String strResult) {
			}
		});
		http.sendPostNoResultValidate();
	}
	
	public void sendNoaDbReadTask(DbTaskListModel task) {
		if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1629, new Class[]{DbTaskListModel.class}, Void.TYPE).isSupported) {
			return;
		}
		JSONObject json = new JSONObject();
		json.put("taskId", task.getTaskId());
		json.put("noticeId", task.getNoticeId());
		// This address needs both the login token and the kcp token, unlike the one in
		// sendDbReadTask, which uses only the login token.
		String url = HttpUrlNoa.getReadTask(LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context));
		HttpSendUtil http = new HttpSendUtil(_context, url, json.toString(), new OkHttpCallBack() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onFailure() {
			}
			
			public void onSucess(String strResult) {
			}
		});
		http.sendPostNoResultValidate();
	}
}
