/*
 * Reads the CHANNEL entry from the app's own manifest meta-data.
 */
package com.kk.kkyuwen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.kk.kkyuwen.analytics.AnalyticsTracker;

public class ChannelUtils {
    private static final String META_CHANNEL = "CHANNEL";

    /**
     * The channel that the manifest's meta-data names, "" when it names none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. A missing key or a
            // non-string value also gives null, and every such case falls through to "".
            String channel = info.metaData == null ? null : info.metaData.getString(META_CHANNEL);
            if (channel != null) {
                return channel;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is reported, and then "" is returned as it is for a missing
            // entry.
            StackTraceElement st = new Throwable().getStackTrace()[0];
            AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(), e.toString());
        }
        return "";
    }
}
