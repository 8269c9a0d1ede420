/*
 * Posts a JSON body with a shared client (10-second connect and 30-second read timeouts) and
 * blocks until the reply arrives. Android forbids network calls on the main thread, so callers
 * must not use it there. post returns the body text of a successful reply, or null for any other
 * status or error. postInfo calls onSucess only for a body that parses as a JSON object.
 * postInfoNoResultValidate accepts any non-null body and allows no callback at all.
 */
package koa.android.demo.common.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import koa.android.demo.common.http.OkHttpCallBack;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON方式的POST请求，在调用线程上同步执行，结果经回调返回
 */
public class OkHttp3Util {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The same as the five-argument form with no extra headers.
     */
    public void postInfo(Context context, String url, String data, OkHttpCallBack callBack) {
        postInfo(context, url, data, null, callBack);
    }

    /**
     * 校验返回结果：HTTP成功且返回JSON对象时回调onSucess，否则回调onFailure
     */
    public void postInfo(Context context, String url, String data, Map<String, String> headMap, OkHttpCallBack callBack) {
        String body = post(url, data, headMap);
        // A successful reply that isn't a JSON object, such as an HTML page, counts as a failure.
        if (body != null && isJsonObject(body)) {
            callBack.onSucess(body);
        } else {
            callBack.onFailure();
        }
    }

    /**
     * 不校验返回结果，回调可为空
     */
    public void postInfoNoResultValidate(Context context, String url, String data, OkHttpCallBack callBack) {
        String body = post(url, data, null);
        // The request is still sent when no callback is given; only the result is dropped.
        if (callBack == null) {
            return;
        }
        if (body != null) {
            callBack.onSucess(body);
        } else {
            callBack.onFailure();
        }
    }

    private String post(String url, String data, Map<String, String> headMap) {
        // A null data is sent as an empty body.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, data == null ? "" : data));
        if (headMap != null) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                // addHeader appends, so a name set twice ends up with two values rather than one
                // being replaced.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        try {
            Response response = client.newCall(builder.build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                // Closing releases the connection whether or not the body was read.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isJsonObject(String body) {
        try {
            // A parse exception and a null result both count as not a JSON object.
            return JSONObject.parseObject(body) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
