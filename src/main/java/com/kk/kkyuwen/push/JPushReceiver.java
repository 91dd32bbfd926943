/*
 * Handles the JPush SDK's broadcasts: it logs the registration ID and records an hour-bucketed
 * analytics event for custom messages, received notifications and opened notifications. For a
 * custom message, handleCustomMessage parses the JSON extras into a target activity, a heading,
 * filter values and passthrough fields. isPushAllowed then checks those filters against this
 * build's channel and version code, and showNotification posts a local notification whose tap and
 * dismiss broadcasts go to JPushNotificationReceiver. An opened SDK notification goes instead to
 * launchActivityFromMessage, which starts the activity named in its extras directly.
 */
package com.kk.kkyuwen.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.app.common.util.PackageUtils;
import com.kk.kkyuwen.R;
import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.util.ChannelUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Because the ID is fixed, each new custom-message notification replaces the one before it
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1000;

    /**
     * The Activity and Title keys are matched ignoring case, but Channel and the three version
     * keys must match exactly; any other key is passed through as an extra.
     */
    private static final String KEY_ACTIVITY = "Activity";
    private static final String KEY_TITLE = "Title";

    private static final String KEY_CHANNEL = "Channel";

    //Versions to filter.
    private static final String KEY_VEQUAL = "VEqual";
    private static final String KEY_VMORE = "VMore";
    private static final String KEY_VLESS = "VLess";

    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "Action: " + action);

        // The empty branches do nothing, so only custom messages and opened notifications lead to
        // further work.
        if (action.equals(JPushInterface.ACTION_REGISTRATION_ID)) {//Registration
            Log.i(TAG, "RegistrationID: " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (action.equals(JPushInterface.c)) {
        } else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {//Received custom message
            // The event is recorded before filtering, so messages that isPushAllowed later rejects
            // are still counted.
            recordPushTime(context, "jpush_custom_push");
            handleCustomMessage(context, bundle);
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {//Received notification
            recordPushTime(context, "jpush_push");
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {//User clicked on notification
            recordPushTime(context, "jpush_open");
            launchActivityFromMessage(context, bundle);
        } else if (action.equals(JPushInterface.F)) {
        } else if (action.equals(JPushInterface.a)) {
        }
    }

    /**
     * Uses the same hour-bucketed format and key as JPushNotificationReceiver, so events from both
     * receivers can be compared directly.
     */
    private void recordPushTime(Context context, String event) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String timeStr = String.format("%d-%d-%d %d:00:00", year, month, date, hour);
        AnalyticsTracker.onEvent(context, event, "jpush_push_time_key", timeStr);
    }

    /**
     * An empty filter admits everything. The filters run in order and stop at the first rejection;
     * for example, channels "c1, c2" with app channel "c2" passes, because each token is trimmed.
     */
    private boolean isPushAllowed(Context context, String channels, String vEqual,
                                  String vMore, String vLess) {
        boolean result = true;
        if (!TextUtils.isEmpty(channels)) {
            String[] channelTokens = channels.split(",");
            String channel = ChannelUtils.getChannel(context);
            result = containsTrimmed(channel, channelTokens);
        }
        if (!result) {
            return false;
        }

        // The version code is read only after the channel check has passed.
        int versionCode = PackageUtils.getVersionCode(context, context.getPackageName());
        //Version equals.
        if (result && !TextUtils.isEmpty(vEqual)) {
            String[] vEqualTokens = vEqual.split(",");
            result = containsVersion(versionCode, vEqualTokens);
        }

        // Rejected when the VMore value is below the version code.
        if (result && !TextUtils.isEmpty(vMore)) {
            try {
                // With version code 12, a VMore of "15" keeps the push and "10" rejects it, so
                // VMore works as the highest allowed version. A non-numeric value is reported and
                // rejects the push.
                int vMoreValue = Integer.parseInt(vMore.trim());
                if (vMoreValue < versionCode) {
                    result = false;
                }
            } catch (NumberFormatException e) {
                StackTraceElement st = new Throwable().getStackTrace()[0];
                AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(),
                        e.toString());
                result = false;
            }
        }

        // Rejected when the VLess value is above the version code.
        if (result && !TextUtils.isEmpty(vLess)) {
            try {
                // With version code 12, a VLess of "10" keeps the push and "15" rejects it, so
                // VLess works as the lowest allowed version.
                int vLessValue = Integer.parseInt(vLess.trim());
                if (vLessValue > versionCode) {
                    result = false;
                }
            } catch (NumberFormatException e) {
                StackTraceElement st = new Throwable().getStackTrace()[0];
                AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(),
                        e.toString());
                result = false;
            }
        }

        return result;
    }

    /**
     * Compares each trimmed token to the channel exactly, including case; a list with no matching
     * token returns false.
     */
    private boolean containsTrimmed(String channel, String[] channelTokens) {
        boolean result = false;
        for (String str : channelTokens) {
            if (channel.equals(str.trim())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Parsing stops at the first token that is not a number, so "12, x" with code 12 matches but
     * "x, 12" does not.
     */
    private boolean containsVersion(int versionCode, String[] vEqualTokens) {
        boolean result = false;
        for (String str : vEqualTokens) {
            try {
                int vEqualValue = Integer.parseInt(str.trim());
                if (versionCode == vEqualValue) {
                    result = true;
                    break;
                }
            } catch (NumberFormatException e) {
                StackTraceElement st = new Throwable().getStackTrace()[0];
                AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(),
                        e.toString());
                break;
            }
        }
        return result;
    }

    /**
     * Both the message text and the JSON extras are required, or nothing is shown. The message
     * text becomes the notification body, and the Title key supplies its heading.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // JSON extras
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(extras)) {
            String activityName = "";
            String notiTitle = "";
            String channels = "";
            String vEqual = "";
            String vMore = "";
            String vLess = "";

            Bundle data = new Bundle();
            try {
                JSONObject json = new JSONObject(extras);
                JSONArray jsonArray = json.names();
                // names() is null for an empty object
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    String key = jsonArray.getString(i);
                    // For example, {"activity":"a.Main","Title":"Hi","VLess":"10","id":"7"} sets
                    // activityName and notiTitle, keeps vLess as "10", and puts only id=7 into
                    // data.
                    String value = json.getString(key);
                    if (key.equalsIgnoreCase(KEY_ACTIVITY)) {
                        activityName = value;
                    } else if (!key.equalsIgnoreCase(KEY_TITLE)) {
                        if (key.equals(KEY_CHANNEL)) {
                            channels = value;
                        } else if (key.equals(KEY_VEQUAL)) {
                            vEqual = value;
                        } else if (key.equals(KEY_VMORE)) {
                            vMore = value;
                        } else if (key.equals(KEY_VLESS)) {
                            vLess = value;
                        } else {
                            data.putString(key, value);
                        }
                    } else {
                        notiTitle = value;
                    }
                }
            } catch (JSONException e) {
                StackTraceElement st = new Throwable().getStackTrace()[0];
                AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(),
                        e.toString());
                // Malformed JSON drops the whole message after it is reported, so a partial set of
                // filters is never applied.
                return;
            }

            if (!isPushAllowed(context, channels, vEqual, vMore, vLess)) {
                return;
            }
            showNotification(context, notiTitle, title, activityName, data);
        }
    }

    private void showNotification(Context context, String notiTitle,
                                  String title, String activityName, Bundle data) {
        // All three strings are required, so a message without a Title or Activity key is dropped
        // here without notice, even after passing the filters.
        if (TextUtils.isEmpty(notiTitle) || TextUtils.isEmpty(title) || TextUtils.isEmpty(activityName)) {
            return;
        }

        Intent intent = new Intent(context, JPushNotificationReceiver.class);
        intent.setAction(JPushNotificationReceiver.ACTION_NOTIFICATION_OPEN);
        intent.putExtra(JPushNotificationReceiver.PARAM_CLASS, activityName);
        intent.putExtras(data);
        // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. They stay distinct
        // because their actions differ, but a later message overwrites the extras of the earlier
        // tap intent, which matches the single notification ID.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(context, JPushNotificationReceiver.class);
        cancelIntent.setAction(JPushNotificationReceiver.ACTION_NOTIFICATION_CANCEL);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0,
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        //This will gone after clicked.
        builder.setAutoCancel(true);
        //This enables notification to be swiped away
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(notiTitle);
        builder.setContentText(title);
        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(cancelPendingIntent);
        // Only the default sound is requested; vibration and lights are left unset.
        builder.setDefaults(Notification.DEFAULT_SOUND);

        Notification notification = builder.build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Unlike handleCustomMessage, this path applies no channel or version filtering and gives
     * Title no special role. Every key except Activity becomes a string extra.
     */
    private void launchActivityFromMessage(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent startIntent = new Intent();
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            JSONObject json = new JSONObject(extras);
            JSONArray jsonArray = json.names();
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                String key = jsonArray.getString(i);
                String value = json.getString(key);
                if (key.equalsIgnoreCase(KEY_ACTIVITY)) {
                    // The class is looked up inside this app's own package.
                    startIntent.setClassName(context.getPackageName(), value);
                } else {
                    startIntent.putExtra(key, value);
                }
            }
        } catch (JSONException e) {
            StackTraceElement st = new Throwable().getStackTrace()[0];
            AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(),
                    e.toString());
            return;
        }

        try {
            // A class name that matches no activity is reported, and the receiver does not crash.
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException e) {
            StackTraceElement st = new Throwable().getStackTrace()[0];
            AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(),
                    e.toString());
        }
    }
}
