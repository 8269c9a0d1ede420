/*
 * Tests voiding a newly started form and saving main-table and sub-table values, and provides SUB,
 * grid and saveRow to FormSubTableTest. saveRow clicks save, waits for the editor to finish,
 * checks the success toast and then delivers the editor's result to the form. The caller must pass
 * the same intent it read from the form when the editor was started. The save test shows that
 * saving one row also stores the main-table edits, and that a fresh open shows them again.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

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
public class FormVoidSaveTest extends AppTestBase {

    /**
     * The name of the expense detail sub-table, used as the table key when looking up its views.
     */
    static final String SUB = "ko_fin_bxd_mx";

    static ListView grid() {
        // The sub-table's grid list, registered under field gridListView with role subGrid.
        return (ListView) WorkflowFormMainComponentViewManage.getView(SUB, "gridListView", "subGrid");
    }

    /** Saves the sub-table row editor and hands its result back to the form. */
    static void saveRow(WorkflowFormActivity form, Intent started, WorkflowFormSubActivity editor) {
        editor.findViewById(R.id.workflow_form_bottom_btn_sub_save).performClick();
        // The editor finishes only after the server accepts the save, so the wait comes before the
        // toast check.
        waitFor(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The result goes to the form against the intent that started the editor, as the form
        // expects when the editor closes.
        shadowOf(form).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void theStarterVoidsANewFormAndItsTaskEnds() {
        signIn("ZHANGSAN");
        // A new form (no task yet, as the old home starts one): the server opens an instance and its task.
        Intent create = new Intent(app(), WorkflowFormActivity.class).putExtra("taskJson", "{\"type\":\"do\",\"wfuuid\":\"WF-FYBX\"}");
        // This taskJson holds only type do and wfuuid, without a task id, so the next line reads
        // the id the server assigned from the form's task executor.
        WorkflowFormActivity form = Forms.open(create);
        JSONObject task = TodoListTest.todo("ZHANGSAN", form.getTaskExecutor().getTaskListModel().getTaskId());
        assertEquals("张三的费用报销", task.getString("title"));
        // The void button is shown to the starter of a new form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.workflow_form_bottom_btnZf).getVisibility());

        form.findViewById(R.id.workflow_form_bottom_btnZf).performClick();
        // The confirmation text is searched among every text in the dialog's window.
        assertTrue(Gestures.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("作废表单将不能恢复，确定作废吗？"));
        // Confirming with the right button sends the drop request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_right_btn).performClick();
        waitFor(form::isFinishing);
        assertEquals("作废成功", ShadowToast.getTextOfLatestToast());
        // The drop request carries the fixed reason 发起人作废.
        assertEquals("发起人作废", TodoListTest.lastCall("/noa/api/bpm/drop").getString("reason"));
        assertNull(TodoListTest.todo("ZHANGSAN", task.getString("taskId")));
        JSONObject instance = server.data("forms").getJSONObject("instances").getJSONObject(task.getString("bindId"));
        // Voiding ends the instance with status drop and removes its task from the to-do list.
        assertEquals("drop", instance.getString("status"));
        // The void is recorded as the first entry of the instance's log.
        assertEquals("作废", instance.getJSONArray("logs").getJSONObject(0).getString("status"));
    }

    @Test
    public void savedValuesComeBackOnTheNextOpen() {
        signIn("ZHANGSAN");
        JSONObject task = TodoListTest.todo("ZHANGSAN", "T1011");
        WorkflowFormActivity form = Forms.open(Forms.intent(task));
        ((EditText) Forms.field("bxje")).setText("999");
        ((EditText) Forms.field("bxsy")).setText("补充明细");

        // Saving a sub-table row saves the whole form.
        grid().performItemClick(null, 0, 0);
        // Tapping row 0 opens the editor on the existing 出租车 row.
        Intent started = shadowOf(form).getNextStartedActivity();
        WorkflowFormSubActivity editor = Robolectric.buildActivity(WorkflowFormSubActivity.class, started).setup().get();
        assertEquals("出租车", ((EditText) WorkflowFormMainComponentViewManage.getView(SUB, "fyxm", "FieldUi")).getText().toString());
        ((EditText) WorkflowFormMainComponentViewManage.getView(SUB, "je", "FieldUi")).setText("90");
        // Saving the row also stores the bxje and bxsy values typed in the main form, as the next
        // checks on the server data show.
        saveRow(form, started, editor);
        assertEquals("999", Forms.data("P1011").getString("bxje"));
        assertEquals("90", Forms.data("P1011").getJSONArray("mx").getJSONObject(0).getString("je"));

        // A second open builds a new form from the server's stored data, so the values it shows
        // come from the save and not from the first form's views.
        WorkflowFormActivity again = Forms.open(Forms.intent(task));
        assertEquals("999", Forms.value("bxje"));
        assertEquals("补充明细", Forms.value("bxsy"));
        // The sub area of the reopened form shows the row with its updated amount.
        assertTrue(Gestures.texts(again.findViewById(R.id.workflow_form_subArea)).containsAll(java.util.Arrays.asList("出租车", "90")));
    }
}
