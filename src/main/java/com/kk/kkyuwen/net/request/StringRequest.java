/*
 * Extends Volley's StringRequest so its answer reaches the app's OnResponseListener and
 * OnErrorListener. Volley's own listeners are null, and the deliver methods are overridden to use
 * the app's listeners instead.
 */
package com.kk.kkyuwen.net.request;

import com.android.volley.VolleyError;
import com.kk.kkyuwen.net.DataFrom;
import com.kk.kkyuwen.net.OnErrorListener;
import com.kk.kkyuwen.net.OnResponseListener;

/**
 * A GET whose answer is a String.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {
    private final OnResponseListener<String> listener;
    private final OnErrorListener errorListener;

    public StringRequest(String url, OnResponseListener<String> listener, OnErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * The protected form lets MapPostRequest choose POST; the public constructor always uses GET.
     */
    protected StringRequest(int method, String url, OnResponseListener<String> listener, OnErrorListener errorListener) {
        super(method, url, null, null);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response, DataFrom.FILE);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onError(error);
    }
}
