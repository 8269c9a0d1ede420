/*
 * Exercises the main screen's home tab against the test server. It covers the app grid, banner,
 * activity picture and news list, the toolbar's bubble menu with its message badge, and what
 * happens once the server has ended the session. Each test starts signed in the way a password
 * login leaves the app, with emptied caches and red-point counts fetched; it then builds the main
 * screen and waits for its data. Requests the screen made are checked through the server's call
 * log, and the screens it would open through the intents it started.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.redpoint.util.RedPointCallBack;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.activity.FankuiActivity;
import koa.android.demo.me.activity.MeSaosaoActivity;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.ui.webview.WebViewActivity;
import koa.android.demo.ui.webview.WebViewActivity2;
import koa.server.OaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    /** Signs in as a password login leaves it: session, emptied caches, red points loaded. */
    static void signInAsLoginDoes(String userId) {
        signIn(userId);
        LoginIni.restCacheData(app());
        // The one-element array lets the callback write the flag. The method returns only after
        // the red-point fetch has succeeded, so later tests know the message count.
        final boolean[] loaded = {false};
        RedPointUtil.getRedPointData(app(), new RedPointCallBack() {
            @Override
            public void onSucess() {
                loaded[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        // onFailure leaves the flag false, so a failed fetch never satisfies this condition.
        waitFor(() -> loaded[0]);
    }

    /** The main screen on its home tab, once the home data has come. */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An adapter on the grid is taken as the sign that the home data has arrived.
        waitFor(() -> ((GridView) main.findViewById(R.id.myAppGrid)).getAdapter() != null);
        return main;
    }

    /** What a pull on the home tab does: its refresh listener runs. */
    static void pullToRefresh(MainActivity main) throws Exception {
        // Reads the private listener field by reflection and calls it directly, so no touch is
        // needed. The spinner state is left alone, which is why a test sets it itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefresh))).onRefresh();
    }

    /**
     * Joins the appName entry of every grid item with commas and no trailing comma: items a, b, c
     * give "a,b,c", and an empty grid gives an empty string.
     */
    static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((Map<?, ?>) grid.getAdapter().getItem(i)).get("appName"));
        }
        return names.toString();
    }

    /**
     * True once any download request carried both this docDir and this fileName in its query.
     */
    private static boolean pictureLoaded(String docDir, String fileName) {
        for (OaServer.Call call : server.callsTo("/noa/api/doc/downloadFile")) {
            if (docDir.equals(call.query.get("docDir")) && fileName.equals(call.query.get("fileName"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs before every test, so each one starts with a fresh session and red points loaded.
     */
    @Before
    public void signIn() {
        signInAsLoginDoes("ZHANGSAN");
    }

    @Test
    public void homeShowsTheSeededBannerAppsActivityAndNewsAndOpensThem() {
        MainActivity main = home();
        GridView grid = main.findViewById(R.id.myAppGrid);
        // Four app entries come first; the fifth, checked below, has the "all" icon.
        assertEquals("年假,通讯录,发票抬头,请假申请,全部", names(grid));
        assertEquals(R.drawable.app_annual_leave, ((Map<?, ?>) grid.getAdapter().getItem(0)).get("appIcon"));
        assertEquals(R.drawable.app_all, ((Map<?, ?>) grid.getAdapter().getItem(4)).get("appIcon"));
        // The banner's pager is its first child, and the pager's first page view is the image
        // clicked below.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        ImageView first = (ImageView) banner.getChildAt(0);
        // Waits for the first page's image and for two picture requests. news1 is then checked
        // without waiting, so it must already have been requested by that point.
        waitFor(() -> first.getDrawable() != null && pictureLoaded("news_history_photo", "news4.png")
                && pictureLoaded("activity_photo", "activity1.png"));
        assertTrue(pictureLoaded("news_history_photo", "news1.png"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_lr).getVisibility());
        ListView news = main.findViewById(R.id.news_list);
        // Rows are read from the laid-out list children, so the first two news items must be on
        // screen.
        assertEquals("冬季安全生产提示", ((TextView) news.getChildAt(0).findViewById(R.id.new_title)).getText().toString());
        assertEquals("198", ((TextView) news.getChildAt(1).findViewById(R.id.readCount)).getText().toString());

        first.performClick();
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals("新闻详情", page.getStringExtra("title"));
        // The detail URL starts with the H5 prefix, both stored tokens and the user id; the news
        // id and a signature come later in the query.
        assertTrue(page.getStringExtra("url").startsWith(AppGlobalConst.getUrlNoaH5Pre() + "discovery/newsDetailNative?token="
                + LoginCacheUtil.getKcpToken(main) + "&koaToken=" + LoginCacheUtil.getToken(main) + "&userId=ZHANGSAN"));
        assertTrue(page.getStringExtra("url").contains("&newsId=N1&"));
        assertTrue(page.getStringExtra("url").contains("&sign="));
        // The second news row opens the detail for news N4.
        shadowOf(news).performItemClick(1);
        assertTrue(nextStarted(main).getStringExtra("url").contains("&newsId=N4&"));
        main.findViewById(R.id.new_more).performClick();
        page = nextStarted(main);
        assertEquals("新闻", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith(AppGlobalConst.getUrlNoaH5Pre() + "discovery/newsList?"));

        // The activity picture opens its WeChat mini program; this machine has no WeChat app.
        main.findViewById(R.id.activity_img).performClick();
        assertEquals("未发现微信APP,请安装!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bubbleMenuOpensFeedbackScanAndSystemMessagesWhichClearTheMessageBadge() {
        MainActivity main = home();
        CustomToolBar toolbar = main.findViewById(R.id.toolbar);
        // The two unread messages come from the red points loaded in the @Before step.
        assertEquals(2, RedPointUtil.redPointModel.getMessage());
        assertEquals(View.VISIBLE, toolbar.getRightRedPoint1().getVisibility());

        toolbar.getRightLayout1().performClick();
        // Each entry click closes the bubble and starts one screen. Later steps reopen it and keep
        // using this reference.
        Dialog bubble = ShadowDialog.getLatestDialog();
        assertTrue(bubble.isShowing());
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.toolbar_dialog_redPoint).getVisibility());
        bubble.findViewById(R.id.toolbar_dialog_lr1).performClick();
        assertFalse(bubble.isShowing());
        assertEquals(FankuiActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        toolbar.getRightLayout1().performClick();
        bubble.findViewById(R.id.toolbar_dialog_lr2).performClick();
        assertEquals(MeSaosaoActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        toolbar.getRightLayout1().performClick();
        bubble.findViewById(R.id.toolbar_dialog_lr3).performClick();
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("系统消息", page.getStringExtra("title"));
        assertEquals(AppGlobalConst.getUrlNoaH5Pre() + "systemInformation?token=" + LoginCacheUtil.getKcpToken(main)
                + "&userId=ZHANGSAN", page.getStringExtra("url"));
        // Opening system messages sets the message count to zero. That hides the toolbar badge and
        // makes the bubble's dot invisible rather than gone.
        assertEquals(0, RedPointUtil.redPointModel.getMessage());
        assertEquals(View.GONE, toolbar.getRightRedPoint1().getVisibility());
        assertEquals(View.INVISIBLE, bubble.findViewById(R.id.toolbar_dialog_redPoint).getVisibility());
    }

    @Test
    public void refusedLoadsShowTheServersMessageAndKeepTheLastCounts() {
        // Ends the server sessions after the @Before sign-in, so later requests are refused.
        server.accounts.endSessions("ZHANGSAN");
        final boolean[] failed = {false};
        RedPointUtil.getRedPointData(app(), new RedPointCallBack() {
            @Override
            public void onSucess() {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        waitFor(() -> failed[0]);
        // The failed fetch leaves the count of 2 from the earlier successful load.
        assertEquals(2, RedPointUtil.redPointModel.getMessage());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The refused home load shows the server's message as a toast.
        waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
        // No home data arrived, so the grid is empty and the activity area stays hidden.
        assertEquals(0, ((GridView) main.findViewById(R.id.myAppGrid)).getCount());
        assertEquals(View.GONE, main.findViewById(R.id.activity_lr).getVisibility());
    }

    @Test
    public void aRefusedRefreshStopsTheSpinnerAndTheOldGridOpensNothing() throws Exception {
        MainActivity main = home();
        server.accounts.endSessions("ZHANGSAN");
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefresh);
        // Set by hand because pullToRefresh only calls the listener; seeing it false afterwards
        // shows that the failure path stopped the spinner.
        refresh.setRefreshing(true);
        pullToRefresh(main);
        waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
        // Drops intents started earlier, so a null afterwards means the tap started nothing.
        shadowOf(main).clearNextStartedActivities();
        // Taps the first item of the grid that was filled before the session ended.
        shadowOf((GridView) main.findViewById(R.id.myAppGrid)).performItemClick(0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
