package koa.android.demo.common.util;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.bumptech.glide.request.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GlideCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A new options object is built on every call, so a caller may change it without affecting
     * others.
     */
    public static g getCacheOpton() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 487, new Class[0], g.class);
        if (proxy.isSupported) {
            return (g) proxy.result;
        }
        return new g().e(false);
    }

    public static void clearAll(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 488, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        d_2.b(context).g();
    }
}
