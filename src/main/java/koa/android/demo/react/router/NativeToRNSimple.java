/*
 * Lighter alternative to NativeToRNPage that lets ReactActivity build the whole screen. Subclasses
 * supply the component name through setRouterName and the launch Bundle through setParams. The
 * delegate asks for each only when it needs it: the name while the delegate is being created, and
 * the params when it reads launch options.
 */
package koa.android.demo.react.router;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * native到RN页面的跳转参考类
 */
public abstract class NativeToRNSimple extends ReactActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG = "";
    private Bundle PARAM = null;

    @Nullable
    @Override
    public String getMainComponentName() {
        // When the proxy supports the call, its result is returned in place of the subclass name.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // setRouterName runs again on every call, and TAG is overwritten with its latest value.
        TAG = setRouterName();
        return TAG;
    }

    abstract public String setRouterName();

    abstract public Bundle setParams();

    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], ReactActivityDelegate.class);
        if (proxy.isSupported) {
            return (ReactActivityDelegate) proxy.result;
        }
        // The component name is evaluated once here and fixed for this delegate; the anonymous
        // subclass overrides only getLaunchOptions.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Nullable
            @Override
            public Bundle getLaunchOptions() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Bundle.class);
                if (proxy.isSupported) {
                    return (Bundle) proxy.result;
                }
                // setParams is called lazily each time the delegate asks, and the Bundle it
                // returns becomes the component's initial properties.
                PARAM = setParams();
                return PARAM;
            }
        };
    }
}
