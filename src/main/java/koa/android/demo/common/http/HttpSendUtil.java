/*
 * Holds the parameters of one POST request and sends it on the shared thread pool. Each send
 * method queues a Runnable that builds a fresh OkHttp3Util and passes it the stored context, url,
 * body and callback; the calling thread never waits. sendPost also passes headMap, which only the
 * five-argument constructor sets. sendPostNoResultValidate goes to postInfoNoResultValidate and
 * sends no headers.
 */
package koa.android.demo.common.http;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import koa.android.demo.common.thread.ThreadPool;
import koa.android.demo.common.util.OkHttp3Util;

/**
 * 网络请求专用工具类
 */
public class HttpSendUtil{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null, as LogEollect passes it; it is handed to OkHttp3Util unchanged.
     */
    private OkHttpCallBack callBack;

    private final String url;
    private final String data;
    /**
     * Stays null when the four-argument constructor is used, and sendPost then passes null as the
     * headers.
     */
    private Map<String,String> headMap;

    private Context _context;

    public HttpSendUtil(Context context,String url, String data, OkHttpCallBack callBack){
        this.url=url;
        this.data=data;
        this.callBack=callBack;
        this._context=context;
    }

    public HttpSendUtil(Context context,String url, String data, Map<String,String> headMap, OkHttpCallBack callBack){
        this.url=url;
        this.data=data;
        this.callBack=callBack;
        this.headMap=headMap;
        this._context=context;
    }


    /**
     * 采用线程池，发送post请求(http)
     */
    public void sendPost(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 249,new Class[0], Void.TYPE).isSupported){
            return;
        }else {
            // Each call queues a new Runnable, so calling a send method twice sends the same
            // request twice.
            ThreadPool.getInstance().getGlobalThreadPool().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 251,new Class[0], Void.TYPE).isSupported){
                        return;
                    }else {
                        OkHttp3Util httpUtil = new OkHttp3Util();
                        httpUtil.postInfo(_context, url, data, headMap, callBack);
                    }
                }
            });
        }

    }


    /**
     * 采用线程池，发送post请求(http)，不校验返回结果
     */
    public void sendPostNoResultValidate(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 250,new Class[0], Void.TYPE).isSupported){
            return;
        }else {
            ThreadPool.getInstance().getGlobalThreadPool().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 252,new Class[0], Void.TYPE).isSupported){
                        return;
                    }else {
                        OkHttp3Util httpUtil = new OkHttp3Util();
                        // headMap is not passed here, so headers given to the five-argument
                        // constructor are dropped on this path.
                        httpUtil.postInfoNoResultValidate(_context, url, data, callBack);
                    }
                }
            });
        }
    }
}
