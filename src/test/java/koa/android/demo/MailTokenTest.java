/*
 * Covers the mail-token screen. It first has the user verify a phone with an SMS code, then shows
 * a six-digit, time-based code computed from the account's secret, which the server must accept.
 * The signIn helper leaves the cached state a password login would. The tests then build
 * EmailLpActivity, read the last SMS the server recorded in its "apply" outbox, and confirm the
 * code. One test moves the server clock ahead so the code shown must follow the server's time
 * rather than the device's.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.apply.activity.EmailLpActivity;
import koa.android.demo.shouye.apply.cache.EmailLpCache;
import koa.android.demo.ui.custom.CustomInput;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.welcome.cache.PingUtil;
import koa.server.ApplyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailTokenTest extends AppTestBase {

    /** Signs the user in as a password login leaves it (with the token secret and the ping's result). */
    private static String signIn(String userId, boolean ldapOnly) {
        // Base sign-in first; then the secret, the LDAP-only flag and the ping status are stored
        // where the screen reads them.
        signIn(userId);
        String secret = server.accounts.user(userId).getString("secret");
        LoginCacheUtil.setSecert(app(), secret);
        LoginCacheUtil.setLdapOnly(app(), ldapOnly);
        PingUtil.pingStatus = true;
        return secret;
    }

    /**
     * Waits for the validation pane, taps send-code, and returns once the button label is digits
     * followed by "s", the countdown shown after the request.
     */
    private static EmailLpActivity openAskingForTheCode() {
        EmailLpActivity token = Robolectric.buildActivity(EmailLpActivity.class).setup().get();
        waitFor(() -> token.findViewById(R.id.emaillp_validate).getVisibility() == View.VISIBLE);
        token.findViewById(R.id.shouye_app_emaillp_yzm_btn).performClick();
        waitFor(() -> text(token, R.id.shouye_app_emaillp_yzm_btn).matches("\\d+s"));
        return token;
    }

    private static void confirm(EmailLpActivity token, String code) {
        ((CustomInput) token.findViewById(R.id.shouye_app_emaillp_yzm_input)).getInputView().setText(code);
        ((LoadingButton) token.findViewById(R.id.shouye_app_emaillp_yzm_qr_btn)).getButtonView().performClick();
    }

    private static String text(EmailLpActivity token, int id) {
        return ((TextView) token.findViewById(id)).getText().toString();
    }

    @Test
    public void smsCodeVerifiesThePhoneThenTheTokenShowsTheServersCurrentCode() throws Exception {
        String secret = signIn("ZHANGSAN", false);
        EmailLpActivity token = openAskingForTheCode();
        assertEquals("13800000001", text(token, R.id.shouye_app_emaillp_phone_text));
        JSONArray outbox = server.data("apply").getJSONArray("sms");
        JSONObject sms = outbox.getJSONObject(outbox.size() - 1);
        assertEquals("13800000001", sms.getString("phone"));
        // The code is whatever digits remain once all non-digits are stripped from the SMS text.
        String code = sms.getString("text").replaceAll("\\D", "");
        // the server's clock is set mid-step of a step whose next code starts with 0, the code the token shows
        long now = System.currentTimeMillis(), step = now / 30000 + 1;
        // Steps are 30-second windows. Starting at the step after the current one, advance until
        // the following step's code is below 100000, so %06d shows it with a leading zero.
        while (ApplyApi.code(secret, step + 1) >= 100000) {
            step++;
        }
        // Puts the server 15 s into that step. For example, with now at 1,000,000 ms the step is
        // 34 and, if no advance is needed, the offset is 34*30000+15000-1,000,000 = 35,000 ms.
        server.data("apply").put("clockAheadMillis", step * 30000 + 15000 - now);

        confirm(token, code);
        waitFor(() -> token.findViewById(R.id.emaillp_content).getVisibility() == View.VISIBLE
                && text(token, R.id.shouye_app_emaillp_yzm).length() > 0);
        // Once the code shows, the device is recorded as verified in EmailLpCache.
        assertTrue(EmailLpCache.isShow(token));
        assertEquals("序列号：" + secret, text(token, R.id.shouye_app_emaillp_xlh));
        // Rebuilds the server's time from the same offset; the shown code must be accepted at that
        // instant.
        long serverNow = System.currentTimeMillis() + server.data("apply").getLongValue("clockAheadMillis");
        assertTrue(ApplyApi.accepts(secret, text(token, R.id.shouye_app_emaillp_yzm), serverNow));
        // Comparing the zero-padded form checks that the leading zero survives on screen.
        assertEquals(String.format("%06d", ApplyApi.code(secret, step + 1)), text(token, R.id.shouye_app_emaillp_yzm));
        // The countdown text must show between 0 and 30 seconds.
        assertTrue(text(token, R.id.shouye_app_emaillp_sysj).matches("密码将在([0-9]|[12]\\d|30)秒后更新"));
    }

    @Test
    public void withoutAPhoneOnRecordTheTypedOneGetsTheCodeAndEmptyOrWrongInputIsRefused() {
        signIn("LISI", false);
        // With the phone removed from the account, the screen offers a phone input instead of the
        // stored number.
        server.accounts.user("LISI").remove("phone");
        EmailLpActivity token = Robolectric.buildActivity(EmailLpActivity.class).setup().get();
        waitFor(() -> token.findViewById(R.id.emaillp_validate).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, token.findViewById(R.id.shouye_app_emaillp_phone_input).getVisibility());
        ((LoadingButton) token.findViewById(R.id.shouye_app_emaillp_yzm_qr_btn)).getButtonView().performClick();
        // Confirming with no code typed, then asking for a code with no phone typed, each gives
        // its own toast.
        assertEquals("✕ 请输入验证码", ShadowToast.getTextOfLatestToast());
        token.findViewById(R.id.shouye_app_emaillp_yzm_btn).performClick();
        assertEquals("✕ 请输入手机", ShadowToast.getTextOfLatestToast());

        ((TextView) token.findViewById(R.id.shouye_app_emaillp_phone_input)).setText("13912345678");
        token.findViewById(R.id.shouye_app_emaillp_yzm_btn).performClick();
        waitFor(() -> text(token, R.id.shouye_app_emaillp_yzm_btn).matches("\\d+s"));
        JSONArray outbox = server.data("apply").getJSONArray("sms");
        JSONObject sms = outbox.getJSONObject(outbox.size() - 1);
        assertEquals("13912345678", sms.getString("phone"));
        // Adds one to the sent code modulo 1,000,000 and pads it back to six digits, so 999999
        // wraps to 000000 and the guess always differs from the real code while keeping its
        // length.
        String wrong = String.format("%06d", (Integer.parseInt(sms.getString("text").replaceAll("\\D", "")) + 1) % 1000000);
        confirm(token, wrong);
        waitFor(() -> "✕ 验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong code the validation pane stays and the device is not marked verified.
        assertEquals(View.VISIBLE, token.findViewById(R.id.emaillp_validate).getVisibility());
        assertFalse(EmailLpCache.isShow(token));
    }

    @Test
    public void aVerifiedDeviceSkipsTheSmsAndAnLdapOnlyAccountHasOnlyTheExitToLogin() {
        signIn("WANGWU", true);
        // Marking the device verified beforehand skips the SMS step; the prepare-call count must
        // stay the same.
        EmailLpCache.setIsShow(app(), true);
        int asked = server.callsTo("/sso/user/token/sms/prepare").size();
        EmailLpActivity token = Robolectric.buildActivity(EmailLpActivity.class).setup().get();
        waitFor(() -> text(token, R.id.shouye_app_emaillp_yzm).length() > 0);
        assertEquals(View.VISIBLE, token.findViewById(R.id.emaillp_content).getVisibility());
        assertEquals(asked, server.callsTo("/sso/user/token/sms/prepare").size());
        // For an LDAP-only account the toolbar's back view is gone, and the exit button is the
        // only way out.
        assertEquals(View.GONE, ((CustomToolBar) token.findViewById(R.id.toolbar)).getBackView().getVisibility());
        assertEquals(View.VISIBLE, token.findViewById(R.id.shouye_app_emaillp_btn).getVisibility());
        token.findViewById(R.id.shouye_app_emaillp_btn).performClick();
        // Exit opens login, finishes this screen, clears the kcp token and resets the verified
        // flag.
        assertEquals(LoginActivity.class.getName(), nextStarted(token).getComponent().getClassName());
        assertTrue(token.isFinishing());
        assertEquals("", LoginCacheUtil.getKcpToken(app()));
        assertFalse(EmailLpCache.isShow(app()));
    }
}
