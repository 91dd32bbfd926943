/*
 * Stand-in for the support library's NotificationCompat: that library is served only as an AAR,
 * which Maven puts on no class path. Its Builder hands on to the platform's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder extends Notification.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
