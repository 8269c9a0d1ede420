/*
 * Drives the leave-request form of table ko_hr_qjsqspd through three seeded workflow items. It
 * checks how the leave-type choice shows or hides the balance row and changes the tip text, which
 * sends are refused and with which toast, and what an accepted send stores. The helpers type a
 * reason, pick start and end times on the wheel picker, then type the hour count and send. A
 * refused send must add no call to the completing endpoint, while an accepted one finishes the
 * form and routes the item onward. Each test records server call counts first, and its waits
 * compare against those counts.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import koa.android.demo.shouye.db.activity.DbActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.ui.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The leave request's rules (QjsqEvent, KscQjsqEvent, KsoQjsqEvent), each through a seeded form that names it. */
@RunWith(RobolectricTestRunner.class)
public class LeaveFormEventTest extends AppTestBase {

    /**
     * Every field id used by the helpers and tests is looked up within this form table.
     */
    private static final String TABLE = "ko_hr_qjsqspd";

    /**
     * Joins the instruction pieces returned for a field id into one string, so contains() can
     * match a sentence that spans pieces.
     */
    private static String tip(String id) {
        return String.join("", EventForms.instruction(TABLE, id));
    }

    /** Fills the reason and the start and end times (wheel texts: day, hour). */
    private static void fill(String start, String end, String... times) {
        // The reason is typed here; the second test shows that a send with the reason still empty
        // is refused for that alone.
        EventForms.type(TABLE, "qjyy", "回老家探亲");
        Forms.tap(TABLE, start);
        // Wheels are picked as year, month, day, hour, minute, and only day and hour vary:
        // times[0] and times[1] for the start, times[2] and times[3] for the end. For example
        // "21","09","22","18" gives a start of 2026-12-21 at 09 and an end of 2026-12-22 at 18,
        // the values checked after sending.
        Forms.pick("2026年", "12月", times[0], times[1], "00");
        Forms.tap(TABLE, end);
        Forms.pick("2026年", "12月", times[2], times[3], "00");
    }

    /**
     * Types the hours, sends, and reads the latest toast at once without waiting, so the refusal
     * must already be shown when send returns.
     */
    private static void sendRefused(WorkflowFormActivity form, String hours, String message) {
        EventForms.type(TABLE, "qjgjxss", hours);
        EventForms.send(form);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Unlike sendRefused, it waits for the form to finish before reading the toast, because
     * success is only known once the server has answered; the toast names the next node's handler.
     */
    private static void sent(WorkflowFormActivity form, String hours) {
        EventForms.type(TABLE, "qjgjxss", hours);
        EventForms.send(form);
        waitFor(form::isFinishing);
        assertEquals("发送成功,下节点办理人LISI<李四>", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveShowsTheBalanceForAnnualLeaveAndTheUnitsTipsAndRefusesTooFewOrTooManyHours() {
        // Counts taken before opening, so the later asserts see only calls made by this test;
        // asked shows that refused sends never reach the completing endpoint.
        int asked = server.callsTo("/noa/api/bpm/completing").size();
        int units = server.callsTo("/noa/api/bpm/qjsq/businesscode").size();
        DbActivity db = TodoListTest.open("WANGWU");
        LoadListView list = db.findViewById(R.id.shouye_db_list);
        Gestures.tapRow(list, Gestures.position(list, "王五的请假申请"));
        WorkflowFormActivity form = Forms.open(shadowOf(db).getNextStartedActivity());
        assertEquals("请假申请", TodoListTest.text(form, R.id.toolbar_title));
        String tip = "KS000020190905150350000000NC8U";
        // On load: no type yet, no balance row; the applicant's business unit is asked for (WANGWU: 005).
        assertFalse(EventForms.shown(TABLE, "nianjia"));
        // A new businesscode call proves the form asked for the applicant's unit on load;
        // requestsAnswered runs before the type options are read and compared with the full
        // six-type list.
        waitFor(() -> server.callsTo("/noa/api/bpm/qjsq/businesscode").size() > units);
        requestsAnswered();
        assertEquals("WANGWU", TodoListTest.lastCall("/noa/api/bpm/qjsq/businesscode").getString("userid"));
        assertEquals(Arrays.asList("年假", "病假", "事假", "婚假", "产检假", "工伤假"), EventForms.options(TABLE, "qjlx"));

        EventForms.choose(TABLE, "qjlx", "年假");
        assertTrue(EventForms.shown(TABLE, "nianjia"));
        assertTrue(tip(tip).contains("3个工作日以内的假期需提前3天发起请假流程。"));
        EventForms.choose(TABLE, "qjlx", "婚假");
        assertFalse(EventForms.shown(TABLE, "nianjia"));
        assertTrue(tip(tip).contains("需提前30天发起请假流程。"));
        EventForms.choose(TABLE, "qjlx", "工伤假");
        // For this type the tip field itself is hidden, not only the balance row.
        assertFalse(EventForms.shown(TABLE, tip));

        // Annual leave: below one hour, or past the balance of 16 hours, the send stops.
        EventForms.choose(TABLE, "qjlx", "年假");
        fill("KS000020190718091910000000JB73", "KS000020190718091910000000JB74", "21", "09", "22", "18");
        // 0 hours falls below the one-hour minimum and 24 exceeds the 16-hour balance; neither
        // refusal changes the completing-call count checked next.
        sendRefused(form, "0", "请假的最小单位为1小时!");
        sendRefused(form, "24", "请假小时数不能大于年假余额");
        assertEquals(asked, server.callsTo("/noa/api/bpm/completing").size());
        // 16 equals the balance and is accepted, so only hours above the balance are refused.
        sent(form, "16");
        assertEquals("王五的请假申请", TodoListTest.todo("LISI", DoneListTest.done("WANGWU", "T1401").getJSONArray("sentTo").getString(0)).getString("title"));
        JSONObject values = Forms.data("P1401");
        // The type is stored as its code ANNUAL, not its label, and each date is stored as
        // yyyy-MM-dd with its hour in a separate field.
        assertEquals(Arrays.asList("ANNUAL", "16", "2026-12-21", "09", "2026-12-22", "18"), Arrays.asList(values.getString("qjlx"),
                values.getString("qjgjxss"), values.getString("ksrq"), values.getString("kssj"), values.getString("jsrq"), values.getString("jssj")));
    }

    @Test
    public void kscLeaveHasTheSameRulesOnItsOwnFields() {
        int units = server.callsTo("/noa/api/bpm/qjsq/businesscode").size();
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1402");
        waitFor(() -> server.callsTo("/noa/api/bpm/qjsq/businesscode").size() > units);
        requestsAnswered();
        // KSO sick leave is not among this form's types, while the third test finds it on the KSO
        // form.
        assertFalse(EventForms.options(TABLE, "qjlx").contains("KSO病假"));
        EventForms.choose(TABLE, "qjlx", "产检假");
        assertFalse(EventForms.shown(TABLE, "nianjia"));
        assertTrue(tip("KS000020191023090748000000PUIE").contains("初次请产检假，请出示医院相关证明。"));

        EventForms.choose(TABLE, "qjlx", "年假");
        assertTrue(EventForms.shown(TABLE, "nianjia"));
        // No reason has been typed yet, so even a valid 8 hours is refused for the empty reason.
        sendRefused(form, "8", "【请假原因】不允许为空");
        fill("KS000020191023090748000000PUIF", "KS000020191023090748000000PUIG", "28", "09", "28", "18");
        // 17 is refused as over the balance, while 8 is accepted below.
        sendRefused(form, "17", "请假小时数不能大于年假余额");
        sent(form, "8");
        assertEquals("2026-12-28", Forms.data("P1402").getString("jsrq"));
    }

    @Test
    public void ksoLeaveKeepsKsoSickLeaveWithinOneDayAndEightHoursAndDropsOneWorkplace() {
        // The KSO form makes no businesscode call: the count is unchanged after its requests are
        // answered.
        int asked = server.callsTo("/noa/api/bpm/qjsq/businesscode").size();
        WorkflowFormActivity form = EventForms.open("WANGWU", "T1403");
        requestsAnswered();
        assertEquals(asked, server.callsTo("/noa/api/bpm/qjsq/businesscode").size());
        // Only three workplaces are offered on this form.
        assertEquals(Arrays.asList("北京", "珠海", "武汉"), EventForms.options(TABLE, "gzdd"));
        assertTrue(EventForms.options(TABLE, "qjlx").contains("KSO病假"));
        EventForms.choose(TABLE, "qjlx", "年假");
        assertTrue(EventForms.shown(TABLE, "nianjia"));

        EventForms.choose(TABLE, "qjlx", "KSO病假");
        assertFalse(EventForms.shown(TABLE, "nianjia"));
        fill("KS000020190924091920000000P3ZE", "KS000020190924091920000000P3ZF", "21", "09", "22", "13");
        // From the 21st at 09 to the 22nd at 13, both rules fail with 9 hours and the 8-hour
        // message is the one shown; with 4 hours only the day-crossing rule is left to refuse.
        sendRefused(form, "9", "KSO病假（当月8小时内）不能超过8小时");
        sendRefused(form, "4", "KSO病假（当月8小时内）不能跨天");
        // Moving the end to the 21st at 13 keeps the leave within one day, and 4 hours is then
        // accepted.
        Forms.tap(TABLE, "KS000020190924091920000000P3ZF");
        Forms.pick("2026年", "12月", "21", "13", "00");
        sent(form, "4");
        // The type is stored as code KSOSICK and the workplace as code ZH.
        assertEquals(Arrays.asList("KSOSICK", "ZH"), Arrays.asList(Forms.data("P1403").getString("qjlx"), Forms.data("P1403").getString("gzdd")));
    }
}
