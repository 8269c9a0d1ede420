/*
 * Connects a web page's file inputs and downloads to Android. take opens the system picker, and
 * onActivityResult hands the choice to whichever of the two waiting callbacks is set. DownloadTask
 * fetches a file off the UI thread through the static download method. chooser, deliver, download
 * and the request code are package-visible so that BaseWebViewFragment reuses them. Subclasses set
 * modify_loading_lr, the callbacks and isLoadingFileFlag; this class only resets the flag when a
 * download ends.
 */
package koa.android.demo.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网页Activity基类：网页里的文件选择(take)与文件下载(DownloadTask，一次一个，下载时显示modify_loading_lr)
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    /**
     * Shared with BaseWebViewFragment, so both recognise their own picker result by this code.
     */
    static final int FILE_CHOOSER_RESULT_CODE = 10000;

    public LinearLayout modify_loading_lr;

    /** 正在下载文件 */
    public boolean isLoadingFileFlag = false;

    /**
     * Array form of the page's file callback; mUploadMessage is the single-URI form.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    public ValueCallback<Uri> mUploadMessage;

    /**
     * 打开系统的文件选择，选中的文件经onActivityResult交回网页
     */
    public void take() {
        startActivityForResult(chooser(), FILE_CHOOSER_RESULT_CODE);
    }

    static Intent chooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type; CATEGORY_OPENABLE limits the choice to content that can be opened as a
        // stream.
        intent.setType("*/*");
        return Intent.createChooser(intent, "选择文件");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            deliver(resultCode, data, mUploadCallbackAboveL, mUploadMessage);
            // Cleared after every picker result, cancel included, so a later result can't answer
            // the same callback again.
            mUploadCallbackAboveL = null;
            mUploadMessage = null;
        }
    }

    /**
     * Hands the chosen file (none when cancelled) back to the page's waiting callback.
     */
    static void deliver(int resultCode, Intent data, ValueCallback<Uri[]> aboveL, ValueCallback<Uri> message) {
        // A cancel, or no returned Intent, gives null. The array callback then receives null
        // rather than an empty array.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        if (aboveL != null) {
            aboveL.onReceiveValue(result == null ? null : new Uri[]{result});
        }
        if (message != null) {
            message.onReceiveValue(result);
        }
    }

    /**
     * Downloads url to the file path; true when the whole file was written.
     */
    static boolean download(String url, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // execute blocks the calling thread, which is why DownloadTask calls this from
        // doInBackground. try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one midway through writing, deletes the target so no
            // partial file is left.
            file.delete();
            return false;
        }
    }

    /**
     * 下载文件：execute(下载地址, 保存路径)
     */
    public class DownloadTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute for the success message.
         */
        private String path;

        @Override
        protected void onPreExecute() {
            if (modify_loading_lr != null) {
                modify_loading_lr.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the URL and params[1] the save path; both must be given.
            path = params[1];
            return download(params[0], path);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (modify_loading_lr != null) {
                modify_loading_lr.setVisibility(View.GONE);
            }
            // Reset after success and failure alike.
            isLoadingFileFlag = false;
            getToast().showText(ok ? "文件已下载至：" + path : "文件下载失败");
        }
    }
}
