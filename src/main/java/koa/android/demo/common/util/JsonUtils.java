/*
 * Parses server JSON text with fastjson, either into a JSONObject or into a bean of a given class.
 * On a parse failure each parser uploads the bad text and the error message through LogEollect,
 * posts a Runnable to the UI thread that shows a toast and starts LoginActivity, and returns null.
 * getErrorMsg renders a throwable and its cause chain as text. Both parsers are static
 * synchronized, so parses from different threads run one at a time.
 */
package koa.android.demo.common.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.PrintWriter;
import java.io.StringWriter;

import koa.android.demo.common.base.ToastMake;
import koa.android.demo.common.exception.LogEollect;
import koa.android.demo.login.activity.LoginActivity;

/**
 * Description: 数据格式转换工具类
 */

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when str cannot be parsed; the raw text and the error are then uploaded, and a
     * Runnable handed to UiThreadUtil.runOnUiThread shows a toast and opens LoginActivity.
     */
    public static synchronized JSONObject stringToJsonObject(final Context context,String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 490, new Class[]{Context.class, String.class}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(str);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            new LogEollect(context).upload("数据格式错误：" + str + "  " + e.getMessage());
            // Posting to the UI thread lets callers parse off the main thread; the method may
            // return null before the Runnable has run.
            UiThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    new ToastMake(context).showText("服务器异常");
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            });
            return jsonObject;
        }
    }

    /**
     * Same flow as stringToJsonObject, but parses into cls; the result is an untyped Object that
     * the caller must cast, and null on failure.
     */
    public static synchronized Object stringToBean(final Context context,String str,Class cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, cls}, null, changeQuickRedirect, true, 491, new Class[]{Context.class, String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        Object obj = null;
        try {
            obj = JSONObject.parseObject(str, cls);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            new LogEollect(context).upload("数据格式错误：" + str + "  " + e.getMessage());
            UiThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    new ToastMake(context).showText("服务器异常");
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            });
            return obj;
        }
    }

    /**
     * Prints th and then each cause in turn into one string; nothing is written to the log.
     */
    private String getErrorMsg(Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 492, new Class[]{Throwable.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        for (Throwable cause = th.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        return stringWriter.toString();
    }
}
