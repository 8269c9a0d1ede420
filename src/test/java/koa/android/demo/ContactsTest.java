/*
 * Tests the address book: a search by name or phone number, the contact card opened from a result
 * row, and the search history shown as tags. The search helper types a key, sends the keyboard's
 * search action and waits for the list's adapter to change, which relies on each answer attaching
 * a new adapter. The history outlives the activity, so each new TxlActivity shows it. It also
 * supports re-running a search from a tag, deleting one tag after a long press, and clearing all
 * tags.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import koa.android.demo.shouye.apply.activity.TxlActivity;
import koa.android.demo.shouye.apply.activity.TxlUserInfoActivity;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTestBase {

    @Before
    public void signIn() {
        signIn("ZHANGSAN");
    }

    /** Types the key and presses the keyboard's search key; waits for the answer. */
    private static void search(TxlActivity txl, String key) {
        ListView list = txl.findViewById(R.id.shouye_app_txl_list);
        // The adapter in place before the search; the wait below ends only when another one is
        // attached.
        ListAdapter before = list.getAdapter();
        EditText input = ((CustomToolBar) txl.findViewById(R.id.boolbar)).getQueryInputView();
        input.setText(key);
        // IME_ACTION_SEARCH stands for pressing the keyboard's search key, which is what starts
        // the request.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter() != before);
    }

    private static List<String> tags(TxlActivity txl) {
        TagFlowLayout flow = txl.findViewById(R.id.shouye_app_txl_tag);
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) flow.getChildAt(i).findViewById(R.id.shouye_app_txl_tag_item_text)).getText().toString());
        }
        return tags;
    }

    @Test
    public void aNameFindsThePersonAndTheRowOpensTheirCard() {
        TxlActivity txl = Robolectric.buildActivity(TxlActivity.class).setup().get();
        search(txl, "李");
        ListView list = txl.findViewById(R.id.shouye_app_txl_list);
        // The name key matches exactly one person.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.shouye_app_txl_list_xm)).getText().toString());
        assertEquals("招聘主管", ((TextView) row.findViewById(R.id.shouye_app_txl_list_gw)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent card = nextStarted(txl);
        // The row passes the person's id as userId, which the card page uses to load the details.
        assertEquals("LISI", card.getStringExtra("userId"));
        TxlUserInfoActivity info = Robolectric.buildActivity(TxlUserInfoActivity.class, card).setup().get();
        TextView phone = info.findViewById(R.id.shouye_app_txl_userinfo_shouji_text);
        // The phone field stays empty until the card's request has answered.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("13800000002", phone.getText().toString());
        assertEquals("李四", ((TextView) info.findViewById(R.id.shouye_app_txl_userinfo_username)).getText().toString());
        assertEquals("lisi@koa.example", ((TextView) info.findViewById(R.id.shouye_app_txl_userinfo_email_text)).getText().toString());
        assertEquals("010-62220002", ((TextView) info.findViewById(R.id.shouye_app_txl_userinfo_zuoji_text)).getText().toString());
        assertEquals("B座2层205", ((TextView) info.findViewById(R.id.shouye_app_txl_userinfo_bgdd_text)).getText().toString());
    }

    @Test
    public void searchesAreKeptAsTagsThatSearchAgainAndCanBeDeletedOrCleared() {
        TxlActivity txl = Robolectric.buildActivity(TxlActivity.class).setup().get();
        // The history panel is hidden while no search has been kept.
        assertEquals(View.GONE, txl.findViewById(R.id.shouye_app_txl_ls_rl).getVisibility());
        search(txl, "13800000003");
        // A phone number also finds a person.
        assertEquals("王五", ((TextView) ((ListView) txl.findViewById(R.id.shouye_app_txl_list)).getAdapter()
                .getView(0, null, null).findViewById(R.id.shouye_app_txl_list_xm)).getText().toString());
        search(txl, "赵六");
        // A search with no match shows the no-data view and attaches an empty adapter.
        assertEquals(View.VISIBLE, txl.findViewById(R.id.shouye_app_txl_search_nodata).getVisibility());
        assertEquals(0, ((ListView) txl.findViewById(R.id.shouye_app_txl_list)).getAdapter().getCount());
        search(txl, "13800000003");
        // Searching the same key again moves it to the front instead of adding a second tag: the
        // order of searches was phone, name, phone, and the tags are phone then name.
        assertEquals(Arrays.asList("13800000003", "赵六"), tags(txl));

        // A new visit shows the kept history; a tag searches again, a long press offers its delete.
        txl = Robolectric.buildActivity(TxlActivity.class).setup().get();
        // The new activity reads the kept history, so the tags are the same.
        assertEquals(Arrays.asList("13800000003", "赵六"), tags(txl));
        TagFlowLayout flow = txl.findViewById(R.id.shouye_app_txl_tag);
        // Tapping the second tag searches its text again and puts it into the input.
        flow.getChildAt(1).findViewById(R.id.shouye_app_txl_tag_item_text).performClick();
        ListView list = txl.findViewById(R.id.shouye_app_txl_list);
        // The new activity's list has no adapter until its first search, so a non-null adapter
        // means the answer came.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, txl.findViewById(R.id.shouye_app_txl_search_nodata).getVisibility());
        assertEquals("赵六", ((CustomToolBar) txl.findViewById(R.id.boolbar)).getQueryInputView().getText().toString());
        flow.getChildAt(0).findViewById(R.id.shouye_app_txl_tag_item_text).performLongClick();
        // A long press shows the delete mark on that tag only.
        assertEquals(View.VISIBLE, flow.getChildAt(0).findViewById(R.id.shouye_app_txl_tag_item_del).getVisibility());
        assertEquals(View.GONE, flow.getChildAt(1).findViewById(R.id.shouye_app_txl_tag_item_del).getVisibility());
        flow.getChildAt(0).findViewById(R.id.shouye_app_txl_tag_item_del).performClick();
        // Deleting the first tag leaves only the other one.
        assertEquals(Arrays.asList("赵六"), tags(txl));

        txl.findViewById(R.id.shouye_app_txl_ls_delAll).performClick();
        // Clear-all hides the history panel, and a fresh activity shows no tags, so the stored
        // history is cleared as well.
        assertEquals(View.GONE, txl.findViewById(R.id.shouye_app_txl_ls_rl).getVisibility());
        assertTrue(tags(Robolectric.buildActivity(TxlActivity.class).setup().get()).isEmpty());
    }
}
