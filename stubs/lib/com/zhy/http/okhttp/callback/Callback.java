// Stand-in for okhttp-utils (com.zhy.http.okhttp.callback), not served by any registry:
// the base callback of a request; every method but parseNetworkResponse runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** A readable message for a failed request: the HTTP status if there was a response, else the exception. */
    protected String validateError(Exception error, Response response) {
        if (response != null && !response.isSuccessful()) {
            return "HTTP " + response.code() + " " + response.message();
        }
        return error == null ? "request failed" : String.valueOf(error.getMessage());
    }
}
