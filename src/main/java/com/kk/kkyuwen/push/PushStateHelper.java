/*
 * Passes each screen's resume and pause straight to JPushInterface with the same context.
 */
package com.kk.kkyuwen.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Tells the push service when a screen comes to or leaves the foreground.
 */
public class PushStateHelper {

    public static void onResume(Context context) {
        JPushInterface.onResume(context);
    }

    public static void onPause(Context context) {
        JPushInterface.onPause(context);
    }
}
