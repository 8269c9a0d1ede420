/*
 * Exposes to JavaScript a native module named RNcommonModule for three actions: going to the login
 * screen with an optional toast, closing the app, and restarting it. Each method posts its work to
 * the UI thread and returns at once, so JavaScript gets no result.
 */
package koa.android.demo.react.RNcommon;

import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

import koa.android.demo.common.base.ToastMake;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.login.activity.LoginActivity;

/**
 * <pre>
 * <b> @desc RN与原生的通信方法 </b>
 * <b> @tips 注意说明 </b>
 *      RN与原生的各种交互
 * </pre>
 */
public class RNcommonModule extends ReactContextBaseJavaModule {

    public static final String REACTCLASSNAME = "RNcommonModule";

    private Context mContext;

    public RNcommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    /**
     * 跳转到登录页
     */
    @ReactMethod
    public void toLogin(final String msg) {
        // Bridge calls arrive off the main thread, so the toast and the Activity start are posted
        // to the UI thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an exactly empty string skips the toast; any other message, null included,
                // is passed to showText.
                if (!"".equals(msg)) {
                    new ToastMake(mContext).showText(msg);
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                // NEW_TASK is needed because mContext is not an Activity. CLEAR_TOP with
                // SINGLE_TOP reuses a LoginActivity already in the task and finishes the
                // activities above it, instead of stacking a new login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 关闭整个APP
     */
    @ReactMethod
    public void closeApp(){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtil.closeApp();
            }
        });
    }

    /**
     * 重启APP
     */
    @ReactMethod
    public void restartApp(){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtil.restartApp(mContext);
            }
        });
    }

    @Override
    public String getName() {
        return REACTCLASSNAME;
    }
}
