/*
 * get() lazily creates one shared instance that holds a single OkHttpClient. download() enqueues a
 * GET and returns at once; the callback streams the body to a file in buffer-sized chunks and
 * reports progress, failure or success to the listener.
 */
package koa.android.demo.shouye.workflow.component.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to external storage: url to <external storage>/<saveDir>/<fileName>. The
 * listener is called on OkHttp's thread.
 */
public class FileDownloadUtil {

    /**
     * Created on the first get(); get() is synchronized, so two threads calling it together cannot
     * build two instances.
     */
    private static FileDownloadUtil downloadUtil;
    /**
     * One client serves every download, so all calls share its connection pool.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized FileDownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new FileDownloadUtil();
        }
        return downloadUtil;
    }

    public void download(Context context, String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no usable reply arrives; no file has been opened at this point.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply closes the body and fails without creating a file.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                // The result is ignored; if the folder cannot be made, opening the
                // FileOutputStream throws an IOException, which the catch reports as a failure.
                dir.mkdirs();
                // OkHttp returns -1 when the length is unknown.
                long total = response.body().contentLength();
                long sum = 0;
                byte[] buf = new byte[4096];
                int len;
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(new File(dir, fileName))) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is sent only when the length is known. Example: 2048 of 8192
                        // bytes gives 2048*100/8192 = 25. The product is a long, so large files do
                        // not overflow.
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Runs even after the catch returns, so the response is closed on every path
                    // past this point.
                    response.close();
                }
                // Reached only after the whole body is copied and try-with-resources has closed
                // both streams.
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * Values run from 0 to 100, and it may be called many times per download.
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
