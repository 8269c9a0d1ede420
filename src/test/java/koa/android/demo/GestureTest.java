/*
 * Drives the gesture-password screens through Robolectric: setting a pattern from the switch on
 * the settings screen, changing it, turning it off, and unlocking with it or a fingerprint at
 * launch. Tests read and write the stored settings model directly. They build the drawing screen
 * from the intent that the previous screen started, feed it touch sequences through draw, then
 * check its tip text, whether it finished and what the settings hold. A saved pattern is the list
 * of cell numbers in the form "[0, 1, 2, 5]", and storePattern writes that same form so the
 * screens accept it as the current password.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternLockerView;

import koa.android.demo.common.constant.ShoushiDrawConst;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.activity.ShoushiDrawActivity;
import koa.android.demo.me.activity.ShoushiMimaActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.ui.custom.CustomSeetingLineItemRightSwitch;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.welcome.activity.WelcomeActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class GestureTest extends AppTestBase {

    /**
     * Goes back to the cache on each call, so assertions see what the screens last wrote, not a
     * model read before them.
     */
    private static UserSeetingLocalModel settings() {
        return UserSeetingLocalCache.getUserSeetingLocalModel(app());
    }

    /**
     * Turns the gesture password on with the given pattern, in the same bracketed form the drawing
     * screen saves, and writes the whole model back.
     */
    private static void storePattern(String pattern) {
        UserSeetingLocalModel model = settings();
        model.setShouShiStatus(true);
        model.setShouShiPwd(pattern);
        UserSeetingLocalCache.setUserSeetingLocalModel(app(), model);
    }

    /**
     * Opens the drawing screen directly in the mode given by flag, without going through the
     * screen that would normally start it.
     */
    private static ShoushiDrawActivity drawScreen(int flag) {
        Intent intent = new Intent(app(), ShoushiDrawActivity.class).putExtra(ShoushiDrawConst.flag_keyName, flag);
        return Robolectric.buildActivity(ShoushiDrawActivity.class, intent).setup().get();
    }

    /** Draws the cells (0..8, row by row) with one finger, from the first to the last. */
    private static void draw(ShoushiDrawActivity screen, int... cells) {
        PatternLockerView view = screen.findViewById(R.id.me_seeting_shoushi_draw_lockerview);
        // Cell side: the square grid fits the shorter side, so a 300 by 600 view gives cells of
        // 100, with the grid centred 150 down.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        // A view not yet laid out has zero size, and every touch would land at its corner.
        assertTrue(size > 0);
        long time = SystemClock.uptimeMillis();
        // Runs one step past the last cell: step 0 is the press, steps 1 to length-1 move through
        // the following cells, and the final step lifts on the last cell again. So 0, 1, 2, 5
        // sends DOWN, MOVE, MOVE, MOVE, UP. At least one cell is needed, or the index becomes -1.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            // Centre of the cell: column cell % 3, row cell / 3. Cell 5 is column 2, row 1, so in
            // the 300 by 600 view x = 250 and y = 150 + 150 = 300.
            float x = (view.getWidth() - size * 3) / 2 + size * (cell % 3 + 0.5f);
            float y = (view.getHeight() - size * 3) / 2 + size * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event carries the same down time and event time.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
    }

    private static String tip(ShoushiDrawActivity screen) {
        return ((TextView) screen.findViewById(R.id.me_seeting_shoushi_draw_tip)).getText().toString();
    }

    private static CustomSeetingLineItemRightSwitch gestureSwitch(ShoushiMimaActivity screen) {
        return screen.findViewById(R.id.me_seeting_shoushi_zhiwen);
    }

    @Test
    public void aPatternDrawnTwiceTurnsTheGesturePasswordOn() {
        ActivityController<ShoushiMimaActivity> mima = Robolectric.buildActivity(ShoushiMimaActivity.class).setup();
        // With no pattern stored, the modify row is hidden.
        assertEquals(View.GONE, mima.get().findViewById(R.id.me_seeting_shoushi_mima_modify).getVisibility());
        // Checking the switch stores nothing itself; it starts the drawing screen in set-up mode.
        gestureSwitch(mima.get()).getSwitchView().setChecked(true);
        Intent intent = shadowOf(mima.get()).getNextStartedActivity();
        assertEquals(ShoushiDrawConst.flag_seeting, intent.getIntExtra(ShoushiDrawConst.flag_keyName, 0));
        ShoushiDrawActivity screen = Robolectric.buildActivity(ShoushiDrawActivity.class, intent).setup().get();
        draw(screen, 0, 1, 2, 5);
        // After the first valid draw, the tip asks for a second one.
        assertEquals("第二次绘制手势密码", tip(screen));
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        assertTrue(settings().isShouShiStatus());
        assertEquals("[0, 1, 2, 5]", settings().getShouShiPwd());
        // After a pause and resume, the settings screen shows the newly saved state.
        mima.pause().resume();
        assertTrue(gestureSwitch(mima.get()).getSwitchView().isChecked());
        assertEquals(View.VISIBLE, mima.get().findViewById(R.id.me_seeting_shoushi_mima_modify).getVisibility());
    }

    @Test
    public void aShortOrDifferentSecondPatternIsNotSaved() {
        ShoushiDrawActivity screen = drawScreen(ShoushiDrawConst.flag_seeting);
        // Two cells are rejected with the three-cell minimum tip.
        draw(screen, 0, 1);
        assertEquals("至少连接三个点", tip(screen));
        draw(screen, 2, 4, 6);
        // This draw differs from the first only in its last cell, which is enough for the mismatch
        // tip.
        draw(screen, 2, 4, 7);
        assertEquals("与上一次绘制不一致，请重新绘制", tip(screen));
        assertFalse(settings().isShouShiStatus());
        assertFalse(screen.isFinishing());
        // The first draw survived the mismatch, so repeating it now saves the pattern.
        draw(screen, 2, 4, 6);
        assertEquals("[2, 4, 6]", settings().getShouShiPwd());
    }

    @Test
    public void changingThePatternAsksForTheOldOneFirst() {
        // This is the stored pattern that the change flow must be given first.
        storePattern("[0, 1, 2, 5]");
        ShoushiMimaActivity mima = Robolectric.buildActivity(ShoushiMimaActivity.class).setup().get();
        mima.findViewById(R.id.me_seeting_shoushi_mima_modify).performClick();
        ShoushiDrawActivity screen = Robolectric.buildActivity(ShoushiDrawActivity.class,
                shadowOf(mima).getNextStartedActivity()).setup().get();
        assertEquals("修改手势密码", ((CustomToolBar) screen.findViewById(R.id.toolbar)).getTitleView().getText().toString());
        // This draw differs from the stored pattern only in its last cell, and it is refused.
        draw(screen, 0, 1, 2, 4);
        assertEquals("密码错误,在试一次", tip(screen));
        draw(screen, 0, 1, 2, 5);
        assertEquals("绘制手势密码", tip(screen));
        // Once the old pattern passes, the new one is set with two matching draws, as in set-up
        // mode.
        draw(screen, 6, 7, 8);
        draw(screen, 6, 7, 8);
        assertTrue(screen.isFinishing());
        assertEquals("[6, 7, 8]", settings().getShouShiPwd());
    }

    @Test
    public void turningTheSwitchOffForgetsThePattern() {
        storePattern("[0, 1, 2, 5]");
        ShoushiMimaActivity mima = Robolectric.buildActivity(ShoushiMimaActivity.class).setup().get();
        assertTrue(gestureSwitch(mima).getSwitchView().isChecked());
        // Unchecking clears both the flag and the stored pattern and, unlike checking, starts no
        // screen.
        gestureSwitch(mima).getSwitchView().setChecked(false);
        assertFalse(settings().isShouShiStatus());
        assertEquals("", settings().getShouShiPwd());
        assertEquals(View.GONE, mima.findViewById(R.id.me_seeting_shoushi_mima_modify).getVisibility());
        assertNull(shadowOf(mima).getNextStartedActivity());
    }

    /**
     * Grants the three permissions and marks the guide as seen, so the welcome screen gets past
     * those steps; the signed-in session then decides its next screen. Returns the intent it
     * started.
     */
    private static Intent launch() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GrideCacheUtil.setIsShow(app(), true);
        signIn("ZHANGSAN");
        return nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    @Test
    public void atLaunchTheRightPatternOpensTheMainScreen() {
        storePattern("[0, 3, 6, 7, 8]");
        Intent intent = launch();
        // With only the gesture password on, the welcome screen asks for the pattern alone.
        assertEquals(ShoushiDrawConst.flag_login_shoushi, intent.getIntExtra(ShoushiDrawConst.flag_keyName, 0));
        ShoushiDrawActivity screen = Robolectric.buildActivity(ShoushiDrawActivity.class, intent).setup().get();
        // At launch, the drawing screen shows no toolbar.
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
        draw(screen, 0, 3, 6, 7, 8);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void sixWrongPatternsEndTheSessionAndOpenLogin() {
        storePattern("[0, 3, 6, 7, 8]");
        signIn("ZHANGSAN");
        ShoushiDrawActivity screen = drawScreen(ShoushiDrawConst.flag_login_shoushi);
        for (int left = 5; left > 0; left--) {
            // 0, 3, 6 is the start of the stored pattern, but the whole sequence must match. So
            // each try is wrong, and the tip counts down from 5.
            draw(screen, 0, 3, 6);
            assertEquals("密码错误,还可以输入" + left + "次", tip(screen));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // The sixth wrong try opens login and empties both stored tokens.
        draw(screen, 0, 3, 6);
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("", LoginCacheUtil.getKcpToken(app()));
        assertEquals("", LoginCacheUtil.getToken(app()));
    }

    @Test
    public void withFingerprintLoginAlsoOnTheLaunchOffersTheFingerToo() {
        // Fakes a sensor with hardware present and one enrolled fingerprint, so the device appears
        // able to read a finger.
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        storePattern("[0, 3, 6, 7, 8]");
        UserSeetingLocalModel model = settings();
        model.setFingrerStatus(true);
        UserSeetingLocalCache.setUserSeetingLocalModel(app(), model);
        // Both pattern and fingerprint login are on, so the welcome screen passes the combined
        // flag.
        Intent intent = launch();
        assertEquals(ShoushiDrawConst.flag_login_shouishi_zhiwen, intent.getIntExtra(ShoushiDrawConst.flag_keyName, 0));
        ShoushiDrawActivity screen = Robolectric.buildActivity(ShoushiDrawActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.me_seeting_shoushi_draw_loginZhiwei).getVisibility());
        // A recognised finger alone, with no pattern drawn, opens the main screen.
        sensor.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
