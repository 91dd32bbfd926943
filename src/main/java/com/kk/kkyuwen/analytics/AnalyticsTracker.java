/*
 * Writes each tracking call to the log under one tag. The screen calls use the context only for
 * its class's simple name, and onEvent ignores the context.
 */
package com.kk.kkyuwen.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's screen sessions, events and errors. No analytics service is here, so each
 * call is written to the log.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static void onResume(Context context) {
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void onEvent(Context context, String event, String key, String value) {
        Log.i(TAG, "event: " + event + " " + key + "=" + value);
    }

    /**
     * Callers pass where as "File.java:line", taken from a Throwable made inside their catch
     * block.
     */
    public static void reportError(String where, String what) {
        Log.e(TAG, "error at " + where + ": " + what);
    }
}
