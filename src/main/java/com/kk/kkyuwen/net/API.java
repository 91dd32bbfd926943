/*
 * Holds the step between a backend answer and its reading; that step returns the same object
 * unchanged.
 */
package com.kk.kkyuwen.net;

import org.json.JSONObject;

public class API {

    /**
     * The app's files tell of no cipher on the backend's answers and hold no key for one, so an
     * answer is left as it came.
     */
    public static JSONObject decryptObject(JSONObject obj) {
        return obj;
    }
}
