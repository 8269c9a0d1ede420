/*
 * Opens RNBaseActivity with a router key and a JSON string of login values, the process flag and
 * optional business data. The constructor fixes the target and payload; setIsPushMessage must be
 * called before toRnPage to affect its launch flags.
 */
package koa.android.demo.common.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.react.activity.RNBaseActivity;

/**
 * Native到RN数据传输工具类
 */
public class NativeToRnUtil {
    private Context _context;
    private String _routerKey;
    private JSONObject _json;
    private boolean _isProcess;
    /**
     * Defaults to false, so without setIsPushMessage the intent gets no extra flags.
     */
    private boolean isPushMessage;

    /**
     * 构造方法
     *
     * @param context   上下文对象
     * @param routerKey RN路由key
     * @param json      业务数据
     */
    public NativeToRnUtil(Context context, String routerKey, JSONObject json, boolean isProcess) {
        this._context = context;
        this._routerKey = routerKey;
        this._json = json;
        this._isProcess = isProcess;
    }

    public void setIsPushMessage(boolean pushmessage){
        this.isPushMessage = pushmessage;
    }

    /**
     * 开始进行RN页面跳转传值
     */
    public synchronized void toRnPage() {
        JSONObject params = new JSONObject();
        // Token, kcpToken and userId are read from the login cache on each call, not at
        // construction.
        params.put("token", LoginCacheUtil.getToken(_context));
        params.put("kcpToken", LoginCacheUtil.getKcpToken(_context));
        params.put("userId", LoginCacheUtil.getUserId(_context));
        params.put("isProcess", _isProcess);
        // With null json the "data" key is left out entirely rather than set to null.
        if (_json != null) {
            params.put("data", _json);
        }
        Intent intent = new Intent(_context, RNBaseActivity.class);
        intent.putExtra("routerKey", _routerKey);
        intent.putExtra("routerParam", params.toJSONString());
        if (isPushMessage){
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        _context.startActivity(intent);
    }
}
