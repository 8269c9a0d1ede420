/*
 * Offers an app update through a fixed dialog and downloads the APK with the system
 * DownloadManager. executeAppUpdate shows a non-cancellable dialog whose confirm button dismisses
 * it and calls intoDownloadManager on a new instance for the same activity. That method checks the
 * storage permission, queues the download and stores its ID in shared preferences. compareVersion
 * is a separate helper that orders dotted numeric version strings.
 */
package koa.android.demo.common.update;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.ui.custom.dialog.MyDialog;

public class UpdataManage {
    private BaseActivity baseActivity;

    public UpdataManage(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 执行更新
     * 提示框
     */
    public void executeAppUpdate() {


        //获取屏幕大小
        WindowManager wm = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
        // The dialog width is three quarters of the default display's width, truncated, so a
        // 1080-pixel display gives 810.
        Display display = wm.getDefaultDisplay();
        //创建对话框
        final MyDialog dialog = new MyDialog(baseActivity, R.layout.dialog_update, R.style.DialogUpdateStyle);
        //设置宽度为屏幕的3/4
        dialog.setWidth((int) (display.getWidth() * 0.75));
        //空白处和返回键不能取消
        dialog.setCancelable(false);
        // Touching outside and pressing back are both disabled, so the dialog stays open until
        // code dismisses it.
        dialog.show();

        Button queren = (Button) dialog.findViewById(R.id.dialog_queren);

        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new UpdataManage(baseActivity).intoDownloadManager();
            }
        });
    }


    /**
     * 启动DownloadManager下载
     */
    private void intoDownloadManager() {

        //判断是否已授予读取存储权限
        if (ActivityCompat.checkSelfPermission(baseActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Without read-storage permission the method stops after the toast, and no download is
            // queued.
            baseActivity.getToast().showText("您已经拒绝了权限,请重新启动应用并同意开启权限!");
            return;
        }

        //获取DownloadManager系统服务
        DownloadManager down = (DownloadManager) baseActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        //要下载的APK的url
        Uri uri = Uri.parse(HttpUrl.getDownApkUrl());

        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置下载文件保存的路径和文件名
        request.setDestinationInExternalPublicDir("download",
                "koa.apk");

        //下载描述
        request.setDescription("星辰办公");

        // The notification stays visible while downloading and after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //指定下载的MIME类型，必须正确否则可能不会启动自动安装
        request.setMimeType("application/vnd.android.package-archive");

        //允许媒体扫描器扫描下载的文件
        request.allowScanningByMediaScanner();

        //是否显示于系统UI界面
        request.setVisibleInDownloadsUi(true);

        // enqueue returns the download ID, which commit writes to the downloadplato preferences
        // under the key plato synchronously, before the toast shows.
        long reference = down.enqueue(request);

        //保存下载ID
        baseActivity.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).edit().putLong("plato", reference).commit();
        baseActivity.getToast().showText("成功创建下载任务");
    }

    /**
     * 版本比较
     *
     * @param version1
     * @param version2
     * @return
     */
    public int compareVersion(String version1, String version2) {
        //如果两个版本号相等则返回0
        if (version1.equals(version2)) {
            return 0;
        }
        // Segments are split on literal dots and parsed as integers, so a non-numeric segment such
        // as 2a throws NumberFormatException.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        int i;
        //循环判断每位的大小

        for (i = 0; i < minLen; i++) {
            // The first differing segment decides: 1.10 against 1.9 compares 10 with 9 and returns
            // 1.
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diff != 0) {
                break;
            }
        }
        if (diff != 0) {
            return (diff > 0) ? 1 : -1;
        } else {//若前面每位都相等则判断谁的位数多
            // When all shared segments are equal, only a nonzero extra segment decides, so 1.2.0
            // equals 1.2 while 1.2.1 is greater than 1.2.
            int k = i;
            for (k = i; k < version1Array.length; k++) {
                if (Integer.parseInt(version1Array[k]) > 0) {
                    return 1;
                }
            }
            for (k = i; k < version2Array.length; k++) {
                if (Integer.parseInt(version2Array[k]) > 0) {
                    return -1;
                }
            }
            return 0;
        }
    }

}
