/*
 * Checks the badge screen (GongkaActivity) for users in different card states. installed registers
 * packages with the shadow package manager. cardService binds the card client's status-service
 * intent to a stub that always answers one status. open signs in, syncs the device info the screen
 * reads, starts the screen and waits until the watch-card message has text. Each test then checks
 * the messages and buttons shown, or the link a button starts in the card client or the wear app.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.tsm.status.TsmStatusService;

import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.common.util.cache.DeviceInfoCacheUtil;
import koa.android.demo.me.activity.GongkaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest extends AppTestBase {

    private static void installed(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // Robolectric's package manager then reports this package as installed with this version
        // code.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The card client's status service, answering this status. */
    private static void cardService(int status) {
        installed("com.miui.tsmclient", 51);
        // The shadow matches the bind by this intent's action and package, so the app must bind
        // with the same pair or the stub is never connected.
        Intent bind = new Intent("com.miui.tsmclientsdk.action.MI_TSM_STATUS_SERVICE").setPackage("com.miui.tsmclient");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.miui.tsmclient", "com.miui.tsmclient.StatusService"), new TsmStatusService.Stub() {
                    @Override
                    public int getStatus() {
                        // Every getStatus call answers the fixed status, however often the screen
                        // asks.
                        return status;
                    }
                });
    }

    private static GongkaActivity open(String userId) {
        signIn(userId);
        // Syncs device info before the screen starts, since the issue link ends with the adviceId
        // read from DeviceInfoCacheUtil.
        new DeviceInfoUtil().syncDeviceInfo(app());
        GongkaActivity badge = Robolectric.buildActivity(GongkaActivity.class).setup().get();
        // The watch-card message is filled in later than the screen's start, so its first text
        // marks that the screen has finished loading.
        waitFor(() -> ((TextView) badge.findViewById(R.id.gongka_cd_msg)).getText().length() > 0);
        return badge;
    }

    private static String text(GongkaActivity badge, int id) {
        return ((TextView) badge.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardNotYetOnThePhoneIsIssuedThroughTheCardClient() {
        // Status 0, for a user who has no card on the phone yet, lets the issue go ahead.
        cardService(0);
        GongkaActivity badge = open("ZHANGSAN");
        assertEquals("您还未开通手机电子工卡", text(badge, R.id.gongka_msg));
        assertEquals(View.VISIBLE, badge.findViewById(R.id.gongka_btn).getVisibility());
        assertEquals("您还未开通手表/手环电子工卡", text(badge, R.id.gongka_cd_msg));
        assertEquals(View.VISIBLE, badge.findViewById(R.id.gongka_cd_btn).getVisibility());
        badge.findViewById(R.id.gongka_btn).performClick();
        // the card client is another app: the job ends at the link that opens it
        Intent issue = nextStarted(badge);
        assertEquals(Intent.ACTION_VIEW, issue.getAction());
        // The token is the lower-cased user id, then "@@@@", then the device's adviceId; for
        // ZHANGSAN that is "zhangsan@@@@" followed by the id.
        assertEquals("tsmclient://card?type=4&action=issue_mifare&product_id=YOUR_PRODUCT_ID&issuerId=YOUR_ISSUER_ID&token=zhangsan@@@@"
                + DeviceInfoCacheUtil.getDeviceInfo(app()).getAdviceId(), issue.getDataString());
    }

    @Test
    public void theCardClientsStatusBitsAreToldInTheirOrder() {
        // 0x24 sets two bits, 0x04 and 0x20. Only one message is expected: the one the order of
        // the status bits puts first.
        cardService(0x24);
        GongkaActivity badge = open("ZHANGSAN");
        badge.findViewById(R.id.gongka_btn).performClick();
        // The toast can come after the click returns, so it is awaited rather than read at once.
        waitFor(() -> "小米账号未登陆，请登陆!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOpenedWatchCardIsDeletedThroughTheWearApp() {
        // Only the wear app is installed here; no card-client stub is bound.
        installed("com.xiaomi.wearable", 1);
        GongkaActivity badge = open("LISI");
        assertEquals("您已开通手机电子工卡", text(badge, R.id.gongka_msg));
        assertEquals(View.GONE, badge.findViewById(R.id.gongka_btn).getVisibility());
        assertEquals("您已开通手表/手环电子工卡", text(badge, R.id.gongka_cd_msg));
        badge.findViewById(R.id.gongka_cd_btn_del).performClick();
        // The delete link is started for the wear app through its miwear scheme and carries LISI's
        // device id as did.
        assertEquals("miwear://card?action=delete&type=MIFARE_ENTRANCE&source_channel=Kingsoft&did=band-5521",
                nextStarted(badge).getDataString());
    }

    @Test
    public void withoutAPhysicalCardNothingCanBeOpened() {
        // No card client is installed or bound in this test. For a user without a physical card,
        // both open buttons stay hidden.
        GongkaActivity badge = open("WANGWU");
        assertEquals("您还未开通实体工卡", text(badge, R.id.gongka_msg));
        assertEquals(View.GONE, badge.findViewById(R.id.gongka_btn).getVisibility());
        assertEquals(View.GONE, badge.findViewById(R.id.gongka_cd_btn).getVisibility());
    }
}
