/*
 * Hosts a workflow form page the way WebViewActivity does, and adds file downloads, file-chooser
 * handling and WeChat image sharing. On a download, the WebView's DownloadListener reads a file
 * name from the URL's downloadFileNameBySpecial parameter and checks that the target stays inside
 * the public Downloads folder. It then hands the URL and path to DownloadTask, while the inherited
 * isLoadingFileFlag makes the listener ignore new downloads while it is set. File chooser requests
 * store the WebView's callback in inherited fields and call take(). WXShare is registered in
 * onStart and unregistered in onDestroy, and the appMethod bridge lets the page set the title,
 * open another page or share an image.
 */
package koa.android.demo.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseWebViewActivity;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.wxapi.WXShare;
import koa.android.demo.wxapi.WxOnResponseListener;

public class WebViewActivity2 extends BaseWebViewActivity {
    private CustomToolBar toolbar;
    private WebView workflow_form_h5_webView;
    /**
     * Set from the Intent in initData, and also read by the WebViewClient below.
     */
    String url;
    private WXShare wxShare;

    @Override
    public int initLayout() {
        return R.layout.workflow_form_h5_activity;

    }

    @Override
    public void initView() {
        // initData and the lifecycle methods below use this instance, so it is created before
        // them.
        wxShare = new WXShare(_context);
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);


        toolbar.getTitleView().setText("");

        toolbar.getBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workflow_form_h5_webView.canGoBack()) {
                    workflow_form_h5_webView.goBack();
                } else {
                    finish();
                }
            }
        });

        modify_loading_lr = (LinearLayout) findViewById(R.id.modify_loading_lr);
        workflow_form_h5_webView = (WebView) findViewById(R.id.workflow_form_h5_webView);

        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        workflow_form_h5_webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Drops a new download while the flag is set, for example a second tap on the same
                // link.
                if (isLoadingFileFlag) {
                    return;
                }
                isLoadingFileFlag = true;
                // s is the download URL; e.g. ...?id=7&downloadFileNameBySpecial=a%20b.pdf yields
                // a%20b.pdf, which decodes to "a b.pdf".
                String fileName = getValueByName(s, "downloadFileNameBySpecial");
                try {
                    fileName = URLDecoder.decode(fileName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Every early return clears the flag, so later downloads are not blocked.
                if ("".equals(StringUtil.nullToEmpty(fileName))) {
                    isLoadingFileFlag = false;
                    getToast().showText("未发现downloadFileNameBySpecial参数,请联系管理员");
                    return;
                }

                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                String filePath = downloadDir.getAbsolutePath() + File.separator + fileName;
                // Rejects names that resolve outside Downloads, such as ../x.pdf, and clears the
                // flag without showing a message.
                if (!isInsideFolder(downloadDir, new File(filePath))) {
                    isLoadingFileFlag = false;
                    return;
                }
                new DownloadTask().execute(s, filePath);//如果存在任然需要下载
            }
        });

        workflow_form_h5_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer through the stored
                // callback.
                mUploadCallbackAboveL = filePathCallback;
                take();
                return true;
            }

            // These overloads have no @Override because WebChromeClient's public API declares no
            // such methods; each one stores the single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                take();
            }
        });

        workflow_form_h5_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        WebSettings webSettings = workflow_form_h5_webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//HTML5 DOM Storage
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        workflow_form_h5_webView.addJavascriptInterface(this, "appMethod");
    }

    private boolean isInsideFolder(File dir, File file) {
        try {
            // The trailing separator stops a sibling folder whose name starts with the same text
            // from passing; getCanonicalPath resolves .. segments before the compare.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // Any path that cannot be resolved counts as outside.
            return false;
        }
    }

    private String getValueByName(String s, String downloadFileNameBySpecial) {
        String value = "";
        // With no ? in s, indexOf returns -1, so the whole string is split.
        String url = s.substring(s.indexOf("?") + 1);
        String[] parameters = url.split("&");
        for (String parameter : parameters) {
            // contains matches the key anywhere in a parameter and the first match wins; with no
            // match the empty value is returned.
            if (parameter.contains(downloadFileNameBySpecial)) {
                value = parameter.replace(downloadFileNameBySpecial + "=", "");
                break;
            }
        }
        return value;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        boolean isShowCloseBtn = intent.getBooleanExtra("isShowCloseBtn", false);

        workflow_form_h5_webView.loadUrl(url);
        toolbar.getTitleView().setText(title);

        if (isShowCloseBtn) {
            toolbar.getRightLayout3().setVisibility(View.VISIBLE);
            toolbar.getRightBtn3().setText("关闭");
            toolbar.getRightBtn3().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // All three listener callbacks are empty, so share results have no effect here.
        initWxListener();
    }

    private void initWxListener() {
        wxShare.setListener(new WxOnResponseListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.getTitleView().setText(title);
            }
        });

    }

    @JavascriptInterface
    public void startOtherPage(final String url, final String title, final boolean isShowCloseBtn) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtil.startActivity2(_context, url, title, isShowCloseBtn);
            }
        });
    }

    @JavascriptInterface
    public void wxShareImg(final String url, final int sceneType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wxShare.shareImg(url, sceneType);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first event of a press, so holding Back does not step through several
        // pages; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (workflow_form_h5_webView.canGoBack()) {
                workflow_form_h5_webView.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        wxShare.register();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in onStart.
        wxShare.unregister();
        super.onDestroy();

    }
}
