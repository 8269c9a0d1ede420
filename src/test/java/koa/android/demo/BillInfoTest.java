/*
 * Tests the invoice-title screens: the user's collected list, the query screen and a title's
 * detail page, all backed by the test server's apply data. Setup signs in and waits until the user
 * model is cached, because the screens run their requests as that user. The helpers read row
 * texts, send a synthetic finger drag through the window, find a view by its text, and open the
 * list once its first load is shown. The tests cover swipe-delete followed by query, add and
 * pull-to-refresh; own titles that cannot be deleted or re-added and a query with no match; and a
 * refused refresh.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import koa.android.demo.login.init.LoginIni;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.shouye.apply.activity.BillDetailInfoActivity;
import koa.android.demo.shouye.apply.activity.BillInfoActivity;
import koa.android.demo.shouye.apply.activity.BillInfoQueryActivity;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillInfoTest extends AppTestBase {

    @Before
    public void signIn() {
        signIn("ZHANGSAN");
        // loadUser fills UserCache, and the loop below waits until it returns a model before any
        // screen is opened.
        LoginIni.loadUser(app());
        waitFor(() -> UserCache.getUserModel(app()) != null);
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The rows' texts as shown, "[code]name(type)". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convert view builds a new row for each position, so rows that are not
            // on screen can be read as well.
            View row = list.getAdapter().getView(i, null, list);
            // The empty string turns the code's CharSequence into a String before the name is
            // appended.
            rows.add(((TextView) row.findViewById(R.id.shouye_app_bill_list_bh)).getText() + ""
                    + ((TextView) row.findViewById(R.id.shouye_app_bill_list_mc)).getText());
        }
        return rows;
    }

    private static BillInfoActivity openList() {
        BillInfoActivity bills = Robolectric.buildActivity(BillInfoActivity.class).setup().get();
        // An attached adapter marks the end of the first load, so callers can read rows straight
        // away.
        waitFor(() -> list(bills, R.id.shouye_app_bill_list).getAdapter() != null);
        return bills;
    }

    /** A finger's drag across the window, from one point to another. */
    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        View window = activity.getWindow().getDecorView();
        // Every event shares one down time, as the events of a single gesture do.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves at 10 ms steps, each a tenth further along; for example, x0 = 500 and x1 = 200
        // give 470, 440, and so on down to 200.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The UP event comes at down + 120 ms, after the last move at +100 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // Idling the main looper runs the clicks, animations and requests that the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point is in window coordinates, the same space as the decor view's touch events.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** The view showing this text under the parent, or null. */
    private static View withText(View parent, String text) {
        // A depth-first search that returns the first view in child order whose text matches
        // exactly.
        if (parent instanceof TextView && text.equals(((TextView) parent).getText().toString())) {
            return parent;
        }
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            View found = withText(((ViewGroup) parent).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void deleteACollectedTitleFindAnotherAndAddItThenRefreshShowsTheChanges() {
        BillInfoActivity bills = openList();
        ListView list = list(bills, R.id.shouye_app_bill_list);
        assertEquals(Arrays.asList("[1000]示例科技有限公司(一般纳税人)", "[2000]示例网络科技有限公司(一般纳税人)",
                "[3000]示例软件(珠海)有限公司(小规模纳税人)"), rows(list));

        // The third row is a collected title that shows a delete button.
        float[] row = centre(list.getChildAt(2));
        // This drags from 100 px right of the row's centre to 200 px left of it, a 300 px swipe to
        // the left that opens the row's menu.
        drag(bills, row[0] + 100, row[1], row[0] - 200, row[1]);
        withText(list.getChildAt(2), "删除").performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // After the delete, the server keeps only B002 in the user's collected list.
        assertEquals(Arrays.asList("B002"), server.data("apply").getJSONObject("billColl").getJSONArray("ZHANGSAN"));

        BillInfoQueryActivity query = Robolectric.buildActivity(BillInfoQueryActivity.class).setup().get();
        ((CustomToolBar) query.findViewById(R.id.boolbar)).getQueryInputView().setText("互娱");
        // Setting the text alone starts the query, without a search key; the wait ends when
        // results are attached.
        waitFor(() -> list(query, R.id.shouye_app_billQuery_list).getAdapter() != null);
        assertEquals(Arrays.asList("[4000]示例互娱有限公司(一般纳税人)"), rows(list(query, R.id.shouye_app_billQuery_list)));
        // performItemClick with a null view still runs the item listener for position 0.
        list(query, R.id.shouye_app_billQuery_list).performItemClick(null, 0, 0);
        Intent open = nextStarted(query);
        // The started Intent carries the chosen title's id as bindId, which the detail page loads.
        assertEquals("B004", open.getStringExtra("bindId"));

        BillDetailInfoActivity detail = Robolectric.buildActivity(BillDetailInfoActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.shouye_app_billDetial_status);
        // The status text stays empty until the detail request has answered.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("91440400400000004W", ((TextView) detail.findViewById(R.id.shouye_app_billDetial_sh)).getText().toString());
        assertEquals("示例银行香洲支行", ((TextView) detail.findViewById(R.id.shouye_app_billDetial_khyh)).getText().toString());
        assertEquals("6222000000000004", ((TextView) detail.findViewById(R.id.shouye_app_billDetial_yhzh)).getText().toString());
        assertEquals("添加常用", status.getText().toString());
        status.performClick();
        waitFor(() -> "已添加".equals(status.getText().toString()));
        // Once the title is added, its status loses its click listener, so it cannot be added
        // twice.
        assertFalse(status.hasOnClickListeners());

        float[] top = centre(list.getChildAt(0));
        // A 600 px downward drag from the first row pulls the refresh layout past its trigger.
        drag(bills, top[0], top[1], top[0], top[1] + 600);
        SwipeRefreshLayout refresh = bills.findViewById(R.id.shouye_app_bill_srf);
        assertTrue(refresh.isRefreshing());
        // The layout calls its listener when the spinner's animation ends, which takes a drawn window.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // The refresh brings in the server's changes: the deleted 3000 entry is gone and the added
        // 4000 entry appears.
        assertEquals(Arrays.asList("[1000]示例科技有限公司(一般纳税人)", "[2000]示例网络科技有限公司(一般纳税人)",
                "[4000]示例互娱有限公司(一般纳税人)"), rows(list));
    }

    @Test
    public void ownTitlesCannotBeDeletedNorAddedAgainAndAMissSaysSo() {
        BillInfoActivity bills = openList();
        ListView list = list(bills, R.id.shouye_app_bill_list);
        // The first row is the user's own title and offers no delete button, while the next row
        // does.
        assertNull(withText(list.getChildAt(0), "删除"));
        assertTrue(withText(list.getChildAt(1), "删除") != null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        BillDetailInfoActivity detail = Robolectric.buildActivity(BillDetailInfoActivity.class, nextStarted(bills)).setup().get();
        TextView status = detail.findViewById(R.id.shouye_app_billDetial_status);
        waitFor(() -> status.getText().length() > 0);
        // An own title's detail page shows it as already added and has no action.
        assertEquals("已添加", status.getText().toString());
        assertFalse(status.hasOnClickListeners());

        BillInfoQueryActivity query = Robolectric.buildActivity(BillInfoQueryActivity.class).setup().get();
        ((CustomToolBar) query.findViewById(R.id.boolbar)).getQueryInputView().setText("不存在");
        // A query with no match shows the no-data panel and hides the refreshable list.
        waitFor(() -> query.findViewById(R.id.shouye_app_billQuery_nodata_lr).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, query.findViewById(R.id.shouye_app_billQuery_srf).getVisibility());
    }

    @Test
    public void aRefreshTheServerRefusesStopsTheSpinnerAndKeepsTheRowsTappable() {
        BillInfoActivity bills = openList();
        ListView list = list(bills, R.id.shouye_app_bill_list);
        // The sessions end after the first load, so only the refresh is refused.
        server.accounts.endSessions("ZHANGSAN");
        SwipeRefreshLayout refresh = bills.findViewById(R.id.shouye_app_bill_srf);
        // The spinner is started by hand and the listener is called directly, as in the first
        // test, so no drawn window is needed.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // The rows from the first load stay in place and can still be tapped; position 1 still
        // opens B002.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("B002", nextStarted(bills).getStringExtra("bindId"));
    }
}
