/*
 * Hosts React Native pages opened from native code by always starting the RN component "BasePage"
 * and passing it the routerKey and routerParam intent extras as launch parameters.
 */
package koa.android.demo.react.activity;

import android.os.Bundle;

import koa.android.demo.react.router.NativeToRNSimple;

/**
 * 原生打开RN页面的承载页：RN的基础页面"BasePage"按routerKey路由，参数为routerParam(JSON)
 */
public class RNBaseActivity extends NativeToRNSimple {

    @Override
    public String setRouterName() {
        return "BasePage";
    }

    @Override
    public Bundle setParams() {
        Bundle bundle = new Bundle();
        // A missing extra is passed on as null rather than omitted.
        bundle.putString("routerKey", getIntent().getStringExtra("routerKey"));
        bundle.putString("routerParam", getIntent().getStringExtra("routerParam"));
        return bundle;
    }
}
