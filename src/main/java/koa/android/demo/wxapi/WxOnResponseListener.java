/*
 * Callbacks for one share result, called by WXShare's receiver.
 */
package koa.android.demo.wxapi;

public interface WxOnResponseListener {
    void onSuccess();

    void onCancel();

    void onFail(String msg);
}
