/*
 * Robolectric tests of the annual leave screen. They check the pie chart and list filled from
 * /noa/api/portal/getAnnualLeave, the history page the toolbar opens, and the kept leave data.
 * That data is reused when the screen is reopened, until a login resets it. Each test opens the
 * screen by signing in and resetting the cached data the way a login does.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.shouye.apply.activity.AnnualLeaveActivity;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnnualLeaveTest extends AppTestBase {

    /** Signs the user in as a login does (which empties the kept leave) and opens the screen. */
    private static AnnualLeaveActivity open(String userId) {
        signIn(userId);
        // A login empties the kept leave, so this reset makes the screen fetch it again; the
        // second test relies on it to count requests.
        LoginIni.restCacheData(app());
        AnnualLeaveActivity leave = Robolectric.buildActivity(AnnualLeaveActivity.class).setup().get();
        // Answers the pending leave request, so the chart and the list are filled by the time the
        // screen is returned.
        requestsAnswered();
        return leave;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chartShowsUsedAgainstRemainingAndTheListEachEntry() {
        AnnualLeaveActivity leave = open("ZHANGSAN");
        PieChart chart = leave.findViewById(R.id.mPieChart);
        // The chart has no public getters for its data and center text here, so the test reads its
        // "data" and "centerText" fields by reflection.
        List<PieEntry> slices = ((PieData) ReflectionHelpers.getField(chart, "data")).getDataSet().getEntries();
        // The expected figures fit eight-hour days: the second slice, 44, is 5 days 4 hours, and
        // 20 + 44 = 64 is 8 days, matching the center text.
        assertEquals(20f, slices.get(0).getValue(), 0);
        assertEquals(44f, slices.get(1).getValue(), 0);
        assertEquals("5天4小时\n共8天", ReflectionHelpers.getField(chart, "centerText").toString());

        ListView list = leave.findViewById(R.id.shouye_app_annulleave_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("法定年假", text(row, R.id.shouye_app_annulleave_list_item_njlx));
        // In the first row the balance is the quota less the leave taken: 40 − 16 = 24.
        assertEquals("40", text(row, R.id.shouye_app_annulleave_list_item_njxe));
        assertEquals("16", text(row, R.id.shouye_app_annulleave_list_item_yxj));
        assertEquals("24", text(row, R.id.shouye_app_annulleave_list_item_njye));
        assertEquals("已休假(截止上月)", text(row, R.id.shouye_app_annulleave_list_item_yxj_label));

        ((CustomToolBar) leave.findViewById(R.id.toolbar)).getRightLayout1().performClick();
        Intent history = nextStarted(leave);
        assertEquals(WebViewActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(AppGlobalConst.getUrlNoaH5Pre() + "annualleaveHistory?token=" + LoginCacheUtil.getKcpToken(app()) + "&userId=ZHANGSAN",
                history.getStringExtra("url"));
    }

    @Test
    public void leaveIsKeptUntilTheNextLoginAndNoLeaveShowsTheEmptyView() {
        AnnualLeaveActivity leave = open("LISI");
        View row = ((ListView) leave.findViewById(R.id.shouye_app_annulleave_list)).getAdapter().getView(0, null, null);
        // For this user the used-leave label has no "(截止上月)" suffix, so the label depends on the
        // server's data for the row.
        assertEquals("已休假", text(row, R.id.shouye_app_annulleave_list_item_yxj_label));
        assertEquals("年假余额", text(row, R.id.shouye_app_annulleave_list_item_njye_label));
        assertEquals(1, server.callsTo("/noa/api/portal/getAnnualLeave").size());

        // Reopening without a login reuses the kept leave: the list is shown and no second request
        // is made.
        leave = Robolectric.buildActivity(AnnualLeaveActivity.class).setup().get();
        assertEquals(View.VISIBLE, leave.findViewById(R.id.shouye_app_annulleave_list_lr).getVisibility());
        assertEquals(1, server.callsTo("/noa/api/portal/getAnnualLeave").size());

        // A new login resets the kept leave, so it is fetched again. This user has none, so the
        // no-data view replaces the list.
        leave = open("WANGWU");
        assertEquals(2, server.callsTo("/noa/api/portal/getAnnualLeave").size());
        assertEquals(View.VISIBLE, leave.findViewById(R.id.shouye_app_annulleave_nodata_lr).getVisibility());
        assertEquals(View.GONE, leave.findViewById(R.id.shouye_app_annulleave_list_lr).getVisibility());
    }
}
