/*
 * Checks the WeChat share path of the page's script bridge and how the app handles WeChat's
 * replies. Setup signs in the way the login screen does and installs a package that uses WeChat's
 * name but a foreign signing key. With that key the OpenSDK refuses to send and logs why, and
 * sdkSaid reads that log. answer builds the intent WeChat would deliver to WXEntryActivity. The
 * test feeds in one such intent per result code and expects the registered WXShare listener to
 * hear each result in order.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.theweflex.react.WeChatModule;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.ui.webview.WebViewActivity2;
import koa.android.demo.wxapi.WXEntryActivity;
import koa.android.demo.wxapi.WXShare;
import koa.android.demo.wxapi.WxOnResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends AppTestBase {

    /** A package under WeChat's name, signed by another key: the SDK hands it nothing. */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Any signature other than WeChat's makes the SDK's signature check fail, so nothing is
        // sent.
        weChat.signatures = new Signature[]{new Signature("0123456789abcdef")};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /** Whether the OpenSDK has logged this under its tag. */
    static boolean sdkSaid(String tag, String text) {
        // ShadowLog keeps every Log call by tag; a substring match is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** WeChat's answer to a share, as the WeChat app sends it to WXEntryActivity (checksum by the SDK's own routine). */
    private static Intent answer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "img1";
        Bundle bundle = new Bundle();
        // Writes the response fields into the bundle, which becomes the intent's extras below.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + WXShare.APP_ID;
        // The same version number goes both into its extra and into the checksum call, as do the
        // content and the package.
        int sdkVersion = 0x26060001;
        return new Intent(app(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Before
    public void signIn() {
        HomeTabTest.signInAsLoginDoes("ZHANGSAN");
        // Installed before any page is built, so the SDK sees the package when the share runs.
        installWeChat();
    }

    @Test
    public void pageSharesAPictureThroughTheSdkAndWeChatsAnswersReachTheListener() {
        Intent start = new Intent(app(), WebViewActivity2.class).putExtra("url", "http://127.0.0.1/page").putExtra("title", "分享");
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, start).setup().get();
        WebView web = page.findViewById(R.id.workflow_form_h5_webView);
        String picture = HttpUrlNoa.getNewPicDownUrl(LoginCacheUtil.getKcpToken(page), "news2.png");
        ((WebViewActivity2) shadowOf(web).getJavascriptInterface("appMethod")).wxShareImg(picture, SendMessageToWX.Req.WXSceneSession);
        // The SDK logs this failure asynchronously; the next assertion then shows the picture was
        // first requested from the server by file name.
        waitFor(() -> sdkSaid("MicroMsg.SDK.WXApiImplV10", "sendReq failed for wechat app signature check failed"));
        assertEquals("news2.png", server.callsTo("/noa/api/doc/downloadFile").get(0).query.get("fileName"));

        final List<String> heard = new ArrayList<String>();
        // Registered before the answers arrive so the listener hears them, and unregistered once
        // the test ends.
        WXShare share = new WXShare(page).register();
        share.setListener(new WxOnResponseListener() {
            @Override
            public void onSuccess() {
                heard.add("成功");
            }

            @Override
            public void onCancel() {
                heard.add("取消");
            }

            @Override
            public void onFail(String msg) {
                heard.add(msg);
            }
        });
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_SENT_FAILED};
        for (int code : codes) {
            Intent answer = answer(code);
            // WXEntryActivity finishes as soon as it has handled the answer.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertTrue(entry.isFinishing());
            // assertSame shows that WeChatModule kept this exact intent object.
            assertSame(answer, WeChatModule.getLastIntent());
        }
        // Waits because the listener callbacks may arrive after the entry activities have
        // finished.
        waitFor(() -> heard.size() == codes.length);
        // OK maps to success and user cancel to cancel; the three other codes each reach onFail
        // with their own message.
        assertEquals("[成功, 取消, 发送被拒绝, 不支持错误, 发送返回]", heard.toString());
        share.unregister();
    }
}
