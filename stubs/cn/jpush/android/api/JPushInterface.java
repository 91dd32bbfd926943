/*
 * Stand-in for the JPush SDK's JPushInterface, which is not to be had here: the action and extra
 * names that the app's receivers read (strings of this stand-in's own, also used by the
 * manifest's receiver filter), and the foreground calls, which are logged. No push service is
 * reached.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "push.standin.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "push.standin.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "push.standin.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "push.standin.intent.NOTIFICATION_OPENED";
    public static final String c = "push.standin.intent.c";
    public static final String F = "push.standin.intent.F";
    public static final String a = "push.standin.intent.a";

    public static final String EXTRA_REGISTRATION_ID = "push.standin.extra.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "push.standin.extra.MESSAGE";
    public static final String EXTRA_EXTRA = "push.standin.extra.EXTRA";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause: " + context.getClass().getName());
    }
}
