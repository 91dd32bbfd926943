/*
 * Holds process-wide user state in static fields: the app's storage folder path and the signed-in
 * user.
 */
package com.kk.kkyuwen.util;

import android.os.Environment;

public class UserSession {
    /**
     * The app's folder on external storage.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/kkyuwen/";

    /**
     * The signed-in user; sign-in is not in this program, so it stays null until something signs in.
     */
    public static User currentUser;

    /**
     * A User carries only its uid, which is fixed when it is constructed.
     */
    public static class User {
        private final String uid;

        public User(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
