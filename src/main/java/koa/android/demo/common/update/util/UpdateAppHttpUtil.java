/*
 * Adapts OkHttpUtils to the HttpManager interface that the update_app library calls for version
 * checks and file downloads. asyncGet and asyncPost send params as query or form fields and pass
 * the body string to HttpManager.Callback. download streams a file to path/fileName and relays
 * start, progress, completion and failure to HttpManager.FileCallback. Each method, the anonymous
 * callbacks included, first calls PatchProxy.proxy with the changeQuickRedirect of its own class,
 * and skips its original body when that reports isSupported. The instance holds no fields of its
 * own, so one object can serve any number of requests.
 */
package koa.android.demo.common.update.util;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 封装网络请求工具类
 */
public class UpdateAppHttpUtil implements HttpManager {
    /**
     * Stays null unless a patch is installed; PatchProxy.proxy reads it to decide whether a
     * replacement body handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns as soon as the request is queued; its outcome reaches callBack only through the
     * StringCallback below, so callers must not expect a result on return.
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callBack) {
        // When the patch reports isSupported, no request is sent from here and the patch takes
        // over the whole call.
        if (PatchProxy.proxy(new Object[]{url, params, callBack}, this, changeQuickRedirect, false, 399, new Class[]{String.class, Map.class, HttpManager.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        ((com.zhy.http.okhttp.builder.GetBuilder) OkHttpUtils.get().url(url)).params(params).build().execute(new StringCallback() {
            // Each anonymous callback has its own changeQuickRedirect, so its methods can be
            // patched separately from the outer class.
            public static ChangeQuickRedirect changeQuickRedirect;

            // Failures reach callBack.onError after the exception and response pass through
            // validateError; the request id is dropped.
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                if (PatchProxy.proxy(new Object[]{call, response, e, new Integer(id)}, this, changeQuickRedirect, false, 402, new Class[]{Call.class, Response.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onError(validateError(e, response));
            }

            // On success the raw body string goes to callBack.onResponse without parsing.
            @Override
            public void onResponse(String str, int id) {
                if (PatchProxy.proxy(new Object[]{str, new Integer(id)}, this, changeQuickRedirect, false, 403, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onResponse(str);
            }
        });
    }

    /**
     * Same flow as asyncGet, except that PostFormBuilder sends params as a form-encoded POST body
     * instead of the query string.
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callBack) {
        if (PatchProxy.proxy(new Object[]{url, params, callBack}, this, changeQuickRedirect, false, 400, new Class[]{String.class, Map.class, HttpManager.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        ((PostFormBuilder) OkHttpUtils.post().url(url)).params(params).build().execute(new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                if (PatchProxy.proxy(new Object[]{call, response, e, new Integer(id)}, this, changeQuickRedirect, false, 404, new Class[]{Call.class, Response.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onError(validateError(e, response));
            }

            @Override
            public void onResponse(String str, int id) {
                if (PatchProxy.proxy(new Object[]{str, new Integer(id)}, this, changeQuickRedirect, false, 405, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onResponse(str);
            }
        });
    }

    /**
     * Maps the download events onto callback: onBefore to onBefore(), inProgress to onProgress(progress, total),
     * the saved File to onResponse(File) and errors to onError(validateError(...)).
     */
    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final HttpManager.FileCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, path, fileName, callback}, this, changeQuickRedirect, false, 401, new Class[]{String.class, String.class, String.class, HttpManager.FileCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Downloads with a plain GET; FileCallBack writes the body to path/fileName before
        // onResponse receives the File.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, fileName) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                if (PatchProxy.proxy(new Object[]{call, response, e, new Integer(id)}, this, changeQuickRedirect, false, 407, new Class[]{Call.class, Response.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onError(validateError(e, response));
            }

            @Override
            public void onResponse(File file, int id) {
                if (PatchProxy.proxy(new Object[]{file, new Integer(id)}, this, changeQuickRedirect, false, 408, new Class[]{File.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onResponse(file);
            }

            @Override
            public void onBefore(Request request, int id) {
                if (PatchProxy.proxy(new Object[]{request, new Integer(id)}, this, changeQuickRedirect, false, 409, new Class[]{Request.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The base class runs its own onBefore first, then callback.onBefore() signals that the
                // download has started.
                super.onBefore(request, id);
                callback.onBefore();
            }

            // progress is the fraction reported by FileCallBack and total the body length in
            // bytes; both are forwarded unchanged.
            @Override
            public void inProgress(float progress, long total, int id) {
                if (PatchProxy.proxy(new Object[]{new Float(progress), new Long(total), new Integer(id)}, this, changeQuickRedirect, false, 406, new Class[]{Float.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onProgress(progress, total);
            }
        });
    }
}
