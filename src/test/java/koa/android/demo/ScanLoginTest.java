/*
 * Covers scan-to-login. A QR code is rendered into a bitmap and fed to the scanner fragment as a
 * camera frame. A code of the form koa:qrlogin:<serverId>:<msgId> starts the confirm screen with
 * the server id and the session's access id. The confirm, cancel and close buttons are then
 * checked against the session's state in the server's scans data: confirmed with the user,
 * cancelled, or left as scanned. A second confirm of the same code is refused, and content without
 * the login parts is rejected before any request is sent.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import koa.android.demo.me.activity.MeSaosaoActivity;
import koa.android.demo.me.activity.MeSaosaoQrLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest extends AppTestBase {

    @Before
    public void signedIn() {
        // Runs before each test, so every scan and confirm is made as ZHANGSAN.
        signIn("ZHANGSAN");
    }

    /** The scanner screen with a camera frame showing this QR code. */
    private static MeSaosaoActivity scan(String content) throws Exception {
        MeSaosaoActivity scanner = Robolectric.buildActivity(MeSaosaoActivity.class).setup().get();
        // Pending main-looper work runs before the frame is decoded.
        shadowOf(Looper.getMainLooper()).idle();
        // The code is encoded as a 240×240 module matrix and copied pixel by pixel into the
        // bitmap: black for a set module, white otherwise.
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.me_saosao_fragment)).decodeFrame(frame);
        return scanner;
    }

    /**
     * Linear search of the server's scans by msgId; returns null when no session has that id.
     */
    private static JSONObject session(String msgId) {
        for (Object scan : server.data("me").getJSONArray("scans")) {
            if (((JSONObject) scan).getString("msgId").equals(msgId)) {
                return (JSONObject) scan;
            }
        }
        return null;
    }

    @Test
    public void aScannedCodeIsConfirmedOnceAndASecondConfirmIsRefused() throws Exception {
        // Here oaweb01 is the server id and M20261217001 the msgId that keys the session on the
        // server.
        MeSaosaoActivity scanner = scan("koa:qrlogin:oaweb01:M20261217001");
        Intent confirm = nextStarted(scanner);
        assertEquals(MeSaosaoQrLoginActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("oaweb01", confirm.getStringExtra("serverId"));
        // The access id must match the one the server holds for this session, so the scan has
        // reached the server before the confirm screen opens.
        assertEquals(session("M20261217001").getString("accessId"), confirm.getStringExtra("accessId"));
        assertTrue(scanner.isFinishing());

        MeSaosaoQrLoginActivity login = Robolectric.buildActivity(MeSaosaoQrLoginActivity.class, confirm).setup().get();
        login.findViewById(R.id.me_saosao_qrlogin_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals("confirmed", session("M20261217001").getString("state"));
        assertEquals("ZHANGSAN", session("M20261217001").getString("userId"));

        // The same intent is reused, so this second confirm targets the already-confirmed session
        // and must be refused, leaving the screen open.
        MeSaosaoQrLoginActivity again = Robolectric.buildActivity(MeSaosaoQrLoginActivity.class, confirm).setup().get();
        again.findViewById(R.id.me_saosao_qrlogin_btn).performClick();
        waitFor(() -> "二维码已失效，请重新扫描".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void cancelEndsTheScanAndCloseOnlyLeaves() throws Exception {
        Intent confirm = nextStarted(scan("koa:qrlogin:oaweb01:M20261217002"));
        MeSaosaoQrLoginActivity closed = Robolectric.buildActivity(MeSaosaoQrLoginActivity.class, confirm).setup().get();
        // The close button only leaves. The session stays in the scanned state, unlike cancel
        // below.
        closed.findViewById(R.id.me_saosao_qrlogin_guanbi).performClick();
        assertTrue(closed.isFinishing());
        assertEquals("scanned", session("M20261217002").getString("state"));

        MeSaosaoQrLoginActivity login = Robolectric.buildActivity(MeSaosaoQrLoginActivity.class, confirm).setup().get();
        login.findViewById(R.id.me_saosao_qrlogin_cancel).performClick();
        waitFor(login::isFinishing);
        assertEquals("cancelled", session("M20261217002").getString("state"));
    }

    @Test
    public void aCodeWithoutTheLoginPartsIsRefused() throws Exception {
        // The count is taken before scanning so that an equal count afterwards proves no
        // scanComplete request was sent for the bad code.
        int sent = server.callsTo("/noa/api/login/scanComplete").size();
        MeSaosaoActivity scanner = scan("https://koa.example/app");
        assertEquals("二维码内容错误", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.callsTo("/noa/api/login/scanComplete").size());
        assertFalse(scanner.isFinishing());
    }
}
