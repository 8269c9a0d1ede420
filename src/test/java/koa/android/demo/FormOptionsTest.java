/*
 * Drives the form's other-options screen under Robolectric and checks the approve and return
 * actions offered on it. The static helpers options and back are reused by other test classes. The
 * shared started field carries the intent from options to back, so each back call must follow its
 * own options call before another screen is opened. Each test checks the toast, the request body
 * sent to the test server, and the tasks and form logs the server stores afterwards.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormOtherOptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormOptionsTest extends AppTestBase {

    /**
     * Intent of the most recently opened options screen. It is static, so back can address the
     * result to that request, and interleaving two options screens would send a result against the
     * wrong intent.
     */
    private static Intent started;

    /** The form's other-options screen, opened from its 其他意见 button. */
    static WorkflowFormOtherOptionActivity options(WorkflowFormActivity form) {
        // The click only records the activity the form wants to start, so the next lines read that
        // intent and build the options activity from it.
        form.findViewById(R.id.workflow_form_bottom_btnOtherOption).performClick();
        started = shadowOf(form).getNextStartedActivity();
        WorkflowFormOtherOptionActivity options = Robolectric.buildActivity(WorkflowFormOtherOptionActivity.class, started).setup().get();
        // Runs work posted to the main thread during setup before the caller inspects the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return options;
    }

    /** Hands the options screen's result back to the form, as the host does when it closes. */
    static void back(WorkflowFormActivity form, Activity options) {
        // The screen must have called finish before its result is delivered, which catches a
        // submit that was refused and stayed open.
        assertTrue(options.isFinishing());
        // Delivers the result against the intent recorded by options, as if the options screen had
        // closed back into the form.
        shadowOf(form).receiveResult(started, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
    }

    /**
     * Collects the texts of every row in adapter order, and a row with several texts contributes
     * all of them.
     */
    private static List<String> actions(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rendered from the adapter with a null convertView instead of read from
            // laid-out children.
            names.addAll(Gestures.texts(list.getAdapter().getView(i, null, list)));
        }
        return names;
    }

    @Test
    public void rejectingReturnsTheTaskToTheChosenNode() {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1002")));
        WorkflowFormOtherOptionActivity options = options(form);
        ListView list = options.findViewById(R.id.workflow_form_other_optionList);
        // Task T1002 offers approve plus one return target, and position 1 below is the return to
        // 填写申请.
        assertEquals(Arrays.asList("同意", "退回到填写申请"), actions(list));
        assertEquals(View.VISIBLE, options.findViewById(R.id.workflow_form_other_switch_rl).getVisibility());
        // After choosing the return, the first submit has no text, and the expected toast shows an
        // opinion is required for returning.
        list.performItemClick(null, 1, 1);
        options.findViewById(R.id.workflow_form_other_btn).performClick();
        assertEquals("请填写意见或留言", ShadowToast.getTextOfLatestToast());
        ((EditText) options.findViewById(R.id.workflow_form_other_text)).setText("金额有误");
        ((Switch) options.findViewById(R.id.workflow_form_other_switch)).setChecked(true);
        options.findViewById(R.id.workflow_form_other_btn).performClick();
        back(form, options);
        waitFor(form::isFinishing);
        assertEquals("办理成功", ShadowToast.getTextOfLatestToast());
        // The unapprove request targets node start in back mode, and only the end of reason is
        // checked because text may precede the typed opinion.
        JSONObject sent = TodoListTest.lastCall("/noa/api/bpm/unapprove");
        assertEquals("start", sent.getString("targetActivityId"));
        assertEquals("back", sent.getString("unApproveMode"));
        assertTrue(sent.getString("reason").endsWith("金额有误"));
        assertNull(TodoListTest.todo("ZHANGSAN", "T1002"));
        // Scans the whole to-do array and keeps the last task bound to P1002, so if several match,
        // the last one is the one checked.
        JSONObject back = null;
        for (Object o : server.data("tasks").getJSONArray("todo")) {
            back = "P1002".equals(((JSONObject) o).getString("bindId")) ? (JSONObject) o : back;
        }
        // The returned task belongs to WANGWU at node start and records ZHANGSAN in returnTo.
        assertEquals("WANGWU", back.getString("handler"));
        assertEquals("start", back.getString("nodeId"));
        assertEquals("ZHANGSAN", back.getString("returnTo"));
        JSONArray logs = server.data("forms").getJSONObject("instances").getJSONObject("P1002").getJSONArray("logs");
        // The newest log entry (the last element) names the return action as its status.
        assertEquals("退回到填写申请", logs.getJSONObject(logs.size() - 1).getString("status"));
    }

    @Test
    public void approvingNeedsNoOpinionAndTheLastStepEndsTheTask() {
        signIn("LISI");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("LISI", "T2001")));
        WorkflowFormOtherOptionActivity options = options(form);
        ListView list = options.findViewById(R.id.workflow_form_other_optionList);
        // LISI's task T2001 is at a later step, so it offers two return targets.
        assertEquals(Arrays.asList("同意", "退回到填写申请", "退回到部门审批"), actions(list));
        // Position 0 is approve, and the submit on the next line goes through with no opinion
        // typed.
        list.performItemClick(null, 0, 0);
        options.findViewById(R.id.workflow_form_other_btn).performClick();
        back(form, options);
        waitFor(form::isFinishing);
        // The complete request's nextKey is end, which marks this as the last step of the process.
        assertEquals("任务已结束!", ShadowToast.getTextOfLatestToast());
        assertEquals("end", TodoListTest.lastCall("/noa/api/bpm/complete").getString("nextKey"));
        assertNull(TodoListTest.todo("LISI", "T2001"));
        // The stored instance's status also becomes end, not just the task.
        assertEquals("end", server.data("forms").getJSONObject("instances").getJSONObject("P2001").getString("status"));
    }
}
