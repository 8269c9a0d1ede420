/*
 * Gathers app-level helpers. They hide the keyboard, finish every tracked activity, restart from
 * the launcher entry, check whether a package is installed and at which version, turn a stack
 * trace into text and read ANDROID_ID. closeApp and restartApp rely on MainApplication's activity
 * list, so they finish only the activities it has recorded.
 */
package koa.android.demo.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import koa.android.demo.MainApplication;

/**
 * 应用相关工具类
 */
public class AppUtil {

    public static void closeKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard for, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 关闭应用：结束所有打开的页面
     */
    public static void closeApp() {
        // Loops over a copy because the list belongs to MainApplication, whose destroy callback
        // removes entries from it.
        for (Activity activity : new ArrayList<Activity>(MainApplication.getActivities())) {
            activity.finish();
        }
    }

    /**
     * 重启应用：结束所有页面并从启动页重新打开
     */
    public static void restartApp(Context context) {
        // null when the package has no launch entry; the app is then only closed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        closeApp();
        if (intent != null) {
            // NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops whatever is left
            // of the old task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 已安装应用的版本号，未安装为0
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getErrorMsg(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace also writes the cause chain, so the returned text includes it.
        th.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }

    /**
     * 设备标识(ANDROID_ID)
     */
    public static String getDeviceId(Context context) {
        return StringUtil.nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
