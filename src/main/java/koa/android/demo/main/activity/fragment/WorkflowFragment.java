/*
 * Hosts the workflow approval web page in a WebView that initView configures and initData loads,
 * using a URL built from cached login tokens and the user id. Each resource load checks the
 * current page URL: on the main list view the tab bar is shown and the back arrow hidden, and on
 * any other page the reverse. The page can set the toolbar title through the JS object
 * "appMethod", and file-chooser requests are stored and handed to take(). Downloads are saved to
 * the public Downloads folder under the name in the URL's downloadFileNameBySpecial parameter, one
 * at a time. The hosting activity must implement ControlTabBarListener, and initView must run
 * before initData.
 */
package koa.android.demo.main.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.react.bridge.UiThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseWebViewFragment;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.ui.custom.CustomToolBar;

public class WorkflowFragment extends BaseWebViewFragment {
    /**
     * Implemented by the hosting activity; true shows the bottom tab bar and false hides it.
     */
    public interface ControlTabBarListener {
        void showTabBar(boolean show_or_hide);
    }

    private WebView workflow_form_h5_webView;
    String url;
    private CustomToolBar toolbar;
    private ControlTabBarListener controlTabBarListener;


    @Override
    public int initLayout() {
        return R.layout.main_tab_workflow_fragment;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView(View view) {
        //修改状态栏为白底深色字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), hence the version
            // check; it gives dark status icons on the white bar.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }

        // Throws ClassCastException if the hosting activity does not implement
        // ControlTabBarListener.
        controlTabBarListener = (ControlTabBarListener) getActivity();
        toolbar = (CustomToolBar) view.findViewById(R.id.toolbar);
        // Hidden at start; onLoadResource toggles it as pages change.
        toolbar.getBackView().setVisibility(View.GONE);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page in the WebView history and does nothing on the first page.
                if (workflow_form_h5_webView.canGoBack()) {
                    workflow_form_h5_webView.goBack();
                }
            }
        });
        modify_loading_lr = (LinearLayout) view.findViewById(R.id.modify_loading_lr);


        workflow_form_h5_webView = (WebView) view.findViewById(R.id.workflow_form_h5_webView);

        workflow_form_h5_webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long size) {

                // Ignores new download requests while isLoadingFileFlag is set; each early exit
                // below clears it again so later downloads are not blocked.
                if (isLoadingFileFlag) {
                    return;
                } else {
                    isLoadingFileFlag = true;
                }

                // For example, "?id=3&downloadFileNameBySpecial=report%20v2.pdf" gives
                // "report%20v2.pdf", decoded below to "report v2.pdf"; if decoding fails, the raw
                // encoded name is kept.
                String fileName = getValueByName(url, "downloadFileNameBySpecial");
                try {
                    //处理中文
                    fileName = java.net.URLDecoder.decode(fileName, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }


                 if(!"".equals(StringUtil.nullToEmpty(fileName))) {
                     File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                     String fileSavePath = downloadDir.getAbsolutePath() + File.separator + fileName;
                     // Names that resolve outside Downloads, such as "../x.pdf", fail the check,
                     // and the request is dropped without a message.
                     if (!isInsideFolder(downloadDir, new File(fileSavePath))) {
                         isLoadingFileFlag = false;
                         return;
                     }
                     // DownloadTask receives the source URL first and the target path second.
                     new DownloadTask().execute(url, fileSavePath);
                } else {
                     isLoadingFileFlag = false;
                     // Reached when the parameter is absent or empty.
                     getToast().showText("未发现downloadFileNameBySpecial参数,请联系管理员");
                 }

            }
        });


        workflow_form_h5_webView.setWebChromeClient(new WebChromeClient() {

            //展示自定义的file type的文件选择框，5.0以上
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer filePathCallback
                // itself.
                mUploadCallbackAboveL = filePathCallback;
                take();
                return true;
            }

            //5.0以下
            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                mUploadMessage = filePathCallback;
                take(); //调用android的函数
            }

            //5.0以下
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                mUploadMessage = filePathCallback;
                take();
            }

            //5.0以下
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                mUploadMessage = filePathCallback;
                take();
            }
        });

        WebSettings webSettings = workflow_form_h5_webView.getSettings();

        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);

        //DOM Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true); // 适应内容大小
        // LOAD_NO_CACHE fetches every page from the network, so the workflow list is never served
        // from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 参数一：供JS调用的java对象
        // 参数二：该对象在JS中使用的名称
        workflow_form_h5_webView.addJavascriptInterface(WorkflowFragment.this, "appMethod");

        workflow_form_h5_webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String s) {

                // Tests the WebView's current page URL rather than the resource URL s, so every
                // sub-resource load reapplies the state for the page on screen.
                if (workflow_form_h5_webView.getUrl().contains("/listProcess/mainListView?")) {
                    controlTabBarListener.showTabBar(true);
                    toolbar.getBackView().setVisibility(View.GONE);
                    // The list page always gets the fixed title; other pages get theirs from
                    // setTitle.
                    toolbar.getTitleView().setText("审批");
                } else {
                    controlTabBarListener.showTabBar(false);
                    toolbar.getBackView().setVisibility(View.VISIBLE);
                }

                super.onLoadResource(webView, s);
            }




        });
    }

    @Override
    public void initData() {

        // Builds the start URL from the kcp token, login token and user id read from the login
        // cache; workflow_form_h5_webView must already be set by initView.
        String sso_yd_wfpage = HttpUrlNoaH5.getWorkflowTask(LoginCacheUtil.getKcpToken(_context), LoginCacheUtil.getToken(_context), LoginCacheUtil.getUserId(_context));
        workflow_form_h5_webView.loadUrl(sso_yd_wfpage);
    }

    /**
     * Canonical paths resolve ".." and links; appending the separator keeps a sibling such as
     * "Download2" from matching "Download". Any IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            return file.getCanonicalPath().startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Takes the text after the first "?" (the whole string when there is none, since indexOf
     * returns -1), splits it on "&" and returns the first parameter that contains toFinds, with
     * "toFinds=" removed. For example, "a?x=1&name=r.pdf" with "name" gives "r.pdf"; no match
     * gives "".
     */
    private String getValueByName(String sourceStr, String toFinds) {
        String resultStr = "";
        String[] params = sourceStr.substring(sourceStr.indexOf("?") + 1).split("&");  // 根据"&"分割url参数
        for (String param : params) {
            if (param.contains(toFinds)) {
                resultStr = param.replace(toFinds + "=", "");
                break;
            }
        }
        return resultStr;
    }


    // 供JS调用的java方法(修改标题)
    @JavascriptInterface
    public void setTitle(final String title) {
        // JavaScript interface calls arrive on a WebView background thread, so the view update is
        // posted to the UI thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.getTitleView().setText(title);
            }
        });
    }

    /**
     * Returns false after moving the WebView back when Back is pressed and there is history; every
     * other case returns true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK                                    //监听返回键
                && workflow_form_h5_webView.canGoBack()) {                            //如果能返回
            workflow_form_h5_webView.goBack();                                        //webView也会后退
            return false;
        }
        return true;
    }

}
