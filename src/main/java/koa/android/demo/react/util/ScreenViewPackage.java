/*
 * React Native package that contributes one native module, ScreenViewMoudle, for each React
 * application context it is asked to serve, and no view managers. The host must list this package
 * for JavaScript to reach ScreenModule.
 */
package koa.android.demo.react.util;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScreenViewPackage implements ReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {


        // A supported proxy call returns its own list in place of the module list built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 1309, new Class[]{ReactApplicationContext.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // A new module instance is created on each call, bound to the context passed in.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ScreenViewMoudle(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {


        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 1310, new Class[]{ReactApplicationContext.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // Returns an empty, immutable list, because the package adds no custom view types.
        return Collections.emptyList();
    }
}
