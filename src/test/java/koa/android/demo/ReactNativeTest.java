/*
 * Tests of the React Native side of the app: pages hosted by RNBaseActivity and by the test
 * activities, and the native modules registered with the app's ReactNativeHost. The modules are
 * invoked by module and method name through invokeNativeMethod. rootView searches a window
 * depth-first for the first ReactRootView, which exposes the module name and appProperties a page
 * was started with. After calls whose effects are posted to the main looper, the tests idle the
 * looper before checking toasts, started intents or window flags. The last tests cover
 * WXEntryActivity handing a callback to WeChatModule and the demo activities under rttest.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.theweflex.react.WeChatModule;

import java.util.Map;

import koa.android.demo.common.redpoint.model.RedPointModel;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.react.activity.RNBaseActivity;
import koa.android.demo.rttest.AndroidToRnActivity;
import koa.android.demo.rttest.AndroidToRnMainActivity;
import koa.android.demo.rttest.TestRNActivity;
import koa.android.demo.shouye.db.activity.DbActivity;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeTest extends AppTestBase {

    /** The instance manager of the app's own ReactNativeHost (MainApplication registers the packages). */
    private static ReactInstanceManager bridge() {
        return ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager();
    }

    /**
     * Depth-first search: a ReactRootView returns itself, a ViewGroup tries its children in order
     * and the first match wins, and any other view gives null.
     */
    private static ReactRootView rootView(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain View, so the
        // casts run only on a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ReactRootView found = rootView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ReactRootView rootView(Activity activity) {
        // Starting from the decor view finds a root view placed anywhere in the window, not only
        // under the content view.
        return rootView(activity.getWindow().getDecorView());
    }

    @Test
    public void aToDoRowOfVersion1OpensItsReactNativePageWithTheRouteAndSession() {
        signIn("ZHANGSAN");
        DbActivity db = Robolectric.buildActivity(DbActivity.class).setup().get();
        // The form's days value travels through into routerParam.data.formJson, where it is
        // checked at the end.
        JSONObject form = new JSONObject();
        form.put("days", "2");
        // the arguments DbActivity's row click passes for a to-do of version 1.0 that the user may handle
        db._openProcess("B1", "T1", 1, "请假", "2020-05-06 09:00", "请假申请", "张三的请假申请", "张三", form, 0,
                "ZHANGSAN<张三>", "1.0", "N1", "WF1", "");
        Intent intent = nextStarted(db);
        assertEquals(RNBaseActivity.class.getName(), intent.getComponent().getClassName());

        // A real RNBaseActivity is built from DbActivity's intent, so its root view shows what the
        // page receives: module BasePage, routerKey processkey, and a routerParam JSON carrying
        // both session tokens, the user id, isProcess and the task data.
        RNBaseActivity page = Robolectric.buildActivity(RNBaseActivity.class, intent).setup().get();
        ReactRootView root = rootView(page);
        assertEquals("BasePage", root.getJSModuleName());
        assertEquals("processkey", root.getAppProperties().getString("routerKey"));
        JSONObject param = JSON.parseObject(root.getAppProperties().getString("routerParam"));
        assertEquals(LoginCacheUtil.getToken(app()), param.getString("token"));
        assertEquals(LoginCacheUtil.getKcpToken(app()), param.getString("kcpToken"));
        assertEquals("ZHANGSAN", param.getString("userId"));
        assertTrue(param.getBooleanValue("isProcess"));
        assertEquals("T1", param.getJSONObject("data").getString("taskId"));
        assertEquals("1.0", param.getJSONObject("data").getString("version"));
        assertEquals("2", param.getJSONObject("data").getJSONObject("formJson").getString("days"));
    }

    @Test
    public void commonModuleOpensLoginClosesAndRestartsTheApp() {
        ReactInstanceManager bridge = bridge();
        assertNotNull(bridge.getNativeModule("OANativeModule"));
        RNBaseActivity page = Robolectric.buildActivity(RNBaseActivity.class).setup().get();
        // Clears intents recorded while the page was built, so that the next read returns the one
        // toLogin starts.
        shadowOf(app()).clearNextStartedActivities();

        // toLogin shows its message as a toast and starts LoginActivity. The mask checks only that
        // the CLEAR_TOP bit is among the flags.
        bridge.invokeNativeMethod("RNcommonModule", "toLogin", "登录已失效，请重新登录");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        bridge.invokeNativeMethod("RNcommonModule", "closeApp");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // closeApp finished the earlier page, so a fresh one is built. restartApp must finish it
        // and relaunch WelcomeActivity with CLEAR_TASK set.
        RNBaseActivity again = Robolectric.buildActivity(RNBaseActivity.class).setup().get();
        bridge.invokeNativeMethod("RNcommonModule", "restartApp");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void backModuleToastsAndClosesTheCurrentPageAndTheRedPointMethodsChangeNoCount() {
        ReactInstanceManager bridge = bridge();
        // Two pages are open so the test can show that backByNoparams finishes only the newest one
        // and leaves the first running.
        ActivityController<RNBaseActivity> first = Robolectric.buildActivity(RNBaseActivity.class).setup();
        RNBaseActivity second = Robolectric.buildActivity(RNBaseActivity.class).setup().get();
        bridge.invokeNativeMethod("RNBackModule", "callNativeMethod", "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        bridge.invokeNativeMethod("RNBackModule", "backByNoparams");
        assertTrue(second.isFinishing());
        assertFalse(first.get().isFinishing());

        // The shared count starts at 3 and all four reduce methods are called; any method that
        // changed the count would show here.
        RedPointUtil.redPointModel = new RedPointModel();
        RedPointUtil.redPointModel.setTask(3);
        bridge.invokeNativeMethod("RNRedPointModule", "tsqCountReduce", 1);
        bridge.invokeNativeMethod("RNRedPointModule", "tsqCountReduceAll");
        bridge.invokeNativeMethod("RNRedPointModule", "jshCountReduce", 1);
        bridge.invokeNativeMethod("RNRedPointModule", "jshCountReduceAll");
        assertEquals(3, RedPointUtil.redPointModel.getTask());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void screenModuleResolvesTheSizesAndHidesAndShowsTheBars() {
        ReactInstanceManager bridge = bridge();
        // This Promise keeps the value it is resolved with, read back through getValue.
        Promise promise = new Promise();
        bridge.invokeNativeMethod("ScreenModule", "getDimensions", promise);
        Map<String, Object> dims = ((WritableMap) promise.getValue()).toHashMap();
        // windowPhysicalPixels must match the resources' display metrics, with density as a double
        // under scale and the platform's status_bar_height dimension under statusBar.
        Map<String, Object> window = (Map<String, Object>) dims.get("windowPhysicalPixels");
        DisplayMetrics metrics = app().getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, window.get("width"));
        assertEquals(metrics.heightPixels, window.get("height"));
        assertEquals((double) metrics.density, window.get("scale"));
        int statusBar = app().getResources().getDimensionPixelSize(
                app().getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, window.get("statusBar"));
        assertNotNull(((Map<String, Object>) dims.get("screenPhysicalPixels")).get("width"));
        // getConstants must expose the same map under ScreenParameter, so the constant and the
        // promise's answer agree.
        Map<String, Object> constants = ((ReactContextBaseJavaModule) bridge.getNativeModule("ScreenModule")).getConstants();
        assertEquals(dims, ((WritableMap) constants.get("ScreenParameter")).toHashMap());

        RNBaseActivity page = Robolectric.buildActivity(RNBaseActivity.class).setup().get();
        // setHidden(true) sets FLAG_FULLSCREEN on the window and HIDE_NAVIGATION in the system UI
        // flags. setHidden(false) clears the window flag and sets the UI flags back to
        // SYSTEM_UI_FLAG_VISIBLE, which is 0.
        bridge.invokeNativeMethod("ScreenModule", "setHidden", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        bridge.invokeNativeMethod("ScreenModule", "setHidden", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, page.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void weChatCallbackIsHandedToTheWeChatModuleAndTheEntryCloses() throws Exception {
        ComponentName entry = new ComponentName(app().getPackageName(), WXEntryActivity.class.getName());
        // The entry must be exported because another app starts it by component name.
        assertTrue(app().getPackageManager().getActivityInfo(entry, 0).exported);
        // as the WeChat app calls back after a share: the entry by its name, the response in the extras
        Intent callback = new Intent().setComponent(entry).putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", 0);
        // Only create() is run: the activity passes its own intent object to WeChatModule and
        // finishes during onCreate, which assertSame and isFinishing check.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, callback).create().get();
        assertSame(activity.getIntent(), WeChatModule.getLastIntent());
        assertEquals(0, WeChatModule.getLastIntent().getIntExtra("_wxapi_baseresp_errcode", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTestActivitiesStartAsWritten() {
        // TestRNActivity opens BasePage with fixed routerKey and routerParam values.
        ReactRootView basePage = rootView(Robolectric.buildActivity(TestRNActivity.class).setup().get());
        assertEquals("BasePage", basePage.getJSModuleName());
        assertEquals("testextendsBase", basePage.getAppProperties().getString("routerKey"));
        assertEquals("7890987789", basePage.getAppProperties().getString("routerParam"));

        ActivityController<AndroidToRnActivity> demo = Robolectric.buildActivity(AndroidToRnActivity.class).setup();
        ReactRootView nativeOa = rootView(demo.get());
        // AndroidToRnActivity opens module NativeOA11 with no appProperties. Its content view
        // holds two children, and the first of them is the root view's parent.
        assertEquals("NativeOA11", nativeOa.getJSModuleName());
        assertNull(nativeOa.getAppProperties());
        ViewGroup content = (ViewGroup) shadowOf(demo.get()).getContentView();
        assertEquals(2, content.getChildCount());
        assertSame(content.getChildAt(0), nativeOa.getParent());
        demo.get().onBackPressed();
        assertTrue(demo.get().isFinishing());
        // After the back press the controller takes the activity through pause, stop and destroy
        // before the next activity is built.
        demo.pause().stop().destroy();

        AndroidToRnMainActivity main = Robolectric.buildActivity(AndroidToRnMainActivity.class).setup().get();
        // Clearing first means the null check sees only what the rb_button click starts, even
        // after the looper has been idled.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(R.id.rb_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
