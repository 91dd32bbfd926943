package com.kk.kkyuwen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.kk.kkyuwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndPromptTest {
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    private static NetWorkPromptActivity openPrompt(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetWorkPromptActivity.class)
                .putExtra(NetWorkPromptActivity.EXTRA_TYPE, type);
        return Robolectric.buildActivity(NetWorkPromptActivity.class, intent).setup().get();
    }

    @Test
    public void onlyReportRecordsTheLaunchAndCloses() {
        OnlyReportActivity activity = Robolectric.buildActivity(OnlyReportActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            messages.add(item.msg);
        }
        assertTrue(messages.toString(), messages.contains("event: only_report_resume"));
        assertTrue(messages.toString(), messages.contains("session start: OnlyReportActivity"));
        assertEquals("onResume: " + OnlyReportActivity.class.getName(),
                ShadowLog.getLogsForTag("JPushInterface").get(0).msg);
    }

    @Test
    public void changeSwitchesTheNetworkOfItsTypeAndCloses() {
        NetWorkPromptActivity activity = openPrompt(ConnectivityManager.TYPE_WIFI);
        activity.findViewById(R.id.button_change).performClick();
        assertFalse(wifiManager.isWifiEnabled());
        assertTrue(activity.isFinishing());

        NetWorkPromptActivity mobile = openPrompt(ConnectivityManager.TYPE_MOBILE);
        mobile.findViewById(R.id.button_change).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getAction());
    }

    @Test
    public void cancelClosesWithoutSwitching() {
        NetWorkPromptActivity activity = openPrompt(ConnectivityManager.TYPE_WIFI);
        activity.findViewById(R.id.button_cancel).performClick();
        assertTrue(wifiManager.isWifiEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutType() {
        assertTrue(Robolectric.buildActivity(NetWorkPromptActivity.class).setup().get().isFinishing());
    }
}
