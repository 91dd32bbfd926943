/*
 * Callback for a request's parsed answer and for where that answer came from.
 */
package com.kk.kkyuwen.net;

public interface OnResponseListener<T> {
    void onResponse(T response, DataFrom from);
}
