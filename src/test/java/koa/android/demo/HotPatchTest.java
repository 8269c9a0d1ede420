/*
 * Checks how the app's hot-patch support uses the test server's /patch/ endpoints. One test
 * launches the welcome screen twice. It checks that the patch jar is downloaded into the files
 * directory on the first launch and copied into the cache on the second, with only one more
 * version request. The other runs a patch executor with the server's patch entry removed, and
 * checks that only the patch list is reported and nothing is stored. Request order is compared
 * through the paths the server logged.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import koa.android.demo.common.robust.PatchManipulateImp;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.server.OaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotPatchTest extends AppTestBase {

    /**
     * False while the file is missing, differs or cannot be read, so it can be polled while a
     * download is in progress.
     */
    private static boolean holds(File file, byte[] content) {
        try {
            return file.exists() && Arrays.equals(content, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void launchFetchesTheServersPatchOnceAndTheNextLaunchVerifiesACopy() throws Exception {
        // The expected bytes are the patch the server serves, which its system data keeps Base64
        // encoded.
        byte[] patch = Base64.getDecoder().decode(server.data("system").getJSONObject("patch").getString("content"));
        File downloaded = new File(app().getFilesDir(), "robust/patch.jar");
        // These paths are already logged; the two launches must append exactly three more.
        List<String> calls = patchCalls();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> holds(downloaded, patch));

        // the first launch verified before its download ended; its copy, if any, is not the next one's
        File copies = new File(app().getCacheDir(), "robust");
        // Clears old copies, so only a copy made by the second launch can satisfy the wait below.
        for (File copy : copies.exists() ? copies.listFiles() : new File[0]) {
            assertTrue(copy.delete());
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> holds(new File(copies, "patch_temp.jar"), patch));
        // The first launch sends a version check and then the jar download; the second launch
        // requests only the version.
        calls.addAll(Arrays.asList("/patch/patchVersion.json", "/patch/patch.jar", "/patch/patchVersion.json"));
        assertEquals(calls, patchCalls());
    }

    private static List<String> patchCalls() {
        List<String> paths = new ArrayList<String>();
        // Reads the call log under the server's monitor and returns the /patch/ paths in logged
        // order.
        synchronized (server) {
            for (OaServer.Call call : server.calls) {
                if (call.path.startsWith("/patch/")) {
                    paths.add(call.path);
                }
            }
        }
        return paths;
    }

    @Test
    public void noPatchOnTheServerFetchesNothing() throws Exception {
        // The entry is removed here and put back after the run.
        Object patch = server.data("system").remove("patch");
        final List<String> reported = new ArrayList<String>();
        PatchExecutor executor = new PatchExecutor(app(), new PatchManipulateImp(), new RobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                reported.add("list");
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                reported.add("fetched");
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                reported.add("applied");
            }

            @Override
            public void logNotify(String log, String where) {
            }

            @Override
            public void exceptionNotify(Throwable throwable, String where) {
            }
        });
        List<String> before = patchCalls();
        // The executor runs as a thread, and join waits for it to end before the checks.
        executor.start();
        executor.join();
        server.data("system").put("patch", patch);
        before.add("/patch/patchVersion.json");
        assertEquals(before, patchCalls());
        // With no patch listed, only the list callback fires; nothing is fetched or applied.
        assertEquals(Arrays.asList("list"), reported);
        // The robust folder in the files directory ends up empty.
        assertEquals(0, new File(app().getFilesDir(), "robust").list().length);
    }
}
