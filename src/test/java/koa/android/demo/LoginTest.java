/*
 * Exercises the sign-in screen against the test server: the rule for enabling the login button, a
 * good sign-in that opens the main screen and caches tokens and the user, a sign-in whose id field
 * is edited while the request is running, and a wrong password that keeps the screen open. Each
 * test builds a fresh activity through typeIn, clicks the button's inner view, and checks cached
 * state through LoginCacheUtil and UserCache.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.ui.custom.CustomLoginInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private LoginActivity typeIn(String userId, String password) {
        // A new, fully set-up LoginActivity for each call, so no state carries over between tests
        // in this class.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomLoginInput) login.findViewById(R.id.userId)).getInputView().setText(userId);
        ((CustomLoginInput) login.findViewById(R.id.password)).getInputView().setText(password);
        return login;
    }

    private static LoadingButton button(LoginActivity login) {
        return login.findViewById(R.id.loginBtn);
    }

    @Test
    public void buttonEnablesOnlyWithBothFields() {
        LoginActivity login = typeIn("zhangsan", "");
        // An empty password keeps the button disabled.
        assertFalse(button(login).getButtonView().isEnabled());
        ((CustomLoginInput) login.findViewById(R.id.password)).getInputView().setText("x");
        assertTrue(button(login).getButtonView().isEnabled());
        ((CustomLoginInput) login.findViewById(R.id.userId)).getInputView().setText("  ");
        // An id of only spaces disables the button again, so blank text counts as empty.
        assertFalse(button(login).getButtonView().isEnabled());
    }

    @Test
    public void rightPasswordSignsInAndOpensTheMainScreen() {
        LoginActivity login = typeIn("zhangsan", "Zs@123456");
        button(login).getButtonView().performClick();
        // The main screen is started right on click, before the token and user are cached, hence
        // the wait that follows.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        waitFor(() -> !LoginCacheUtil.getToken(login).isEmpty() && UserCache.getUserModel(login) != null);
        // The id typed in lower case is cached in upper case, and both the kcp token and the plain
        // token map back to that account on the server.
        assertEquals("ZHANGSAN", LoginCacheUtil.getUserId(login));
        assertEquals("ZHANGSAN", server.accounts.userOfToken(LoginCacheUtil.getKcpToken(login)).getString("userid"));
        assertEquals("ZHANGSAN", server.accounts.userOfToken(LoginCacheUtil.getToken(login)).getString("userid"));
        assertEquals("张三", UserCache.getUserModel(login).getUsername());
        // After sign-in, the shared red-point model holds a task count of 2 from the seeded data.
        assertEquals(2, RedPointUtil.redPointModel.getTask());
    }

    @Test
    public void editingTheIdWhileSigningInKeepsTheAccountSignedIn() {
        LoginActivity login = typeIn("zhangsan", "Zs@123456");
        button(login).getButtonView().performClick();
        ((CustomLoginInput) login.findViewById(R.id.userId)).getInputView().setText("lisi");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("ZHANGSAN", LoginCacheUtil.getUserId(login));
        waitFor(() -> !LoginCacheUtil.getToken(login).isEmpty());
        assertEquals("ZHANGSAN", server.accounts.userOfToken(LoginCacheUtil.getToken(login)).getString("userid"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = typeIn("zhangsan", "wrong");
        button(login).getButtonView().performClick();
        // The failure arrives asynchronously, so the test waits for a toast before checking that
        // it carries the server's message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("用户名或密码错误"));
        // No activity is started, the screen does not finish, and the kcp token stays empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", LoginCacheUtil.getKcpToken(login));
    }
}
