/*
 * Names the preference files the app keeps its data in, each starting with koa_. Each name selects
 * its own file, so a key in one never collides with the same key in another.
 */
package koa.android.demo.common.constant;

/**
 * SharedPreferences文件名
 */
public class SharedPreferencesConst {
    public static final String fileName_gride = "koa_gride";
    public static final String fileName_login = "koa_login";
    public static final String fileName_user = "koa_user";
    public static final String fileName_userSeetingLocal = "koa_userSeetingLocal";
    public static final String fileName_push = "koa_push";
    public static final String fileName_openapp = "koa_openapp";
    public static final String fileName_deviceInfo = "koa_deviceInfo";
    public static final String fileName_emailLp = "koa_emailLp";
    public static final String fileName_txl = "koa_txl";
    public static final String fileName_addressComponent = "koa_addressComponent";
}
