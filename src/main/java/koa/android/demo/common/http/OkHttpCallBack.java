/*
 * Reports a request's outcome: failure, or success with JSON text.
 */
package koa.android.demo.common.http;

public interface OkHttpCallBack{

    /**
     * http请求出错
     */
    void onFailure( );

    /**
     * http请求成功
     * @param jsonMessage
     */
    void onSucess(String jsonMessage);
}
