package koa.android.demo.react.util;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ah;
import com.facebook.react.p;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers ScreenViewMoudle and no view managers.
 */
public class ScreenViewPackage implements p {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<NativeModule> createNativeModules(ah reactContext) {


        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 1309, new Class[]{ah.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // A new module instance is created for each context passed in.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ScreenViewMoudle(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ah reactContext) {


        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 1310, new Class[]{ah.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // No custom views. The returned list is immutable.
        return Collections.emptyList();
    }
}
