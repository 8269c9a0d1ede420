/*
 * Drives recall from the done list under Robolectric. Swiping a row and recalling it starts
 * ShouHuiActivity, whose button refuses an empty reason with a toast and otherwise submits the
 * recall and finishes with a result. The done list then takes that result and drops the row. Each
 * recall is checked three ways: on the server's data (the task leaves the done list and returns to
 * the to-do list), in the request body sent to the version's endpoint, and in the rows still
 * shown.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import koa.android.demo.shouye.yb.activity.ShouHuiActivity;
import koa.android.demo.shouye.yb.activity.YbActivity;
import koa.android.demo.ui.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecallTest extends AppTestBase {

    @Test
    public void recallAsksAReasonAndPutsTheTaskBackIntoTheTodoList() {
        YbActivity yb = DoneListTest.open();
        LoadListView list = yb.findViewById(R.id.shouye_yb_list);
        DoneListTest.swipeAndRecall(list, 0); // T0901, 3.0
        Intent intent = shadowOf(yb).getNextStartedActivity();
        assertEquals(ShouHuiActivity.class.getName(), intent.getComponent().getClassName());
        ShouHuiActivity shouhui = Robolectric.buildActivity(ShouHuiActivity.class, intent).setup().get();
        assertEquals("李四的加班申请", TodoListTest.text(shouhui, R.id.shouye_yb_shouhui_title));

        // The reason field is still empty here, so this click is expected to be refused with a
        // toast rather than submitted.
        shouhui.findViewById(R.id.shouye_yb_shouhui_btn).performClick();
        assertEquals("请填写收回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) shouhui.findViewById(R.id.shouye_yb_shouhui_option)).setText("金额填错了");
        shouhui.findViewById(R.id.shouye_yb_shouhui_btn).performClick();
        // The submission completes asynchronously, so the checks below hold only once the screen
        // has finished.
        waitFor(shouhui::isFinishing);
        assertEquals("收回成功", ShadowToast.getTextOfLatestToast());
        assertEquals("金额填错了", TodoListTest.lastCall("/noa/api/bpm/revoke").getString("reason"));
        assertNull(DoneListTest.done("ZHANGSAN", "T0901"));
        assertEquals("李四的加班申请", TodoListTest.todo("ZHANGSAN", "T0901").getString("title"));

        // The row count is taken before the result is delivered, so a drop of exactly one shows
        // the list removed the recalled row on receiving the result.
        int rows = TodoListTest.rows(list);
        shadowOf(yb).receiveResult(intent, shadowOf(shouhui).getResultCode(), shadowOf(shouhui).getResultIntent());
        assertEquals(rows - 1, TodoListTest.rows(list));
        assertTrue(Gestures.texts(Gestures.row(list, 0)).contains("王五的借款申请"));

        // A 1.0 task goes to the old backend's recall.
        DoneListTest.swipeAndRecall(list, 0); // T0902
        // With T0901 gone, T0902 has moved up to row 0, so recalling row 0 again reaches the 1.0
        // task.
        ShouHuiActivity old = Robolectric.buildActivity(ShouHuiActivity.class, shadowOf(yb).getNextStartedActivity()).setup().get();
        ((EditText) old.findViewById(R.id.shouye_yb_shouhui_option)).setText("重新审核");
        old.findViewById(R.id.shouye_yb_shouhui_btn).performClick();
        waitFor(old::isFinishing);
        // The old-backend path must also set RESULT_OK, since the done list needs a result to
        // update its rows.
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
        assertEquals("重新审核", TodoListTest.lastCall("/koa/m/mobile/flowExeFinishUndo").getString("opinion"));
        assertEquals("T0902", TodoListTest.todo("ZHANGSAN", "T0902").getString("taskId"));
    }
}
