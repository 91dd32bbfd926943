/*
 * Opens the app's one database as the process starts, before any screen can ask DbHelper for it.
 */
package com.kk.kkyuwen;

import android.app.Application;

import com.kk.kkyuwen.db.DbHelper;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DbHelper.init(this);
    }
}
