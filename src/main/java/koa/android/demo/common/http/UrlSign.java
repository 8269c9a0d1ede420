/*
 * Signs a request by MD5-hashing a string built from the URL's interface path, the body and the
 * salt from AppGlobalConst; the steps in getSign overwrite earlier choices, so the last matching
 * rule decides.
 */
package koa.android.demo.common.http;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.util.MD5;
import koa.android.demo.common.util.StringUtil;

public class UrlSign {

    public String getSign(String body, String url) {
        String uri;

        /**1、除掉域名,获得接口路径*/
        uri = (url.replace(AppGlobalConst.getUrlNoaPre(), "")).split("\\?")[0];
        /**2、判断地址是否含有noa3.0*/
        if (url.contains(AppGlobalConst.getUrlNoaPre())) {
            uri = "mobile/" + uri;
        }
        /**3、把有body,且没有在单点的接口排出*/
        String sign = "/" + uri + ":" + body + ":" + AppGlobalConst.getNoaSalt();

        /**4、body没有,并且不是单点的地址.向后台传的是“/接口名:salt值”*/
        if ("".equals(StringUtil.nullToEmpty(body)) && !url.contains(AppGlobalConst.getUrlNoaSsoPre())) {
            sign = "/" + uri + ":" + AppGlobalConst.getNoaSalt();
        }

        /**5、排除单点接口*/
        if (url.contains(AppGlobalConst.getUrlNoaSsoPre())) {
            sign = "";
        }

        /**6、HttpUrlNoa.getModifyPwdCheckUserFirst() = 修改密码第一次地址   HttpUrlNoa.getModifyPwdGetYzm()=修改密码获取验证码地址
         getModifyPwdCheckUserTwo=修改密码二次验证地址   getModifyPwdCheckUserThird = 三次验证
         排除这四个地址*/
        if (url.equals(HttpUrlNoa.getModifyPwdCheckUserFirst())
                || url.equals(HttpUrlNoa.getModifyPwdCheckUserTwo())
                || url.equals(HttpUrlNoa.getModifyPwdCheckUserThird())
                || url.equals(HttpUrlNoa.getModifyPwdGetYzm())) {
            // This check runs last, so these four URLs sign "/path:salt" even when a body is
            // present.
            sign = "/" + uri + ":" + AppGlobalConst.getNoaSalt();
        }

        MD5 md5 = new MD5();
        return md5.toDigest(sign);//排除这四个url外，向后台传的是“/接口名:body值:salt值”；
    }
}
