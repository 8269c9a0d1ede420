/*
 * Covers adding a signer and circulating a form from the other-options screen, reusing
 * FormOptionsTest's options and back helpers. pickAndSend skips the real address picker by
 * delivering a user list straight to the options screen, then types a reason and sends. me stores
 * the current user in UserCache before the form opens. The signer test first makes two picks the
 * form refuses without calling the server, then a valid sign and the signer's send back. The
 * circulation test checks the notice request and that a receiver opens the form read-only.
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

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.shouye.db.activity.DbActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormOtherOptionActivity;
import koa.android.demo.ui.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormSignCirculateTest extends AppTestBase {

    /** Picks users on the tab's address picker (the picker screen answers with them) and sends with a reason. */
    private static void pickAndSend(WorkflowFormOtherOptionActivity options, String tab, String users, String reason) {
        // View ids are looked up by name because the tab prefix, jq or cy, changes the ids.
        options.findViewById(id("workflow_form_other_" + tab + "_selectUserAddress")).performClick();
        Intent picker = shadowOf(options).getNextStartedActivity();
        StringBuilder list = new StringBuilder();
        // Each space-separated user becomes an object with the same id and name. For example,
        // "LISI<李四> WANGWU<王五>" gives
        // [{"id":"LISI<李四>","name":"LISI<李四>"},{"id":"WANGWU<王五>","name":"WANGWU<王五>"}], with the
        // comma added only after the first object.
        for (String user : users.split(" ")) {
            list.append(list.length() == 0 ? "[" : ",").append("{\"id\":\"").append(user).append("\",\"name\":\"").append(user).append("\"}");
        }
        // The picker activity is not run, and the options screen receives an OK result whose
        // selectedUserList extra holds the array.
        shadowOf(options).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedUserList", list + "]"));
        // The selected-users text must equal the input string, which shows the screen joins the
        // names with single spaces.
        assertEquals(users, TodoListTest.text(options, id("workflow_form_other_" + tab + "_selectUsers")));
        ((EditText) options.findViewById(id("workflow_form_other_" + tab + "_option"))).setText(reason);
        options.findViewById(id("workflow_form_other_" + tab + "_btn")).performClick();
    }

    private static int id(String name) {
        // getIdentifier returns 0 when no id has that name, so a misspelled tab or field name
        // fails at the lookup.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /**
     * Stores a user model holding only the id and name in UserCache.
     */
    private static void me(String userId, String name) {
        UserModel user = new UserModel();
        user.setUserid(userId);
        user.setUsername(name);
        UserCache.setUserModel(app(), user);
    }

    @Test
    public void aSignerGetsTheTaskFirstAndSendsItBack() {
        signIn("ZHANGSAN");
        me("ZHANGSAN", "张三");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1002")));

        WorkflowFormOtherOptionActivity options = FormOptionsTest.options(form);
        // Adding oneself as signer is refused with a toast only after the result reaches the form.
        pickAndSend(options, "jq", "ZHANGSAN<张三>", "请核实");
        FormOptionsTest.back(form, options);
        assertEquals("请不要加签给自己", ShadowToast.getTextOfLatestToast());
        options = FormOptionsTest.options(form);
        // Two signers are refused as well, because the form supports only one.
        pickAndSend(options, "jq", "LISI<李四> WANGWU<王五>", "请核实");
        FormOptionsTest.back(form, options);
        assertEquals("系统暂时不支持加签给多人", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server: no sign request has been made yet.
        assertTrue(server.callsTo("/noa/api/bpm/sign").isEmpty());

        options = FormOptionsTest.options(form);
        pickAndSend(options, "jq", "LISI<李四>", "请核实发票");
        FormOptionsTest.back(form, options);
        waitFor(form::isFinishing);
        assertEquals("发送成功，加签人LISI<李四>", ShadowToast.getTextOfLatestToast());
        JSONObject sent = TodoListTest.lastCall("/noa/api/bpm/sign");
        assertEquals("LISI<李四>", sent.getString("signUser"));
        // The sign request has front set, and its reason ends with the typed text.
        assertTrue(sent.getBooleanValue("front") && sent.getString("reason").endsWith("请核实发票"));
        assertNull(TodoListTest.todo("ZHANGSAN", "T1002"));
        // Keeps the last to-do task bound to P1002, which after the sign is the signer's.
        JSONObject signer = null;
        for (Object o : server.data("tasks").getJSONArray("todo")) {
            signer = "P1002".equals(((JSONObject) o).getString("bindId")) ? (JSONObject) o : signer;
        }
        assertEquals("LISI", signer.getString("handler"));

        // The signer sends it: it comes back to the one who added the signer, at the same step.
        signIn("LISI");
        WorkflowFormActivity lisi = Forms.open(Forms.intent(signer));
        lisi.findViewById(R.id.workflow_form_bottom_btnBl).performClick();
        waitFor(lisi::isFinishing);
        assertEquals("发送成功,下节点办理人ZHANGSAN<张三>", ShadowToast.getTextOfLatestToast());
        // The task returned to ZHANGSAN is found through the sentTo id on LISI's done entry, and
        // it stays at the same node, deptApprove.
        JSONObject back = TodoListTest.todo("ZHANGSAN", DoneListTest.done("LISI", signer.getString("taskId")).getJSONArray("sentTo").getString(0));
        assertEquals("deptApprove", back.getString("nodeId"));
    }

    @Test
    public void circulatingGivesTheReceiversANoticeThatOpensReadOnly() {
        signIn("LISI");
        me("LISI", "李四");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("LISI", "T2001")));
        WorkflowFormOtherOptionActivity options = FormOptionsTest.options(form);
        // Circulates the form to two receivers, which is allowed here, unlike adding two signers.
        pickAndSend(options, "cy", "ZHANGSAN<张三> WANGWU<王五>", "请知悉");
        FormOptionsTest.back(form, options);
        waitFor(form::isFinishing);
        assertEquals("发送成功，传阅人ZHANGSAN<张三> WANGWU<王五>", ShadowToast.getTextOfLatestToast());
        JSONObject sent = TodoListTest.lastCall("/noa/api/bpm/noticesend");
        // The notice is typed CIRCULE, its receivers keep the picked order, and LISI still holds
        // T2001 because circulating does not move the task.
        assertEquals("CIRCULE", sent.getString("type"));
        assertEquals(Arrays.asList("ZHANGSAN<张三>", "WANGWU<王五>"), sent.getJSONArray("receivers"));
        assertEquals("T2001", TodoListTest.todo("LISI", "T2001").getString("taskId"));

        // The receiver opens the notice from the to-do list: it leaves the list and shows read-only.
        DbActivity db = TodoListTest.open("ZHANGSAN");
        LoadListView list = db.findViewById(R.id.shouye_db_list);
        // The notice row is located by its title rather than a fixed position.
        Gestures.tapRow(list, Gestures.position(list, "张三的出差申请"));
        // tip2 reads 12 once the notice has been tapped.
        assertEquals("12", TodoListTest.text(db, R.id.shouye_db_tip2));
        WorkflowFormActivity notice = Forms.open(shadowOf(db).getNextStartedActivity());
        // The hidden bottom bar is what makes the opened notice read-only.
        assertEquals(View.GONE, notice.findViewById(R.id.workflow_form_bottom_bar).getVisibility());
        assertEquals("3200", Forms.value("bxje"));
        // The form is opened through open2 with type notice.
        assertEquals("notice", TodoListTest.lastCall("/noa/api/bpm/open2").getString("type"));
        // The server-side count for ZHANGSAN with -1 agrees with the 12 shown in tip2.
        assertEquals(12, TodoListTest.count("ZHANGSAN", -1));
    }
}
