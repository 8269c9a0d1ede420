/*
 * Returns the logged-in user's id exactly as LoginCacheUtil reports it.
 */
package koa.android.demo.login.cache;

import android.content.Context;

/**
 * 当前登录用户的SAP编号(即登录的用户编号)
 */
public class L_SapId {
    public static String get(Context context) {
        return LoginCacheUtil.getUserId(context);
    }
}
