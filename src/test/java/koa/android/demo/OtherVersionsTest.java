/*
 * Tests of screens started straight from an intent: CaiPuActivity, chosen by its caiPuFlag extra,
 * and GongkaActivityCopy. The @Before method signs in ZHANGSAN and resets CaiPuUtil, whose static
 * data keeps menu rows between visits. lastLocation reads the location field of the newest request
 * to the menu endpoint, which shows that flag 1 sends bj and flag 2 sends zh. The badge test
 * installs a card client package and binds its status service to a stub whose answer the test
 * changes between clicks.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import com.tsm.status.TsmStatusService;

import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.common.util.cache.DeviceInfoCacheUtil;
import koa.android.demo.fx.activity.CaiPuActivity;
import koa.android.demo.fx.util.CaiPuUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.activity.GongkaActivityCopy;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.server.OaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens of other app versions that no menu reaches, started directly as the host would. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn("ZHANGSAN");
        // Without this reset, rows cached by an earlier test would be shown at once and no menu
        // request would be made.
        CaiPuUtil.resetData();
    }

    private static CaiPuActivity caiPu(int flag) {
        Intent intent = new Intent(app(), CaiPuActivity.class).putExtra("caiPuFlag", flag);
        return Robolectric.buildActivity(CaiPuActivity.class, intent).setup().get();
    }

    /** The location of the last menu request that reached the server. */
    private static String lastLocation() {
        List<OaServer.Call> calls = server.callsTo("/koa/m/mobile/caipu");
        // Takes the last recorded call, so at least one request must have reached the server; with
        // none, get(-1) throws.
        return calls.get(calls.size() - 1).json().getString("location");
    }

    @Test
    public void beijingMenuLoadsItsRowsOnceAndKeepsThemForTheNextVisit() {
        CaiPuActivity caiPu = caiPu(1);
        assertEquals("北京菜谱", ((CustomToolBar) caiPu.findViewById(R.id.boolbar)).getTitleView().getText().toString());
        LinearLayout rows = caiPu.findViewById(R.id.fx_caipu_content_ll);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(2, rows.getChildCount()); // the blank row of the menu is left out
        assertEquals(View.VISIBLE, caiPu.findViewById(R.id.fx_caipu_sv).getVisibility());
        assertEquals(View.GONE, caiPu.findViewById(R.id.fx_caipu_content_nodata_lr).getVisibility());
        assertEquals("bj", lastLocation());
        // The request count after the first visit is the baseline. A second screen with the same
        // flag must show its two rows at once and add no request.
        int requests = server.callsTo("/koa/m/mobile/caipu").size();

        LinearLayout again = caiPu(1).findViewById(R.id.fx_caipu_content_ll);
        assertEquals(2, again.getChildCount());
        assertEquals(requests, server.callsTo("/koa/m/mobile/caipu").size());
    }

    @Test
    public void anErrorResultShowsItsToastAndTheEmptyView() {
        // An expired token makes the menu request return an error result, which brings the error
        // toast and switches from the scroll view to the empty view.
        LoginCacheUtil.setToken(app(), "expired");
        CaiPuActivity caiPu = caiPu(2);
        assertEquals("珠海菜谱", ((CustomToolBar) caiPu.findViewById(R.id.boolbar)).getTitleView().getText().toString());
        waitFor(() -> "获取数据错误!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, caiPu.findViewById(R.id.fx_caipu_content_nodata_lr).getVisibility());
        assertEquals(View.GONE, caiPu.findViewById(R.id.fx_caipu_sv).getVisibility());
        assertEquals("zh", lastLocation());
    }

    @Test
    public void olderBadgeScreenAsksTheCardClientAndOpensItsIssueLink() {
        // syncDeviceInfo fills the device cache whose id is sent as uid and later appended to the
        // issue link's token.
        new DeviceInfoUtil().syncDeviceInfo(app());
        String deviceId = DeviceInfoCacheUtil.getDeviceInfo(app()).getAdviceId();
        PackageInfo client = new PackageInfo();
        client.packageName = "com.miui.tsmclient";
        client.versionCode = 60;
        shadowOf(app().getPackageManager()).installPackage(client);
        final int[] status = {36}; // not signed in to the phone maker's account (32) and NFC off (4)
        // Binding the client's status action now connects to the stub, and getStatus returns the
        // mutable status[0], so each click can see a different answer.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.miui.tsmclientsdk.action.MI_TSM_STATUS_SERVICE").setPackage("com.miui.tsmclient"),
                new ComponentName("com.miui.tsmclient", "TsmStatusService"), new TsmStatusService.Stub() {
                    @Override
                    public int getStatus() {
                        return status[0];
                    }
                });

        GongkaActivityCopy gongka = Robolectric.buildActivity(GongkaActivityCopy.class).setup().get();
        // Opening the screen sends one card-status check whose query carries the user id as token
        // and the cached device id as uid.
        waitFor(() -> server.callsTo("/noacar/electron/checkEleCardStatus").size() == 1);
        OaServer.Call call = server.callsTo("/noacar/electron/checkEleCardStatus").get(0);
        assertEquals("ZHANGSAN", call.query.get("token"));
        assertEquals(deviceId, call.query.get("uid"));

        gongka.findViewById(R.id.gongka_btn).performClick();
        waitFor(() -> "小米账号未登陆，请登陆!".equals(ShadowToast.getTextOfLatestToast()));
        // With status 0 the next click passes the check and starts the client's issue link. Its
        // token is the lower-cased user id, four @ signs, then the device id.
        status[0] = 0;
        gongka.findViewById(R.id.gongka_btn).performClick();
        assertEquals("tsmclient://card?type=4&action=issue_mifare&product_id=59013-40002&issuerId=59013&token=zhangsan@@@@"
                + deviceId, nextStarted(gongka).getDataString());
    }
}
