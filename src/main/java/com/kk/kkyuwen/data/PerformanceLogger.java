/*
 * Writes timing lines to the Android log. logStart and logInserted store the current time in the
 * shared lastTimeMillis, and logEnd logs the milliseconds since the latest of those two calls. A
 * null or empty tag makes any of the three calls do nothing, and the timestamp is not updated
 * either. The single instance holds one timestamp, so overlapping measurements of different
 * methods overwrite each other's start.
 */
package com.kk.kkyuwen.data;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PerformanceLogger {

    private long lastTimeMillis;

    static PerformanceLogger instance;

    public static PerformanceLogger getInstance() {
        if (instance == null) {
            instance = new PerformanceLogger();
        }
        return instance;
    }

    private PerformanceLogger() {

    }


    public void logStart(String tag, String methodName) {
        if (tag == null || tag.isEmpty()) {
            return;
        }
        lastTimeMillis = System.currentTimeMillis();
        final SimpleDateFormat format = new SimpleDateFormat("");
        final Date startDate = new Date(lastTimeMillis);
        Log.d(tag, "perform - method " + methodName + " start at: " + format.format(startDate));
    }

    public void logInserted(String tag, String methodName) {
        if (tag == null || tag.isEmpty()) {
            return;
        }
        lastTimeMillis = System.currentTimeMillis();
        final SimpleDateFormat format = new SimpleDateFormat("");
        final Date insertedDate = new Date(lastTimeMillis);
        Log.d(tag, "perform - method " + methodName + " inserted at: " + format.format(insertedDate));
    }

    public void logEnd(String tag, String methodName) {
        if (tag == null || tag.isEmpty()) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // If no start was ever logged, lastTimeMillis is 0 and delta is the whole epoch time in
        // milliseconds.
        final long delta = currentTimeMillis - lastTimeMillis;
        final SimpleDateFormat format = new SimpleDateFormat("");
        final Date endDate = new Date(currentTimeMillis);
        Log.d(tag, "perform - method " + methodName + " execute with: " + delta + "");
        Log.d(tag, "perform - performanceInsertEnd at: " + format.format(endDate));
    }


}
