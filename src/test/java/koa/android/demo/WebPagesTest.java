/*
 * Covers the app's two in-app web page activities. Before each test the user signs in as the login
 * screen does, and a bare Activity serves as the launcher whose started intents are captured. The
 * first test opens a signed page in WebViewActivity2 and checks the appended sign, link handling,
 * the script bridge, downloads, and the back and close actions. The second opens an unsigned page
 * in WebViewActivity and checks its bridge and close button. sign recomputes the expected
 * signature, and link builds the request a tapped link would carry.
 */
package koa.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.util.MD5;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.util.DbRecordUtil;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.ui.webview.WebViewActivity;
import koa.android.demo.ui.webview.WebViewActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestBase {

    /**
     * The launcher whose started intents the tests read back.
     */
    private Activity from;

    @Before
    public void signIn() {
        HomeTabTest.signInAsLoginDoes("ZHANGSAN");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The sign the OA side expects: MD5 of "/path:session token:salt", the path without the API prefix. */
    private static String sign(String path) {
        // For the path mobile/bpm/disc/disc the hashed text is "/mobile/bpm/disc/disc:" followed
        // by the session token, a colon and the salt.
        return new MD5().toDigest("/" + path + ":" + LoginCacheUtil.getKcpToken(app()) + ":" + AppGlobalConst.getNoaSalt());
    }

    private static WebResourceRequest link(final String url) {
        // A main-frame GET with a user gesture, no redirect and no headers, so only the URL sets
        // one request apart from another.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void signedPageOpensWithItsTitleAndSignAndKeepsItsLinks() {
        String news = HttpUrlNoaH5.getNewAll(LoginCacheUtil.getKcpToken(app()), LoginCacheUtil.getToken(app()), "ZHANGSAN");
        // The final argument asks for a signed page, as the expected URL below shows.
        WebViewUtil.startActivity2(from, news, "新闻", true);
        Intent start = shadowOf(from).getNextStartedActivity();
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, start).setup().get();
        WebView web = page.findViewById(R.id.workflow_form_h5_webView);
        // Here the signed text is everything before the query string, whereas the tool page below
        // signs a bare path.
        assertEquals(news + "&sign=" + sign(news.split("\\?")[0]), shadowOf(web).getLastLoadedUrl());
        CustomToolBar toolbar = page.findViewById(R.id.toolbar);
        assertEquals("新闻", toolbar.getTitleView().getText().toString());

        // Links load inside the page; its script retitles it and opens another signed page.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(AppGlobalConst.getUrlNoaH5Pre() + "discovery/n2")));
        WebViewActivity2 bridge = (WebViewActivity2) shadowOf(web).getJavascriptInterface("appMethod");
        bridge.setTitle("新闻列表");
        String tool = HttpUrlNoa.getPcTool(LoginCacheUtil.getKcpToken(app()), "ZHANGSAN");
        bridge.startOtherPage(tool, "评测工具", false);
        // The bridge methods post their work to the main thread, so the looper must run before the
        // results can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新闻列表", toolbar.getTitleView().getText().toString());
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), other.getComponent().getClassName());
        // The sign is appended after the tool URL's own query parameters.
        assertEquals(tool + "&sign=" + sign("mobile/bpm/disc/disc"), other.getStringExtra("url"));

        // A link without the file name asks for the administrator, and the next link still downloads.
        String file = HttpUrlNoa.getNewPicDownUrl(LoginCacheUtil.getKcpToken(app()), "news3.png");
        // Without downloadFileNameBySpecial, the download stops with a toast telling the user to
        // contact the administrator.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "image/png", 0);
        assertEquals("未发现downloadFileNameBySpecial参数,请联系管理员", ShadowToast.getTextOfLatestToast());
        shadowOf(web).getDownloadListener().onDownloadStart(file + "&downloadFileNameBySpecial=news3.png", "", "", "image/png", 0);
        // The saved file takes its name from the downloadFileNameBySpecial parameter and lands in
        // the public Downloads folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "news3.png");
        // The download runs in the background; the toast naming the saved path marks when it is
        // done.
        waitFor(() -> ("文件已下载至：" + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        // Back steps back in the page while it can, then leaves; so does the close button.
        shadowOf(web).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The close button shows on this page, opened with true; the plain page below, opened
        // without that flag, hides it.
        assertEquals(View.VISIBLE, toolbar.getRightLayout3().getVisibility());
        toolbar.getRightBtn3().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void plainPageOpensUnsignedAndItsScriptOpensTheNamedPage() {
        String messages = HttpUrlNoaH5.getSystemInformation(LoginCacheUtil.getKcpToken(app()), "ZHANGSAN");
        WebViewUtil.startActivity(from, messages, "系统消息");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.custom_webView);
        assertEquals(messages, shadowOf(web).getLastLoadedUrl());
        CustomToolBar toolbar = page.findViewById(R.id.toolbar);
        assertEquals("系统消息", toolbar.getTitleView().getText().toString());
        assertEquals(View.GONE, toolbar.getRightLayout3().getVisibility());

        WebViewActivity bridge = (WebViewActivity) shadowOf(web).getJavascriptInterface("appMethod");
        // Cleared first, so the assertion below proves that refTaskList set it.
        DbRecordUtil.currentTaskReload = false;
        bridge.refTaskList();
        assertTrue(DbRecordUtil.currentTaskReload);
        String detail = AppGlobalConst.getUrlNoaH5Pre() + "systemInformation/detail?id=M1";
        // Passing true here makes the next page show its close button, as checked below.
        bridge.startOtherPage(detail, "消息详情", true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(detail, other.getStringExtra("url"));
        // The captured intent is enough to build the next page, which then shows the title passed
        // in this call.
        WebViewActivity next = Robolectric.buildActivity(WebViewActivity.class, other).setup().get();
        CustomToolBar nextBar = next.findViewById(R.id.toolbar);
        assertEquals("消息详情", nextBar.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, nextBar.getRightLayout3().getVisibility());
        nextBar.getRightBtn3().performClick();
        assertTrue(next.isFinishing());
    }
}
