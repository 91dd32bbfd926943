/*
 * Background thread that downloads the remote app-config JSON, parses it with Gson into
 * AppConfigInfo and saves its data key through AppConfigManager.saveAppKey. A status other than
 * 200, an empty body or any parse exception ends the run with nothing saved.
 */
package com.kk.kkyuwen.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kk.kkyuwen.net.bean.AppConfigInfo;

final class AppConfigFetcher extends Thread {

    final Context context;

    AppConfigFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final ValueHolder<String> holder = new ValueHolder<>(null);
        final int responseCode = NetUtils.httpGet("http://config.example/api/config/get.do?app=sample_yuwen&key=open_app_list", holder);
        if (responseCode != 200 || TextUtils.isEmpty(holder.value)) {
            return;
        }
        final String jsonString = holder.value;
        try {
            final Gson gson = new Gson();
            final AppConfigInfo appConfigInfo = gson.fromJson(jsonString, AppConfigInfo.class);
            // The saved key changes only when the response has a data object.
            if (appConfigInfo.data != null) {
                AppConfigManager.saveAppKey(context, appConfigInfo.data.key);
            }
        } catch (Exception e) {
            // malformed config is ignored
        }
    }
}
