/*
 * Public entry point for code outside the package, since HttpClient is package-private. Its get
 * and post overrides make the same execute calls as the base class.
 */
package com.chuanglan.shanyan_sdk.network;

import android.content.Context;

import java.util.Map;

public class SimpleHttpClient extends HttpClient {

    public SimpleHttpClient(String url, Context context) {
        super(url, context);
    }

    @Override
    public void get(HttpResponseHandler responseHandler) {
        this.execute(HttpMethod.GET, null, responseHandler, false, "");
    }

    @Override
    public void post(Map<String, String> params, HttpResponseHandler responseHandler, Boolean encrypted, String keySpec) {
        this.execute(HttpMethod.POST, params, responseHandler, encrypted, keySpec);
    }

}
