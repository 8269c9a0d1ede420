/*
 * Robolectric tests of the me tab of MainActivity, run against the test server held in the server
 * field. meTab reproduces a password login: it signs the user in, reloads the user into UserCache,
 * builds MainActivity, checks the me radio button and returns once a visible MeFragment is
 * attached. The first test checks the header, the photo, the meal-card balance and the
 * annual-leave figure. It then clicks every row through opens, which pairs each click with the
 * intent it started, and checks each target and its extras. The second test uses a user without a
 * meal card and expects a dialog instead of a started screen.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.main.activity.fragment.MeFragment;
import koa.android.demo.main.activity.util.ShouyeDataUtil;
import koa.android.demo.me.activity.GongkaActivity;
import koa.android.demo.me.activity.MeAttendanceRecordActivity;
import koa.android.demo.me.activity.MeInfoActivity;
import koa.android.demo.me.activity.SeetingActivity;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.util.UserPhotoUtil;
import koa.android.demo.react.activity.RNBaseActivity;
import koa.android.demo.shouye.apply.activity.AnnualLeaveActivity;
import koa.android.demo.ui.webview.WebViewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTestBase {

    /** Signs in as a password login does (session, user loaded, caches reset) and opens the me tab. */
    private MainActivity meTab(String userId) {
        signIn(userId);
        // UserCache is emptied before loadUser so that the wait below passes only once this userId
        // has been loaded, not on a user left behind by an earlier test.
        UserCache.remove(app());
        LoginIni.restCacheData(app());
        LoginIni.loadUser(app());
        waitFor(() -> UserCache.getUserModel(app()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is switched only after ShouyeDataUtil.shouyeDataModel is non-null, so the first
        // tab's data has arrived before the me tab is checked.
        waitFor(() -> ShouyeDataUtil.shouyeDataModel != null);
        ((RadioButton) main.findViewById(R.id.main_tab_me_radioButton)).setChecked(true);
        // Checking the radio button does not show the fragment at once. The loop is true only for
        // a MeFragment that is both attached and visible; a hidden one does not count.
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeFragment && f.isVisible()) {
                    return true;
                }
            }
            return false;
        });
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row and hands back the intent that the click started, as nextStarted reports it, so
     * each row's target can be checked right after its own click.
     */
    private static Intent opens(MainActivity main, View row) {
        row.performClick();
        return nextStarted(main);
    }

    @Test
    public void headerBalanceLeaveAndEveryRowOpenTheirScreens() {
        MainActivity main = meTab("ZHANGSAN");
        assertEquals("张三", text(main, R.id.me_userName));
        assertEquals("信息技术部", text(main, R.id.me_depName));
        RoundedImageView photo = main.findViewById(R.id.me_photo);
        // The photo counts as shown only when the view's RoundedDrawable wraps the very bitmap
        // held in UserPhotoUtil.bitmapCache, compared by identity and not by content.
        waitFor(() -> UserPhotoUtil.bitmapCache != null
                && ((RoundedDrawable) photo.getDrawable()).getSourceBitmap() == UserPhotoUtil.bitmapCache);
        assertEquals(64, UserPhotoUtil.bitmapCache.getWidth());
        // the card's records add up to 66240 cents; 44 of the leave screen's hours are left, 5.5 days
        waitFor(() -> text(main, R.id.me_fanka_je).equals("662.40"));
        assertEquals("5.5", text(main, R.id.nianjia_text));

        // Every web row puts this kcp token into its url, so the url checks below compare against
        // the live token rather than a fixed value.
        String kcpToken = LoginCacheUtil.getKcpToken(main);
        ListView others = main.findViewById(R.id.me_otherapp_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_otherapp_list_lr).getVisibility());
        // Child 0 is the first item of the other-app list. Its url is checked only by prefix, up
        // to the sign parameter, because the sign value is not fixed by this test.
        View gjj = others.getChildAt(0).findViewById(R.id.me_otherapp_item);
        assertEquals("公积金查询", ((TextView) gjj.findViewById(R.id.custom_ui_menu_item_text)).getText().toString());
        Intent page = opens(main, gjj);
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(AppGlobalConst.getUrlNoaH5Pre2() + "gjj/index?token=" + kcpToken
                + "&userId=ZHANGSAN&deviceType=android&deviceName=android&sign="));

        assertEquals(MeInfoActivity.class.getName(), opens(main, main.findViewById(R.id.me_meInfo)).getComponent().getClassName());
        assertEquals(SeetingActivity.class.getName(), opens(main, main.findViewById(R.id.me_seeting)).getComponent().getClassName());
        assertEquals(MeAttendanceRecordActivity.class.getName(), opens(main, main.findViewById(R.id.kqjl)).getComponent().getClassName());
        assertEquals(GongkaActivity.class.getName(), opens(main, main.findViewById(R.id.me_gongka)).getComponent().getClassName());
        assertEquals(AnnualLeaveActivity.class.getName(), opens(main, main.findViewById(R.id.nianjia)).getComponent().getClassName());
        // The wallet row opens the React Native base page instead of a web view: routerKey selects
        // the page, and routerParam is a JSON string whose location field is checked.
        Intent wallet = opens(main, main.findViewById(R.id.qianbao));
        assertEquals(RNBaseActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("xmwallet", wallet.getStringExtra("routerKey"));
        assertTrue(wallet.getStringExtra("routerParam").contains("\"location\":\"https://m.mipay.com/home/#/\""));
        // Each of these four rows opens a web page. Only a distinctive part of its url is checked,
        // with the kcp token wherever the url carries it.
        assertTrue(opens(main, main.findViewById(R.id.me_fanka)).getStringExtra("url").contains("carteenHome?token=" + kcpToken));
        assertTrue(opens(main, main.findViewById(R.id.cpjg)).getStringExtra("url").contains("bpm/disc/DiscHistoryList?uid=" + kcpToken));
        assertTrue(opens(main, main.findViewById(R.id.znzf)).getStringExtra("url").contains("anniversaryBirth/BlessingList?"));
        assertTrue(opens(main, main.findViewById(R.id.srzf)).getStringExtra("url").contains("anniversaryBirth/BirthdayList?"));
        // There must be a single request to the portal mine endpoint across the tab load and all
        // the clicks above, so the rows work from data that was already loaded.
        assertEquals(1, server.callsTo("/noa/api/portal/mine").size());
    }

    @Test
    public void withoutAMealCardTheServersMessageShowsInsteadOfTheCardPage() {
        MainActivity main = meTab("LISI");
        assertEquals("李四", text(main, R.id.me_userName));
        // Waiting for the leave figure ensures that the tab's loads have finished before the
        // meal-card row is clicked.
        waitFor(() -> text(main, R.id.nianjia_text).equals("5.5"));
        main.findViewById(R.id.me_fanka).performClick();
        // No activity may start. Instead the newest dialog must carry the server's message, found
        // in its decor view by the dialog's message id.
        assertNull(shadowOf(main).getNextStartedActivity());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_ios_msg)).getText().toString().contains("未查询到您的饭卡信息"));
    }
}
