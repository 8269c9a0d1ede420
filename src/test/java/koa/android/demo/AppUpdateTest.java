/*
 * Checks the update prompt on the main screen. Each test sets the server's appVersion record
 * through newest, then signs in and opens MainActivity through mainScreen, and reads the dialog
 * that the version check raises. texts flattens the dialog's visible text, so a single contains
 * can check the title, log and button labels together. The tests cover a newer optional version
 * whose positive button downloads the apk and starts its install, a forced version with an empty
 * log, and the installed version code, which must raise no dialog.
 */
package koa.android.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppTestBase {

    /** The newest version the server offers. */
    private static JSONObject newest(int versionCode, String msg, boolean forceUpdate) {
        // The values are put before mainScreen runs, because the version check happens when the
        // main screen starts. The returned object also gives the test the Base64 apk that the
        // download must match.
        JSONObject version = server.data("system").getJSONObject("appVersion");
        version.put("versionCode", versionCode);
        version.put("msg", msg);
        version.put("forceUpdate", forceUpdate);
        return version;
    }

    private static MainActivity mainScreen() {
        // Signs in first so that the main screen opens with a session; setup() takes the activity
        // through create, start and resume.
        signIn("ZHANGSAN");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog updateDialog() {
        // The dialog only appears after the version request answers on another thread. So it is
        // awaited through waitFor, at most 200 rounds of 25 ms idling plus a 25 ms sleep, instead
        // of being read at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Walks the tree depth-first and puts '|' after each child's text; views that are not visible
     * TextViews add an empty string. For example, a group holding a visible "A" and a hidden "B"
     * gives "A||". Assertions use contains, so the separators never get in the way.
     */
    private static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
            }
            return all.toString();
        }
        // A hidden TextView, such as a button label that exists but is not shown, adds nothing, so
        // an assertion that a label is absent still holds.
        return view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void newerVersionShowsTheDialogWithItsLogAndDownloadsTheApk() throws Exception {
        // The log holds a backslash followed by n. The assertion expects a real line break, so the
        // app must turn that escape into a newline before showing it.
        JSONObject version = newest(2, "1. 待办列表支持批量审批\\n2. 修复已知问题", false);
        MainActivity main = mainScreen();
        AlertDialog dialog = updateDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        // The flattened text is the failure message, so a mismatch prints what the dialog actually
        // showed.
        assertTrue(shown, shown.contains("版本更新") && shown.contains("1. 待办列表支持批量审批\n2. 修复已知问题") && shown.contains("取消"));
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk must be written as koa.apk in the external cache dir, with exactly the bytes the
        // server holds under "apk", and fetched in exactly one call.
        File apk = new File(main.getExternalCacheDir(), "koa.apk");
        assertArrayEquals(Base64.getDecoder().decode(version.getString("apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(1, server.callsTo("/download/koa.apk").size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBePutOffAndAnEmptyLogGetsTheDefaultText() {
        // A forced update with an empty log must fall back to the app's default text.
        newest(3, "", true);
        mainScreen();
        AlertDialog dialog = updateDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("星辰办公上新啦！"));
        assertFalse(shown, shown.contains("取消"));
        // The dialog must not close on Back or on an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void sameVersionShowsNothing() {
        // Offers the version code that is installed, so nothing is newer.
        newest(AppGlobalConst.getAppVersionCode(app()), "", false);
        // Calls made before this screen starts are counted, so the wait below only looks for the
        // check this screen makes.
        int checks = server.callsTo("/koa/m/mobile/appVersion").size();
        mainScreen();
        // With no dialog to wait for, it waits until the check has reached the server and OkHttp's
        // dispatcher has no running calls. It then idles the main looper so any answer is
        // delivered before the assertion that nothing was shown.
        waitFor(() -> server.callsTo("/koa/m/mobile/appVersion").size() > checks
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
