package com.kk.kkyuwen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.activity.BisaiBrochuresActivity;
import com.kk.kkyuwen.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification post(String extras) {
        manager.cancelAll();
        broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "Sign-up is open")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        return shadowOf(manager).getNotification(1000);
    }

    @Test
    public void customMessagePostsANotificationThatOpensTheNamedActivity() throws Exception {
        Notification notification = post("{\"Activity\":\"" + BisaiBrochuresActivity.class.getName() + "\","
                + "\"Title\":\"Contest\",\"url\":\"http://contest.example/b.html\",\"Channel\":\"web, official\","
                + "\"VEqual\":\"1,2\",\"VMore\":\"1\",\"VLess\":\"1\"}");
        assertEquals("Contest", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sign-up is open", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BisaiBrochuresActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://contest.example/b.html", started.getStringExtra("url"));
    }

    @Test
    public void openedNotificationStartsTheNamedActivity() {
        broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"Activity\":\"" + MainActivity.class.getName() + "\",\"index\":\"3\"}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("index"));

        // extras without keys name no activity to open
        broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        assertNull(shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void filteredOrUntitledMessagesShowNothing() {
        String activity = "\"Activity\":\"" + MainActivity.class.getName() + "\"";
        assertNotNull(post("{" + activity + ",\"Title\":\"T\"}"));
        assertNull(post("{}"));
        String[] refused = {"\"Title\":\"T\",\"Channel\":\"web\"", "\"Title\":\"T\",\"VEqual\":\"2,3\"",
                "\"Title\":\"T\",\"VMore\":\"0\"", "\"Title\":\"T\",\"VLess\":\"2\"", "\"Title\":\"T\",\"VMore\":\"x\"",
                "\"Title\":\"T\",\"VEqual\":\"one\"", "\"Channel\":\"official\""};
        for (String filter : refused) {
            assertNull(filter, post("{" + activity + "," + filter + "}"));
        }
    }
}
