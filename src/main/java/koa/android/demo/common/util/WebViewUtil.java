/*
 * Opens in-app web pages by putting url, title and isShowCloseBtn extras on an Intent.
 * startActivity opens WebViewActivity with the URL unchanged. startActivity2 opens
 * WebViewActivity2 after adding a sign parameter that UrlSign computes from the cached login token
 * and the URL. The three-argument forms leave the close button off.
 */
package koa.android.demo.common.util;

import android.content.Context;
import android.content.Intent;

import koa.android.demo.common.http.UrlSign;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.ui.webview.WebViewActivity;
import koa.android.demo.ui.webview.WebViewActivity2;

public class WebViewUtil {
    /**
     *  打开页面
     * @param context
     * @param url
     * @param title
     */
    public static void startActivity(Context context, String url, String title) {
        // The close button defaults to hidden.
        startActivity(context, url, title,false);
    }

    /**
     * 打开页面
     * @param context
     * @param url
     * @param title
     * @param isShowCloseBtn 是否显示关闭按钮，左上角
     */
    public static void startActivity(Context context, String url, String title, boolean isShowCloseBtn) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("isShowCloseBtn",isShowCloseBtn);
        context.startActivity(intent);
    }

    public static void startActivity2(Context context, String url, String title){
        startActivity2(context,url,title,false);
    }

    public static void startActivity2(Context context, String url, String title, boolean isShowCloseBtn){
        String token = LoginCacheUtil.getKcpToken(context);
        UrlSign urlSign = new UrlSign();
        // The sign is computed over the URL before the sign parameter is added to it.
        String sign = urlSign.getSign(token,url);
        // Picks the separator from the URL. For example, "page?id=1" becomes "page?id=1&sign=…"
        // and "page" becomes "page?sign=…".
        if(url.contains("?")){
            url = url + "&sign="+sign;
        }else{
            url = url + "?sign="+sign;
        }
        Intent intent = new Intent(context, WebViewActivity2.class);
        // Uses the same extra keys as startActivity, so both screens receive their data in the
        // same form.
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("isShowCloseBtn",isShowCloseBtn);
        context.startActivity(intent);
    }
}
