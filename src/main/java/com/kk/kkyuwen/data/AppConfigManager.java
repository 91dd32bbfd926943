package com.kk.kkyuwen.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfigManager {

    private static final String PREFS_NAME = "app_list_config_name";

    private static final String APP_KEY_PREF = "app_key";

    private static final String CONFIG_URL = "http://config.example/api/config/get.do?app=sample_yuwen&key=open_app_list";

    /**
     * Returns whether a positive app key from the remote config is saved.
     */
    public static boolean isAppKeySaved(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final int appKey = preferences.getInt(APP_KEY_PREF, 0);
        return appKey > 0;
    }

    static void saveAppKey(Context context, int key) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(APP_KEY_PREF, key);
        editor.apply();
    }

    /**
     * Fetches the app key from the remote config in the background when the network is available.
     */
    public static void fetchAppConfig(Context context) {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            return;
        }
        final AppConfigFetcher fetcher = new AppConfigFetcher(context);
        fetcher.start();
    }


}
