/*
 * Exercises the VPN token binding screen against the test server. Before each test the user signs
 * in and is loaded into the user cache, which the screen reads to show the account. tokenCode
 * computes the code the token shows at this moment with the server's own ApplyApi routine and
 * clock. type fills the three fields, and submit clicks, then waits for the reply toast and for
 * the spinner to stop. The tests cover a successful binding, each refusal, and the instructions
 * page's link to the browser.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.login.init.LoginIni;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.shouye.apply.activity.VpnBindingActivity;
import koa.android.demo.shouye.apply.activity.VpnBindingSmActivity;
import koa.android.demo.ui.custom.CustomInputPwd;
import koa.server.ApplyApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VpnBindingTest extends AppTestBase {

    /**
     * Used both as the serial typed into the form and as the key passed to ApplyApi.code.
     */
    private static final String SECRET = "JBFHX9CSUMMI2IFV";

    @Before
    public void signIn() {
        signIn("ZHANGSAN");
        LoginIni.loadUser(app());
        // loadUser fills the cache asynchronously; the screen reads the account from it when it
        // opens, so the wait must come first.
        waitFor(() -> UserCache.getUserModel(app()) != null);
    }

    /** The code the token shows now, on the server's clock. */
    private static String tokenCode() throws Exception {
        // Adds the server's clock offset so the code matches the window the server checks. The
        // division then counts 30-second steps: a serverNow of 95,000 ms gives 95 seconds and step
        // 3.
        long serverNow = System.currentTimeMillis() + server.data("apply").getLongValue("clockAheadMillis");
        return String.valueOf(ApplyApi.code(SECRET, serverNow / 1000 / 30));
    }

    private static LoadingButton button(VpnBindingActivity vpn) {
        return vpn.findViewById(R.id.shouye_app_vpnbinding_btn);
    }

    private static void type(VpnBindingActivity vpn, String pwd, String serial, String code) {
        ((CustomInputPwd) vpn.findViewById(R.id.shouye_app_vpnbinding_pwd)).getInputView().setText(pwd);
        ((CustomInputPwd) vpn.findViewById(R.id.shouye_app_vpnbinding_xlh)).getInputView().setText(serial);
        ((CustomInputPwd) vpn.findViewById(R.id.shouye_app_vpnbinding_dtkl)).getInputView().setText(code);
    }

    /** Submits and waits for the answer's toast. */
    private static String submit(VpnBindingActivity vpn) {
        // Clears earlier toasts so the wait below only sees the reply to this click.
        ShadowToast.reset();
        button(vpn).getButtonView().performClick();
        // Both conditions are needed because the loading state may still be showing when the toast
        // appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !button(vpn).getShowLoading());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theTokensCurrentCodeBindsItToTheAccount() throws Exception {
        VpnBindingActivity vpn = Robolectric.buildActivity(VpnBindingActivity.class).setup().get();
        // The account line is the user id followed by the display name in angle brackets.
        assertEquals("ZHANGSAN<张三>", ((TextView) vpn.findViewById(R.id.shouye_app_vpnbinding_userInfo)).getText().toString());
        type(vpn, "Zs@123456", SECRET, tokenCode());
        assertEquals("✓ VPN令牌绑定成功", submit(vpn));
        waitFor(vpn::isFinishing);
        // The server stores the bound serial under the user id.
        assertEquals(SECRET, server.data("apply").getJSONObject("vpnBindings").getString("ZHANGSAN"));
    }

    @Test
    public void emptyFieldsWrongPasswordSerialOrCodeAreRefused() throws Exception {
        VpnBindingActivity vpn = Robolectric.buildActivity(VpnBindingActivity.class).setup().get();
        // With all fields empty, the refusal toast appears at once, without waiting for any
        // request.
        button(vpn).getButtonView().performClick();
        assertEquals("OA密码不能为空", ShadowToast.getTextOfLatestToast());
        type(vpn, "Zs@123456", SECRET, " ");
        // A code of only a space leaves the button disabled.
        assertFalse(button(vpn).getButtonView().isEnabled());

        // One code is reused for the three refusals below, so each differs from the success case
        // only in the field under test.
        String code = tokenCode();
        type(vpn, "wrong", SECRET, code);
        assertTrue(button(vpn).getButtonView().isEnabled());
        assertEquals("✕ OA密码错误", submit(vpn));
        // A well-formed serial that the server does not know.
        type(vpn, "Zs@123456", "KRSXG5CTMVRXEZLX", code);
        assertEquals("✕ 令牌序列号不存在", submit(vpn));
        // Adding one yields a different code, and the modulo wraps 999999 back to 0.
        type(vpn, "Zs@123456", SECRET, String.valueOf((Integer.parseInt(code) + 1) % 1000000));
        assertEquals("✕ 动态口令错误", submit(vpn));
        // No refusal closes the screen.
        assertFalse(vpn.isFinishing());
    }

    @Test
    public void instructionsOpenTheirPageInTheBrowser() {
        VpnBindingActivity vpn = Robolectric.buildActivity(VpnBindingActivity.class).setup().get();
        vpn.findViewById(R.id.shouye_app_vpnbinding_sm).performClick();
        Intent open = nextStarted(vpn);
        assertEquals(VpnBindingSmActivity.class.getName(), open.getComponent().getClassName());
        VpnBindingSmActivity sm = Robolectric.buildActivity(VpnBindingSmActivity.class, open).setup().get();
        TextView url = sm.findViewById(R.id.shouye_app_vpnbindingsm_url);
        url.performClick();
        Intent browse = nextStarted(sm);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The browser intent carries exactly the URL text shown on the page.
        assertEquals(Uri.parse(url.getText().toString()), browse.getData());
    }
}
