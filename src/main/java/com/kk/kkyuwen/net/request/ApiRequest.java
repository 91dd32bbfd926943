/*
 * Wraps Volley's JsonObjectRequest so that results go to the app's own listener interfaces.
 * Volley's listeners are passed as null, and the two deliver methods are overridden to call the
 * app's listeners instead.
 */
package com.kk.kkyuwen.net.request;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kk.kkyuwen.net.DataFrom;
import com.kk.kkyuwen.net.OnErrorListener;
import com.kk.kkyuwen.net.OnResponseListener;

import org.json.JSONObject;

/**
 * A GET of the backend's API whose answer is a JSON object; an answer that is no JSON object
 * reaches the error listener.
 */
public class ApiRequest extends JsonObjectRequest {
    private final OnResponseListener<JSONObject> listener;
    private final OnErrorListener errorListener;

    public ApiRequest(String url, OnResponseListener<JSONObject> listener, OnErrorListener errorListener) {
        super(url, null, null);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Every answer is tagged DataFrom.FILE, the only value that enum has.
        listener.onResponse(response, DataFrom.FILE);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onError(error);
    }
}
