/*
 * Stores and reads the login values userId, token, secert, kcpToken and ldapOnly through
 * SharedPreferencesUtil, always in the store named by SharedPreferencesConst.fileName_login, so
 * each setter has a matching getter on the same key string.
 */
package koa.android.demo.login.cache;

import android.content.Context;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.common.util.StringUtil;

/**
 *  登录相关缓存
 */
public class LoginCacheUtil {
	public static void setUserId(Context context,String userId){
		SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).setParam(context, "userId", userId);
	}
	public static String getUserId(Context context){
		// The key string must match the one in setUserId exactly; a missing entry falls back to
		// the empty-string default, and the cast means the value stored under userId must be a
		// String.
		return StringUtil.nullToEmpty( (String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).getParam(context, "userId", ""));
	}
	public static void setToken(Context context,String token){
		SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).setParam(context, "token", token);
	}
	public static String getToken(Context context){
		return StringUtil.nullToEmpty((String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).getParam(context, "token", ""));
	}
	public static void setSecert(Context context,String secert){
		SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).setParam(context, "secert", secert);
	}
	public static String getSecert(Context context){
		return StringUtil.nullToEmpty((String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).getParam(context, "secert", ""));
	}
	public static void setKcpToken(Context context,String kcpToken){
		SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).setParam(context, "kcpToken", kcpToken);
	}
	public static String getKcpToken(Context context){
		return StringUtil.nullToEmpty( (String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).getParam(context, "kcpToken", ""));
	}
	public static void setLdapOnly(Context context,boolean ldapOnly){
		SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).setParam(context, "ldapOnly", ldapOnly);
	}
	public static boolean getLdapOnly(Context context){
		// The cast unboxes to a primitive boolean, so the entry under ldapOnly must have been
		// written as a Boolean; false comes back when nothing was stored.
		return  (boolean) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_login).getParam(context, "ldapOnly", false);
	}
}
