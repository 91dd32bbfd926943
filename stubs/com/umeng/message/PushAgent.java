/*
 * Stand-in for the push agent of the Umeng push SDK, which is not to be had here. It keeps the
 * calls that the app makes and logs each one; no push service is reached.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Only logs the package name; Umeng's version reports the launch for its push daily-active
     * counts.
     */
    public void onAppStart() {
        Log.i(TAG, "onAppStart: " + context.getPackageName());
    }
}
