/*
 * Builds the URLs for single sign-on, the second login check and SMS-code steps by appending fixed
 * paths to the prefix from AppGlobalConst.getUrlNoaSsoPre(), which is read on each call. UrlSign
 * treats any URL containing this prefix specially, hashing an empty string unless the URL is one
 * of its four password-change addresses.
 */
package koa.android.demo.common.http;

import koa.android.demo.common.constant.AppGlobalConst;

/**
 *
 * <Nsoa单点账户系统>
 */
public class HttpUrlNoaSso {
    public static String getUrlPreNoaSso() {
        return AppGlobalConst.getUrlNoaSsoPre();
    }

    /**单点登录*/
    public static String getDirectLogin() {
        return getUrlPreNoaSso() + "user/token/directLogin";
    }

    /**单点二次校验登录*/
    public static String getDirectCheck() {
        return getUrlPreNoaSso() + "user/token/directCheck";
    }

    /**获取手机号*/
    public static String getPhone() {
        return getUrlPreNoaSso() + "user/token/sms/prepare";
    }

    /**获取手机验证码*/
    public static String getPhoneYzm() {
        return getUrlPreNoaSso() + "user/token/sms/request";
    }

    /**验证手机验证码*/
    public static String getValidatePhoneYzm() {
        return getUrlPreNoaSso() + "user/token/sms/validate";
    }

    /**验证码同步*/
    public static String getEmailLpGmsTime() {
        return getUrlPreNoaSso() + "user/token/code/sync";
    }

}
