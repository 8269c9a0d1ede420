/*
 * Robolectric tests of the three-step forgotten-password flow against the fake server. Step one
 * checks the user's id, name and number; step two sends a code to the masked phone and checks it
 * with the id-card number; step three sets the new password, which then replaces the old one at
 * login. Each step is started from the intent the one before it started, or built directly with
 * the extras it needs. Refusals are read from toasts, and the server's recorded calls and stored
 * codes and accounts show what was sent and kept.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.modifypwd.ModifyPwdStepFirstActivity;
import koa.android.demo.modifypwd.ModifyPwdStepThirdActivity;
import koa.android.demo.modifypwd.ModifyPwdStepTwoActivity;
import koa.android.demo.ui.custom.CustomInput;
import koa.android.demo.ui.custom.CustomInputPwd;
import koa.android.demo.ui.custom.CustomLoginInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppTestBase {

    /**
     * The screens mix CustomInput and CustomInputPwd boxes, so the view's type picks the cast that
     * reaches the inner text box; any other view type would throw ClassCastException.
     */
    private static void type(Activity screen, int input, String text) {
        if (screen.findViewById(input) instanceof CustomInput) {
            ((CustomInput) screen.findViewById(input)).getInputView().setText(text);
        } else {
            ((CustomInputPwd) screen.findViewById(input)).getInputView().setText(text);
        }
    }

    private static void click(Activity screen, int button) {
        ((LoadingButton) screen.findViewById(button)).getButtonView().performClick();
    }

    /**
     * Clears the toast record first so a toast left from an earlier step cannot end the wait, then
     * runs the action and waits until some toast appears and returns its text.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the server sent to the user's phone. */
    private static String sentCode(String userId) {
        // Read from the fake server's "password" data under "sent", keyed by user id; it is null
        // until a code has been sent to that user.
        return server.data("password").getJSONObject("sent").getString(userId);
    }

    /**
     * Starts step two directly with the masked phone number and user id that step one would pass,
     * skipping step one.
     */
    private static ModifyPwdStepTwoActivity stepTwo() {
        Intent intent = new Intent(app(), ModifyPwdStepTwoActivity.class).putExtra("resultMobile", "138****0001")
                .putExtra("userId", "ZHANGSAN");
        return Robolectric.buildActivity(ModifyPwdStepTwoActivity.class, intent).setup().get();
    }

    /**
     * Logs in and returns either the class of the screen that opened or the toast text, so one
     * call shows both success and refusal. The toast record is reset before the tap so only this
     * attempt's toast counts; peekNextStartedActivity waits without taking the intent, and
     * getNextStartedActivity then takes it.
     */
    private static String logIn(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomLoginInput) login.findViewById(R.id.userId)).getInputView().setText(userId);
        ((CustomLoginInput) login.findViewById(R.id.password)).getInputView().setText(password);
        ShadowToast.reset();
        click(login, R.id.loginBtn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void threeStepsFromTheLoginLinkSetANewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginModifyPwdBtn).performClick();
        // Step one is started from the intent the login screen's link started, just as the app
        // would start it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ModifyPwdStepFirstActivity first = Robolectric.buildActivity(ModifyPwdStepFirstActivity.class, intent).setup().get();
        type(first, R.id.modify_pwd_email, "zhangsan");
        type(first, R.id.modify_pwd_name, "张三");
        type(first, R.id.modify_pwd_userNo, "100101");
        click(first, R.id.modify_pwd_fist_btn);
        intent = nextStarted(first);
        ModifyPwdStepTwoActivity two = Robolectric.buildActivity(ModifyPwdStepTwoActivity.class, intent).setup().get();
        // Step two shows the masked phone number that step one passed along.
        assertEquals("138****0001", ((TextView) two.findViewById(R.id.modify_pwd_mobile)).getText().toString());
        // Drops any code already recorded for the user, so the wait below ends only on a code sent
        // by this tap.
        server.data("password").getJSONObject("sent").remove("ZHANGSAN");
        two.findViewById(R.id.modify_pwd_yzm_btn).performClick();
        waitFor(() -> sentCode("ZHANGSAN") != null);
        type(two, R.id.modify_pwd_idcard, "110101199001011234");
        type(two, R.id.modify_pwd_yzm, sentCode("ZHANGSAN"));
        click(two, R.id.modify_pwd_two_btn);
        intent = nextStarted(two);
        ModifyPwdStepThirdActivity third = Robolectric.buildActivity(ModifyPwdStepThirdActivity.class, intent).setup().get();
        type(third, R.id.modify_pwd_newpwd1, "New@2024");
        type(third, R.id.modify_pwd_newpwd2, "New@2024");
        click(third, R.id.modify_pwd_third_btn);
        assertEquals(LoginActivity.class.getName(), nextStarted(third).getComponent().getClassName());
        assertEquals("密码重新设置成功", ShadowToast.getTextOfLatestToast());
        // After the reset the old password is refused with the error text, and the new one opens
        // the main screen.
        assertEquals("✕ 用户名或密码错误", logIn("zhangsan", "Zs@123456"));
        assertEquals(MainActivity.class.getName(), logIn("zhangsan", "New@2024"));
    }

    @Test
    public void aUserWhoseDetailsDoNotMatchIsStoppedAtTheFirstStep() {
        ModifyPwdStepFirstActivity first = Robolectric.buildActivity(ModifyPwdStepFirstActivity.class).setup().get();
        type(first, R.id.modify_pwd_email, "zhangsan");
        type(first, R.id.modify_pwd_name, "李四");
        // With the number box still empty the button is disabled; once it is filled the button
        // works and the server refuses the wrong name.
        assertFalse(((LoadingButton) first.findViewById(R.id.modify_pwd_fist_btn)).getButtonView().isEnabled());
        type(first, R.id.modify_pwd_userNo, "100101");
        assertEquals("用户信息不正确", toastAfter(() -> click(first, R.id.modify_pwd_fist_btn)));
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void theSecondStepNeedsTheSentCodeAndTheIdNumber() {
        ModifyPwdStepTwoActivity two = stepTwo();
        server.data("password").getJSONObject("sent").remove("ZHANGSAN");
        two.findViewById(R.id.modify_pwd_yzm_btn).performClick();
        waitFor(() -> sentCode("ZHANGSAN") != null);
        // Once a code has been sent, the code button stops being clickable.
        assertFalse(two.findViewById(R.id.modify_pwd_yzm_btn).isClickable());
        type(two, R.id.modify_pwd_idcard, "110101199001011234");
        // Prefixing "x" makes the code wrong while the id-card number is right; below, the code is
        // right and the number wrong, and neither case leaves step two.
        type(two, R.id.modify_pwd_yzm, "x" + sentCode("ZHANGSAN"));
        assertEquals("验证码错误", toastAfter(() -> click(two, R.id.modify_pwd_two_btn)));
        type(two, R.id.modify_pwd_idcard, "110101199001019999");
        type(two, R.id.modify_pwd_yzm, sentCode("ZHANGSAN"));
        assertEquals("身份证号不正确", toastAfter(() -> click(two, R.id.modify_pwd_two_btn)));
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    @Test
    public void aCodeRequestSkippedWhileTheCheckRunsLeavesTheCodeButtonUsable() {
        ModifyPwdStepTwoActivity two = stepTwo();
        type(two, R.id.modify_pwd_idcard, "110101199001011234");
        type(two, R.id.modify_pwd_yzm, "123456");
        // The check is started and the code button is tapped while it runs, so that tap is
        // skipped; after every request is answered the button must be clickable again rather than
        // left locked.
        click(two, R.id.modify_pwd_two_btn);
        two.findViewById(R.id.modify_pwd_yzm_btn).performClick();
        requestsAnswered();
        assertTrue(two.findViewById(R.id.modify_pwd_yzm_btn).isClickable());
    }

    @Test
    public void emptyOrDifferentNewPasswordsSendNothingAndAnUncheckedCodeIsRefused() {
        // Step three gets a user id and a code that the server never checked in step two.
        Intent intent = new Intent(app(), ModifyPwdStepThirdActivity.class).putExtra("userId", "ZHANGSAN").putExtra("yzm", "123456");
        ModifyPwdStepThirdActivity third = Robolectric.buildActivity(ModifyPwdStepThirdActivity.class, intent).setup().get();
        type(third, R.id.modify_pwd_newpwd1, "New@2024");
        // A whitespace-only second password counts as empty.
        type(third, R.id.modify_pwd_newpwd2, "  ");
        click(third, R.id.modify_pwd_third_btn);
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(third, R.id.modify_pwd_newpwd2, "New@2025");
        click(third, R.id.modify_pwd_third_btn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Both refusals above happen on the phone; neither sends a change request.
        assertTrue(server.callsTo("/noa/api/pwd/forget/changepassword").isEmpty());
        type(third, R.id.modify_pwd_newpwd2, "New@2024");
        // Matching passwords do reach the server, which refuses the unchecked code and keeps the
        // old password.
        assertEquals("验证已失效，请重新验证", toastAfter(() -> click(third, R.id.modify_pwd_third_btn)));
        assertEquals("Zs@123456", server.accounts.user("ZHANGSAN").getString("password"));
    }
}
