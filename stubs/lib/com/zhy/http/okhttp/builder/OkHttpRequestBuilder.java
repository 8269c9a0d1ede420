// Stand-in for okhttp-utils (com.zhy.http.okhttp.builder), not served by any registry:
// the url and params shared by the GET and POST form builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Map<String, String> params;

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public abstract RequestCall build();
}
