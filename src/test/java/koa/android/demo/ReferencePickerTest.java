/*
 * Exercises the reference picker that a workflow form opens for a reference field. Each picker
 * query goes to the REF-XM endpoint with a keyword, a start offset and the form's data. The
 * helpers count calls to that endpoint before acting and wait for exactly one more, so each check
 * sees the answer to its own request. The tests cover filling mapped fields from a chosen record,
 * keyword search with paging that stops after the last match, the empty view and pull-to-refresh,
 * an unknown reference, and a search racing a page load.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.component.plugs.refrence.activity.RefrenceComponentActivity;
import koa.android.demo.ui.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferencePickerTest extends AppTestBase {

    /**
     * The reference id REF-XM is part of the path, so calls for other references are not counted.
     */
    private static final String QUERY = "/noa/api/ksRefer/queryMobileDatas/REF-XM";

    /** The picker on its own screen, once the server's answer to its first request is shown. */
    private static RefrenceComponentActivity picker(Intent started) {
        assertEquals(RefrenceComponentActivity.class.getName(), started.getComponent().getClassName());
        // Counting before the activity is built makes the wait below match the picker's own first
        // query, not calls made earlier.
        int before = server.callsTo(QUERY).size();
        RefrenceComponentActivity picker = Robolectric.buildActivity(RefrenceComponentActivity.class, started).setup().get();
        waitFor(() -> server.callsTo(QUERY).size() == before + 1);
        requestsAnswered();
        return picker;
    }

    /** The picker of the project number field, opened from the form of ZHANGSAN's to-do T1011. */
    private static RefrenceComponentActivity projectPicker() {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        Forms.tap(Forms.MAIN, "xmbh");
        return picker(nextStarted(form));
    }

    private static LoadListView records(RefrenceComponentActivity picker) {
        return picker.findViewById(R.id.workflow_form_component_refrence_list);
    }

    /** The project numbers of the records listed. */
    private static List<String> numbers(RefrenceComponentActivity picker) {
        // Each row's adapter item is read as a map and its XMBH value taken; rows() leaves out
        // footer views, so a loading footer is never read as a record.
        List<String> numbers = new ArrayList<String>();
        LoadListView list = records(picker);
        for (int i = 0; i < TodoListTest.rows(list); i++) {
            numbers.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("XMBH")));
        }
        return numbers;
    }

    private static void search(RefrenceComponentActivity picker, String keyword) {
        int before = server.callsTo(QUERY).size();
        EditText input = picker.findViewById(R.id.toolbar_input);
        input.setText(keyword);
        // The search is triggered through the keyboard's search action on the toolbar input, not
        // through a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> server.callsTo(QUERY).size() == before + 1);
        requestsAnswered();
    }

    @Test
    public void aChosenRecordFillsTheFieldsItsReferenceMaps() {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        Forms.tap(Forms.MAIN, "xmbh");
        Intent started = nextStarted(form);
        RefrenceComponentActivity picker = picker(started);

        // The first page of the table's records (the table's page size), each with its header fields.
        JSONObject asked = TodoListTest.lastCall(QUERY);
        // The first query starts at offset 0 with an empty keyword and carries the form's current
        // data, here the applicant's name.
        assertEquals("", asked.getString("keyword"));
        assertEquals(0, asked.getIntValue("start"));
        assertEquals("张三", asked.getJSONObject("formData").getString("sqr"));
        // Five records on the first page: the page size used throughout.
        assertEquals(Arrays.asList("XM-2025-01", "XM-2025-02", "XM-2025-03", "XM-2025-04", "XM-2025-05"), numbers(picker));
        LoadListView list = records(picker);
        assertEquals(Arrays.asList("项目编号", "XM-2025-03", "项目名称", "招聘系统", "项目经理", "李四"), Gestures.texts(Gestures.row(list, 2)));

        // Row 2 is XM-2025-03; picking it should close the picker with the record as its result.
        Gestures.tapRow(list, 2);
        assertTrue(picker.isFinishing());
        // Robolectric does not route the result back by itself, so it is handed to the form
        // explicitly.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("XM-2025-03", Forms.value("xmbh"));
        assertEquals(Arrays.asList("招聘系统", "李四"), Arrays.asList(Forms.value("xmmc"), Forms.value("xmjl")));
        // The mapped values must reach the task executor's form value map too, not only the fields
        // on screen, or they would not be submitted with the form.
        assertEquals("招聘系统", form.getTaskExecutor().getFormValueMap().get("xmmc"));
        assertEquals("李四", form.getTaskExecutor().getFormValueMap().get("xmjl"));
    }

    @Test
    public void searchingAndPagingKeepToTheKeywordUntilTheLastRecord() {
        RefrenceComponentActivity picker = projectPicker();
        LoadListView list = records(picker);

        // All records, page by page, each page from where the last one ended.
        Gestures.scrollToEnd(list);
        // One scroll adds the second page: 5 + 5 = 10 rows.
        waitFor(() -> TodoListTest.rows(list) == 10);
        // The second page's start equals the number of records already loaded, 5.
        assertEquals(5, TodoListTest.lastCall(QUERY).getIntValue("start"));
        assertEquals("XM-2026-01", numbers(picker).get(5));

        // A search lists its matches; paging on keeps to them, and stops after the last.
        search(picker, "2026");
        assertEquals(Arrays.asList("XM-2026-01", "XM-2026-02", "XM-2026-03", "XM-2026-04", "XM-2026-05"), numbers(picker));
        Gestures.scrollToEnd(list);
        // Seven matches: a full page of 5, then a page of 2. A page shorter than the page size
        // marks the end.
        waitFor(() -> TodoListTest.rows(list) == 7);
        requestsAnswered();
        assertEquals("2026", TodoListTest.lastCall(QUERY).getString("keyword"));
        assertEquals(Arrays.asList("XM-2026-01", "XM-2026-02", "XM-2026-03", "XM-2026-04", "XM-2026-05", "XM-2026-06", "XM-2026-07"), numbers(picker));
        int asked = server.callsTo(QUERY).size();
        Gestures.scrollToEnd(list);
        requestsAnswered();
        // After that short page, another scroll to the end sends no request.
        assertEquals(asked, server.callsTo(QUERY).size());

        // Nothing found shows the empty view; a pull there lists all records again.
        search(picker, "不存在的项目");
        // An empty result swaps the list's container for the no-data view.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.workflow_form_component_refrence_nodata).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.workflow_form_component_refrence_srl).getVisibility());
        // The pull is made on the no-data view itself, since the list's container is hidden.
        Gestures.pullDown(picker.findViewById(R.id.workflow_form_component_refrence_nodata));
        waitFor(() -> TodoListTest.rows(list) == 5);
        // The refresh clears the keyword, so all records are listed again.
        assertEquals("", TodoListTest.lastCall(QUERY).getString("keyword"));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.workflow_form_component_refrence_srl).getVisibility());
        assertFalse(picker.isFinishing());

        // A reference the server does not know: its message, and the picker closes.
        RefrenceComponentActivity unknown = Robolectric.buildActivity(RefrenceComponentActivity.class, new Intent(app(), RefrenceComponentActivity.class)
                .putExtra("subtableRefrenceDicId", "REF-NONE").putExtra("formData", "{}")).setup().get();
        // The picker is built from a bare intent with REF-NONE and empty form data; it must finish
        // on its own after the server's message.
        waitFor(unknown::isFinishing);
        assertEquals("参照不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndDuringASearchListsOnlyTheMatches() {
        RefrenceComponentActivity picker = projectPicker();
        int before = server.callsTo(QUERY).size();
        // The server answers nothing while the search is out and the list is scrolled to its end.
        synchronized (server) {
            EditText input = picker.findViewById(R.id.toolbar_input);
            input.setText("2026");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The search and the scroll both go out before either is answered. The scroll's page
            // request must therefore not mix unfiltered records into the search results.
            Gestures.scrollToEnd(records(picker));
        }
        waitFor(() -> server.callsTo(QUERY).size() > before);
        requestsAnswered();
        // Only the first page of matches is listed, with no records from the unfiltered list.
        assertEquals(Arrays.asList("XM-2026-01", "XM-2026-02", "XM-2026-03", "XM-2026-04", "XM-2026-05"), numbers(picker));
    }
}
