/*
 * Opens a task whose form is a web page and checks how the hosting activity serves it. It covers
 * the URL built from the session tokens and task ids, and the JavaScript bridge named appMethod
 * that titles the screen and ends the task. It also covers the file chooser hooked into the web
 * view, the download listener that saves to Downloads, and Back handling. The result the page
 * returns on finish is fed back to the to-do list, which must then reload.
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
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.activity.DbActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.custom.CustomToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormH5Test extends AppTestBase {

    @Test
    public void theH5FormOpensWithTheTasksIdsAndItsPageTitlesPicksFilesDownloadsAndFinishesTheTask() throws Exception {
        DbActivity db = TodoListTest.open("ZHANGSAN");
        Gestures.tapRow((LoadListView) db.findViewById(R.id.shouye_db_list), 0); // T1001, 4.0
        Intent start = shadowOf(db).getNextStartedActivity();
        WorkflowFormH5Activity page = Robolectric.buildActivity(WorkflowFormH5Activity.class, start).setup().get();
        WebView web = page.findViewById(R.id.workflow_form_h5_webView);
        String kcp = LoginCacheUtil.getKcpToken(app());
        // Both session tokens, the process definition, task, user and instance ids all go in the
        // query; the device name is empty here.
        assertEquals(AppGlobalConst.getUrlNoaH5Pre() + "workflow/workflowFormOpen?token=" + kcp + "&koaToken=" + LoginCacheUtil.getToken(app())
                + "&deviceType=android&deviceName=&processDefinitionId=WF-QJSQ&taskId2=T1001&type=do&userId=ZHANGSAN"
                + "&process_instance_id=P1001&noticeId=&isBl=1", shadowOf(web).getLastLoadedUrl());

        // The page's script titles the screen through the bridge.
        WorkflowFormH5Activity bridge = (WorkflowFormH5Activity) shadowOf(web).getJavascriptInterface("appMethod");
        bridge.setTitle("李四的请假申请");
        // The title update runs on the main thread, so the looper is idled before the toolbar is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四的请假申请", ((CustomToolBar) page.findViewById(R.id.toolbar)).getTitleView().getText().toString());

        // <input type=file> opens the system picker; the picked file goes back to the page.
        Uri[][] picked = {null};
        // The callback keeps the picked URIs in the array, so the test can read them after the
        // result comes back.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The started intent is a chooser that wraps a GET_CONTENT intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri doc = Uri.parse("content://documents/sick-note.pdf");
        // A single picked document comes back in the result's data and is passed to the page as a
        // one-element array.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertArrayEquals(new Uri[]{doc}, picked[0]);

        // A link without its file name asks for the administrator; then one download at a time, to Downloads.
        String file = HttpUrlNoa.getNewPicDownUrl(kcp, "news2.png");
        DownloadListener downloads = shadowOf(web).getDownloadListener();
        // Without the downloadFileNameBySpecial parameter no file name is known, so the download
        // is refused with a toast.
        downloads.onDownloadStart(file, "", "", "image/png", 0);
        assertEquals("未发现downloadFileNameBySpecial参数,请联系管理员", ShadowToast.getTextOfLatestToast());
        int fetched = server.callsTo("/noa/api/doc/downloadFile").size();
        // Two downloads start back to back; only the first, whose name is percent-encoded, is
        // fetched and saved under the decoded name checked below.
        downloads.onDownloadStart(file + "&downloadFileNameBySpecial=%E5%81%87%E6%9D%A1.png", "", "", "image/png", 0);
        downloads.onDownloadStart(file + "&downloadFileNameBySpecial=second.png", "", "", "image/png", 0);
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File saved = new File(downloadsDir, "假条.png");
        waitFor(() -> ("文件已下载至：" + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        // 0x89 is the first byte of the PNG signature, so real image bytes were written.
        assertEquals(0x89, Files.readAllBytes(saved.toPath())[0] & 0xff);
        assertEquals(fetched + 1, server.callsTo("/noa/api/doc/downloadFile").size());
        assertFalse(new File(downloadsDir, "second.png").exists());

        // Back goes back in the page first; the page's sendTaskFinish returns the result and closes.
        shadowOf(web).setCanGoBack(true);
        // With history in the page, Back navigates the web view instead of closing the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Finishing with true returns RESULT_OK and an isRemoveItem flag.
        bridge.sendTaskFinish(true, "{\"taskId\":\"T1001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isRemoveItem", false));
        int loads = server.callsTo("/noa/api/wfcenter/taskList").size();
        // Handing that result to the to-do list makes it load its tasks again.
        shadowOf(db).receiveResult(start, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(() -> server.callsTo("/noa/api/wfcenter/taskList").size() == loads + 1);
    }
}
