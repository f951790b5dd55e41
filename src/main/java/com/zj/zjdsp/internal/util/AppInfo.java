/*
 * Looks up the host app's display label and package name once from PackageManager and keeps them
 * in static fields. If the lookup fails or yields an empty string, the value falls back to "def".
 * Both getters lock on AppInfo.class, so concurrent first calls do the lookup only once.
 */
package com.zj.zjdsp.internal.util;

import android.content.Context;
import android.text.TextUtils;

public class AppInfo {
    private static String appName;
    private static String packageName;

    /**
     * The synchronized static method and the inner block use the same AppInfo.class monitor, which
     * is taken reentrantly.
     */
    public static synchronized String getAppName(Context context) {
        synchronized (AppInfo.class) {
            if (!TextUtils.isEmpty(appName)) {
                return appName;
            }
            String s;
            try {
                s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
                if (TextUtils.isEmpty(s)) {
                    s = "def";
                }
                appName = s;
                return appName;

            } catch (Throwable th) {
                // "def" is cached as well, so a failed lookup is not retried while the process
                // lives.
                s = "def";
            }
            appName = s;
            return appName;
        }
    }

    public static synchronized String getPackageName(Context context) {
        synchronized (AppInfo.class) {
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
            String s;
            try {
                s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                if (TextUtils.isEmpty(s)) {
                    s = "def";
                }
                packageName = s;
                return packageName;
            } catch (Throwable th) {
                s = "def";
            }

            packageName = s;
            return packageName;
        }
    }
}
