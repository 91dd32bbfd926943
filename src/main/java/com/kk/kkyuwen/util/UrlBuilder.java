/*
 * Adds one encoded query parameter: for example, "a?x=1" with key "b" and value "c d" gives
 * "a?x=1&b=c%20d".
 */
package com.kk.kkyuwen.util;

import android.net.Uri;

public class UrlBuilder {

    /**
     * Adds key=value to the url's query, after ? or &amp;, with the value URL-encoded.
     */
    public static String appendParam(String url, String key, String value) {
        return url + (url.indexOf('?') < 0 ? "?" : "&") + key + "=" + Uri.encode(value);
    }
}
