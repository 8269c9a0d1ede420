/*
 * Keeps push notification state in the shared-preferences file named by
 * SharedPreferencesConst.fileName_push: a notification id string, the notification's data string
 * and an int open status. Each getter reads back the key its setter writes, giving an empty string
 * or 0 when unset. PushUtil reads the data string as JSON and sets the open status to -1 after
 * routing.
 */
package koa.android.demo.common.push;

import android.content.Context;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.common.util.StringUtil;

public class PushCacheUtil {
    public static void setNotifactionId(Context cxt, String value) {
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_push).setParam(cxt, "notifactionId", value);
    }

    public static String getNotifactionId(Context cxt) {
        return StringUtil.nullToEmpty((String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_push).getParam(cxt, "notifactionId", ""));
    }

    public static void setNotifactionData(Context cxt, String value) {
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_push).setParam(cxt, "notifactionData", value);
    }

    public static String getNotifactionData(Context cxt) {
        return StringUtil.nullToEmpty((String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_push).getParam(cxt, "notifactionData", ""));
    }

    /** app是否点击push推送启动
     * @param context
     * @param status
     */
    public static void setNotifactionOpenStatus(Context context, int status) {
        // The getter must use this exact key; both spell it "notifactionOpenStatusss", so renaming
        // one alone would make reads fall back to 0.
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_push).setParam(context,"notifactionOpenStatusss",status);
    }
    public static int getNotifactionOpenStatus(Context context) {
 return  (int) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_push).getParam(context, "notifactionOpenStatusss", 0);
    }
}
