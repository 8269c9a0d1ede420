// Stand-in for okhttp-utils (com.zhy.http.okhttp.request), not served by any registry:
// runs the request on OkHttp's dispatcher and reports to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    /**
     * Every request reports id 0 to its callback here. In okhttp-utils, each callback gets the id
     * set on the request builder.
     */
    private static final int ID = 0;
    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    public <T> void execute(final Callback<T> callback) {
        callback.onBefore(mRequest, ID);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, call, response, new IOException("request failed, response code: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void sendError(final Callback<T> callback, final Call call, final Response response, final Exception e) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e, ID);
            }
        });
    }
}
