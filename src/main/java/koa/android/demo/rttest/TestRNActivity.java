/*
 * Opens the React Native page routed as "BasePage" through NativeToRNSimple, passing a Bundle with
 * a routerKey and routerParam pair built in setParams.
 */
package koa.android.demo.rttest;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.react.router.NativeToRNSimple;

public class TestRNActivity extends NativeToRNSimple {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Bundle setParams() {
        // When a loaded patch handles setParams, the Bundle it returns is used in place of the one
        // built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1379,new Class[0],Bundle.class);
        if (proxyResult.isSupported){
            return (Bundle) proxyResult.result;
        }
        Bundle bundle = new Bundle();
        bundle.putString("routerKey","testextendsBase");
        bundle.putString("routerParam","7890987789");
        return bundle;
    }

    @Override
    public String setRouterName() {
        return "BasePage";
    }

}
