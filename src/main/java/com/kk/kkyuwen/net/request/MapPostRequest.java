/*
 * Sends the given map as a POST form body; Volley calls getParams when it builds the body. The
 * answer travels through StringRequest's listeners.
 */
package com.kk.kkyuwen.net.request;

import com.kk.kkyuwen.net.OnErrorListener;
import com.kk.kkyuwen.net.OnResponseListener;

import java.util.Map;

/**
 * A form POST of the given parameters whose answer is a String.
 */
public class MapPostRequest extends StringRequest {
    private final Map<String, String> params;

    public MapPostRequest(String url, Map<String, String> params, OnResponseListener<String> listener,
            OnErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // A null or empty map leaves the request without a body.
        return params;
    }
}
