/*
 * Drives the approvals tab of the main screen through its WebView, in one test on a single screen,
 * so each step starts from the state the previous step left. The tab must load the to-do list URL
 * with both session tokens and take titles from the page's script bridge. It hides the tab bar on
 * a detail page and sends Back into the page's history. Downloads are saved in the public
 * Downloads folder under the name the link gives, and files picked through the system chooser are
 * handed back to the page.
 */
package koa.android.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.main.activity.fragment.WorkflowFragment;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApprovalsTabTest extends AppTestBase {

    @Before
    public void signIn() {
        // Runs before each test, so each main screen opens signed in as ZHANGSAN with what the
        // login flow stores.
        HomeTabTest.signInAsLoginDoes("ZHANGSAN");
    }

    @Test
    public void approvalsTabLoadsTheTodoListWithTheTokensAndHandsFilesOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_tab_workflow_radioButton)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is found by type among the attached fragments; if there were several, the last
        // WorkflowFragment in the list is kept.
        WorkflowFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof WorkflowFragment ? (WorkflowFragment) f : tab;
        }
        WebView web = tab.getView().findViewById(R.id.workflow_form_h5_webView);
        // Expected URL: the H5 prefix, then listProcess/mainListView with token (the kcp token),
        // koaToken, userId, an empty deviceName, deviceType=android, st=1 and newVersion=1. The
        // comparison is exact, so any change in order or value fails.
        String list = AppGlobalConst.getUrlNoaH5Pre() + "listProcess/mainListView?token=" + LoginCacheUtil.getKcpToken(main)
                + "&koaToken=" + LoginCacheUtil.getToken(main) + "&userId=ZHANGSAN&deviceName=&deviceType=android&st=1&newVersion=1";
        assertEquals(list, shadowOf(web).getLastLoadedUrl());

        // The page's script calls the bridge; a detail page hides the tab bar, Back goes back in the page.
        CustomToolBar toolbar = tab.getView().findViewById(R.id.toolbar);
        ((WorkflowFragment) shadowOf(web).getJavascriptInterface("appMethod")).setTitle("请假申请");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请假申请", toolbar.getTitleView().getText().toString());
        web.loadUrl(AppGlobalConst.getUrlNoaH5Pre() + "listProcess/detail?taskId=T1");
        // A resource load is simulated with an arbitrary name so that the client's handler runs
        // while the detail URL is current. The tab bar and back arrow are checked only after that
        // call.
        shadowOf(web).getWebViewClient().onLoadResource(web, "x.js");
        assertEquals(View.GONE, main.findViewById(R.id.main_table_lr).getVisibility());
        assertEquals(View.VISIBLE, toolbar.getBackView().getVisibility());
        shadowOf(web).setCanGoBack(true);
        // A true result means Back was consumed by going back once in the WebView's history rather
        // than by leaving the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        web.loadUrl(list);
        // Loading the list URL again and letting a resource load brings the tab bar back and
        // resets the title to the tab's own.
        shadowOf(web).getWebViewClient().onLoadResource(web, "x.js");
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_table_lr).getVisibility());
        assertEquals("审批", toolbar.getTitleView().getText().toString());

        // A link without the file name asks for the administrator, and the next link still downloads.
        String file = HttpUrlNoa.getNewPicDownUrl(LoginCacheUtil.getKcpToken(main), "news1.png");
        DownloadListener downloads = shadowOf(web).getDownloadListener();
        // A link without downloadFileNameBySpecial is refused with a toast. The next link must
        // still download, so a refusal must not stop later downloads.
        downloads.onDownloadStart(file, "", "", "image/png", 0);
        assertEquals("未发现downloadFileNameBySpecial参数,请联系管理员", ShadowToast.getTextOfLatestToast());
        // The name parameter is URL-encoded UTF-8 and must be decoded before it names the file
        // saved in Downloads.
        downloads.onDownloadStart(file + "&downloadFileNameBySpecial=%E6%96%B0%E9%97%BB.png", "", "", "image/png", 0);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "新闻.png");
        waitFor(() -> ("文件已下载至：" + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        // 0x89 is the first byte of the PNG signature, so the saved bytes are the image rather
        // than some other response.
        assertEquals(0x89, Files.readAllBytes(saved.toPath())[0] & 0xff);
        // "..%2Fout.png" decodes to "../out.png". No file may appear one folder above Downloads,
        // so a name cannot lead outside the folder.
        downloads.onDownloadStart(file + "&downloadFileNameBySpecial=..%2Fout.png", "", "", "image/png", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved.getParentFile().getParentFile(), "out.png").exists());

        // <input type=file> opens the system picker; the picked file goes back to the page.
        final Uri[][] picked = {null};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps an ACTION_GET_CONTENT intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri doc = Uri.parse("content://documents/leave.pdf");
        // The result is delivered as the system picker would deliver it. The screen must pass the
        // picked Uri on, as a one-item array, to the callback that onShowFileChooser received.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertArrayEquals(new Uri[]{doc}, picked[0]);
    }
}
