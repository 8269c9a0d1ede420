/*
 * Follows task T1002 through a send, a handover and a recall. ZHANGSAN sends it from the to-do
 * list, and the test checks the completing and complete requests, the reloaded list and the done
 * entry. It then signs in as LISI to read the new task and its audit log, and signs back in as
 * ZHANGSAN to recall the task through ShouHuiActivity. Each step relies on the test server state
 * the previous step left, so their order cannot change.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import koa.android.demo.shouye.db.activity.DbActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.yb.activity.ShouHuiActivity;
import koa.android.demo.ui.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormSendTest extends AppTestBase {

    @Test
    public void sendingGivesTheTaskToTheNextHandlerAndItLeavesTheTodoList() {
        DbActivity db = TodoListTest.open("ZHANGSAN");
        LoadListView list = db.findViewById(R.id.shouye_db_list);
        Gestures.tapRow(list, 1); // T1002
        Intent intent = shadowOf(db).getNextStartedActivity();
        WorkflowFormActivity form = Forms.open(intent);
        // The handle button sends straight from the form, without the options screen.
        form.findViewById(R.id.workflow_form_bottom_btnBl).performClick();
        waitFor(form::isFinishing);
        assertEquals("发送成功,下节点办理人LISI<李四>", ShadowToast.getTextOfLatestToast());
        // The completing request carries the form's current values, so bxje is the stored 1280.
        JSONObject asked = TodoListTest.lastCall("/noa/api/bpm/completing");
        assertEquals("T1002", asked.getString("taskId"));
        assertEquals("1280", asked.getJSONObject("formData").getString("bxje"));
        // The complete request names the chosen next handler, the next node and the instance.
        JSONObject sent = TodoListTest.lastCall("/noa/api/bpm/complete");
        assertEquals(Arrays.asList("LISI"), sent.getJSONArray("candidaters"));
        assertEquals("finApprove", sent.getString("nextKey"));
        assertEquals("P1002", sent.getString("processInstanceId"));

        // Back in the list: the task is gone.
        shadowOf(db).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Delivering the form's result makes the list reload, and the tip2 count reading 11 marks
        // the reload as finished.
        waitFor(() -> "11".equals(TodoListTest.text(db, R.id.shouye_db_tip2)));
        assertNull(TodoListTest.todo("ZHANGSAN", "T1002"));
        JSONObject done = DoneListTest.done("ZHANGSAN", "T1002");
        // A shouhui value of 1 on the done entry marks the sent task as one the sender can recall.
        assertEquals(1, done.getIntValue("shouhui"));

        // The next handler has it in the to-do list, with the sender's audit entry.
        JSONObject next = TodoListTest.todo("LISI", done.getJSONArray("sentTo").getString(0));
        // The new task keeps the instance title, sits at node finApprove and is unread (read 0).
        assertEquals("王五的报销申请", next.getString("title"));
        assertEquals("finApprove", next.getString("nodeId"));
        assertEquals(0, next.getIntValue("read"));
        signIn("LISI");
        WorkflowFormActivity lisi = Forms.open(Forms.intent(next));
        ListView log = lisi.findViewById(R.id.workflow_form_auditLogList);
        // Log rows 1 and 2 hold the sender's approval at 部门审批 and LISI's pending entry at 财务审批,
        // and row 0 is not checked.
        assertTrue(Gestures.texts(log.getAdapter().getView(1, null, log)).containsAll(Arrays.asList("张三", "同意", "部门审批")));
        assertTrue(Gestures.texts(log.getAdapter().getView(2, null, log)).containsAll(Arrays.asList("李四", "流程办理中", "财务审批")));

        // The sender recalls it before it is handled: it leaves the next handler and is the sender's again.
        signIn("ZHANGSAN");
        // The recall screen is built directly with the done item's title, instance and task ids,
        // plus version and position extras.
        Intent recall = new Intent(app(), ShouHuiActivity.class).putExtra("title", "王五的报销申请").putExtra("version", "3.0")
                .putExtra("bindId", "P1002").putExtra("taskId", "T1002").putExtra("position", 0);
        ShouHuiActivity shouhui = Robolectric.buildActivity(ShouHuiActivity.class, recall).setup().get();
        ((EditText) shouhui.findViewById(R.id.shouye_yb_shouhui_option)).setText("再看看");
        shouhui.findViewById(R.id.shouye_yb_shouhui_btn).performClick();
        waitFor(shouhui::isFinishing);
        // After the recall the next handler's task is gone, and T1002 is ZHANGSAN's again at
        // deptApprove.
        assertNull(TodoListTest.todo("LISI", next.getString("taskId")));
        assertEquals("deptApprove", TodoListTest.todo("ZHANGSAN", "T1002").getString("nodeId"));
    }
}
