/*
 * Robolectric tests of fingerprint unlock, driven through a shadowed FingerprintManager that
 * reports hardware and one enrolled finger before each test. They cover routing from the welcome
 * screen when fingerprint login is on, the unlock prompt's tip text on mismatch, the limit after
 * five mismatches and success, and the switch to password login. Logging in with a password then
 * leads to an offer screen whose dialog turns fingerprint login on after a match or declines it
 * for good. Each test reads the next started activity and the tip of the latest dialog to see
 * where the flow went.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.login.activity.FingrerLoginActivity;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.activity.LoginTipFingrerActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.ui.custom.CustomLoginInput;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

import com.kingsoft.common.ui.v1.button.LoadingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest extends AppTestBase {

    /**
     * Extracts the Robolectric shadow of the app's FingerprintManager, through which the tests set
     * hardware and enrolled fingers and fire success or failure callbacks.
     */
    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(app().getSystemService(FingerprintManager.class));
    }

    /**
     * Runs before every test, so each one starts with fingerprint hardware present and one finger
     * enrolled.
     */
    @Before
    public void enrolAFinger() {
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
    }

    /** The tip line of the fingerprint prompt shown last. */
    private static TextView tip() {
        // Reads from the latest dialog, so after the prompt is shown again it follows the new one.
        return ShadowDialog.getLatestDialog().findViewById(R.id.login_fingrer_dialog_tip);
    }

    /**
     * Class name of the activity that the given screen started next, as nextStarted reports it.
     */
    private static String next(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Reads the cached user settings, sets the flag and writes the model back, so later reads of
     * the same cache see the change.
     */
    private static void fingerprintLogin(boolean on) {
        UserSeetingLocalModel model = UserSeetingLocalCache.getUserSeetingLocalModel(app());
        model.setFingrerStatus(on);
        UserSeetingLocalCache.setUserSeetingLocalModel(app(), model);
    }

    @Test
    public void launchWithFingerprintLoginOnAsksForTheFinger() {
        // The welcome screen is started with storage and camera permissions already granted and
        // the guide cache flag set, so only the sign-in and fingerprint setting decide where it
        // goes.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GrideCacheUtil.setIsShow(app(), true);
        signIn("ZHANGSAN");
        fingerprintLogin(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(FingrerLoginActivity.class.getName(), next(welcome));
    }

    @Test
    public void aMismatchShakesTheTipAndTheMatchingFingerOpensTheMainScreen() {
        signIn("ZHANGSAN");
        FingrerLoginActivity unlock = Robolectric.buildActivity(FingrerLoginActivity.class).setup().get();
        // The prompt opens as soon as the unlock screen is set up; no tap is needed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请验证指纹", tip().getText().toString());
        sensor().authenticationFails();
        assertEquals("不匹配", tip().getText().toString());
        // A mismatch starts an animation on the tip line and starts no activity.
        assertNotNull(tip().getAnimation());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        sensor().authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), next(unlock));
        // A match both starts the main screen and closes the unlock screen.
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void fiveMismatchesStopTheTryUntilTheFingerImageIsTapped() {
        signIn("ZHANGSAN");
        FingrerLoginActivity unlock = Robolectric.buildActivity(FingrerLoginActivity.class).setup().get();
        // Five failures in a row reach the limit: the tip shows the limit text and nothing is
        // started even then.
        for (int i = 0; i < 5; i++) {
            sensor().authenticationFails();
        }
        assertEquals("次数达到限制，稍后重试", tip().getText().toString());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        // Tapping the fingerprint image starts a new try: the tip goes back to its first text and
        // a match again opens the main screen.
        unlock.findViewById(R.id.login_fingrer_img).performClick();
        assertEquals("请验证指纹", tip().getText().toString());
        sensor().authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), next(unlock));
    }

    @Test
    public void passwordLoginEndsTheSessionAndOpensLogin() {
        signIn("ZHANGSAN");
        FingrerLoginActivity unlock = Robolectric.buildActivity(FingrerLoginActivity.class).setup().get();
        unlock.findViewById(R.id.login_fingrer_loginToPwd).performClick();
        // Switching to password login clears both tokens to empty strings and the red point model,
        // but keeps the cached user id.
        assertEquals(LoginActivity.class.getName(), next(unlock));
        assertEquals("", LoginCacheUtil.getKcpToken(app()));
        assertEquals("", LoginCacheUtil.getToken(app()));
        assertNull(RedPointUtil.redPointModel);
        assertEquals("ZHANGSAN", LoginCacheUtil.getUserId(app()));
    }

    /**
     * Fills the user id and password boxes of a fresh login screen, taps the login button and
     * returns the class of the screen it opens.
     */
    private static String logIn(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomLoginInput) login.findViewById(R.id.userId)).getInputView().setText(userId);
        ((CustomLoginInput) login.findViewById(R.id.password)).getInputView().setText(password);
        ((LoadingButton) login.findViewById(R.id.loginBtn)).getButtonView().performClick();
        return next(login);
    }

    private static void offerButton(int id) {
        // Clicks a button in the latest dialog; the offer dialog's right button accepts and its
        // left one declines.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void yesToTheOfferTurnsFingerprintLoginOnOnceTheFingerMatches() {
        // A password login with fingerprint login off opens the offer screen instead of the main
        // screen.
        assertEquals(LoginTipFingrerActivity.class.getName(), logIn("zhangsan", "Zs@123456"));
        LoginTipFingrerActivity offer = Robolectric.buildActivity(LoginTipFingrerActivity.class).setup().get();
        offerButton(R.id.dialog_ios_right_btn);
        assertEquals("请验证指纹", tip().getText().toString());
        sensor().authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), next(offer));
        // The setting is read only after the match, when the main screen has been started.
        assertTrue(UserSeetingLocalCache.getUserSeetingLocalModel(app()).isFingrerStatus());
    }

    @Test
    public void noToTheOfferGoesOnWithoutItAndIsNotAskedAgain() {
        assertEquals(LoginTipFingrerActivity.class.getName(), logIn("zhangsan", "Zs@123456"));
        LoginTipFingrerActivity offer = Robolectric.buildActivity(LoginTipFingrerActivity.class).setup().get();
        offerButton(R.id.dialog_ios_left_btn);
        assertEquals(MainActivity.class.getName(), next(offer));
        assertFalse(UserSeetingLocalCache.getUserSeetingLocalModel(app()).isFingrerStatus());
        // After a refusal the flag stays off and the next login goes straight to the main screen,
        // so the refusal is remembered.
        assertEquals(MainActivity.class.getName(), logIn("zhangsan", "Zs@123456"));
    }
}
