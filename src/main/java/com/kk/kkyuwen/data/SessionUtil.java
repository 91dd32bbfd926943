/*
 * Reads the WebView cookie store's cookie string for one app host and gives "" instead of null.
 */
package com.kk.kkyuwen.data;

import android.webkit.CookieManager;

public class SessionUtil {
    private static final String SESSION_URL = "http://app.example";

    /**
     * The session cookie that sign-in left for the app's hosts, "" when there is none.
     */
    public static String getCookie() {
        String cookie = CookieManager.getInstance().getCookie(SESSION_URL);
        return cookie == null ? "" : cookie;
    }
}
