/*
 * Callback for a failed request, given Volley's error.
 */
package com.kk.kkyuwen.net;

import com.android.volley.VolleyError;

public interface OnErrorListener {
    void onError(VolleyError error);
}
