/*
 * Tests of push handling around MainActivity. They cover JPush and MiPush registration at
 * start-up, a push id reported to the server for a MI 8 model but not for the default model, and
 * routing a tapped notification by its __JUMPROUTER__ value. shown is also used by OpenAppTest to
 * tell which tab fragment is visible. jpushTap sends the broadcast the JPush service sends on a
 * tap, with the router inside the JSON extra. PushCacheUtil keeps the last notification id and an
 * open status: 1 while a tap waits for a fresh start, -1 once MainActivity has routed it.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.push.PushCacheUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.main.activity.fragment.Shouye2Fragment;
import koa.android.demo.main.activity.fragment.WorkflowFragment;
import koa.android.demo.ui.webview.WebViewActivity2;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    /** The tab fragment of this class, when it is added and shown. */
    static boolean shown(MainActivity main, Class<?> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // isVisible leaves out a fragment that is attached but hidden, so only the tab that is
            // actually displayed matches.
            if (tab.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** A tapped JPush notification, as the push service broadcasts it. */
    private static void jpushTap(int id, String router) {
        // setPackage limits the broadcast to this app's receivers. The notification id is read
        // back from PushCacheUtil as a string, so 7 becomes "7".
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", id)
                .putExtra("cn.jpush.android.EXTRA", "{\"__JUMPROUTER__\":\"" + router + "\"}"));
    }

    @Test
    public void startUpRegistersAndAXiaomiDeviceReportsItsPushIdForTheUser() {
        // The model is set before anything starts; the server's record checked below must carry it
        // under deviceInfo.model.
        ShadowBuild.setModel("MI 8");
        // Both services are already initialised before sign-in: JPush is not stopped, and MiPush
        // uses the app's configured id.
        assertFalse(JPushInterface.isPushStopped(app()));
        assertEquals(AppGlobalConst.getAppMiPushAppId(), MiPushClient.getAppId());
        signIn("LISI");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting MainActivity after sign-in sets the user id as the alias on both services.
        assertEquals("LISI", JPushInterface.getAlias());
        assertTrue(MiPushClient.getAllAlias(app()).contains("LISI"));
        JSONObject pushIds = server.data("system").getJSONObject("pushIds");
        waitFor(() -> pushIds.containsKey("LISI"));
        JSONObject registration = pushIds.getJSONObject("LISI");
        assertEquals(Build.ID, registration.getString("regId"));
        assertEquals("Xiaomi", registration.getString("manufacturer"));
        assertEquals("MI 8", registration.getJSONObject("deviceInfo").getString("model"));
    }

    @Test
    public void otherDevicesReportNoPushId() {
        signIn("WANGWU");
        // The counts are taken first so that only requests made by this start-up are compared. A
        // new version check shows that start-up requests have run, and the registration count must
        // not have grown.
        int checks = server.callsTo("/koa/m/mobile/appVersion").size();
        int registrations = server.callsTo("/noa/api/registPubshId").size();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> server.callsTo("/koa/m/mobile/appVersion").size() > checks);
        assertEquals(registrations, server.callsTo("/noa/api/registPubshId").size());
        assertFalse(server.data("system").getJSONObject("pushIds").containsKey("WANGWU"));
    }

    @Test
    public void jpushTapOnATaskOpensTheApprovalsTabThenABirthdayTapTheHomeTabsPage() {
        signIn("ZHANGSAN");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the app open, the tap is routed at once, and the status ends at -1 rather than the
        // 1 that a cold start leaves.
        jpushTap(7, "undeallist");
        waitFor(() -> shown(main, WorkflowFragment.class));
        assertEquals("7", PushCacheUtil.getNotifactionId(app()));
        assertEquals(-1, PushCacheUtil.getNotifactionOpenStatus(app()));
        // A birthmessage router opens the birthday list in a web view with the kcp token and user
        // id, and leaves the home tab shown.
        jpushTap(8, "birthmessage");
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals(HttpUrlNoaH5.getBirthdayList(LoginCacheUtil.getKcpToken(app()), "ZHANGSAN"), page.getStringExtra("url"));
        assertEquals("生日祝福", page.getStringExtra("title"));
        assertTrue(shown(main, Shouye2Fragment.class));
    }

    @Test
    public void miPushTapOnAnAnniversaryGoesHomeAndOpensTheBlessingPage() {
        signIn("ZHANGSAN");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_me_radioButton)).setChecked(true);
        Bundle extra = new Bundle();
        extra.putString("__JUMPROUTER__", "yearsmessage");
        // MiPush carries the router in a Bundle extra rather than in a JSON string, and its
        // messageId becomes the stored notification id.
        app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName())
                .putExtra("messageId", "m-1").putExtra("extra", extra));
        Intent page = nextStarted(main);
        assertEquals(HttpUrlNoaH5.getBlessingList(LoginCacheUtil.getKcpToken(app()), "ZHANGSAN"), page.getStringExtra("url"));
        assertEquals("周年祝福", page.getStringExtra("title"));
        waitFor(() -> shown(main, Shouye2Fragment.class));
        assertEquals("m-1", PushCacheUtil.getNotifactionId(app()));
    }

    @Test
    public void tapWithTheAppClosedRelaunchesItAndTheHomeTabRoutesAfterItsLoad() {
        signIn("ZHANGSAN");
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the only MainActivity turns the tap into a cold start: the app relaunches
        // through WelcomeActivity with status 1. The status turns -1 only once the new
        // MainActivity shows the approvals tab.
        closed.pause().stop().destroy();
        jpushTap(9, "undeallist");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(1, PushCacheUtil.getNotifactionOpenStatus(app()));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GrideCacheUtil.setIsShow(app(), true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(welcome)).setup().get();
        waitFor(() -> shown(main, WorkflowFragment.class));
        assertEquals(-1, PushCacheUtil.getNotifactionOpenStatus(app()));
    }
}
