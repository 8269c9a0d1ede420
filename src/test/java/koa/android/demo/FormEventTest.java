/*
 * Exercises the form events on four form types and on a form whose event class is the common one
 * or a name that cannot be loaded. Each test opens a task as a given user through EventForms,
 * changes fields addressed by table name and field key, and sends. A broken rule shows its message
 * as the latest toast and leaves the form open. A passing send finishes the activity and stores
 * the values on the test server. The assertions cover which fields and sub-table grids each choice
 * shows, how many wheels the date pickers offer, and the codes that chosen labels are saved as.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormSubActivity;
import koa.android.demo.shouye.workflow.component.plugs.refrence.activity.RefrenceComponentActivity;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The per-form rules (form events) of the attendance, trip, IT support and HR forms, and the rule-less one. */
@RunWith(RobolectricTestRunner.class)
public class FormEventTest extends AppTestBase {

    /**
     * Main table names under which the fields of the attendance, trip, IT support and HR forms are
     * looked up.
     */
    private static final String KQ = "ko_hr_kqyccld_s";
    private static final String CC = "ko_hr_ccsqo_com";
    private static final String IT = "ko_jszc";
    private static final String HR = "ko_hr_rsfw2";

    /**
     * Rule failures and send replies both surface only as toasts, so this is how each step's
     * outcome is read.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The wheels of the date picker shown last. */
    private static int wheels() {
        // A count of 3 means a day-only picker and 5 adds hour and minute, matching the number of
        // values the tests pass to Forms.pick.
        return Forms.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PickerView.class).size();
    }

    private static String dialogText() {
        // Joins every text in the latest dialog, so reminders can be matched by substring whatever
        // view holds them.
        return String.join("", Gestures.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static int grid(String table) {
        // Visibility of a sub-table grid's content area, used to check that a choice shows or
        // hides that grid.
        return WorkflowFormMainComponentViewManage.getView(table, "gridContent", "gridContent").getVisibility();
    }

    private static void sent(WorkflowFormActivity form, String message) {
        // Only a successful send finishes the form, so the wait ends on success; the toast then
        // carries the server's reply, such as the next handler.
        EventForms.send(form);
        waitFor(form::isFinishing);
        assertEquals(message, toast());
    }

    @Test
    public void attendanceExceptionNeedsTypeAndOrderedDatesAndItsTypeSetsThePickerAndTheTimes() {
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1404");
        // Field keys of the start and end date components on this form, used as they stand.
        String start = "KS000020191108172541000000Q2OC";
        String end = "KS000020191108172654000000Q2OD";
        EventForms.send(form);
        // Each send stops at the first broken rule, so the messages come one at a time as fields
        // are filled.
        assertEquals("【缺勤类型】不允许为空", toast());
        EventForms.choose(KQ, "ccsy", "忘记打卡");
        EventForms.send(form);
        assertEquals("【开始日期】不允许为空", toast());

        // A day type picks the day alone, and the empty end date takes the same day.
        Forms.tap(KQ, start);
        // With the day-only type chosen, tapping the start date opens a three-wheel picker.
        assertEquals(3, wheels());
        Forms.pick("2026年", "12月", "07");
        // Filling the start while the end is empty copies the same day into the end.
        assertEquals(Arrays.asList("2026-12-07", "2026-12-07"), Arrays.asList(EventForms.value(KQ, start), EventForms.value(KQ, end)));
        // A trip presets 09:00 to 18:00 and picks the time too.
        EventForms.choose(KQ, "ccsy", "出差");
        // Switching the type to a trip rewrites both dates with preset times, so the end now shows
        // 18:00 on the start's day.
        assertEquals(Arrays.asList("2026-12-07 09:00", "2026-12-07 18:00"), Arrays.asList(EventForms.value(KQ, start), EventForms.value(KQ, end)));
        Forms.tap(KQ, end);
        // The trip type turns the end picker into a five-wheel date-and-time picker.
        assertEquals(5, wheels());
        Forms.pick("2026年", "12月", "06", "18", "00");
        EventForms.send(form);
        // The end now falls a day before the start, so the ordering rule blocks the send.
        assertEquals("【开始日期】大于【结束日期】", toast());
        Forms.tap(KQ, end);
        Forms.pick("2026年", "12月", "09", "18", "00");
        sent(form, "发送成功,下节点办理人LISI<李四>");
        JSONObject values = Forms.data("P1404");
        // The type is stored as its code, and each date-time field is split into a date field and
        // an hour field.
        assertEquals(Arrays.asList("BUSINESS_TRAVEL", "2026-12-07", "09", "2026-12-09", "18"), Arrays.asList(values.getString("ccsy"),
                values.getString("ksrq"), values.getString("kssj"), values.getString("jsrq"), values.getString("jssj")));
    }

    @Test
    public void tripShowsRowsAndGridsByItsChoicesAndChecksTheFormAndItsTripRows() {
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1405");
        EventForms.choose(CC, "ccmdd", "国外");
        // Abroad hides both follow-up fields; only a domestic trip shows the system field, and
        // only the chosen system then shows the workday field.
        assertFalse(EventForms.shown(CC, "ccrsstx") || EventForms.shown(CC, "ccgzr"));
        EventForms.choose(CC, "ccmdd", "国内");
        assertTrue(EventForms.shown(CC, "ccrsstx"));
        assertFalse(EventForms.shown(CC, "ccgzr"));
        EventForms.choose(CC, "ccrsstx", "运营体系");
        assertTrue(EventForms.shown(CC, "ccgzr"));
        EventForms.choose(CC, "sfrzzhjtgy", "否");
        // The yes or no answer here shows or hides the s1 sub-table grid.
        assertEquals(View.GONE, grid("ko_hr_ccsqo_com_s1"));
        EventForms.choose(CC, "sfrzzhjtgy", "是");
        assertEquals(View.VISIBLE, grid("ko_hr_ccsqo_com_s1"));
        EventForms.type(CC, "ccsm", "上海客户培训");
        EventForms.send(form);
        // The workday field is now visible and empty, so it is the first rule broken.
        assertEquals("【出差工作日】不允许为空", toast());
        EventForms.choose(CC, "ccgzr", "工作日");

        // A trip row is checked before it is saved.
        String jh = "ko_hr_ccsqo_com_s";
        // Adds a row to the trip-plan sub-table, which starts the row editor activity built next.
        WorkflowFormMainComponentViewManage.getView(jh, "gridListAdd", "subGridAdd").performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        WorkflowFormSubActivity editor = Robolectric.buildActivity(WorkflowFormSubActivity.class, started).setup().get();
        // Saving an empty row runs the row rules inside the editor, before anything reaches the
        // main form.
        editor.findViewById(R.id.workflow_form_bottom_btn_sub_save).performClick();
        assertEquals("【交通方式】不允许为空", toast());
        EventForms.choose(jh, "jtfs", "火车");
        EventForms.type(jh, "cfcs", "珠海");
        EventForms.type(jh, "ddcs", "上海");
        Forms.tap(jh, "cfrq");
        Forms.pick("2026年", "12月", "14");
        Forms.tap(jh, "ddrq");
        Forms.pick("2026年", "12月", "18");
        editor.findViewById(R.id.workflow_form_bottom_btn_sub_save).performClick();
        // With transport, cities and both dates filled, the next required row field is the work
        // content.
        assertEquals("【工作内容】不允许为空", toast());
        EventForms.type(jh, "bz", "客户培训");
        // Saves the finished row back into the main form.
        FormVoidSaveTest.saveRow(form, started, editor);

        sent(form, "发送成功,下节点办理人LISI<李四>");
        JSONObject values = Forms.data("P1405");
        // Choices are saved as option codes, except the yes or no answer, which keeps its label.
        assertEquals(Arrays.asList("I", "OS", "GZR", "是"), Arrays.asList(values.getString("ccmdd"), values.getString("ccrsstx"),
                values.getString("ccgzr"), values.getString("sfrzzhjtgy")));
        // The saved row sits in the jh array of the main form data.
        assertEquals("上海", values.getJSONArray("jh").getJSONObject(0).getString("ddcs"));
    }

    @Test
    public void theApplicantConfirmsTheTripAgainAndARebookingShowsItsGrid() {
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1406");
        // The applicant-confirmation field opens empty and the rebooking grid opens hidden.
        assertEquals("", EventForms.value(CC, "sqrqr"));
        assertEquals(View.GONE, grid("ko_hr_ccsqo_s2"));
        EventForms.send(form);
        assertEquals("【申请人确认】不允许为空", toast());
        EventForms.choose(CC, "sqrqr", "需要改签");
        assertEquals(View.VISIBLE, grid("ko_hr_ccsqo_s2"));
        // This is the task's last step, so the reply says the task has ended instead of naming a
        // next handler.
        sent(form, "任务已结束!");
        assertEquals("GQ", Forms.data("P1406").getString("sqrqr"));
    }

    @Test
    public void itSupportAsksForTheHandlingAndShowsAndAsksTheRepairFieldsOnlyForARepair() {
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1407");
        // Repair-only fields; all of them stay hidden until the handling is send-for-repair.
        String[] repair = {"gzjcrq", "yjwxrq", "yjfxrq", "yjwxfy", "gysname", "lxr1", "lxr1dh", "lxr1qt", "wxjy"};
        assertFalse(EventForms.shown(IT, "gzjcrq"));
        EventForms.send(form);
        assertEquals("【处理意见】不允许为空", toast());
        EventForms.choose(IT, "clyj", "现场修复");
        EventForms.choose(IT, "gzlx", "硬件");
        // On-site repair with a hardware fault still hides the supplier field.
        assertFalse(EventForms.shown(IT, "gysname"));
        EventForms.send(form);
        // On-site repair needs the handling duration.
        assertEquals("【处理时长】不允许为空", toast());

        EventForms.choose(IT, "clyj", "送修");
        for (String field : repair) {
            // The field key is the assertion message, so a failure names the hidden field.
            assertTrue(field, EventForms.shown(IT, field));
        }
        EventForms.send(form);
        // Switching to repair makes the repair fields required; the fault-check date is the first
        // one reported.
        assertEquals("【故障检测日期】不允许为空", toast());
        Forms.tap(IT, "gzjcrq");
        Forms.pick("2026年", "12月", "09");
        Forms.tap(IT, "yjwxrq");
        Forms.pick("2026年", "12月", "10");
        Forms.tap(IT, "yjfxrq");
        Forms.pick("2026年", "12月", "17");
        EventForms.type(IT, "yjwxfy", "450");
        Forms.tap(IT, "gysname");
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(RefrenceComponentActivity.class.getName(), picker.getComponent().getClassName());
        // The reference picker's result maps each header key_ to a target field, so here the
        // supplier name fills gysname.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("headers", "[{\"key_\":\"GYS\",\"target_field_\":\"gysname\"}]")
                .putExtra("dataMap", "{\"GYS\":\"北京维修中心\"}"));
        EventForms.type(IT, "wxjy", "更换主板");
        EventForms.type(IT, "clscfz", "30");
        EventForms.type(IT, "clgc", "检测为主板故障");
        sent(form, "发送成功,下节点办理人WANGWU<王五>");
        JSONObject values = Forms.data("P1407");
        // The handling is saved as its code and the picked supplier name as plain text.
        assertEquals(Arrays.asList("SX", "2026-12-17", "北京维修中心"), Arrays.asList(values.getString("clyj"), values.getString("yjfxrq"), values.getString("gysname")));
    }

    @Test
    public void theRepairsReturnDateMayNotBeBeforeItsSendDate() {
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1408");
        // This task opens with the repair fields already shown.
        assertTrue(EventForms.shown(IT, "gysname"));
        Forms.tap(IT, "sxfcrq");
        Forms.pick("2026年", "12月", "10", "10", "00");
        Forms.tap(IT, "sxfhrq");
        Forms.pick("2026年", "12月", "08", "09", "00");
        EventForms.send(form);
        // A return date before the send date is refused even though both carry times.
        assertEquals("【修回日期】不能早于【送修日期】", toast());
        Forms.tap(IT, "sxfhrq");
        Forms.pick("2026年", "12月", "12", "16", "30");
        EventForms.send(form);
        assertEquals("【实际维修费用】不允许为空", toast());
        EventForms.type(IT, "wxfy", "280");
        EventForms.type(IT, "bxq", "三个月");
        sent(form, "发送成功,下节点办理人LISI<李四>");
        // The corrected return date is stored together with its time.
        assertEquals("2026-12-12 16:30", Forms.data("P1408").getString("sxfhrq"));
    }

    @Test
    public void hrServicesFillTheHrFieldsShowEachTypesRowsAndAskBeforeSendingAHousingFundRequest() {
        // Baseline for the completing check made after the confirmation is cancelled.
        int asked = server.callsTo("/noa/api/bpm/completing").size();
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1409");
        // The applicant fields are filled after the form opens, so the test waits for the name
        // before checking the other two.
        waitFor(() -> "李四".equals(EventForms.value(HR, "KS000020200108095944000000000O")));
        assertEquals(Arrays.asList("0756", "005"), Arrays.asList(EventForms.value(HR, "KS000020200108095924000000000N"),
                EventForms.value(HR, "KS000020200108100000000000000P")));

        EventForms.choose(HR, "sqlx", "在职证明");
        assertTrue(EventForms.shown(HR, "KS00002020010914383700000000CJ") && EventForms.shown(HR, "sqnr") && EventForms.shown(HR, "fj"));
        assertFalse(EventForms.shown(HR, "tqlx"));
        // Choosing the certificate type pops a reminder dialog with a single button.
        assertTrue(dialogText().contains("请注意，在职证明不含薪资收入信息，如若包含收入信息，请申请“收入证明”。"));
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.dialog_ios_btn).performClick();
        assertFalse(reminder.isShowing());
        EventForms.send(form);
        assertEquals("【手机号】不允许为空", toast());

        // The housing fund: its instruction names the HR handler, the extraction type shows its material.
        String fund = "KS00002020010914481400000000D1";
        EventForms.choose(HR, "sqlx", "住房公积金提取");
        // The housing-fund type hides the certificate field and the attachments, and shows its own
        // field and the extraction type.
        assertFalse(EventForms.shown(HR, "KS00002020010914383700000000CJ") || EventForms.shown(HR, "fj"));
        assertTrue(EventForms.shown(HR, fund) && EventForms.shown(HR, "tqlx"));
        // The fund field's instruction names the HR handler.
        assertTrue(String.join("", EventForms.instruction(HR, fund)).contains("纸质材料请交至人力资源部李四。"));
        EventForms.choose(HR, "tqlx", "外地购房");
        assertTrue(EventForms.shown(HR, "KS00002020010717040100000000CA"));
        assertFalse(EventForms.shown(HR, "sqnr"));
        // This extraction type raises its own reminder, which is dismissed directly.
        assertTrue(dialogText().contains("请确认，提取住房为本人及配偶身份证、户口薄记载的县市或户籍所在地省会城市住房"));
        ShadowDialog.getLatestDialog().dismiss();
        EventForms.type(HR, "sjhm", "13800000003");
        EventForms.type(HR, "sfzh", "110101199203033456");

        // The send asks first: back to the form, then on.
        EventForms.send(form);
        // For a housing-fund request the send first asks for confirmation, quoting the
        // paper-material deadline.
        assertTrue(dialogText().contains("请于6日—9日提交纸质材料至人力资源部李四。超过9日提交，将在次月集中办理。"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_left_btn).performClick();
        // The left button returns to the form without any completing call.
        assertEquals(asked, server.callsTo("/noa/api/bpm/completing").size());
        EventForms.send(form);
        // The right button goes on with the send.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ios_right_btn).performClick();
        waitFor(form::isFinishing);
        assertEquals("发送成功,下节点办理人LISI<李四>", toast());
        JSONObject values = Forms.data("P1409");
        // The request and extraction types are saved as codes; the filled applicant name is kept
        // as text.
        assertEquals(Arrays.asList("ZFGJJ", "WF", "李四"), Arrays.asList(values.getString("sqlx"), values.getString("tqlx"),
                values.getString("KS000020200108095944000000000O")));
    }

    @Test
    public void commonEventLeavesTheFormAsWithoutRulesAsDoesAClassThatCannotBeLoaded() {
        // The form definition the server serves; changing it changes what the next open of the
        // form receives.
        JSONObject engine = server.data("forms").getJSONObject("definitions").getJSONObject("WF-FYBX").getJSONObject("engineData");
        assertEquals("koa.android.demo.workflow.form.event.common.CommonEvent", engine.getString("mobileEventClass"));
        // Pass 0 uses the common event class and pass 1 a class name that cannot be loaded; both
        // must behave the same.
        for (int i = 0; i < 2; i++) {
            WorkflowFormActivity form = EventForms.open("ZHANGSAN", "T1011");
            // The options, the picker wheels and the required-field message match the form without
            // rules.
            assertEquals(Arrays.asList("差旅费", "招待费", "办公费"), EventForms.options(Forms.MAIN, "bxlx"));
            Forms.tap(Forms.MAIN, "c_fksj");
            assertEquals(5, wheels());
            ShadowDialog.getLatestDialog().dismiss();
            EventForms.send(form);
            assertEquals("【报销金额】不允许为空", toast());
            // Takes effect from the second pass, when the form is opened again.
            engine.put("mobileEventClass", "koa.android.demo.workflow.form.event.common.NoSuchEvent");
        }
    }
}
