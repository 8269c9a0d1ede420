/*
 * Supplies shared Glide request options that keep the memory cache on, and a way to empty Glide's
 * memory cache.
 */
package koa.android.demo.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GlideCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RequestOptions getCacheOpton() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 487, new Class[0], RequestOptions.class);
        if (proxy.isSupported) {
            return (RequestOptions) proxy.result;
        }
        return new RequestOptions().skipMemoryCache(false);
    }

    public static void clearAll(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 488, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only memory is cleared; disk cache entries stay. Glide requires this call on the main
        // thread.
        Glide.get(context).clearMemory();
    }
}
