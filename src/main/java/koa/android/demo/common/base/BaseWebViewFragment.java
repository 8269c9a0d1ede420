/*
 * Gives a fragment the same file picking and downloading as BaseWebViewActivity by calling its
 * static chooser, deliver and download methods and using its request code. The fragment's own
 * startActivityForResult sends the picker result back to this fragment's onActivityResult.
 */
package koa.android.demo.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

/**
 * 网页Fragment基类：与BaseWebViewActivity相同的文件选择(take)与文件下载(DownloadTask)
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    public LinearLayout modify_loading_lr;

    /** 正在下载文件 */
    public boolean isLoadingFileFlag = false;

    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    public ValueCallback<Uri> mUploadMessage;

    public void take() {
        startActivityForResult(BaseWebViewActivity.chooser(), BaseWebViewActivity.FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BaseWebViewActivity.FILE_CHOOSER_RESULT_CODE) {
            BaseWebViewActivity.deliver(resultCode, data, mUploadCallbackAboveL, mUploadMessage);
            // Both callbacks are dropped after any picker result, cancel included.
            mUploadCallbackAboveL = null;
            mUploadMessage = null;
        }
    }

    /**
     * 下载文件：execute(下载地址, 保存路径)
     */
    public class DownloadTask extends AsyncTask<String, Void, Boolean> {
        private String path;

        @Override
        protected void onPreExecute() {
            if (modify_loading_lr != null) {
                modify_loading_lr.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the URL and params[1] the save path; the path is shown in the toast on
            // success.
            path = params[1];
            return BaseWebViewActivity.download(params[0], path);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (modify_loading_lr != null) {
                modify_loading_lr.setVisibility(View.GONE);
            }
            // Cleared whatever the outcome, as in the activity version.
            isLoadingFileFlag = false;
            getToast().showText(ok ? "文件已下载至：" + path : "文件下载失败");
        }
    }
}
