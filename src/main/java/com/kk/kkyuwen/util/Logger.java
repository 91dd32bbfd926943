/*
 * Writes warning lines under one tag for unexpected values, a null info and play states.
 */
package com.kk.kkyuwen.util;

import android.util.Log;

/**
 * Log lines for values that the app's screens did not expect.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(int value) {
        Log.w(TAG, "unexpected value: " + value);
    }

    public static void logNullInfo() {
        Log.w(TAG, "info is null");
    }

    public static void logPlayState(int state) {
        Log.w(TAG, "play state: " + state);
    }
}
