/*
 * Hosts a workflow form page inside a WebView and connects it to native screens. initView sets up
 * several pieces: the toolbar, a download listener that saves files to the public Downloads
 * folder, and a chrome client that sends file-chooser requests to take(). It also registers the
 * activity itself as the page's JavaScript object appMethod. initData then builds the form address
 * from intent extras and loads it. The page reports back through sendTaskFinish and setTitle,
 * which both move their work onto the UI thread. Back navigation, from the toolbar image or the
 * hardware key, walks the WebView history before closing the activity.
 */
package koa.android.demo.shouye.workflow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseWebViewActivity;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.ui.custom.CustomToolBar;

public class WorkflowFormH5Activity extends BaseWebViewActivity{
    /**
     * Read by PatchProxy.isSupport at the top of each method in this class. When it reports a
     * replacement, the call is handed to PatchProxy and the body below is skipped. Each anonymous
     * class declares its own field of the same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CustomToolBar toolbar;
    /**
     * Assigned in initView and used by the download listener, both back handlers and initData. The
     * back-image listener is registered before this is assigned, which works because the field is
     * only read when a click arrives.
     */
    private WebView workflow_form_h5_webView;
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1643, new Class[0], Void.TYPE);
            return;
        }
        // The title starts blank and is filled in later by the page through setTitle.
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.getTitleView().setText("");
        toolbar.getBackImgView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1649, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 1649, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Steps back one page in the form's history if there is one, otherwise closes;
                // onKeyDown applies the same rule to the hardware back key.
                if(workflow_form_h5_webView.canGoBack())
                    workflow_form_h5_webView.goBack();
                else
                    finish();
            }
        });
        modify_loading_lr = (LinearLayout) findViewById(R.id.modify_loading_lr);
        workflow_form_h5_webView = (WebView) findViewById(R.id.workflow_form_h5_webView);
        // The wider back area closes the activity at once, without walking the web history.
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1650, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 1650, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });

        workflow_form_h5_webView.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 1651, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 1651, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                // While the flag is set, further download requests are ignored. It is set before
                // the task starts and is cleared here only when the file name turns out empty.
                if(isLoadingFileFlag){
                    return;
                }
                isLoadingFileFlag=true;
                // The name comes from the downloadFileNameBySpecial query parameter of the
                // download URL, not from contentDisposition or mimetype. Example:
                // dl?id=7&downloadFileNameBySpecial=a%20b.pdf gives a%20b.pdf, which decodes to a
                // b.pdf.
                String fileName = getValueByName(url, "downloadFileNameBySpecial");
                try {
                    // If decoding fails, the still-encoded name is kept and the download goes
                    // ahead.
                    fileName = URLDecoder.decode(fileName,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // keep only the last path segment so the file stays inside the download folder
                fileName = new File(fileName).getName();
                // With no parameter the name is empty. The flag is released so a later download
                // can try again, and a toast tells the user the parameter is missing.
                if("".equals(StringUtil.nullToEmpty(fileName))){
                    isLoadingFileFlag=false;
                    getToast().showText("未发现downloadFileNameBySpecial参数,请联系管理员");
                    return;
                }
                // Target is <public Downloads folder>/<fileName>. DownloadTask receives the URL
                // and this path as its two arguments, in that order.
                String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator+fileName;
                new DownloadTask().execute(url,destinationPath);
            }
        });
        workflow_form_h5_webView.setWebChromeClient(new WebChromeClient(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (PatchProxy.isSupport(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 1652, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 1652, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE);
                }
                // Returning true tells the WebView that this activity now owns filePathCallback
                // and will answer it. The callback is kept in mUploadCallbackAboveL before take()
                // runs.
                mUploadCallbackAboveL = filePathCallback;
                take();
                return true;
            }

            // These overloads carry no @Override and take the single-Uri callback form. Each
            // stores the callback in mUploadMessage before calling take(); acceptType and capture
            // are not used.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                if (PatchProxy.isSupport(new Object[]{uploadFile}, this, changeQuickRedirect, false, 1653, new Class[]{ValueCallback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{uploadFile}, this, changeQuickRedirect, false, 1653, new Class[]{ValueCallback.class}, Void.TYPE);
                    return;
                }
                mUploadMessage = uploadFile;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                if (PatchProxy.isSupport(new Object[]{uploadMsg, acceptType}, this, changeQuickRedirect, false, 1654, new Class[]{ValueCallback.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{uploadMsg, acceptType}, this, changeQuickRedirect, false, 1654, new Class[]{ValueCallback.class, String.class}, Void.TYPE);
                    return;
                }
                mUploadMessage = uploadMsg;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                if (PatchProxy.isSupport(new Object[]{uploadMsg, acceptType, capture}, this, changeQuickRedirect, false, 1655, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{uploadMsg, acceptType, capture}, this, changeQuickRedirect, false, 1655, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                mUploadMessage = uploadMsg;
                mUploadMessage = uploadMsg;
                take();
            }

        });

        // Wide viewport plus overview mode fits the page to the screen width, and zoom is off.
        // JavaScript must be on for the appMethod bridge below to be reachable. LOAD_NO_CACHE
        // makes every load go to the network instead of reusing cached pages.
        WebSettings webSettings = workflow_form_h5_webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes this activity to page script as window.appMethod. Only its @JavascriptInterface
        // methods, sendTaskFinish and setTitle, can be called that way.
        workflow_form_h5_webView.addJavascriptInterface(this, "appMethod");

    }

    @Override
    public int initLayout() {
        return R.layout.workflow_form_h5_activity;
    }

    /**
     * Request parameters copied from the launching intent in initData. Missing string extras
     * become empty strings, and isBl defaults to 0.
     */
    String type;
    String processDefinitionId;
    String taskId;
    String process_instance_id;
    String noticeId;
    int isBl;

    /**
     * Returns the first &-separated query piece that contains name, with name= removed, or an
     * empty string if no piece matches. Without a ? the indexOf gives -1, so substring(0) scans
     * the whole URL. The value comes back still percent-encoded.
     */
    private String getValueByName(String url, String name) {
        if (PatchProxy.isSupport(new Object[]{url, name}, this, changeQuickRedirect, false, 1644, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, name}, this, changeQuickRedirect, false, 1644, new Class[]{String.class, String.class}, String.class);
        }
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] temps = temp.split("&");
        for (String str : temps) {
            // contains matches name anywhere in the piece, and replace strips every occurrence of
            // name= from it.
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE);
            return;
        }
        // Must run after initView. If workflow_form_h5_webView has not been found yet, loadUrl
        // throws NullPointerException.
        Intent intent = getIntent();
        type = StringUtil.nullToEmpty(intent.getStringExtra("type"));
        processDefinitionId = StringUtil.nullToEmpty(intent.getStringExtra("processDefinitionId"));
        taskId = StringUtil.nullToEmpty(intent.getStringExtra("taskId"));
        process_instance_id = StringUtil.nullToEmpty(intent.getStringExtra("process_instance_id"));
        noticeId = StringUtil.nullToEmpty(intent.getStringExtra("noticeId"));
        isBl = intent.getIntExtra("isBl", 0);
        // All six values go to HttpUrlNoaH5.getOpenForm, whose result is the address the WebView
        // loads.
        String h5url=HttpUrlNoaH5.getOpenForm(this,processDefinitionId,taskId,type,process_instance_id,noticeId,isBl);
        workflow_form_h5_webView.loadUrl(h5url);
    }

    //H5表单完成
    @JavascriptInterface
    public void sendTaskFinish(final boolean isRemoveItem,String jsonString) {
        // Page script calls this on a WebView background thread, so setting the result and
        // finishing are posted to the UI thread. The launching screen receives RESULT_OK with the
        // boolean extra isRemoveItem.
        if (PatchProxy.isSupport(new Object[]{new Byte(isRemoveItem ? (byte) 1 : (byte) 0), jsonString}, this, changeQuickRedirect, false, 1646, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Byte(isRemoveItem ? (byte) 1 : (byte) 0), jsonString}, this, changeQuickRedirect, false, 1646, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1656, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1656, new Class[0], Void.TYPE);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("isRemoveItem",isRemoveItem);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    //设置标题
    @JavascriptInterface
    public void setTitle(final String title) {
        // Called from script off the UI thread like sendTaskFinish, so the toolbar text is set
        // inside runOnUiThread. title is final so the Runnable can read it.
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 1647, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{title}, this, changeQuickRedirect, false, 1647, new Class[]{String.class}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1657, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1657, new Class[0], Void.TYPE);
                    return;
                }
                toolbar.getTitleView().setText(title);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1648, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1648, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }

        // Handles only the first back event of a press; repeats from a held key and all other keys
        // go to super. Both branches return true, so the event is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if(workflow_form_h5_webView.canGoBack()){
                workflow_form_h5_webView.goBack();
                return true;
            }else{
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
