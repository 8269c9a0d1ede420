package koa.android.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;

import koa.android.demo.common.constant.FilePathConst;
import koa.android.demo.common.thread.ThreadPool;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.server.OaServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the OA server stand-in for a test class; helpers to wait for the app's background work. */
public abstract class AppTestBase {

    protected static OaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The phone's storage stays where the app's paths were first taken from, as on a device. */
    @Before
    public void keepTheStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(FilePathConst.saveTxImagePath).getParentFile().getParentFile().toPath());
    }

    /**
     * Each test's application installs the app's crash handler JVM-wide (once per process on a device):
     * it goes with the test, so that no later test hands a crash to an earlier test's handler.
     */
    @After
    public void dropTheCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Glide and FileProvider keep per-process caches (Glide's instance, FileProvider's folder roots): each test's app gets its own. */
    @After
    public void dropProcessCaches() throws Exception {
        Glide.tearDown();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Stores a signed-in session of the seeded user, as a password login leaves it. */
    protected static void signIn(String userId) {
        LoginCacheUtil.setUserId(app(), userId);
        LoginCacheUtil.setKcpToken(app(), server.accounts.signIn(userId, "koa-noa-app"));
        LoginCacheUtil.setToken(app(), server.accounts.signIn(userId, "koa-app"));
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits until no request of the app runs on its thread pool, then delivers their answers. */
    protected static void requestsAnswered() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getInstance().getGlobalThreadPool();
        waitFor(() -> pool.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started next from this one (waiting for it). */
    protected static Intent nextStarted(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
