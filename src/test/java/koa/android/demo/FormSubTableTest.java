/*
 * Tests the sub-table grid of the expense form: adding, editing and deleting rows through
 * WorkflowFormSubActivity, and a delete the server refuses. The grid and the row save come from
 * FormVoidSaveTest's grid and saveRow helpers. Editor fields are reached through sub, and a row's
 * shown text through row. Each check compares both the grid on screen and the form data the test
 * server stores for instance P1011.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import java.util.Arrays;

import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormSubActivity;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormSubTableTest extends AppTestBase {

    /**
     * The value view of a sub-table field, looked up by table, field name and the FieldUi role.
     */
    private static EditText sub(String field) {
        return (EditText) WorkflowFormMainComponentViewManage.getView(FormVoidSaveTest.SUB, field, "FieldUi");
    }

    /**
     * Joins every text of the rendered row with single spaces, so labels and values alternate, as
     * in "费用项目 地铁 金额 12 日期 2026-12-06".
     */
    private static String row(int position) {
        ListView grid = FormVoidSaveTest.grid();
        return String.join(" ", Gestures.texts(Gestures.row(grid, position)));
    }

    @Test
    public void rowsAreAddedEditedAndDeleted() {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        ListView grid = FormVoidSaveTest.grid();
        // The stored form starts with one detail row.
        assertEquals(1, grid.getAdapter().getCount());

        // Add: the editor checks the row's required field, then the row is saved and shown.
        WorkflowFormMainComponentViewManage.getView(FormVoidSaveTest.SUB, "gridListAdd", "subGridAdd").performClick();
        // The add button starts the row editor, and its recorded intent is used to build the
        // editor and later to return its result.
        Intent started = shadowOf(form).getNextStartedActivity();
        WorkflowFormSubActivity editor = Robolectric.buildActivity(WorkflowFormSubActivity.class, started).setup().get();
        assertEquals("费用明细", TodoListTest.text(editor, R.id.toolbar_title));
        editor.findViewById(R.id.workflow_form_bottom_btn_sub_save).performClick();
        // Saving the empty row is refused because 费用项目 is required, and the editor stays open.
        assertEquals("【费用项目】不允许为空", ShadowToast.getTextOfLatestToast());
        sub("fyxm").setText("地铁");
        sub("je").setText("12");
        // Taps the date field's row to open its picker. Forms.pick then turns the year wheel,
        // which shows the years next to the current one as relative labels, and confirms.
        Forms.tap(FormVoidSaveTest.SUB, "rq");
        Forms.pick("2026年", "12月", "06");
        FormVoidSaveTest.saveRow(form, started, editor);
        assertEquals(2, grid.getAdapter().getCount());
        // The new row is appended after the existing one, at position 1.
        assertEquals("费用项目 地铁 金额 12 日期 2026-12-06", row(1));
        JSONArray rows = Forms.data("P1011").getJSONArray("mx");
        assertEquals(2, rows.size());
        // The server gives a new row an id starting with S, and the id is kept to follow this row
        // after the delete.
        String added = rows.getJSONObject(1).getString("id");
        assertTrue(added.startsWith("S"));

        // Edit the new row.
        grid.performItemClick(null, 1, 1);
        // Tapping row 1 opens the editor prefilled with that row's values.
        started = shadowOf(form).getNextStartedActivity();
        editor = Robolectric.buildActivity(WorkflowFormSubActivity.class, started).setup().get();
        assertEquals("地铁", sub("fyxm").getText().toString());
        sub("je").setText("15");
        FormVoidSaveTest.saveRow(form, started, editor);
        assertEquals("费用项目 地铁 金额 15 日期 2026-12-06", row(1));
        // Editing changes the stored row in place, at the same index.
        assertEquals("15", Forms.data("P1011").getJSONArray("mx").getJSONObject(1).getString("je"));

        // Delete the first row, after the confirmation.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.workflow_form_sub_record_item_del).performClick();
        // The delete only proceeds after the confirmation dialog's right button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_right_btn).performClick();
        // The delete completes after a server round trip, so the test waits for the count to reach
        // 1.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deletesub request names the main table ko_fin_bxd, the sub field mx and the key S11
        // of the original first row.
        assertEquals(Arrays.asList("ko_fin_bxd", "mx", "S11"), Arrays.asList(TodoListTest.lastCall("/noa/api/bpm/deletesub").getString("metaClass"),
                TodoListTest.lastCall("/noa/api/bpm/deletesub").getString("field"), TodoListTest.lastCall("/noa/api/bpm/deletesub").getString("pkSub")));
        // The added row moves up to position 0 and keeps its id in the stored data.
        assertEquals("费用项目 地铁 金额 15 日期 2026-12-06", row(0));
        assertEquals(added, Forms.data("P1011").getJSONArray("mx").getJSONObject(0).getString("id"));
        assertEquals(1, Forms.data("P1011").getJSONArray("mx").size());
    }

    @Test
    public void aRowTheServerNoLongerHoldsStaysWhenItsDeleteIsRefused() {
        signIn("ZHANGSAN");
        Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        ListView grid = FormVoidSaveTest.grid();
        int shown = grid.getAdapter().getCount();
        // The row was deleted meanwhile elsewhere, so the server refuses this delete.
        JSONArray rows = Forms.data("P1011").getJSONArray("mx");
        // Taking the first row out of the server data makes the delete request for it fail with
        // 记录不存在.
        Object held = rows.remove(0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.workflow_form_sub_record_item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_right_btn).performClick();
        // The refusal arrives after a server round trip, so the test waits for its toast.
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Puts the row back at index 0 in the stored data.
        rows.add(0, held);
        // The refused delete leaves the grid's row count unchanged.
        assertEquals(shown, grid.getAdapter().getCount());
    }
}
