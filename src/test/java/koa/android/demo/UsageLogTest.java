/*
 * Checks that switching tabs on the main screen sends a usage record to the test server. The
 * logged helper scans the behaviour records kept in the server's system data for one that matches
 * the user, both nav names and the mobile flag. The tests poll it because the record is sent in
 * the background. The first record is written when MainActivity opens on its home tab; checking
 * the discover radio button should produce the second.
 */
package koa.android.demo;

import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import koa.android.demo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageLogTest extends AppTestBase {

    /** Whether the server keeps this action of the user with its two nav names. */
    private static boolean logged(String user, String nav1, String nav2) {
        JSONArray behaviors = server.data("system").getJSONArray("behaviors");
        // Holds the server's monitor while walking the array, so the scan cannot interleave with
        // code that locks the server.
        synchronized (server) {
            for (int i = 0; i < behaviors.size(); i++) {
                JSONObject b = behaviors.getJSONObject(i);
                // A match needs the user in both user and user_id, nav2 in both nav2 and action,
                // and the mobile flag set.
                if (user.equals(b.getString("user")) && user.equals(b.getString("user_id")) && nav1.equals(b.getString("nav1"))
                        && nav2.equals(b.getString("nav2")) && nav2.equals(b.getString("action")) && b.getBooleanValue("mobile")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachTabOpenedIsLoggedWithTheUserAndItsNavNames() {
        signIn("LISI");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> logged("LISI", "首页", "首页页签"));
        ((RadioButton) main.findViewById(R.id.main_tab_fx_radioButton)).setChecked(true);
        waitFor(() -> logged("LISI", "首页", "发现页签"));
    }
}
