/*
 * The static switching flag lets one request through and drops every later one until reset()
 * clears it, whatever the network type.
 */
package com.kk.kkyuwen.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Switches a network: Wi-Fi, which an app may switch itself, is turned on or off as asked; for
 * any other type the system's settings screen for it opens. One switch runs until reset().
 */
public class ChangeNetworkHelper {
	private static boolean switching;

	public static void reset() {
		switching = false;
	}

	public static void switchNetwork(Context context, int type, boolean enable) {
		if (switching) {
			return;
		}
		switching = true;
		if (type == ConnectivityManager.TYPE_WIFI) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(enable);
		} else {
			// Mobile data opens the data roaming settings screen; any other type opens the general
			// wireless settings.
			String action = type == ConnectivityManager.TYPE_MOBILE ? Settings.ACTION_DATA_ROAMING_SETTINGS
					: Settings.ACTION_WIRELESS_SETTINGS;
			Intent intent = new Intent(action);
			// The caller may pass a context that is not an activity, so the settings screen is
			// started in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
