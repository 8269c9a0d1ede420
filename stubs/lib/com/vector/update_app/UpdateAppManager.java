// Stand-in for UpdateAppUtils (com.vector.update_app), not served by any registry: asks the
// HttpManager for the update answer, lets the UpdateCallback parse it, and shows an update dialog
// whose button downloads the apk through the HttpManager and opens the package installer.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;

public class UpdateAppManager {
    private final Builder mBuilder;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mBuilder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean updateApp;
                try {
                    updateApp = callback.parseJson(result);
                } catch (Exception e) {
                    if (mBuilder.mExceptionHandler != null) {
                        mBuilder.mExceptionHandler.onException(e);
                    }
                    callback.noNewApp(String.valueOf(e.getMessage()));
                    return;
                }
                if (updateApp != null && updateApp.isUpdate()) {
                    mUpdateApp = updateApp;
                    callback.hasNewApp(updateApp, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
            }
        };
        // This stub always sends a GET with an empty parameter map, whereas the library's manager
        // can be switched to POST and fills in request parameters of its own.
        mBuilder.mHttpManager.asyncGet(mBuilder.mUpdateUrl, new HashMap<String, String>(), httpCallback);
    }

    /** Shows the update dialog for the version found by checkNewApp; not cancelable when the update is forced. */
    public void showDialogFragment() {
        final Activity activity = mBuilder.mActivity;
        if (mUpdateApp == null || activity.isFinishing()) {
            return;
        }
        // This stub builds a plain AlertDialog here and downloads through the HttpManager. The
        // library's manager shows its own update DialogFragment and runs the download in a
        // service.
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (mBuilder.mTopPic != 0) {
            ImageView topPic = new ImageView(activity);
            topPic.setImageResource(mBuilder.mTopPic);
            topPic.setAdjustViewBounds(true);
            content.addView(topPic);
        }
        TextView log = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        log.setPadding(padding, padding, padding, 0);
        log.setText(mUpdateApp.getUpdateLog());
        content.addView(log);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(mUpdateApp.getUpdateDefDialogTitle())
                .setView(content)
                .setCancelable(!mUpdateApp.isConstraint())
                .setPositiveButton("立即升级", null);
        if (!mUpdateApp.isConstraint()) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mBuilder.mDialogListener != null) {
                        mBuilder.mDialogListener.onUpdateNotifyDialogCancel(mUpdateApp);
                    }
                }
            });
        }
        final AlertDialog dialog = builder.show();
        final Button updateButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (mBuilder.mThemeColor != 0) {
            updateButton.setTextColor(mBuilder.mThemeColor);
        }
        // Set after show, so that a click starts the download instead of closing the dialog.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(activity, dialog, updateButton);
            }
        });
    }

    private void download(final Activity activity, final AlertDialog dialog, final Button updateButton) {
        String url = mUpdateApp.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || !fileName.endsWith(".apk")) {
            fileName = "update.apk";
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        updateButton.setEnabled(false);
        mBuilder.mHttpManager.download(url, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                updateButton.setText("正在下载");
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                updateButton.setText("正在下载 " + Math.round(progress * 100) + "%");
            }

            @Override
            public void onResponse(File file) {
                dialog.dismiss();
                install(activity, file);
            }

            @Override
            public void onError(String error) {
                updateButton.setEnabled(true);
                updateButton.setText("重新下载");
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void install(Activity activity, File apk) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static class Builder {
        private Activity mActivity;
        private HttpManager mHttpManager;
        private String mUpdateUrl;
        private ExceptionHandler mExceptionHandler;
        private int mTopPic;
        private int mThemeColor;
        private IUpdateDialogFragmentListener mDialogListener;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            mHttpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            mExceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setTopPic(int topPic) {
            mTopPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            mThemeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            mDialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
