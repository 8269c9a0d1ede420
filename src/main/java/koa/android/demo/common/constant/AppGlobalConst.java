/*
 * Holds app-wide settings as static methods. Every URL is built by adding a path to getServer,
 * which reads the koa.server property on each call, so a changed property applies from the next
 * call. Identifiers, push keys, the file-provider authority and the patch directory name are fixed
 * strings. The version getters read this app's package info and fall back to 0 or an empty string
 * when it can't be read.
 */
package koa.android.demo.common.constant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 全局配置：服务地址、应用标识与版本
 */
public class AppGlobalConst {

    /**
     * The one server setting: the OA server's address, taken from the system property "koa.server"
     * and by default the server on this machine. Every prefix below hangs off it.
     */
    public static String getServer() {
        return System.getProperty("koa.server", "http://127.0.0.1:8690/");
    }

    /** 设备来源 */
    public static final String app_deviceSource = "android";

    /**
     * Each prefix ends with "/", ready for a relative path to be added.
     */
    public static String getUrlKoaPre() {
        return getServer() + "koa/";
    }

    public static String getUrlNoaPre() {
        return getServer() + "noa/api/";
    }

    public static String getUrlNoaCarPre() {
        return getServer() + "noacar/";
    }

    public static String getUrlNoaSsoPre() {
        return getServer() + "sso/";
    }

    public static String getUrlNoaH5Pre() {
        return getServer() + "noa/h5/";
    }

    public static String getUrlNoaH5Pre2() {
        return getServer() + "noa/h5app/";
    }

    /** 用户照片 */
    public static String getUrlPhoto() {
        return getServer() + "oa/photo/";
    }

    public static String getUrlDownApk() {
        return getServer() + "download/koa.apk";
    }

    public static String getUrlPatch() {
        return getServer() + "patch/";
    }

    /**
     * A full endpoint, not a prefix.
     */
    public static String getCheckAppVersion() {
        return getServer() + "koa/m/mobile/appVersion";
    }

    public static String getNoaAppId() {
        return "koa-noa-app";
    }

    public static String getNoaAppSecret() {
        return "koa-noa-secret";
    }

    public static String getKoaAppId() {
        return "koa-app";
    }

    public static String getKoaAppSecret() {
        return "koa-secret";
    }

    public static String getNoaSalt() {
        return "koa-noa-salt";
    }

    public static String getAppMiPushAppId() {
        return "koa-mipush-app-id";
    }

    public static String getAppMiPushAppKey() {
        return "koa-mipush-app-key";
    }

    /**
     * Must match the authority of the FileProvider declared for the app, or URIs built with it
     * won't resolve.
     */
    public static String getAppFileProvider() {
        return "koa.android.demo.fileProvider";
    }

    /** 补丁包目录(应用files目录下) */
    public static String getPatchDir() {
        return "robust";
    }

    /** 是否开放电子工卡(测试环境关闭) */
    public static boolean isShowNoaCar() {
        return true;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package; a NameNotFoundException becomes null so the two getters can
     * fall back.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
