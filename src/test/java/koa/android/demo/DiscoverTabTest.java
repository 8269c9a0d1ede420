/*
 * Opens the main screen's discover tab and taps each of its rows. The circle row opens the app's
 * web view with a URL built from the login token, the user id and a sign. Three rows open native
 * pages. The three mini-program rows show a toast when WeChat is missing; once it is installed
 * they start no activity, show a leaving toast and pass a request to the WeChat SDK, whose log
 * lines are checked. Each tap resets the toasts and returns the next started activity, which is
 * null when none started.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.fx.activity.FuLiActivity;
import koa.android.demo.fx.activity.ShangBaoActivity;
import koa.android.demo.fx.activity.ZxdActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.ui.webview.WebViewActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest extends AppTestBase {

    @Before
    public void signIn() {
        HomeTabTest.signInAsLoginDoes("ZHANGSAN");
    }

    private static Intent tap(MainActivity main, int row) {
        // Resetting first means the toast read afterwards belongs to this tap.
        ShadowToast.reset();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheCirclePageTheNativePagesAndTheMiniPrograms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_fx_radioButton)).setChecked(true);
        // Runs the work posted by the tab switch, so the discover rows exist before they are
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        Intent circle = tap(main, R.id.shouye_fx_jsq);
        assertEquals(WebViewActivity2.class.getName(), circle.getComponent().getClassName());
        assertEquals("同事圈", circle.getStringExtra("title"));
        // Only the URL's prefix is checked, up to the sign parameter.
        assertTrue(circle.getStringExtra("url").startsWith(AppGlobalConst.getUrlNoaH5Pre() + "kscircle/kscircleAuthor?token="
                + LoginCacheUtil.getKcpToken(main) + "&userId=ZHANGSAN&sign="));
        assertEquals(ShangBaoActivity.class.getName(), tap(main, R.id.shouye_fx_shangbao).getComponent().getClassName());
        assertEquals(FuLiActivity.class.getName(), tap(main, R.id.shouye_fx_flzx).getComponent().getClassName());
        assertEquals(ZxdActivity.class.getName(), tap(main, R.id.shouye_fx_zxd).getComponent().getClassName());

        for (int row : new int[]{R.id.shouye_fx_hys, R.id.shouye_fx_yqdw, R.id.shouye_fx_llyy}) {
            // Without WeChat, each mini-program row starts nothing and shows the same toast.
            assertNull(tap(main, row));
            assertEquals("未发现微信APP,请安装!", ShadowToast.getTextOfLatestToast());
        }
        WeChatTest.installWeChat();
        // Even with WeChat installed, no activity of the app is started; the row hands the request
        // to the SDK.
        assertNull(tap(main, R.id.shouye_fx_hys));
        assertEquals("亲，你即将离开移动KOA，进入微信小程序~", ShadowToast.getTextOfLatestToast());
        assertTrue(WeChatTest.sdkSaid("MicroMsg.PaySdk.WXFactory", "appId = YOUR_WX_APP_ID"));
        // The SDK's own log shows the request was sent and that the send failed its signature
        // check.
        assertTrue(WeChatTest.sdkSaid("MicroMsg.SDK.WXApiImplV10", "sendReq failed for wechat app signature check failed"));
    }
}
