/*
 * Tests the app's uncaught-exception handler: it reports each crash to the test server's system
 * data together with user and device details, shows a dialog over native pages but not over a
 * React Native page, and then hands the crash to the handler it replaced. Setup installs a
 * recording handler first and then calls init, so the recorder becomes the handler the app's one
 * hands on to; teardown restores the handler found at the start. Each crash is thrown on a new
 * thread. endTheWaits interrupts every thread that is inside the handler, which ends its wait for
 * the user's choice.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import koa.android.demo.common.exception.AppGlobalException;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.react.activity.RNBaseActivity;
import koa.android.demo.ui.custom.dialog.DialogIos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppTestBase {

    /** The handler the app's start-up installed. */
    private Thread.UncaughtExceptionHandler installed;
    /** The crashes handed on to the handler that was there before the app's (the system's, on a device). */
    private final List<Throwable> handedOn = new CopyOnWriteArrayList<Throwable>();

    @Before
    public void startAsTheProcessDoes() {
        // Saved before the recorder goes in; the first test checks that it is the app's singleton,
        // and restore puts it back.
        installed = Thread.getDefaultUncaughtExceptionHandler();
        // each test's application runs onCreate in the same JVM: install over the recorder, as once per process
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        // init installs the app's handler over the recorder, so the recorder receives whatever the
        // app's handler hands on.
        AppGlobalException.getSingle().init((MainApplication) app(), app());
        signIn("ZHANGSAN");
        LoginIni.loadUser(app());
        waitFor(() -> UserCache.getUserModel(app()) != null);
    }

    @After
    public void restore() {
        // Without this, later tests in the same JVM would keep the recorder as the default
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    private static JSONArray crashes() {
        return server.data("system").getJSONArray("crashes");
    }

    /** A thread of the app that dies of this exception. */
    private static Thread crash(RuntimeException e) {
        // The exception escapes run() on a thread with no handler of its own, so it reaches the
        // default one.
        Thread crashed = new Thread(() -> {
            throw e;
        });
        crashed.start();
        return crashed;
    }

    /** Cuts short the handler's wait for the user's choice (then it would end the process) on every thread. */
    private static void endTheWaits() {
        // getAllStackTraces captures every live thread, including the crashed thread and any other
        // thread inside the handler at that moment.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(AppGlobalException.class.getName())) {
                    // One matching frame is enough to interrupt a thread; break stops it being
                    // interrupted again for its deeper frames.
                    thread.getKey().interrupt();
                    break;
                }
            }
        }
    }

    private static void assertReported(JSONObject crash, String error) {
        assertEquals("ZHANGSAN", crash.getString("user"));
        assertEquals("ZHANGSAN", crash.getString("userId"));
        assertEquals("android底层崩溃", crash.getString("errType"));
        assertEquals(1, crash.getIntValue("appVer"));
        assertEquals("android", crash.getJSONObject("deviceInfo").getString("source"));
        // msg is itself a JSON object stored as a string, so it is parsed a second time.
        JSONObject msg = JSONObject.parseObject(crash.getString("msg"));
        assertEquals("张三", msg.getString("userName"));
        assertTrue(msg.getString("error").contains(error));
    }

    @Test
    public void uncaughtExceptionShowsTheDialogIsReportedAndHandedOn() throws Exception {
        // Proves that the app's start-up, not this test, installed the handler found before setup.
        assertSame(AppGlobalException.getSingle(), installed);
        // A native page is in front, which is the case where the dialog is shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The number of reports before the crash, which is also the index the new report will
        // have.
        int before = crashes().size();
        IllegalStateException error = new IllegalStateException("数据越界");
        Thread crashed = crash(error);
        String shown = null;
        try {
            waitFor(() -> crashes().size() > before);
            assertReported(crashes().getJSONObject(before), "数据越界");
            // While the dialog waits for a choice, nothing has been handed on yet.
            assertTrue(handedOn.isEmpty());
        } finally {
            endTheWaits();
            // The interrupt ends the handler's wait; join lets the crashed thread hand the crash
            // on and finish.
            crashed.join(10000);
            // the dialog lives on a looper thread of its own: close it there and end that thread
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof DialogIos) {
                    shown = ((TextView) dialog.findViewById(R.id.dialog_ios_title)).getText().toString();
                    // The dialog's looper is read from its decor view's handler, which belongs to
                    // the thread that showed it.
                    Looper looper = dialog.getWindow().getDecorView().getHandler().getLooper();
                    new Handler(looper).post(() -> {
                        dialog.dismiss();
                        looper.quit();
                    });
                    // Waits up to 10 s for that looper thread to end after quit.
                    looper.getThread().join(10000);
                }
            }
        }
        assertEquals("程序发生异常", shown);
        assertEquals(1, handedOn.size());
        // The recorder got the very exception that was thrown, not a wrapper.
        assertSame(error, handedOn.get(0));
    }

    @Test
    public void crashOnAReactNativePageIsReportedWithoutTheDialog() throws Exception {
        // A React Native page is in front, which is the case where no dialog is shown.
        Robolectric.buildActivity(RNBaseActivity.class).setup();
        int before = crashes().size();
        IllegalStateException error = new IllegalStateException("RN页面异常");
        Thread crashed = crash(error);
        try {
            // With no dialog to wait on, the handler hands on by itself, so a plain join is enough
            // before checking.
            crashed.join(10000);
            assertEquals(1, handedOn.size());
            assertSame(error, handedOn.get(0));
        } finally {
            endTheWaits();
        }
        // The report can arrive after the crash was handed on, so the test waits for it here.
        waitFor(() -> crashes().size() > before);
        assertReported(crashes().getJSONObject(before), "RN页面异常");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
