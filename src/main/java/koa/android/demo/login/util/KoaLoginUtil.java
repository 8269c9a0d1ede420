/*
 * Sends the two SSO login requests, a silent check that uses the stored kcpToken and a username
 * and password login, and on success saves the returned uid as the token through LoginCacheUtil.
 * Both build a JSON body with device info, add the Base64-encoded app id and secret as headers,
 * post through HttpSendUtil, and hop back to the activity's UI thread before writing the result.
 */
package koa.android.demo.login.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoaSso;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.model.LoginResultModel;

public class KoaLoginUtil {

	private Context _context;
	/**
	 * The activity is held only to run the response handling on its UI thread; the context serves
	 * storage and device-info lookups.
	 */
	private Activity _activity;

	public KoaLoginUtil(Activity activity,Context context){
		this._activity=activity;
		this._context=context;
	}

	/**
	 * 静默登录sso 自动登录
	 */
	public void executeAutoLogin(){
		JSONObject jsonObjectPars=new JSONObject();
		jsonObjectPars.put("userToken", LoginCacheUtil.getKcpToken(_context));
		jsonObjectPars.put("deviceInfo", DeviceInfoUtil.getDeviceInfo(_context));

		// NO_WRAP keeps the encoded value on one line with no trailing newline, which a header
		// value needs; for example the bytes of abc encode to YWJj. getBytes uses the platform
		// default charset, UTF-8 on Android.
		String appId=Base64.encodeToString(AppGlobalConst.getKoaAppId().getBytes(), Base64.NO_WRAP).toString();
		String appSecret=Base64.encodeToString(AppGlobalConst.getKoaAppSecret().getBytes(), Base64.NO_WRAP).toString();

		Map<String,String> headers=new HashMap<String,String>();
		headers.put("ks_app_id",appId);
		headers.put("ks_app_secret",appSecret);

		new HttpSendUtil(_context, HttpUrlNoaSso.getDirectCheck(), jsonObjectPars.toString(), headers, new OkHttpCallBack() {
			@Override
			public void onSucess(final String json) {
				final LoginResultModel resultModel= JSONObject.parseObject(json, new TypeReference<LoginResultModel>(){});
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(resultModel!=null){
							if(resultModel.isSuccess()){
								// The uid field of the response, not a separate token field, is
								// what gets stored as the token; a null result or isSuccess false
								// leaves the old token unchanged.
								LoginCacheUtil.setToken(_context, StringUtil.nullToEmpty(resultModel.getUid()));
							}
						}
					}
				});
			}
			// Failures are ignored, so the stored token keeps whatever value it had before.
			@Override
			public void onFailure() {
			}
		}).sendPost();
	}


	/**
	 * sso账号登录
	 * @param userId
	 * @param password
	 */
	public void executeLogin(String userId,String password){

		JSONObject jsonObjectPars=new JSONObject();
		jsonObjectPars.put("username",userId);
		jsonObjectPars.put("password",password);
		jsonObjectPars.put("simple",true);
		jsonObjectPars.put("deviceInfo", DeviceInfoUtil.getDeviceInfo(_context));

		String appId=Base64.encodeToString(AppGlobalConst.getKoaAppId().getBytes(), Base64.NO_WRAP).toString();
		String appSecret=Base64.encodeToString(AppGlobalConst.getKoaAppSecret().getBytes(), Base64.NO_WRAP).toString();

		Map<String,String> headers=new HashMap<String,String>();
		headers.put("ks_app_id",appId);
		headers.put("ks_app_secret",appSecret);

		new HttpSendUtil(_context, HttpUrlNoaSso.getDirectLogin(), jsonObjectPars.toString(), headers, new OkHttpCallBack() {
			@Override
			public void onSucess(final String json) {
				final LoginResultModel resultModel= JSONObject.parseObject(json, new TypeReference<LoginResultModel>(){});
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(resultModel!=null&&resultModel.isSuccess()){
							LoginCacheUtil.setToken(_context, StringUtil.nullToEmpty(resultModel.getUid()));
						}
					}
				});
			}
			@Override
			public void onFailure() {
			}
		}).sendPost();
	}

}
