/*
 * Checks the main screen's tabs. Each checked radio button shows its fragment and hides the one
 * before, the badges start visible, and the workflow badge clears on its tab. A tab that is left
 * is removed so its late answer is dropped, and two quick back presses close the activity. Before
 * each test the account is signed in the way login does it, then MainActivity is built fresh.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.main.activity.fragment.FxFragment;
import koa.android.demo.main.activity.fragment.MeFragment;
import koa.android.demo.main.activity.fragment.Shouye2Fragment;
import koa.android.demo.main.activity.fragment.WorkflowFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Before
    public void signIn() {
        HomeTabTest.signInAsLoginDoes("ZHANGSAN");
    }

    /** The tab fragment of this class, when it is added and shown. */
    private static boolean shown(MainActivity main, Class<?> tab) {
        // Scans every fragment in the support manager and returns true only for an instance of the
        // class that is also visible, so a tab that is added but hidden gives false.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsSwitchTheirFragmentsAndBadgesShowTheCounts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, Shouye2Fragment.class));
        // Both badges start visible from the seeded counts.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_workflow_redPoint).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_me_redPoint).getVisibility());
        ((RadioButton) main.findViewById(R.id.main_tab_workflow_radioButton)).setChecked(true);
        waitFor(() -> shown(main, WorkflowFragment.class));
        assertFalse(shown(main, Shouye2Fragment.class));
        // Opening the workflow tab hides its badge as INVISIBLE, not GONE, and resets the shared
        // task count to 0.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_tab_workflow_redPoint).getVisibility());
        assertEquals(0, RedPointUtil.redPointModel.getTask());
        ((RadioButton) main.findViewById(R.id.main_tab_fx_radioButton)).setChecked(true);
        waitFor(() -> shown(main, FxFragment.class));
        ((RadioButton) main.findViewById(R.id.main_tab_me_radioButton)).setChecked(true);
        waitFor(() -> shown(main, MeFragment.class));
        assertFalse(shown(main, FxFragment.class));
    }

    @Test
    public void aTabLeftIsRemovedAndItsLateAnswerIsDropped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_me_radioButton)).setChecked(true);
        ((RadioButton) main.findViewById(R.id.main_tab_shouye_radioButton)).setChecked(true);
        requestsAnswered();
        assertTrue(shown(main, Shouye2Fragment.class));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof MeFragment);
        }
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeaveTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only arms the exit; the second comes right after, well within two
        // seconds, and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
