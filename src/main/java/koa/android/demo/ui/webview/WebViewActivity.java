/*
 * Shows a web page in a WebView under a custom toolbar, taking the URL, the title and an optional
 * close button from the launching Intent. initView finds the views, wires the toolbar and sets up
 * the WebView. initData, which relies on those views, loads the page. Through the object named
 * appMethod, the page's JavaScript can call the bridge methods to change the toolbar title, open
 * another page in a new activity, or set the task-list reload flag.
 */
package koa.android.demo.ui.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.shouye.db.util.DbRecordUtil;
import koa.android.demo.ui.custom.CustomToolBar;

public class WebViewActivity extends BaseActivity {
    private CustomToolBar toolbar;
    private WebView webView;

    @Override
    public int initLayout() {
        return R.layout.custom_webview;
    }

    @Override
    public void initView() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.custom_webView);

        toolbar.getTitleView().setText("");
        // The back arrow first walks back through the page history and closes the activity only
        // when there is no history; the other back view below closes it at once.
        toolbar.getBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        // JavaScript must be enabled for the page to reach the appMethod bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//HTML5 DOM Storage
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Registers this activity itself, so only its @JavascriptInterface methods are callable
        // from the page.
        webView.addJavascriptInterface(this, "appMethod");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // Defaults to false, so the close button stays hidden unless the caller asks for it.
        boolean isShowCloseBtn = intent.getBooleanExtra("isShowCloseBtn", false);

        webView.loadUrl(url);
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
    }

    @JavascriptInterface
    public void refTaskList() {
        // Only sets a shared static flag and touches no view, so unlike the other bridge methods
        // it needs no hop to the main thread.
        DbRecordUtil.currentTaskReload = true;
    }

    @JavascriptInterface
    public void setTitle(final String currentTitle) {
        // Bridge methods are called off the main thread, so the title change is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.getTitleView().setText(currentTitle);
            }
        });

    }

    @JavascriptInterface
    public void startOtherPage(final String url, final String title, final boolean isShowCloseBtn) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtil.startActivity(_context, url, title, isShowCloseBtn);
            }
        });
    }
}
