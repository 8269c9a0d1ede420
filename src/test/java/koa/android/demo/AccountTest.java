/*
 * Robolectric tests of the account screens run against the in-process test server: changing the
 * password, refusing bad password input, logging out, and reloading a user whose server session
 * has ended. Before each test the user is signed in and their profile is loaded into the user
 * cache. Each test builds activities, clicks their views and follows the intent each one starts.
 * It then checks the toasts, the locally cached tokens and the server's account records, so a test
 * sees both what the app shows and what it stored.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.activity.SeetingActivity;
import koa.android.demo.me.activity.SeetingModifyPwdActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.ui.custom.CustomInputPwd;
import koa.android.demo.ui.custom.CustomLoginInput;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * Later tests read the cached user, so setup waits until the load has filled UserCache rather
     * than returning right after LoginIni.loadUser.
     */
    @Before
    public void signInAndLoadTheUser() {
        signIn("ZHANGSAN");
        LoginIni.loadUser(app());
        waitFor(() -> UserCache.getUserModel(app()) != null);
    }

    /**
     * Gives the class name of the activity that the given one started next; it fails with a
     * NullPointerException if that activity started nothing.
     */
    private static String next(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Reaches the password screen the way a user does, by the settings entry. The screen is then
     * built from the intent that settings started, so it gets whatever extras settings put there.
     * The three inputs are, in order, the old password, the new one and its repeat.
     */
    private static SeetingModifyPwdActivity changeScreen(String oldPwd, String newPwd1, String newPwd2) {
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        settings.findViewById(R.id.me_seeting_modify_pwd).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SeetingModifyPwdActivity screen = Robolectric.buildActivity(SeetingModifyPwdActivity.class, intent).setup().get();
        ((CustomInputPwd) screen.findViewById(R.id.modify_pwd_oldpwd)).getInputView().setText(oldPwd);
        ((CustomInputPwd) screen.findViewById(R.id.modify_pwd_newpwd1)).getInputView().setText(newPwd1);
        ((CustomInputPwd) screen.findViewById(R.id.modify_pwd_newpwd2)).getInputView().setText(newPwd2);
        return screen;
    }

    private static void submit(SeetingModifyPwdActivity screen) {
        // Clears the toast record so that getTextOfLatestToast reflects only this submission;
        // without it, a toast from an earlier submit could satisfy the next assertion.
        ShadowToast.reset();
        ((LoadingButton) screen.findViewById(R.id.modify_btn)).getButtonView().performClick();
    }

    @Test
    public void aChangedPasswordEndsTheSessionAndTheNewOneLogsIn() {
        // The session token is kept from before the change so the test can later show that the
        // server no longer maps it to any user.
        String session = LoginCacheUtil.getKcpToken(app());
        SeetingModifyPwdActivity screen = changeScreen("Zs@123456", "New@2024", "New@2024");
        submit(screen);
        assertEquals(LoginActivity.class.getName(), next(screen));
        assertEquals("密码重新设置成功", ShadowToast.getTextOfLatestToast());
        // The local token is emptied to "" rather than removed, which is why the test compares
        // against the empty string and not null.
        assertEquals("", LoginCacheUtil.getKcpToken(app()));
        assertNull(server.accounts.userOfToken(session));
        assertEquals("New@2024", server.accounts.user("ZHANGSAN").getString("password"));
        // A fresh login types only the new password and leaves the user id field as the screen
        // fills it; reaching MainActivity proves the server accepted the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomLoginInput) login.findViewById(R.id.password)).getInputView().setText("New@2024");
        ((LoadingButton) login.findViewById(R.id.loginBtn)).getButtonView().performClick();
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndIncompleteInputSendsNothing() {
        SeetingModifyPwdActivity screen = changeScreen("Zs@123456", "New@2024", "New@2025");
        submit(screen);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((CustomInputPwd) screen.findViewById(R.id.modify_pwd_oldpwd)).getInputView().setText(" ");
        submit(screen);
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.callsTo("/noa/api/pwd/modify").isEmpty());
        ((CustomInputPwd) screen.findViewById(R.id.modify_pwd_oldpwd)).getInputView().setText("Zs@000000");
        ((CustomInputPwd) screen.findViewById(R.id.modify_pwd_newpwd2)).getInputView().setText("New@2024");
        submit(screen);
        // The server's refusal arrives asynchronously; submit cleared the toasts, so a non-null
        // latest toast means the reply has been shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change must leave everything as it was: no screen is started, the session
        // stays valid and the stored password is unchanged.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(server.accounts.userOfToken(LoginCacheUtil.getKcpToken(app())));
        assertEquals("Zs@123456", server.accounts.user("ZHANGSAN").getString("password"));
    }

    @Test
    public void logoutClearsTheSessionAndTheNextLaunchAsksForLogin() {
        SeetingActivity settings = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        // Logging out opens a confirmation popup, and the test confirms it through that popup's
        // dialog_guanbi view.
        settings.findViewById(R.id.me_seeting_tuichu).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.dialog_guanbi).performClick();
        assertEquals(LoginActivity.class.getName(), next(settings));
        // Logout empties both tokens to "" and drops the cached red-point model.
        assertEquals("", LoginCacheUtil.getKcpToken(app()));
        assertEquals("", LoginCacheUtil.getToken(app()));
        assertNull(RedPointUtil.redPointModel);
        // The permissions and the guide flag are set so that the welcome screen's next start can
        // be asserted; with them in place it sends the user to login.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GrideCacheUtil.setIsShow(app(), true);
        assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account id survives logout and is prefilled on the login screen.
        assertEquals("ZHANGSAN", ((CustomLoginInput) login.findViewById(R.id.userId)).getInputView().getText().toString());
    }

    @Test
    public void loadingTheUserOfAnEndedSessionDropsTheCachedUser() {
        // Once the server has ended the session, reloading the user empties the cache instead of
        // keeping the stale profile.
        server.accounts.endSessions("ZHANGSAN");
        LoginIni.loadUser(app());
        waitFor(() -> UserCache.getUserModel(app()) == null);
    }
}
