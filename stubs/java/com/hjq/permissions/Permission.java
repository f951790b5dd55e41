// Stand-in for XXPermissions' Permission: the permission names the program asks for.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String SYSTEM_ALERT_WINDOW = Manifest.permission.SYSTEM_ALERT_WINDOW;

    private Permission() {
    }
}
