/*
 * Robolectric tests of two settings screens backed by the test server. NoticeManageActivity has
 * three switches that mirror the per-user dbtz, srtz and zntz flags, and EmailDeviceManageActivity
 * lists mail devices, each with a status switch. signedIn loads the user into UserCache before any
 * screen is built. The notice tests clear the static NoticeManageUtil.noticeManageModel before
 * each build, so each screen fetches from the server. The tests read back server.data("me") to
 * prove that a switch change reached the server.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.me.activity.EmailDeviceManageActivity;
import koa.android.demo.me.activity.NoticeManageActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.util.NoticeManageUtil;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndMailDeviceTest extends AppTestBase {

    /**
     * Unlike the me tab setup, this one does not reset the cached data. It only reloads the user
     * and waits until UserCache holds it.
     */
    private static void signedIn(String userId) {
        signIn(userId);
        UserCache.remove(app());
        LoginIni.loadUser(app());
        waitFor(() -> UserCache.getUserModel(app()) != null);
    }

    private static Switch switchOf(NoticeManageActivity notices, int row) {
        // Each notice row is a custom line item; the switch inside it is what the user toggles and
        // what isChecked reads.
        return ((CustomSeetingLineItemRightSwitch) notices.findViewById(row)).getSwitchView();
    }

    private static boolean[] shown(NoticeManageActivity notices) {
        // The states come out in the order daiban, shengri, zhounian, the same order as dbtz, srtz
        // and zntz on the server. Arrays.toString then gives a string such as [true, false, true]
        // to compare.
        return new boolean[]{switchOf(notices, R.id.me_seeting_noticeManage_daiban).isChecked(),
                switchOf(notices, R.id.me_seeting_noticeManage_shengri).isChecked(),
                switchOf(notices, R.id.me_seeting_noticeManage_zhounian).isChecked()};
    }

    @Test
    public void noticeSwitchesLoadFromTheServerAndAChangeIsSavedAndShownOnReload() {
        signedIn("ZHANGSAN");
        // The model is static, so it is cleared here to make this screen fetch from the server.
        // The final check expects two config requests, one for each clear.
        NoticeManageUtil.noticeManageModel = null;
        NoticeManageActivity notices = Robolectric.buildActivity(NoticeManageActivity.class).setup().get();
        // The wait also covers the daiban switch, so the loaded flags have reached the views and
        // not just the static field.
        waitFor(() -> NoticeManageUtil.noticeManageModel != null && switchOf(notices, R.id.me_seeting_noticeManage_daiban).isChecked());
        assertEquals("[true, false, true]", Arrays.toString(shown(notices)));

        requestsAnswered();
        // Clicking shengri turns srtz from false to true. The wait needs both the server's stored
        // flag and the in-app model to change, and the other two stored flags must still be true.
        switchOf(notices, R.id.me_seeting_noticeManage_shengri).performClick();
        JSONObject stored = server.data("me").getJSONObject("notices").getJSONObject("ZHANGSAN");
        waitFor(() -> stored.getBooleanValue("srtz") && NoticeManageUtil.noticeManageModel.isSrtz());
        assertTrue(stored.getBooleanValue("dbtz") && stored.getBooleanValue("zntz"));

        // a new start of the app loads the saved flags again
        requestsAnswered();
        // With the model cleared again, the second screen fetches the saved flags. Together with
        // the first load this makes exactly two config requests.
        NoticeManageUtil.noticeManageModel = null;
        NoticeManageActivity reloaded = Robolectric.buildActivity(NoticeManageActivity.class).setup().get();
        waitFor(() -> NoticeManageUtil.noticeManageModel != null && switchOf(reloaded, R.id.me_seeting_noticeManage_shengri).isChecked());
        assertEquals("[true, true, true]", Arrays.toString(shown(reloaded)));
        assertEquals(2, server.callsTo("/noa/api/register/config/get/ZHANGSAN").size());
    }

    @Test
    public void aFailedLoadIsNotKeptAndTheNextOpenLoadsTheSettings() {
        signedIn("ZHANGSAN");
        NoticeManageUtil.noticeManageModel = null;
        String token = LoginCacheUtil.getKcpToken(app());
        // An expired kcp token makes the load fail with the failure toast. After the real token is
        // restored, a fresh screen must still end with a successful model whose switches equal the
        // stored flags, so a failed result left in NoticeManageUtil must not block the reload.
        LoginCacheUtil.setKcpToken(app(), "expired");
        Robolectric.buildActivity(NoticeManageActivity.class).setup();
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));

        LoginCacheUtil.setKcpToken(app(), token);
        NoticeManageActivity notices = Robolectric.buildActivity(NoticeManageActivity.class).setup().get();
        waitFor(() -> NoticeManageUtil.noticeManageModel.isSuccess());
        JSONObject stored = server.data("me").getJSONObject("notices").getJSONObject("ZHANGSAN");
        assertEquals(Arrays.toString(new boolean[]{stored.getBooleanValue("dbtz"), stored.getBooleanValue("srtz"),
                stored.getBooleanValue("zntz")}), Arrays.toString(shown(notices)));
    }

    @Test
    public void mailDevicesAreListedAndASwitchChangesTheDevicesStatus() {
        signedIn("ZHANGSAN");
        EmailDeviceManageActivity devices = Robolectric.buildActivity(EmailDeviceManageActivity.class).setup().get();
        ListView list = devices.findViewById(R.id.me_emailDeviceManage_list);
        // This user has two devices. Row 1 is the second device, whose status switch starts off.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(View.VISIBLE, devices.findViewById(R.id.me_emailDeviceManage_srl).getVisibility());
        View iphone = list.getChildAt(1);
        assertEquals("IPHONE-7C0B55", ((TextView) iphone.findViewById(R.id.me_emailDeviceManage_list_item_sbbm)).getText().toString());
        assertEquals("iPhone", ((TextView) iphone.findViewById(R.id.me_emailDeviceManage_list_item_sblx)).getText().toString());
        assertEquals("2026-09-18 18:40:12", ((TextView) iphone.findViewById(R.id.me_emailDeviceManage_list_item_cjsj)).getText().toString());
        Switch status = iphone.findViewById(R.id.me_emailDeviceManage_list_item_zt);
        assertFalse(status.isChecked());
        // The old adapter is kept so that the wait can tell when the reply has replaced it; the
        // row count alone would already pass before the reply arrives.
        Object before = list.getAdapter();
        status.performClick();
        // the server's answer is the new list, which the screen shows
        waitFor(() -> list.getAdapter() != before && list.getChildCount() == 2);
        assertTrue(((Switch) list.getChildAt(1).findViewById(R.id.me_emailDeviceManage_list_item_zt)).isChecked());
        // The server's record for the second device must now hold status true, matching the switch
        // shown in the new list.
        assertTrue(server.data("me").getJSONArray("emailDevices").getJSONObject(1).getBooleanValue("status"));
    }

    @Test
    public void aUserWithoutMailDevicesSeesTheEmptyView() {
        signedIn("WANGWU");
        EmailDeviceManageActivity devices = Robolectric.buildActivity(EmailDeviceManageActivity.class).setup().get();
        // With no devices for this user, the no-data view becomes visible and the swipe layout
        // holding the list is gone.
        waitFor(() -> devices.findViewById(R.id.me_emailDeviceManage_srl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, devices.findViewById(R.id.me_emailDeviceManage_srl).getVisibility());
    }
}
