/*
 * Robolectric tests of where each app key leads from the home tab and from app management. Some
 * keys open native screens, some open web pages whose URLs carry the session tokens, some are mini
 * programs that open nothing and show a toast, and the rest open workflow forms. Every tap is also
 * sent to the server's usage log. The tap helper finds an app by its title in management's grids
 * and returns the intent it started.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.fx.activity.FuLiActivity;
import koa.android.demo.fx.activity.ShangBaoActivity;
import koa.android.demo.fx.activity.ZxdActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.react.activity.RNBaseActivity;
import koa.android.demo.shouye.apply.activity.AnnualLeaveActivity;
import koa.android.demo.shouye.apply.activity.BillInfoActivity;
import koa.android.demo.shouye.apply.activity.EmailLpActivity;
import koa.android.demo.shouye.apply.activity.TxlActivity;
import koa.android.demo.shouye.apply.activity.VpnBindingActivity;
import koa.android.demo.shouye.appmanage.activity.AppManageActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;
import koa.android.demo.ui.webview.WebViewActivity2;
import koa.server.OaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRouterTest extends AppTestBase {

    /**
     * Set by the test before any tap, since tap searches this screen's grids.
     */
    private AppManageActivity manage;

    @Before
    public void signIn() {
        HomeTabTest.signInAsLoginDoes("ZHANGSAN");
    }

    /** Taps the app of this title in app management (not editing) and gives what it started, or null. */
    private Intent tap(String title) {
        // Resetting first means a mini-program key's toast is read fresh for each tap.
        ShadowToast.reset();
        // Searches the user's grid first and then group rows 1 to 3; the first grid that holds the
        // title is tapped.
        GridView[] grids = {AppManageTest.mine(manage), AppManageTest.group(manage, 1), AppManageTest.group(manage, 2),
                AppManageTest.group(manage, 3)};
        for (GridView grid : grids) {
            int position = Arrays.asList(AppManageTest.names(grid).split(",")).indexOf(title);
            if (position >= 0) {
                shadowOf(grid).performItemClick(position);
                return shadowOf(manage).getNextStartedActivity();
            }
        }
        // An unknown title fails the test rather than returning null, so null from tap always
        // means the app started nothing.
        throw new AssertionError("no app " + title);
    }

    private void assertScreen(String title, Class<?> screen) {
        assertEquals(title, screen.getName(), tap(title).getComponent().getClassName());
    }

    /**
     * Only the URL's start is compared, up to and including "&sign="; the signature value that
     * follows is not checked.
     */
    private void assertPage(String title, String pageTitle, String url) {
        Intent page = tap(title);
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals(pageTitle, page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(url + "&sign="));
    }

    /** The app taps the server's usage log has received. */
    private static Set<String> logged() {
        // Keeps the nav2 of home-page app entries. A set counts a title once however often it was
        // tapped.
        Set<String> logged = new HashSet<String>();
        for (OaServer.Call call : server.callsTo("/noa/api/log/behavior")) {
            if ("首页".equals(call.json().getString("nav1")) && call.json().getString("nav2").startsWith("应用-")) {
                logged.add(call.json().getString("nav2"));
            }
        }
        return logged;
    }

    @Test
    public void eachKeyOpensItsScreenPageMiniProgramOrWorkflowFormAndTheTapIsLogged() {
        MainActivity main = HomeTabTest.home();
        GridView home = main.findViewById(R.id.myAppGrid);
        // The first home cell opens the annual leave screen.
        shadowOf(home).performItemClick(0);
        assertEquals(AnnualLeaveActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        manage = AppManageTest.open(new Intent(app(), AppManageActivity.class));
        assertEquals(4, ((ListView) manage.findViewById(R.id.appmanage_list)).getChildCount());
        assertScreen("通讯录", TxlActivity.class);
        assertScreen("发票抬头", BillInfoActivity.class);
        assertScreen("VPN绑定", VpnBindingActivity.class);
        assertScreen("邮箱令牌", EmailLpActivity.class);
        assertScreen("商保报销", ShangBaoActivity.class);
        assertScreen("弹性福利", FuLiActivity.class);
        assertScreen("员工贷款", ZxdActivity.class);

        String kcp = LoginCacheUtil.getKcpToken(app());
        String h5 = AppGlobalConst.getUrlNoaH5Pre();
        assertPage("电子饭票", "电子饭票", h5 + "carteenHome?token=" + kcp + "&userId=ZHANGSAN&deviceType=android");
        assertPage("周年祝福", "周年祝福", h5 + "anniversaryBirth/BlessingList?token=" + kcp + "&userId=ZHANGSAN&deviceType=android");
        assertPage("生日祝福", "生日祝福", h5 + "anniversaryBirth/BirthdayList?token=" + kcp + "&userId=ZHANGSAN&deviceType=android");
        // For this key only the URL's start is checked, not the page title.
        assertTrue(tap("同事圈").getStringExtra("url").startsWith(h5 + "kscircle/kscircleAuthor?token=" + kcp + "&userId=ZHANGSAN&sign="));
        // This page uses the NOA prefix rather than the H5 one, with uid and userid parameters.
        assertPage("评测工具", "评测工具", AppGlobalConst.getUrlNoaPre() + "bpm/disc/disc?uid=" + kcp + "&userid=ZHANGSAN");
        assertPage("访客邀约", "访客邀约", h5 + "visitor/visitorMain?token=" + kcp + "&koaToken=" + LoginCacheUtil.getToken(app())
                + "&userId=ZHANGSAN&deviceType=android");

        for (String miniProgram : new String[]{"我的会议", "固定岗位", "心理咨询", "同事圈小程序"}) {
            assertNull(tap(miniProgram));
            assertEquals("未发现微信APP,请安装!", ShadowToast.getTextOfLatestToast());
        }

        // Other keys open the workflow form: the H5 form for version 4.0, else the React Native page.
        tap("请假申请");
        // The H5 form is started for a result with request code 200 and extras that name the
        // process and type "do".
        ShadowActivity.IntentForResult form = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(WorkflowFormH5Activity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(200, form.requestCode);
        assertEquals("do", form.intent.getStringExtra("type"));
        assertEquals("WF-QJSQ", form.intent.getStringExtra("processDefinitionId"));
        assertEquals(1, form.intent.getIntExtra("isBl", 0));
        Intent rn = tap("出差申请");
        assertEquals(RNBaseActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("ccsq", rn.getStringExtra("routerKey"));
        JSONObject param = JSON.parseObject(rn.getStringExtra("routerParam"));
        assertTrue(param.getBooleanValue("isProcess"));
        assertEquals(JSON.parseObject("{\"icon\":\"app_flow\",\"isCreate\":true,\"key\":\"ccsq\",\"title\":\"出差申请\",\"wfuuid\":\"WF-CCSQ\"}"),
                param.getJSONObject("data"));

        // The logged total is 20: 1 home tap, 7 screens, 6 pages, 4 mini programs and 2 forms.
        waitFor(() -> logged().size() == 20);
        for (String title : new String[]{"年假", "通讯录", "员工贷款", "评测工具", "我的会议", "请假申请", "出差申请"}) {
            assertTrue(title, logged().contains("应用-" + title));
        }
    }
}
