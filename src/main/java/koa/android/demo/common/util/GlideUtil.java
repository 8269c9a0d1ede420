/*
 * Resolves an image URL to the local file Glide downloads it into, blocking until the download
 * ends. The method is synchronized, so concurrent calls run one at a time.
 */
package koa.android.demo.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static synchronized String getFilePath(Context context,String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 489, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Integer.MIN_VALUE in both size arguments is Glide's Target.SIZE_ORIGINAL, so the source
        // is fetched without resizing.
        FutureTarget<File> target = Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            // get() blocks until the download ends, so this must run off the main thread. An
            // interruption or a failed load returns null.
            return target.get().getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }
}
