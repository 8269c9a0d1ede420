/*
 * Robolectric tests of the app management screen that the home tab's last cell opens. A toolbar
 * button toggles editing. While editing, badges add apps from the other groups or remove them from
 * the user's own grid, and cells can be dragged to reorder. The second press saves the order to
 * the server and finishes the screen, and the home tab shows the result. The helpers read app
 * names from the grids' laid-out child views, so the main looper is idled after each change before
 * anything is read.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.shouye.appmanage.activity.AppManageActivity;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManageTest extends AppTestBase {

    @Before
    public void signIn() {
        // Signs in the way the login screen does, so the home tab and app management load this
        // user's apps.
        HomeTabTest.signInAsLoginDoes("ZHANGSAN");
    }

    /** App management as the "all apps" cell opens it, once its groups have come. */
    static AppManageActivity open(Intent intent) {
        // Waits until the user's grid has items, then idles the main looper so every grid has laid
        // out its child views, which the helpers read.
        AppManageActivity manage = Robolectric.buildActivity(AppManageActivity.class, intent).setup().get();
        waitFor(() -> mine(manage).getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return manage;
    }

    static GridView mine(AppManageActivity manage) {
        return manage.findViewById(R.id.appmanage_gragGrid).findViewById(R.id.v2_custom_ui_dragGrid_gridView);
    }

    /** The grid of the other apps' group at this row. */
    static GridView group(AppManageActivity manage, int row) {
        // Reads the list's laid-out child at this row; the tests use row 0 as an empty group and
        // rows 1 to 3 as app groups.
        return ((ListView) manage.findViewById(R.id.appmanage_list)).getChildAt(row).findViewById(R.id.v2_custom_ui_dragGrid_gridView);
    }

    static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        // Joins the names with commas and no spaces; an empty grid gives "".
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.v2_shouye_appmanage_grid_item_appName);
            names.append(i == 0 ? "" : ",").append(name.getText());
        }
        return names.toString();
    }

    /**
     * The badge is either the add or the delete icon of the cell at this position.
     */
    private static void tapBadge(GridView grid, int position, int badge) {
        grid.getChildAt(position).findViewById(badge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toolbarButton(AppManageActivity manage) {
        ((CustomToolBar) manage.findViewById(R.id.toolbar)).getRightBtn3().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a cell and drags it onto another one. */
    private static void drag(GridView grid, int from, int to) {
        // Touches the center of the source cell, moves through the midpoint to the target's
        // center, and releases there, with the events 50 ms apart. After the add and delete above,
        // the grid is "年假,通讯录,请假申请,访客邀约", and dragging cell 0 onto cell 2 gives
        // "通讯录,请假申请,年假,访客邀约".
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        float ax = a.getLeft() + a.getWidth() / 2f, ay = a.getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f, by = b.getTop() + b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ax, ay, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (ax + bx) / 2, (ay + by) / 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bx, by, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, bx, by, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedOrderComesBackToTheHomeTabAndStaysOnTheServer() {
        // The last home cell opens management for a result; pausing and stopping main mimics the
        // user leaving it while management is open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView home = main.findViewById(R.id.myAppGrid);
        waitFor(() -> home.getAdapter() != null);
        shadowOf(home).performItemClick(home.getAdapter().getCount() - 1);
        ShadowActivity.IntentForResult all = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppManageActivity.class.getName(), all.intent.getComponent().getClassName());
        controller.pause().stop();

        AppManageActivity manage = open(all.intent);
        GridView mine = mine(manage);
        assertEquals("年假,通讯录,发票抬头,请假申请", names(mine));
        assertEquals("", names(group(manage, 0)));
        assertEquals("出差申请", names(group(manage, 2)));
        toolbarButton(manage);
        assertEquals("完成", ((CustomToolBar) manage.findViewById(R.id.toolbar)).getRightBtn3().getText().toString());
        assertTrue(names(group(manage, 1)).startsWith("VPN绑定,邮箱令牌,访客邀约,电子饭票"));
        // Adding the third app of group 1 appends it to the user's grid and removes it from that
        // group.
        tapBadge(group(manage, 1), 2, R.id.v2_shouye_appmanage_grid_item_appName_add);
        assertEquals("年假,通讯录,发票抬头,请假申请,访客邀约", names(mine));
        assertTrue(names(group(manage, 1)).startsWith("VPN绑定,邮箱令牌,电子饭票"));
        tapBadge(mine, 2, R.id.v2_shouye_appmanage_grid_item_appName_del);
        drag(mine, 0, 2);
        assertEquals("通讯录,请假申请,年假,访客邀约", names(mine));
        // The save count is taken first so the wait ends only on the save this press causes.
        int saves = server.callsTo("/noa/api/portal/saveMobileNav").size();
        toolbarButton(manage);
        assertTrue(manage.isFinishing());
        waitFor(() -> server.callsTo("/noa/api/portal/saveMobileNav").size() > saves);
        // The server keeps the saved order as four ids under the user, in the dragged order.
        assertEquals("[\"2\",\"6\",\"1\",\"8\"]", server.data("home").getJSONObject("myApps").getJSONArray("ZHANGSAN").toJSONString());

        // The result is handed to main by hand, and resuming main shows the new order followed by
        // the "全部" cell; a reopened manager loads the saved order.
        shadowOf(main).receiveResult(all.intent, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        controller.start().resume();
        assertEquals("通讯录,请假申请,年假,访客邀约,全部", HomeTabTest.names(home));
        assertEquals("通讯录,请假申请,年假,访客邀约", names(mine(open(all.intent))));
    }

    @Test
    public void addingStopsAtNineAppsAndARefusedSaveSaysSo() {
        AppManageActivity manage = open(new Intent(app(), AppManageActivity.class));
        toolbarButton(manage);
        // Each add takes the first app of group 1 and removes it from the group, so five taps add
        // five different apps, taking 4 to 9.
        for (int added = 0; added < 5; added++) {
            tapBadge(group(manage, 1), 0, R.id.v2_shouye_appmanage_grid_item_appName_add);
        }
        assertEquals(9, mine(manage).getChildCount());
        // A tenth app is refused with a toast and the grid stays at 9.
        tapBadge(group(manage, 1), 0, R.id.v2_shouye_appmanage_grid_item_appName_add);
        assertEquals("最多增加9个应用!", ShadowToast.getTextOfLatestToast());
        assertEquals(9, mine(manage).getChildCount());
        assertEquals("年假,通讯录,发票抬头,请假申请,VPN绑定,邮箱令牌,访客邀约,电子饭票,生日祝福", names(mine(manage)));

        // With the session ended the save fails with a toast, and the server still holds the
        // original four apps.
        server.accounts.endSessions("ZHANGSAN");
        toolbarButton(manage);
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.data("home").getJSONObject("myApps").getJSONArray("ZHANGSAN").size());
    }
}
