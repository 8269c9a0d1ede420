/*
 * Covers where the welcome screen sends the user at launch, and the guide pages a first run leads
 * to. Depending on whether the guide was shown and on the stored login token, it opens the guide,
 * the main screen after one ping check, or the login screen. A refused permission shows a toast
 * and closes it. Most tests grant the three permissions first so launch gets past that step, and
 * each result is read from the intent the screen started.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.welcome.activity.GrideActivity;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    /**
     * Camera and both storage permissions, in the order the permission result below lists them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void firstRunOpensTheGuide() {
        // The guide flag is left untouched, so this counts as a first run.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(GrideActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void storedLoginGoesThroughTheCheckToTheMainScreen() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        GrideCacheUtil.setIsShow(app(), true);
        LoginCacheUtil.setUserId(app(), "ZHANGSAN");
        // The server itself issued this token, so the login check passes.
        LoginCacheUtil.setKcpToken(app(), server.accounts.signIn("ZHANGSAN", "koa-noa-app"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        // Exactly one ping request reached the server during launch.
        assertEquals(1, server.callsTo("/noa/api/ping").size());
    }

    @Test
    public void expiredLoginOpensLogin() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        GrideCacheUtil.setIsShow(app(), true);
        // The server never issued this token, so it acts as an expired login.
        LoginCacheUtil.setKcpToken(app(), "expired");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsTheToastAndCloses() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One refusal among the three results is enough for the toast, even with the others
        // granted.
        welcome.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("请开启相机、读取手机存储等权限", ShadowToast.getTextOfLatestToast());
        // Finishing is waited for rather than asserted at once.
        waitFor(welcome::isFinishing);
    }

    @Test
    public void guideLastPageOpensLoginAndIsNotShownAgain() {
        GrideActivity guide = Robolectric.buildActivity(GrideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.gride_viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the last of the three pages, where the start text appears.
        pager.setCurrentItem(2, false);
        TextView start = guide.findViewById(R.id.gride_text);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide is marked as shown, so later launches skip it.
        assertTrue(GrideCacheUtil.isShow(guide));
    }
}
