package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.react.activity.RNBaseActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;
import koa.android.demo.shouye.yb.activity.YbActivity;
import koa.android.demo.shouye.yb.activity.YbSearchActivity;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.custom.CustomToolBarQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoneListTest extends AppTestBase {

    /**
     * A linear scan of the server's done records; null when none matches both the handler and the
     * task id.
     */
    static JSONObject done(String userId, String taskId) {
        for (Object o : server.data("tasks").getJSONArray("done")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("handler").equals(userId) && t.getString("taskId").equals(taskId)) {
                return t;
            }
        }
        return null;
    }

    static YbActivity open() {
        signIn("ZHANGSAN");
        YbActivity yb = Robolectric.buildActivity(YbActivity.class).setup().get();
        // The list starts empty, so at least one row means the first page has arrived.
        waitFor(() -> TodoListTest.rows(yb.findViewById(R.id.shouye_yb_list)) > 0);
        return yb;
    }

    /** Swipes the done row left and taps its 收回 menu. */
    static void swipeAndRecall(LoadListView list, int position) {
        View row = Gestures.row(list, position);
        // The drag starts near the row's right edge at its vertical centre and moves left by 60%
        // of the row's width.
        Gestures.drag(list, row.getWidth() * 0.9f, row.getTop() + row.getHeight() / 2f, -row.getWidth() * 0.6f, 0);
        // A positive scrollX means the row slid left and uncovered its menu.
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.shouye_yb_list_item_shouhui_menu).performClick();
    }

    @Test
    public void pagesThroughTheDoneTasksByTheServersCursor() {
        YbActivity yb = open();
        LoadListView list = yb.findViewById(R.id.shouye_yb_list);
        assertEquals(10, TodoListTest.rows(list));
        // The first request sends year 0, meaning no cursor yet.
        assertEquals(0, TodoListTest.lastCall("/noa/api/wfcenter/taskFinish").getIntValue("year"));
        Gestures.scrollToEnd(list);
        waitFor(() -> TodoListTest.rows(list) == 12);
        JSONObject second = TodoListTest.lastCall("/noa/api/wfcenter/taskFinish");
        // The next request sends the cursor returned by the server: year 2026 and pageNow 1, which
        // adds 2 rows to the 10 already shown.
        assertEquals(2026, second.getIntValue("year"));
        assertEquals(1, second.getIntValue("pageNow"));
        Gestures.scrollToEnd(list);
        waitFor(() -> TodoListTest.rows(list) == 14);
        // The third page moves the cursor to the previous year and brings the count to 14.
        assertEquals(2025, TodoListTest.lastCall("/noa/api/wfcenter/taskFinish").getIntValue("year"));
        assertTrue(Gestures.texts(Gestures.row(list, 13)).contains("王五的请假申请"));
        int loads = server.callsTo("/noa/api/wfcenter/taskFinish").size();
        Gestures.scrollToEnd(list);
        // Once the server has nothing more, scrolling to the end sends no further request.
        assertEquals(loads, server.callsTo("/noa/api/wfcenter/taskFinish").size());
    }

    @Test
    public void searchNarrowsTheDoneTasks() {
        signIn("ZHANGSAN");
        YbSearchActivity search = Robolectric.buildActivity(YbSearchActivity.class).setup().get();
        CustomToolBarQuery bar = search.findViewById(R.id.toolbar);
        LoadListView list = search.findViewById(R.id.shouye_yb_list);
        bar.getInputView().setText("李四");
        // The search key sends the query; the first answer has 6 rows and scrolling loads a
        // seventh.
        bar.getInputView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> TodoListTest.rows(list) == 6);
        Gestures.scrollToEnd(list);
        waitFor(() -> TodoListTest.rows(list) == 7);
        for (int i = 0; i < 7; i++) {
            // Each row's texts, joined, must contain the search key.
            assertTrue(String.join(",", Gestures.texts(Gestures.row(list, i))).contains("李四"));
        }
        assertEquals("李四", TodoListTest.lastCall("/noa/api/wfcenter/taskFinish").getString("searchInput"));
    }

    @Test
    public void tappingADoneRowOpensItsFormAndSwipingOffersTheRecall() {
        YbActivity yb = open();
        LoadListView list = yb.findViewById(R.id.shouye_yb_list);
        Gestures.row(list, 0).findViewById(R.id.shouye_yb_list_item_content_lr).performClick();
        Intent form = shadowOf(yb).getNextStartedActivity();
        assertEquals(WorkflowFormActivity.class.getName(), form.getComponent().getClassName());
        // A native form gets the whole task as JSON under taskJson.
        assertEquals("T0901", JSONObject.parseObject(form.getStringExtra("taskJson")).getString("taskId"));
        Gestures.row(list, 2).findViewById(R.id.shouye_yb_list_item_content_lr).performClick();
        // The third row opens the H5 form instead.
        assertEquals(WorkflowFormH5Activity.class.getName(), shadowOf(yb).getNextStartedActivity().getComponent().getClassName());
        Gestures.row(list, 1).findViewById(R.id.shouye_yb_list_item_content_lr).performClick();
        Intent rn = shadowOf(yb).getNextStartedActivity();
        assertEquals(RNBaseActivity.class.getName(), rn.getComponent().getClassName());
        // A React Native form gets routerParam JSON whose data object carries type 1.
        assertEquals(1, JSONObject.parseObject(rn.getStringExtra("routerParam")).getJSONObject("data").getIntValue("type"));
        Gestures.row(list, 4).findViewById(R.id.shouye_yb_list_item_content_lr).performClick();
        // The fifth row opens nothing and shows a toast instead.
        assertEquals("该流程不允许办理", ShadowToast.getTextOfLatestToast());

        swipeAndRecall(list, 2); // T0903 may not be recalled
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The recall is refused with an alert whose title says the flow does not support recall.
        assertEquals("此流程不支持收回", shadowOf(dialog).getTitle().toString());
        // The refused recall starts no activity.
        assertNull(shadowOf(yb).getNextStartedActivity());
    }
}
