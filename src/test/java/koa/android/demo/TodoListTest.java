/*
 * Tests the to-do list and provides helpers that other tests reuse: reading a view's text,
 * counting real list rows, opening the list for a user, and looking up tasks and recorded requests
 * in the server's data. The tests page through the tasks and their counts, and open each task's
 * form according to its version (3.0 native form, 4.0 H5 page, 1.0 and 2.0 router pages). They
 * also mark rows read locally and on the server, drop notices from the list when tapped, reload
 * after a handled form, and open the search and batch pages from the toolbar.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.common.redpoint.model.RedPointModel;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.ui.webview.WebViewActivity;
import koa.android.demo.react.activity.RNBaseActivity;
import koa.android.demo.shouye.db.activity.DbActivity;
import koa.android.demo.shouye.db.activity.DbSearchActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodoListTest extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A list with no adapter yet, before the first load, counts 0. Otherwise footer views such as
     * the loading or no-more footer are subtracted, so only task rows count.
     */
    static int rows(LoadListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The to-do screen of the user, with its first page shown. */
    static DbActivity open(String userId) {
        signIn(userId);
        // The red point is reset to 2 pending tasks, so a test can see it drop to 1 when an unread
        // row is tapped.
        RedPointUtil.redPointModel = new RedPointModel();
        RedPointUtil.redPointModel.setTask(2);
        DbActivity db = Robolectric.buildActivity(DbActivity.class).setup().get();
        // Returns only once the first page has rows.
        waitFor(() -> rows(db.findViewById(R.id.shouye_db_list)) > 0);
        return db;
    }

    /**
     * Matches on both handler and taskId in the server's live data, returning null if none
     * matches, so a removed or recalled task reads as null.
     */
    static JSONObject todo(String userId, String taskId) {
        for (Object o : server.data("tasks").getJSONArray("todo")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("handler").equals(userId) && t.getString("taskId").equals(taskId)) {
                return t;
            }
        }
        return null;
    }

    /** The user's to-do items on the server with this read flag (-1: all). */
    static int count(String userId, int read) {
        int n = 0;
        for (Object o : server.data("tasks").getJSONArray("todo")) {
            JSONObject t = (JSONObject) o;
            // A negative read flag counts all of the user's items; otherwise only those with that
            // flag. For example, count(u, 0) is the number of unread items.
            n += t.getString("handler").equals(userId) && (read < 0 || t.getIntValue("read") == read) ? 1 : 0;
        }
        return n;
    }

    static JSONObject lastCall(String path) {
        java.util.List<koa.server.OaServer.Call> calls = server.callsTo(path);
        // There is no fallback: with no call to the path, get(-1) throws
        // IndexOutOfBoundsException.
        return calls.get(calls.size() - 1).json();
    }

    @Test
    public void pagesThroughTheTasksWithTheirCountsUntilTheLastPage() {
        DbActivity db = open("ZHANGSAN");
        LoadListView list = db.findViewById(R.id.shouye_db_list);
        // tip2 shows the total of ZHANGSAN's tasks, 12, and tip4 the unread count.
        assertEquals("12", text(db, R.id.shouye_db_tip2));
        assertEquals(String.valueOf(count("ZHANGSAN", 0)), text(db, R.id.shouye_db_tip4));
        // The first page shows 10 of the 12.
        assertEquals(10, rows(list));
        assertTrue(Gestures.texts(Gestures.row(list, 0)).contains("李四的请假申请"));
        int loads = server.callsTo("/noa/api/wfcenter/taskList").size();
        Gestures.scrollToEnd(list);
        waitFor(() -> rows(list) == 12);
        // The second request asks for page 2, which brings the rows to 12.
        assertEquals(2, lastCall("/noa/api/wfcenter/taskList").getIntValue("pageNow"));
        Gestures.scrollToEnd(list);
        assertTrue(Gestures.texts(list).contains("没有更多数据了"));
        // The third scroll shows the no-more-data footer without a request, so only one load was
        // added by paging.
        assertEquals(loads + 1, server.callsTo("/noa/api/wfcenter/taskList").size());

        // Pull to refresh shows what changed on the server meanwhile.
        server.data("tasks").getJSONArray("todo").remove(todo("ZHANGSAN", "T1012"));
        Gestures.row(list, 0);
        Gestures.pullDown(db.findViewById(R.id.shouye_db_srl));
        waitFor(() -> "11".equals(text(db, R.id.shouye_db_tip2)));
        assertEquals(10, rows(list));
    }

    @Test
    public void tappingARowMarksItReadAndOpensTheFormOfItsVersion() {
        DbActivity db = open("ZHANGSAN");
        LoadListView list = db.findViewById(R.id.shouye_db_list);

        int unread = count("ZHANGSAN", 0);
        // T1002 is a 3.0 task and unread, so it opens the native form with its task JSON and its
        // row position.
        Gestures.tapRow(list, 1); // T1002, 3.0, unread
        Intent form = shadowOf(db).getNextStartedActivity();
        assertEquals(WorkflowFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("T1002", JSONObject.parseObject(form.getStringExtra("taskJson")).getString("taskId"));
        assertEquals(1, form.getIntExtra("position", -1));
        // The unread count and the red point both drop by one at once: 2 becomes 1 on the red
        // point.
        assertEquals(String.valueOf(unread - 1), text(db, R.id.shouye_db_tip4));
        assertEquals(1, RedPointUtil.redPointModel.getTask());
        assertEquals(View.GONE, Gestures.row(list, 1).findViewById(R.id.shouye_db_noread_point).getVisibility());

        // A 4.0 task opens the H5 form with its process definition, task and process instance ids
        // as separate extras.
        Gestures.tapRow(list, 0); // T1001, 4.0
        Intent h5 = shadowOf(db).getNextStartedActivity();
        assertEquals(WorkflowFormH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("WF-QJSQ", h5.getStringExtra("processDefinitionId"));
        assertEquals("T1001", h5.getStringExtra("taskId"));
        assertEquals("P1001", h5.getStringExtra("process_instance_id"));

        // A 2.0 task goes to the router page with key processkey, its task wrapped under data in
        // routerParam.
        Gestures.tapRow(list, 4); // T1005, 2.0
        Intent rn = shadowOf(db).getNextStartedActivity();
        assertEquals(RNBaseActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("processkey", rn.getStringExtra("routerKey"));
        assertEquals("T1005", JSONObject.parseObject(rn.getStringExtra("routerParam")).getJSONObject("data").getString("taskId"));

        // A 3.0 task that may not be handled: read on the server too, and only the code's toast.
        Gestures.tapRow(list, 3); // T1004
        assertEquals("该流程不允许办理", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(db).getNextStartedActivity());
        // T1004 was also unread, so the count is now two below the start.
        assertEquals(String.valueOf(unread - 2), text(db, R.id.shouye_db_tip4));
        waitFor(() -> todo("ZHANGSAN", "T1004").getIntValue("read") == 1);

        // Coming back from a form that handled the task reloads the list.
        int loads = server.callsTo("/noa/api/wfcenter/taskList").size();
        // The form's result reports row 1 as handled; the list reloads from the server, adding one
        // taskList call.
        shadowOf(db).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("position", 1).putExtra("isRemoveItem", true));
        waitFor(() -> server.callsTo("/noa/api/wfcenter/taskList").size() == loads + 1);
    }

    @Test
    public void oldVersionsSendTheirReadFlagAndNoticesLeaveTheList() {
        DbActivity db = open("LISI");
        LoadListView list = db.findViewById(R.id.shouye_db_list);
        // LISI has 4 unread items.
        assertEquals("4", text(db, R.id.shouye_db_tip4));

        Gestures.tapRow(list, 1); // T2002, 1.0, may not be handled: the old backend's read flag
        Intent rn = shadowOf(db).getNextStartedActivity();
        assertEquals("kunblprocesspage", rn.getStringExtra("routerKey"));
        waitFor(() -> todo("LISI", "T2002").getIntValue("read") == 1);
        // The 1.0 read flag goes to the old backend's flowExeReadTask with the task id.
        assertEquals("T2002", lastCall("/koa/m/mobile/flowExeReadTask").getString("taskId"));

        // Tapping a notice opens it and also removes its row and lowers the total: 4 rows become
        // 3, then 2.
        Gestures.tapRow(list, 2); // T2003, 4.0 notice
        assertEquals(WorkflowFormH5Activity.class.getName(), shadowOf(db).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, rows(list));
        assertEquals("3", text(db, R.id.shouye_db_tip2));
        Gestures.tapRow(list, 2); // T2004, 2.0 notice
        assertEquals(2, rows(list));
        assertEquals("2", text(db, R.id.shouye_db_tip2));
        assertEquals("1", text(db, R.id.shouye_db_tip4));
        // /noa/api/bpm/readflag was never called for any tap in this test.
        assertTrue(server.callsTo("/noa/api/bpm/readflag").isEmpty());
    }

    @Test
    public void toolbarOpensTheSearchAndTheH5BatchPage() {
        DbActivity db = open("ZHANGSAN");
        // The toolbar's id is boolbar as declared in the layout.
        CustomToolBar bar = db.findViewById(R.id.boolbar);
        bar.getRightLayout1().performClick();
        assertEquals(DbSearchActivity.class.getName(), shadowOf(db).getNextStartedActivity().getComponent().getClassName());
        bar.getRightLayout2().performClick();
        Intent web = shadowOf(db).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The batch page URL carries the stored login token, followed by the user id and st=1.
        assertTrue(url, url.contains("/noa/h5/list/mainListView/BatchHandle?token=" + koa.android.demo.login.cache.LoginCacheUtil.getKcpToken(db)));
        assertTrue(url.endsWith("&userId=ZHANGSAN&st=1"));
        assertFalse(db.isFinishing());
    }
}
