/*
 * Drives the to-do search screen under Robolectric and checks what the list, the empty view and
 * the server's recorded task-list requests show after each search. The search helper types into
 * the toolbar's query field and fires the IME search action, the same path the keyboard's search
 * key takes. The first test covers a matching search, opening a row, a search with no result and
 * an empty query. The second checks that a row tapped while a newer search is still pending opens
 * a form.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import koa.android.demo.shouye.db.activity.DbSearchActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.custom.CustomToolBarQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodoSearchTest extends AppTestBase {

    /**
     * The text is set before the editor action fires, so the activity's search handler reads the
     * new query rather than the old one.
     */
    private static void search(DbSearchActivity activity, String text) {
        CustomToolBarQuery bar = activity.findViewById(R.id.toolbar);
        bar.getInputView().setText(text);
        bar.getInputView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchMatchesTheTasksAndAnEmptyResultShowsTheEmptyView() {
        signIn("ZHANGSAN");
        DbSearchActivity activity = Robolectric.buildActivity(DbSearchActivity.class).setup().get();
        LoadListView list = activity.findViewById(R.id.shouye_db_list);
        View empty = activity.findViewById(R.id.shouye_db_search_nodata);
        search(activity, "王五");
        // The answer arrives asynchronously, so this polls until the four matching tasks fill the
        // list.
        waitFor(() -> TodoListTest.rows(list) == 4);
        // Reads the searchInput field of the last request body, which shows the typed text reached
        // the server unchanged.
        assertEquals("王五", TodoListTest.lastCall("/noa/api/wfcenter/taskList").getString("searchInput"));
        assertTrue(Gestures.texts(Gestures.row(list, 0)).contains("王五的报销申请"));
        Gestures.tapRow(list, 0);
        // Robolectric records the started intent instead of launching it, so the check reads the
        // target class from that intent.
        assertEquals(WorkflowFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // This baseline is taken before the no-match search, so only that search may add a call.
        int searches = server.callsTo("/noa/api/wfcenter/taskList").size();
        search(activity, "没有这个流程");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("未发现有效数据", ShadowToast.getTextOfLatestToast());

        // An empty text asks the server nothing.
        search(activity, "");
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With the baseline at, say, 2, the no-match search makes it 3 and the empty query must
        // leave it at 3.
        assertEquals(searches + 1, server.callsTo("/noa/api/wfcenter/taskList").size());
    }

    @Test
    public void aRowTappedBeforeTheNextSearchIsAnsweredOpensThatRow() {
        signIn("ZHANGSAN");
        DbSearchActivity activity = Robolectric.buildActivity(DbSearchActivity.class).setup().get();
        LoadListView list = activity.findViewById(R.id.shouye_db_list);
        search(activity, "王五");
        waitFor(() -> TodoListTest.rows(list) == 4);
        View row = Gestures.row(list, 0);
        // This second search is not awaited. The click below uses the row view and position 0 from
        // the first result, so the tap lands while the reply is still pending.
        search(activity, "李四");
        list.performItemClick(row, 0, 0);
        assertEquals(WorkflowFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
