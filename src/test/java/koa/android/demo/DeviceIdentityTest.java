/*
 * Checks how the app keeps its device id: WelcomeActivity takes it from the platform's ANDROID_ID
 * on first launch and stores it both in shared preferences and in a JSON file on external storage.
 * When either copy is lost, a later launch restores it from the other one. The last test checks
 * that the token-check requests sent at launch carry the device details. Setup grants the storage
 * permissions and sets a known ANDROID_ID before any launch.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.cache.DeviceInfoCacheUtil;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;
import koa.server.OaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest extends AppTestBase {

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), "data/koa_device_info.txt");
    }

    @Before
    public void device() {
        // Storage access is granted so the app can read and write the file outside its own
        // storage.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    private String fileId() {
        try {
            // The id is the file's adviceId field; a missing or unreadable file gives null.
            return file().exists() ? JSONObject.parseObject(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8)).getString("adviceId") : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String storedId() {
        // Null when no device info has been stored yet.
        return DeviceInfoCacheUtil.getDeviceInfo(app()) == null ? null : DeviceInfoCacheUtil.getDeviceInfo(app()).getAdviceId();
    }

    @Test
    public void firstLaunchMakesTheIdAndKeepsItInTheAppsStorageAndItsFile() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Both copies hold the platform's id after the first launch.
        waitFor(() -> "9774d56d682e549c".equals(storedId()) && "9774d56d682e549c".equals(fileId()));
    }

    @Test
    public void theIdSurvivesInEitherPlaceAndIsCopiedBackToTheOther() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> "9774d56d682e549c".equals(fileId()));
        // the app's storage is cleared and the device reports another id: the file's id comes back
        app().getSharedPreferences(SharedPreferencesConst.fileName_deviceInfo, Context.MODE_PRIVATE).edit().clear().commit();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The file's id wins over the changed platform id and is copied back into the cleared
        // preferences.
        waitFor(() -> "9774d56d682e549c".equals(storedId()));
        // the file is lost: the stored id is written to it again
        assertTrue(file().delete());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The deleted file is written again with the id kept in preferences.
        waitFor(() -> "9774d56d682e549c".equals(fileId()));
    }

    @Test
    public void loginRequestsCarryTheDeviceInfo() throws Exception {
        GrideCacheUtil.setIsShow(app(), true);
        signIn("ZHANGSAN");
        // Calls made before this launch are counted so that only the new ones are checked.
        int before = server.callsTo("/sso/user/token/directCheck").size();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The launch sends at least two directCheck calls, and each one is checked below.
        waitFor(() -> server.callsTo("/sso/user/token/directCheck").size() >= before + 2);
        // Under the JVM this reads the host's kernel string, which the agent field is expected to
        // come from.
        String kernel = new String(Files.readAllBytes(Paths.get("/proc/version")), StandardCharsets.UTF_8);
        List<OaServer.Call> checks = server.callsTo("/sso/user/token/directCheck");
        for (OaServer.Call check : checks.subList(before, checks.size())) {
            JSONObject device = check.json().getJSONObject("deviceInfo");
            assertEquals("android", device.getString("source"));
            assertEquals(Build.MODEL, device.getString("model"));
            assertEquals(Build.ID, device.getString("deviceId"));
            assertEquals(1, device.getIntValue("version"));
            // The agent must appear as the word that follows "version " in the kernel string.
            assertTrue(kernel.contains("version " + device.getString("agent") + " "));
        }
    }
}
