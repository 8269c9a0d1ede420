/*
 * Downloads a patch file with one shared OkHttp client. download queues the request and returns at
 * once; OkHttp's callback thread then writes the body to dir/name and reports progress. The
 * listener is called on that background thread, not the UI thread: onDownloading after each chunk,
 * then onDownloadSuccess or onDownloadFailed. An I/O error while writing deletes the partial file.
 */
package koa.android.demo.common.robust;

import android.content.Context;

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
 * 补丁包下载：异步下载到指定目录，经监听报告进度与结果
 */
public class PatchFileDownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    private static final PatchFileDownloadUtil instance = new PatchFileDownloadUtil();

    private final OkHttpClient client = new OkHttpClient();

    public static PatchFileDownloadUtil get() {
        return instance;
    }

    public void download(Context context, String url, final String dir, final String name, final OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File folder = new File(dir);
                folder.mkdirs();
                File file = new File(folder, name);
                // The output file is opened before the status check, so an unsuccessful reply
                // still creates it, and the catch below then deletes it.
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // -1 when the reply gives no length; progress then stays at 0.
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        sum += n;
                        // Percent of bytes written so far: 4096 of 16384 gives 25. Multiplying
                        // before dividing keeps the integer percent from collapsing to 0.
                        listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                    }
                    out.flush();
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                }
            }
        });
    }
}
