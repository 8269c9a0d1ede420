/*
 * React Native module, exposed to JavaScript as ScreenModule, that reports window and screen
 * metrics and toggles full-screen mode. getScreenViewConstants builds the metrics map.
 * getConstants exports it once as ScreenParameter, while getDimensions rebuilds it on each call.
 * setHidden changes the status and navigation bars of the current activity on the UI thread, and
 * exit finishes that activity and then ends the process. Most methods first give PatchProxy the
 * chance to handle the call.
 */
package koa.android.demo.react.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ScreenViewMoudle extends ReactContextBaseJavaModule {




    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the resource lookups in getScreenViewConstants and isNavigationBarShow.
     */
    ReactApplicationContext reactContext = null;

    public ScreenViewMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants;


        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }

        constants = new HashMap<>(16);
        // JavaScript reads this as ScreenModule.ScreenParameter; the map is built once when
        // constants are requested.
        constants.put("ScreenParameter", getScreenViewConstants());

        return constants;
    }

    /**
     * 获取窗口尺寸
     *
     * @param promise
     */
    @ReactMethod
    private void getDimensions(Promise promise) {


        if (PatchProxy.proxy(new Object[]{promise}, this, changeQuickRedirect, false, 1301, new Class[]{Promise.class}, Void.TYPE).isSupported) {
            return;
        }

        // Resolves with a freshly built map on each call; nothing in this method rejects the
        // promise.
        promise.resolve(getScreenViewConstants());
    }


    /**
     * get window and screen info
     */
    private WritableMap getScreenViewConstants() {
        // Stays 0 when the platform has no status_bar_height resource.
        int statusBar = 0;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], WritableMap.class);
        if (proxy.isSupported) {
            return (WritableMap) proxy.result;
        }

        //获取窗口和分辨率
        DisplayMetrics windowDimDisplayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        // Window metrics describe the app's window, while screen metrics describe the full
        // display; both come from React Native's DisplayMetricsHolder.
        DisplayMetrics screenDimDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics();


        // 获取statusbar高度
        int statusBarId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown resource, so only a positive id is used to read
        // the pixel size.
        if (statusBarId > 0) {
            statusBar = reactContext.getResources().getDimensionPixelSize(statusBarId);
        }

        // 窗口参数和屏幕参数
        WritableMap windowPhysicalPixels = Arguments.createMap();
        // Width and height are physical pixels, and scale is density, which equals densityDpi /
        // 160; for example, 480 dpi gives 3.0.
        windowPhysicalPixels.putInt("width", windowDimDisplayMetrics.widthPixels);
        windowPhysicalPixels.putInt("height", windowDimDisplayMetrics.heightPixels);
        windowPhysicalPixels.putDouble("scale", (double) windowDimDisplayMetrics.density);
        windowPhysicalPixels.putDouble("densityDpi", (double) windowDimDisplayMetrics.densityDpi);
        windowPhysicalPixels.putInt("statusBar", statusBar);
        // The same statusBar value and navigation-bar flag go into both maps, so
        // isNavigationBarShow runs twice per build.
        windowPhysicalPixels.putBoolean("hasNavigationBar", isNavigationBarShow());
        WritableMap screenPhysicalPixels = Arguments.createMap();
        screenPhysicalPixels.putInt("width", screenDimDisplayMetrics.widthPixels);
        screenPhysicalPixels.putInt("height", screenDimDisplayMetrics.heightPixels);
        screenPhysicalPixels.putDouble("scale", (double) screenDimDisplayMetrics.density);
        screenPhysicalPixels.putDouble("densityDpi", (double) screenDimDisplayMetrics.densityDpi);
        screenPhysicalPixels.putInt("statusBar", statusBar);
        screenPhysicalPixels.putBoolean("hasNavigationBar", isNavigationBarShow());

        // Result shape: { windowPhysicalPixels: {...}, screenPhysicalPixels: {...} }, with the
        // same six keys in each.
        WritableMap result = Arguments.createMap();
        result.putMap("windowPhysicalPixels", windowPhysicalPixels);
        result.putMap("screenPhysicalPixels", screenPhysicalPixels);
        return result;
    }


    /**
     * 是否有导航栏
     */
    private boolean isNavigationBarShow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Starts false, so a device with neither the framework resource nor a readable override
        // reports no navigation bar.
        boolean show = false;
        Resources rs = reactContext.getResources();
        // The framework boolean config_showNavigationBar gives the device's default answer.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            show = rs.getBoolean(id);
        }

        try {
            // The hidden SystemProperties.get is reached by reflection, and qemu.hw.mainkeys
            // overrides the resource value: "1" gives false, "0" gives true, and any other value,
            // including an empty one or null, keeps the resource answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // 判断是否存在NavigationBar
            if ("1".equals(navBarOverride)) {
                show = false;
            } else if ("0".equals(navBarOverride)) {
                show = true;
            }
        } catch (Exception e) {
            // Any reflection failure leaves the resource-derived value in place.
            Log.i(e.getMessage(), e.getLocalizedMessage());
        }
        return show;
    }


    @ReactMethod
    public void setHidden(boolean hidden) {


        // The boolean is packed as Byte 1 or 0 for the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1304, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final Activity activity = getCurrentActivity();
        // With no activity in front, nothing is changed apart from the warning log.
        if (activity == null) {
            Log.w("ReactNative", "StatusBarModule: Ignored status bar change, current activity is null.");
            return;
        }
        // Window and decor-view changes must run on the UI thread, while React methods are invoked
        // on the native modules thread.
        UiThreadUtil.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Below API 21 the call has no effect.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (hidden) {
                        setXiaomiStatusBarLightMode(activity);
                        //隐藏状态栏和底部虚拟键
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        );
                        // Hiding adds FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN; the
                        // else branch does the reverse, so this method leaves just one of the two
                        // set.
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    } else {
                        clearXiaomiStatusBarLightMode(activity);
                        //显示状态栏 和底部虚拟键
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_VISIBLE);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            }
        });
    }


    /**
     * 设置小米状态栏一些参数
     *
     * @param activity
     */
    private static void setXiaomiStatusBarLightMode(Activity activity) {

        // The method is static, so the proxy receives a null target and true for the static flag.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1305, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }


        try {
            Window window = activity.getWindow();
            // addExtraFlags is looked up by reflection; where Window lacks it, getMethod throws,
            // and the catch reduces this to a log line.
            Method addExtraFlagsMethod = Window.class.getMethod("addExtraFlags",
                    int.class);
            // This mask is the same one clearXiaomiStatusBarLightMode clears, so showing the bars
            // removes exactly the bits that hiding added.
            int extraFlags = 0x00000100 | 0x00000200 | 0x00000400;
            addExtraFlagsMethod.invoke(window, extraFlags);
        } catch (Exception e) {
            Log.i("ReactNative", "addExtraFlags not found.");
        }
    }

    /**
     * 清除小米状态栏一些参数
     *
     * @param activity
     */
    private static void clearXiaomiStatusBarLightMode(Activity activity) {

        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1306, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }


        try {
            Window window = activity.getWindow();
            // clearExtraFlags is looked up by reflection in the same way; a missing method only
            // logs.
            Method clearExtraFlagsMethod = Window.class.getMethod("clearExtraFlags", int.class);
            int extraFlags = 0x00000100 | 0x00000200 | 0x00000400;
            clearExtraFlagsMethod.invoke(window, extraFlags);
        } catch (Exception e) {
            Log.i("ReactNative", "addExtraFlags not found.");
        }
    }


    @ReactMethod
    public void exit() {


        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishes the current activity if there is one; System.exit(0) then ends the whole
        // process in either case.
        if (getCurrentActivity() != null)
            getCurrentActivity().finish();
        System.exit(0);
    }


    @Override
    public String getName() {
        // JavaScript finds the module under this name, not under the class name.
        return "ScreenModule";
    }

}
