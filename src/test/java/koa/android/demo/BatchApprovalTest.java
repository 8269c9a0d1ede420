package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import koa.android.demo.shouye.db.activity.DbBatchTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatchApprovalTest extends AppTestBase {

    @Test
    public void nativeBatchApprovesTheCheckedTasksAndTheListsChange() {
        signIn("ZHANGSAN");
        DbBatchTaskActivity batch = Robolectric.buildActivity(DbBatchTaskActivity.class).setup().get();
        ListView list = batch.findViewById(R.id.shouye_db_batch_list);
        TextView title = batch.findViewById(R.id.toolbar_title);
        // The title's numbers are checked rows and total rows, so "(0,3)" means three rows have
        // loaded and none is checked yet.
        waitFor(() -> "批量办理(0,3)".equals(title.getText().toString()));
        // The first row shows the task's name, its starter and the opinion that will be sent for
        // it.
        assertTrue(Gestures.texts(Gestures.row(list, 0)).containsAll(Arrays.asList("付款申请", "王五", "同意")));
        assertTrue(Gestures.texts(Gestures.row(list, 2)).contains("年度预算知会"));

        // Nothing chosen: the code's toast, no request.
        batch.findViewById(R.id.shouye_db_batch_banli_lr).performClick();
        assertEquals("请选择流程办理", ShadowToast.getTextOfLatestToast());

        Gestures.tapRow(list, 0); // T1008, a task
        Gestures.tapRow(list, 2); // T1010, a notice
        // Two of the three rows are now checked.
        assertEquals("批量办理(2,3)", title.getText().toString());
        batch.findViewById(R.id.shouye_db_batch_banli_lr).performClick();
        // Both checked rows leave after the submit, and the one row left is unchecked, so the
        // title drops from (2,3) to (0,1).
        waitFor(() -> "批量办理(0,1)".equals(title.getText().toString()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = TodoListTest.lastCall("/koa/m/mobile/executeBatch");
        // Tasks and notices go in separate arrays: the task carries the audit id of the opinion
        // its row showed (A1 for 同意), and the notice carries only its task id.
        assertEquals("A1", sent.getJSONArray("banliLc").getJSONObject(0).getString("auditId"));
        assertEquals("T1010", sent.getJSONArray("nodifyIds").getJSONObject(0).getString("taskId"));
        assertNull(TodoListTest.todo("ZHANGSAN", "T1008"));
        assertNull(TodoListTest.todo("ZHANGSAN", "T1010"));
        // The user still has 10 to-do records on the server after the two were removed.
        assertEquals(10, TodoListTest.count("ZHANGSAN", -1));
        // The approved task now has a done record, while the notice is only removed from the to-do
        // records.
        assertEquals("T1008", DoneListTest.done("ZHANGSAN", "T1008").getString("taskId"));

        // The remaining task with another opinion, chosen in its row's pop-up.
        Gestures.row(list, 0).findViewById(R.id.shouye_db_batch_item_audit_lr).performClick();
        // The row's opinion button opens a PopupWindow, and its touchable views are the opinion
        // choices.
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        for (View option : menu.getTouchables()) {
            // contentEquals compares the CharSequence directly, so a styled text still matches.
            if (option instanceof TextView && "不同意".contentEquals(((TextView) option).getText())) {
                option.performClick();
            }
        }
        // The chosen opinion replaces the one shown in the row before the row is checked.
        assertTrue(Gestures.texts(Gestures.row(list, 0)).contains("不同意"));
        Gestures.tapRow(list, 0);
        batch.findViewById(R.id.shouye_db_batch_banli_lr).performClick();
        waitFor(() -> "批量办理(0,0)".equals(title.getText().toString()));
        // The changed opinion is sent as a different audit id, A2 instead of A1.
        assertEquals("A2", TodoListTest.lastCall("/koa/m/mobile/executeBatch").getJSONArray("banliLc").getJSONObject(0).getString("auditId"));
        assertNull(TodoListTest.todo("ZHANGSAN", "T1009"));
    }

    @Test
    public void aRefusedListClosesTheLoadingBoxAndSelectAllPicksNothing() {
        signIn("ZHANGSAN");
        // With the sessions ended, the server refuses the list request that the screen sends on
        // start.
        server.accounts.endSessions("ZHANGSAN");
        DbBatchTaskActivity batch = Robolectric.buildActivity(DbBatchTaskActivity.class).setup().get();
        View window = batch.getWindow().getDecorView();
        // The loading box disappearing shows that the refused answer still closes it.
        waitFor(() -> !Gestures.texts(window).contains("加载中..."));
        batch.findViewById(R.id.shouye_db_batch_quanxuan_lr).performClick();
        // Select-all over an empty list checks nothing, so both counts stay at zero.
        assertEquals("批量办理(0,0)", ((TextView) batch.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
