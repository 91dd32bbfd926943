/*
 * Receives the broadcasts sent when a user taps or dismisses a notification built by
 * JPushReceiver.showNotification, and records an hour-bucketed analytics event for either one. On
 * a tap it also starts the activity named in the intent. The tap and delete PendingIntents carry
 * the two actions declared here. The tap intent also carries PARAM_CLASS and the message's extra
 * fields, which are passed on unchanged to the started activity.
 */
package com.kk.kkyuwen.push;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.kk.kkyuwen.analytics.AnalyticsTracker;

import java.util.Calendar;

public class JPushNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    public static final String ACTION_NOTIFICATION_CANCEL = "com.kk.kkyuwen.push.action_notification_cancel";

    public static final String ACTION_NOTIFICATION_OPEN = "com.kk.kkyuwen.push.action_notification_open";

    // CLASS name of the activity to open
    public static final String PARAM_CLASS = "param_class";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.i(TAG, "Action: " + action);

        if (action.equals(ACTION_NOTIFICATION_OPEN)) {
            recordPushTime(context, "jpush_custom_open");
            String className = intent.getStringExtra(PARAM_CLASS);
            Bundle extras = intent.getExtras();
            Intent startActivityIntent = new Intent();
            // setClassName looks the name up in this app's package, and PARAM_CLASS itself stays
            // among the copied extras.
            startActivityIntent.setClassName(context, className);
            startActivityIntent.putExtras(extras);
            startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(startActivityIntent);
            } catch (ActivityNotFoundException e) {
                // The first frame of a new Throwable is this method, so the report gives this file
                // and line, not the failing activity start.
                StackTraceElement st = new Throwable().getStackTrace()[0];
                AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(),
                        e.toString());
            }
        } else if (action.equals(ACTION_NOTIFICATION_CANCEL)) {
            recordPushTime(context, "jpush_custom_cancel");
        }
    }

    private void recordPushTime(Context context, String event) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at zero, so one is added. The format does not zero-pad, so an hour
        // of nine prints as "9:00:00".
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String timeStr = String.format("%d-%d-%d %d:00:00", year, month, date, hour);
        AnalyticsTracker.onEvent(context, event, "jpush_push_time_key", timeStr);
    }
}
