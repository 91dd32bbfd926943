/*
 * Stand-in for the maker's common library's PackageUtils, which is not to be had here: the
 * version code that PackageManager reports for a package, 0 when it has none.
 */
package com.app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
