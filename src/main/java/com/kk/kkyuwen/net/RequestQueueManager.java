/*
 * Creates Volley's request queue on the first call and hands the same queue to every caller after
 * that.
 */
package com.kk.kkyuwen.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueManager {
    private static RequestQueue queue;

    /**
     * The app's one request queue.
     */
    public static synchronized RequestQueue getInstance(Context context) {
        if (queue == null) {
            // The application context keeps the long-lived queue from holding on to a screen.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
