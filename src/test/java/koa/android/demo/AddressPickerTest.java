/*
 * Robolectric tests of the user picker that a workflow form field opens. They cover searching
 * server users, selecting and removing users, the recent-pick tags kept in shared preferences, the
 * optional limit on how many users may be picked, and the answer handed back to the form. The
 * helpers read the state only through views: list rows through the adapters, tag marks through the
 * drawable each tag was created from, and the pick count through the confirm button's label.
 * Searches are followed to the server's query log so that each check runs after that search's
 * reply.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.component.plugs.address.activity.AddressComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest extends AppTestBase {

    /**
     * The started intent is checked to name the picker and then used to build it, so the extras
     * the form passed (the preset users and any limit) reach the picker.
     */
    private static AddressComponentActivity picker(Intent started) {
        assertEquals(AddressComponentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddressComponentActivity.class, started).setup().get();
    }

    /** Types the keyword and searches with the keyboard's search key, until the server's answer is shown. */
    private static void search(AddressComponentActivity picker, String keyword) {
        // Counting the query calls first lets the wait end exactly when this search's request has
        // arrived, rather than on an earlier one; the reply is then answered, and the loading
        // indicator must be gone.
        int before = server.callsTo("/noa/api/user/query").size();
        EditText input = picker.findViewById(R.id.toolbar_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> server.callsTo("/noa/api/user/query").size() == before + 1);
        requestsAnswered();
        assertFalse(Attachments.loading(picker));
    }

    /** The texts of the list's rows, as its adapter makes them. */
    private static List<String> rows(ListView list) {
        // Builds a view for every adapter position with no recycled view, so rows that would be
        // off screen are counted too; one row may contribute several texts.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(Gestures.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static ListView results(AddressComponentActivity picker) {
        return picker.findViewById(R.id.workflow_form_component_address_query_list);
    }

    private static ListView selected(AddressComponentActivity picker) {
        return picker.findViewById(R.id.workflow_form_component_address_selected_list);
    }

    private static ViewGroup tags(AddressComponentActivity picker) {
        return picker.findViewById(R.id.workflow_form_component_address_ls_tag);
    }

    private static String button(AddressComponentActivity picker) {
        return TodoListTest.text(picker, R.id.workflow_form_component_address_btn);
    }

    /** The search-history tags shown, a selected one marked with "*". */
    private static List<String> history(AddressComponentActivity picker) {
        // A tag counts as marked when its background was created from the selected drawable. For
        // example, ["李四*", "王五"] means only the first tag is marked.
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < tags(picker).getChildCount(); i++) {
            View text = tags(picker).getChildAt(i).findViewById(R.id.workflow_form_component_address_tag_item_text);
            boolean marked = shadowOf(text.getBackground()).getCreatedFromResId() == R.drawable.workflow_form_component_address_selected;
            shown.add(Gestures.texts(text).get(0) + (marked ? "*" : ""));
        }
        return shown;
    }

    private static String stored() {
        // The picker keeps its history in its own preferences file under the key "addressHisotry",
        // spelled as stored; "" is returned when nothing has been kept.
        return (String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_addressComponent).getParam(app(), "addressHisotry", "");
    }

    /** The picker's answer reaches the form. */
    private static void confirm(WorkflowFormActivity form, Intent started, AddressComponentActivity picker) {
        // Confirming must finish the picker. Its result code and intent are then handed to the
        // form together with the intent that started it, so the form can match the answer to its
        // request.
        picker.findViewById(R.id.workflow_form_component_address_btn).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void usersSearchedAndPickedFillTheFieldAndAreKeptAsRecentPicks() {
        signIn("ZHANGSAN");
        WorkflowFormActivity form = Forms.open(Forms.intent(TodoListTest.todo("ZHANGSAN", "T1011")));
        assertEquals("", Forms.value("zhr"));
        Forms.tap(Forms.MAIN, "zhr");
        Intent started = nextStarted(form);
        AddressComponentActivity picker = picker(started);
        assertEquals("确定(0)", button(picker));
        assertEquals(0, tags(picker).getChildCount());

        // The server matches the keyword against account and name; a tap picks the user, shown with a check.
        search(picker, "si");
        // The keyword is sent exactly as typed, lower case included.
        assertEquals("si", TodoListTest.lastCall("/noa/api/user/query").getString("keyword"));
        assertEquals(Arrays.asList("LISI<李四>"), rows(results(picker)));
        Gestures.tapRow(results(picker), 0);
        assertEquals(View.VISIBLE, Gestures.row(results(picker), 0).findViewById(R.id.workflow_form_component_address_query_item_selected_image).getVisibility());
        search(picker, "王");
        Gestures.tapRow(results(picker), Gestures.position(results(picker), "WANGWU<王五>"));
        // Picks accumulate across searches: the second search replaces the result rows, but the
        // earlier pick stays selected, so the count is 2.
        assertEquals("确定(2)", button(picker));
        assertEquals(Arrays.asList("LISI<李四>", "WANGWU<王五>"), rows(selected(picker)));
        // Each pick adds a tag holding the user's name without the account. Picks made from search
        // results leave their tags unmarked.
        assertEquals(Arrays.asList("李四", "王五"), history(picker));

        // Removed from the picks, then picked again from the recent picks.
        Gestures.row(selected(picker), 0).findViewById(R.id.workflow_form_component_address_selected_item_del_lr).performClick();
        assertEquals(Arrays.asList("WANGWU<王五>"), rows(selected(picker)));
        assertEquals("确定(1)", button(picker));
        // Tapping a tag picks that user again and marks the tag, so the count goes back to 2.
        tags(picker).getChildAt(0).findViewById(R.id.workflow_form_component_address_tag_item_text).performClick();
        assertEquals(Arrays.asList("李四*", "王五"), history(picker));
        assertEquals("确定(2)", button(picker));
        confirm(form, started, picker);
        // The field joins the users with a space in current selection order. The removed user was
        // picked again last, so the order is now the reverse of the original picks, and the form's
        // value map holds the same string.
        assertEquals("WANGWU<王五> LISI<李四>", Forms.value("zhr"));
        assertEquals("WANGWU<王五> LISI<李四>", form.getTaskExecutor().getFormValueMap().get("zhr"));

        // Opened again, the picker starts from the field's users, and the recent picks are kept.
        Forms.tap(Forms.MAIN, "zhr");
        started = nextStarted(form);
        picker = picker(started);
        assertEquals("确定(2)", button(picker));
        // A reopened picker rebuilds its selection from the field value in that order, and it
        // marks every tag whose user is already selected.
        assertEquals(Arrays.asList("WANGWU<王五>", "LISI<李四>"), rows(selected(picker)));
        assertEquals(Arrays.asList("李四*", "王五*"), history(picker));
        // The stored history keeps first-pick order and holds the user objects by "id", so
        // re-picking does not reorder it.
        assertEquals(Arrays.asList("LISI<李四>", "WANGWU<王五>"), JSONObject.parseArray(stored()).stream()
                .map(user -> ((JSONObject) user).getString("id")).collect(Collectors.toList()));
    }

    @Test
    public void theSearchLimitAndHistoryRulesHold() {
        signIn("ZHANGSAN");
        // A field that takes one user at most (the builder hands the picker its limit).
        Intent single = new Intent(app(), AddressComponentActivity.class).putExtra("defaultSelectedUserList", "[]").putExtra("selectedMaxCount", 1);
        AddressComponentActivity picker = picker(single);
        assertEquals("确定(0/1)", button(picker));

        // An empty keyword is not sent; a keyword no one matches shows so.
        int queries = server.callsTo("/noa/api/user/query").size();
        // With an empty input the toolbar search shows a prompt and sends nothing, so the query
        // count is unchanged.
        picker.findViewById(R.id.toolbar_search).performClick();
        assertEquals("请输入账号或姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(queries, server.callsTo("/noa/api/user/query").size());
        search(picker, "zhaoliu");
        // A search with no match shows the no-data view in place of the result list.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.workflow_form_component_address_nodata).getVisibility());
        assertEquals(View.GONE, results(picker).getVisibility());

        // At the limit a second user is refused, from the results and from the recent picks alike.
        search(picker, "a");
        assertEquals(Arrays.asList("ZHANGSAN<张三>", "WANGWU<王五>"), rows(results(picker)));
        Gestures.tapRow(results(picker), 0);
        Gestures.tapRow(results(picker), 1);
        assertEquals("最多只能选择(1)个人", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("ZHANGSAN<张三>"), rows(selected(picker)));
        assertEquals("确定(1/1)", button(picker));
        // A user from a fresh search is refused in the same way once the limit is reached.
        search(picker, "li");
        Gestures.tapRow(results(picker), 0);
        assertEquals(Arrays.asList("ZHANGSAN<张三>"), rows(selected(picker)));
        picker.finish();

        // Recent picks: a long press offers to delete one; the bin clears them all, in the stored history too.
        picker = picker(new Intent(app(), AddressComponentActivity.class));
        search(picker, "li");
        Gestures.tapRow(results(picker), 0);
        search(picker, "wang");
        Gestures.tapRow(results(picker), 0);
        ViewGroup tags = tags(picker);
        assertEquals(Arrays.asList("张三", "李四", "王五"), history(picker));
        // A long press reveals the delete icon on that tag only. The main looper is idled so that
        // the work the press posts to it runs before the icons are checked.
        tags.getChildAt(1).findViewById(R.id.workflow_form_component_address_tag_item_text).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tags.getChildAt(1).findViewById(R.id.workflow_form_component_address_tag_item_del).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(0).findViewById(R.id.workflow_form_component_address_tag_item_del).getVisibility());
        tags.getChildAt(1).findViewById(R.id.workflow_form_component_address_tag_item_del).performClick();
        assertEquals(Arrays.asList("张三", "王五"), history(picker));
        // Deleting a single tag also shrinks the stored history, here from three users to two.
        assertEquals(2, JSONObject.parseArray(stored()).size());
        // Clearing all tags stores "[]" but leaves the current picks selected.
        picker.findViewById(R.id.workflow_form_component_address_ls_delAll).performClick();
        assertEquals(0, tags.getChildCount());
        assertEquals("[]", stored());
        assertEquals(Arrays.asList("LISI<李四>", "WANGWU<王五>"), rows(selected(picker)));
        picker.findViewById(R.id.workflow_form_component_address_btn).performClick();
        // Confirming returns RESULT_OK even when no form started the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
