/*
 * Fills every component type on the reimbursement form and sends it, then checks both the request
 * the app made and the data the test server stored. Text fields are typed into and date fields go
 * through the picker dialog. Selects and check boxes go through popups, and the person and
 * reference fields through picker activities whose results are handed back by answer. The first
 * send fails on an empty required field. The next one offers the handlers of the following step in
 * a multi-select popup before it completes the task.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.component.plugs.address.activity.AddressComponentActivity;
import koa.android.demo.shouye.workflow.component.plugs.refrence.activity.RefrenceComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormFillTest extends AppTestBase {

    /** Answers the picker the form started last, as the picker screen returns its choice. */
    private static void answer(WorkflowFormActivity form, Class<?> picker, Intent result) {
        // Fails if the form started a different screen, so each tap is checked to open the right
        // picker before its result is delivered.
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void eachComponentTakesItsValueAndTheValuesAreSent() {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));

        // A required field left empty stops the send with the code's message.
        form.findViewById(R.id.workflow_form_bottom_btnBl).performClick();
        assertEquals("【报销金额】不允许为空", ShadowToast.getTextOfLatestToast());
        // The refused send never reached the completing call, so no handler list was asked for.
        assertTrue(server.callsTo("/noa/api/bpm/completing").isEmpty());

        // The title arrives already filled from the task.
        assertEquals("张三的报销申请", Forms.value("f_title"));
        ((EditText) Forms.field("bxje")).setText("2680");
        ((EditText) Forms.field("bxsy")).setText("深圳出差");
        Forms.tap(Forms.MAIN, "fsrq");
        Forms.pick("2026年", "12月", "09");
        assertEquals("2026-12-09", Forms.value("fsrq"));
        Forms.tap(Forms.MAIN, "kssj");
        Forms.pick("2026年", "12月", "08", "09", "15");
        assertEquals("2026-12-08 09:15", Forms.value("kssj"));
        Forms.tap(Forms.MAIN, "bxlx");
        Forms.choose("招待费");
        assertEquals("招待费", Forms.value("bxlx"));
        Forms.tap(Forms.MAIN, "zhr");
        // The person picker returns a JSON list, and the field shows the chosen user's id.
        answer(form, AddressComponentActivity.class, new Intent().putExtra("selectedUserList", "[{\"id\":\"LISI<李四>\",\"name\":\"李四\"}]"));
        assertEquals("LISI<李四>", Forms.value("zhr"));
        // The existing attachment is listed in the form's component area.
        assertTrue(Gestures.texts(form.findViewById(R.id.workflow_form_component_area)).contains("打车发票.pdf"));
        Forms.tap(Forms.MAIN, "f_sm");
        // Tapping the description field shows its help text in a popup, which is closed before the
        // next tap.
        assertTrue(Gestures.texts(Forms.popup().getContentView()).contains("单笔超过5000元须附审批单"));
        Forms.popup().dismiss();
        Forms.tap(Forms.MAIN, "xmbh");
        // Each header maps a reference column key_ to a form field target_field_, so one pick
        // fills three fields.
        answer(form, RefrenceComponentActivity.class, new Intent()
                .putExtra("headers", "[{\"key_\":\"XMBH\",\"target_field_\":\"xmbh\"},{\"key_\":\"XMMC\",\"target_field_\":\"xmmc\"},{\"key_\":\"XMJL\",\"target_field_\":\"xmjl\"}]")
                .putExtra("dataMap", "{\"XMBH\":\"XM-2026-07\",\"XMMC\":\"移动办公\",\"XMJL\":\"王五\"}"));
        assertEquals("XM-2026-07", Forms.value("xmbh"));
        Forms.tap(Forms.MAIN, "c_zffs");
        Forms.choose("现金", "转账");
        Forms.popup().getContentView().findViewById(R.id.workflow_form_component_checkbox_popwin_confirm_btn).performClick();
        // After confirming, both ticked options are shown joined by a space.
        assertEquals("现金 转账", Forms.value("c_zffs"));
        Forms.tap(Forms.MAIN, "c_fksj");
        Forms.pick("2026年", "12月", "20", "14", "30");
        assertEquals("2026-12-20 14:30", Forms.value("c_fksj"));

        // 提交: the next step's handlers are offered (several may be chosen) and the form goes to them.
        form.findViewById(R.id.workflow_form_bottom_btnBl).performClick();
        // The handler list loads from the server, so the test waits for the popup that asks for
        // handlers.
        waitFor(() -> Forms.popup() != null && Gestures.texts(Forms.popup().getContentView()).contains("请选择办理人"));
        Forms.choose("LISI<李四>", "WANGWU<王五>");
        TextView send = Forms.popup().getContentView().findViewById(R.id.workflow_form_component_checkbox_popwin_confirm_btn);
        assertEquals("发送", send.getText().toString());
        send.performClick();
        waitFor(form::isFinishing);
        // The toast lists each chosen handler followed by a space.
        assertEquals("发送成功,下节点办理人LISI<李四> WANGWU<王五> ", ShadowToast.getTextOfLatestToast());

        JSONObject sent = TodoListTest.lastCall("/noa/api/bpm/complete");
        assertEquals(Arrays.asList("LISI<李四>", "WANGWU<王五>"), sent.getJSONArray("candidaters"));
        // The second handler the task was sent to now has a to-do on the deptApprove node.
        assertEquals("deptApprove", TodoListTest.todo("WANGWU", DoneListTest.done("ZHANGSAN", "T1011").getJSONArray("sentTo").getString(1)).getString("nodeId"));
        JSONObject values = sent.getJSONObject("form");
        assertEquals("2680", values.getString("bxje"));
        assertEquals("深圳出差", values.getString("bxsy"));
        assertEquals("2026-12-09", values.getString("fsrq"));
        assertEquals("2026-12-08 09:15", values.getString("kssj"));
        // The expense type is sent as its code, not its label.
        assertEquals("ZD", values.getString("bxlx"));
        assertEquals("LISI<李四>", values.getString("zhr"));
        assertEquals("打车发票.pdf", values.getJSONArray("fj").getJSONObject(0).getString("name"));
        assertEquals("XM-2026-07", values.getString("xmbh"));
        assertEquals("移动办公", values.getString("xmmc"));
        assertEquals("王五", values.getString("xmjl"));
        // Each ticked payment option becomes its own boolean field.
        assertTrue(values.getBoolean("sfxj") && values.getBoolean("sfzz"));
        // The payment date-time is sent split into date, hour and minute.
        assertEquals(Arrays.asList("2026-12-20", "14", "30"), Arrays.asList(values.getString("fkrq"), values.getString("fkxs"), values.getString("fkfz")));
        // The server's stored form data took the reference values.
        assertEquals("移动办公", Forms.data("P1011").getString("xmmc"));
    }
}
