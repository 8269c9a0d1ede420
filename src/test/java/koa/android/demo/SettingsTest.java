/*
 * Checks the settings screen. Turning fingerprint login on is stored only after a matching finger
 * in the dialog. The auto to-do switch is stored at once. Together, the stored settings steer the
 * next launch to the fingerprint login and open the to-do tab on the first home load only.
 * Clearing the cache shows its size, empties the cache directory and reports completion. The about
 * screen shows the app name and version. Each test starts from removed local settings.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import koa.android.demo.login.activity.FingrerLoginActivity;
import koa.android.demo.common.openapp.OpenCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.main.activity.fragment.Shouye2Fragment;
import koa.android.demo.main.activity.fragment.WorkflowFragment;
import koa.android.demo.me.activity.GuanYuActivity;
import koa.android.demo.me.activity.SeetingActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightSwitch;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightText;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn("ZHANGSAN");
        // With the stored settings removed, each test starts with both switches off.
        UserSeetingLocalCache.remove(app());
    }

    private static Switch switchOf(SeetingActivity settings, int row) {
        return ((CustomSeetingLineItemRightSwitch) settings.findViewById(row)).getSwitchView();
    }

    @Test
    public void fingerprintAndAutoToDoSwitchesAreStoredAndTheNextLaunchFollowsThem() throws Exception {
        // The fingerprint manager's shadow reports hardware with one enrolled finger; with these
        // set, the fingerprint row must be visible.
        ShadowFingerprintManager fingerprints = Shadow.extract(app().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.me_seeting_shoushi_zhiwen).getVisibility());
        Switch fingerprint = switchOf(settings, R.id.me_seeting_shoushi_zhiwen);
        assertFalse(fingerprint.isChecked());
        fingerprint.performClick();
        // on only after a matching finger in the dialog
        assertFalse(UserSeetingLocalCache.getUserSeetingLocalModel(app()).isFingrerStatus());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fingerprints.authenticationSucceeds();
        // The authentication callback is queued on the main looper, so it runs only when the
        // looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(UserSeetingLocalCache.getUserSeetingLocalModel(app()).isFingrerStatus());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Unlike the fingerprint switch, the auto to-do switch is stored at once, with no dialog.
        switchOf(settings, R.id.me_seeting_autoDb).performClick();
        UserSeetingLocalModel stored = UserSeetingLocalCache.getUserSeetingLocalModel(app());
        assertTrue(stored.isFingrerStatus() && stored.isAutoDb());

        // next launch: the stored login asks for the finger, and the home tab's load asks for the to-do list
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GrideCacheUtil.setIsShow(app(), true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(FingrerLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With auto to-do on, the first home load records undeallist as the open type and shows
        // the workflow fragment.
        waitFor(() -> "undeallist".equals(OpenCacheUtil.getOpenType(app())));
        waitFor(() -> PushTest.shown(main, WorkflowFragment.class));

        // only that first load opens it: going home again and pulling to refresh stay on the home tab
        ((RadioButton) main.findViewById(R.id.main_tab_shouye_radioButton)).setChecked(true);
        requestsAnswered();
        HomeTabTest.pullToRefresh(main);
        requestsAnswered();
        // Returning to the home tab and refreshing must leave Shouye2Fragment shown; only the
        // launch's first load switches tabs.
        assertTrue(PushTest.shown(main, Shouye2Fragment.class));
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesTheCaches() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "page.html"))) {
            // 3072 bytes is 3 × 1024, shown as 3.00K: the size is in kilobytes with two decimals.
            out.write(new byte[3072]);
        }
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        TextView size = ((CustomSeetingLineItemRightText) settings.findViewById(R.id.me_seeting_cacheClear)).getRightTextView();
        assertEquals("3.00K", size.getText().toString());
        settings.findViewById(R.id.me_seeting_cacheClear).performClick();
        // The cache is cleared only after the dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_right_btn).performClick();
        // An empty cache shows as 0K, without decimals.
        assertEquals("0K", size.getText().toString());
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        // Clearing must also delete the file written above, leaving the cache directory empty.
        assertEquals(0, app().getCacheDir().listFiles().length);
    }

    @Test
    public void aboutShowsTheVersion() {
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        settings.findViewById(R.id.me_seeting_guanyu).performClick();
        assertEquals(GuanYuActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // The about screen is built directly, since the started intent carries nothing it needs.
        GuanYuActivity about = Robolectric.buildActivity(GuanYuActivity.class).setup().get();
        assertEquals("示例KOA 1.0", ((TextView) about.findViewById(R.id.me_guanyu_versionText)).getText().toString());
    }
}
