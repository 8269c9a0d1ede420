/*
 * Wraps a crash message in a JSON body with the user id, device info, a fixed error type and the
 * app version. It then posts the body through HttpSendUtil to a crash URL built from the login
 * token. The post runs on a pool thread and its response is not checked.
 */
package koa.android.demo.common.exception;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;

/**
 * 上传崩溃日志
 */
public class LogEollect {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context _context;

    /**
     * The crash handler passes the current activity here; upload reads the user, token, device
     * info and version through it.
     */
    public LogEollect(Context context){
        this._context=context;
    }


    /**
     * 上传底层崩溃日志信息
     */
    public synchronized void upload(String msg){
        // synchronized serialises calls on one instance only; the crash handler creates a new
        // LogEollect per report, so separate reports do not wait on each other.
        if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 248, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }else{
            JSONObject nowErrParams = new JSONObject();
            nowErrParams.put("userId",UserCache.getUserModel(_context).getUserid());
            nowErrParams.put("deviceInfo",DeviceInfoUtil.getDeviceInfo(_context));
            nowErrParams.put("errType","android底层崩溃");
            nowErrParams.put("appVer", AppGlobalConst.getAppVersionCode(_context));
            nowErrParams.put("msg",msg);

            // The login token goes into the URL. The JSON body is logged under the tag errorLog
            // before it is sent.
            String sendLogUrl= HttpUrlNoa.getExcuteCrash(LoginCacheUtil.getToken(_context));
            Log.i("errorLog", nowErrParams.toJSONString());

            // The callback is null. This call only queues the request, so upload returns before
            // any network work happens.
            HttpSendUtil httpSendUtil =new HttpSendUtil(_context,sendLogUrl,nowErrParams.toJSONString(),null);
            httpSendUtil.sendPostNoResultValidate();
        }
    }
}
