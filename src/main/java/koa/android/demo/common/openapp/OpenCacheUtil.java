/*
 * Stores and reads two values about being opened by another app, in the shared-preferences file
 * named by SharedPreferencesConst.fileName_openapp: an int status under "openStatus" defaulting to
 * 0, and a string type under "openType" defaulting to empty. OpenAppUtil sets the status to -1 and
 * reads the type.
 */
package koa.android.demo.common.openapp;

import android.content.Context;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.common.util.StringUtil;

public class OpenCacheUtil {
    /***
     * 保存远程app调起状态
     */
    public static void setOpenStatus(Context cxt, int value) {
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_openapp).setParam(cxt, "openStatus", value);
    }

    public static int getOpenStatus(Context cxt) {
        // The int cast relies on the key having been written as an int through setOpenStatus.
        return (int) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_openapp).getParam(cxt, "openStatus", 0);
    }

    /***
     * 保存远程app调起数据
     */
    public static void setOpenType(Context cxt, String value) {
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_openapp).setParam(cxt, "openType", value);
    }


    public static String getOpenType(Context cxt) {
        return StringUtil.nullToEmpty((String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_openapp).getParam(cxt, "openType", ""));
    }

}
