/*
 * Sends the user's feedback text to the server and reports the outcome on screen. executeTj shows
 * a loading view, posts a JSON body with the content and the cached user id, and returns. The HTTP
 * callbacks only turn the result into a Message for the handler given to the constructor: what 0
 * for failure, or what 1 with the reply body. That handler's owner must pass each message back to
 * handleMsg, which hides the loading view and shows a toast; on success it also closes the screen,
 * so the context must be a FankuiActivity.
 */
package koa.android.demo.me.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.common.base.ToastMake;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.activity.FankuiActivity;

public class FanKuiUtil implements OkHttpCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context _context;
    Handler _handler;
    private LinearLayout me_fankui_loading_lr;

    public FanKuiUtil(Context _context, Handler _handler, LinearLayout me_fankui_loading_lr) {
        this._context = _context;
        this._handler = _handler;
        this.me_fankui_loading_lr = me_fankui_loading_lr;
    }

    /**
     * 提交
     */
    public synchronized void executeTj (String content){
        // If a Robust patch is loaded for this method, PatchProxy runs it instead and the body
        // below is skipped; the same guard opens every method in these classes.
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 1008, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        LoadingUtil.showLoding(this.me_fankui_loading_lr,"正在提交...");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content",content);
        jsonObject.put("userId", LoginCacheUtil.getUserId(_context));

        String url = HttpUrlNoa.getFeedBack(LoginCacheUtil.getKcpToken(_context));

        // This object is the callback, so the reply lands in onFailure or onSucess rather than
        // returning here.
        HttpSendUtil httpSendUtil = new HttpSendUtil(_context,url,jsonObject.toJSONString(),this);
        httpSendUtil.sendPost();

    }
    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Message message = Message.obtain();
        message.what = 0;
        _handler.sendMessage(message);
    }
    @Override
    public void onSucess(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 1010, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = json;
        _handler.sendMessage(message);
    }
    public void handleMsg (Message msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1011, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any what value other than 0 or 1 is ignored and leaves the loading view shown.
        switch (msg.what) {
            //反馈
            case 0:
                LoadingUtil.cancelLoading(this.me_fankui_loading_lr);
                new ToastMake(_context).showText("网络异常");
              break;
            case 1:
              try {
                    JSONObject obj = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
                    boolean flag=obj.getBoolean("success");
                    // getInteger returns null when data is absent; unboxing it throws, and the
                    // catch then shows the failure toast.
                    int data=obj.getInteger("data");
                    // Both checks must pass: a reply with success true and data 0 still shows the
                    // failure toast.
                    if(flag&&data>0){
                        new ToastMake(_context).showText("反馈成功");
                          ((FankuiActivity)_context).finish();
                    }else {
                        new ToastMake(_context).showText("反馈失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new ToastMake(_context).showText("反馈失败");
                }
                // Reached after the success, failure and exception paths alike, so for what 1 the
                // loading view is always hidden.
                LoadingUtil.cancelLoading(this.me_fankui_loading_lr);
                break;
        }
    }
}
