/*
 * A knoa deep link with openType=undeallist must resolve to WelcomeActivity, which stores an open
 * status of 1 and the open type in OpenCacheUtil before starting MainActivity. MainActivity then
 * shows WorkflowFragment and sets the status to -1, marking the link as handled.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import koa.android.demo.common.openapp.OpenCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.main.activity.fragment.WorkflowFragment;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenAppTest extends AppTestBase {

    @Test
    public void linkToTheTasksOpensTheAppOnTheApprovalsTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("knoa://app?openType=undeallist"));
        // resolveActivity goes through the manifest's intent filters, so this proves the knoa
        // scheme is routed to WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Storage and camera permissions and GrideCacheUtil's flag are set before WelcomeActivity
        // is built, as the following launch of MainActivity relies on them.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GrideCacheUtil.setIsShow(app(), true);
        signIn("ZHANGSAN");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        assertEquals(1, OpenCacheUtil.getOpenStatus(app()));
        assertEquals("undeallist", OpenCacheUtil.getOpenType(app()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(welcome)).setup().get();
        waitFor(() -> PushTest.shown(main, WorkflowFragment.class));
        assertEquals(-1, OpenCacheUtil.getOpenStatus(app()));
    }
}
