// Stand-in for XXPermissions' OnPermissionCallback: the granted permissions (all: every one asked for), or the denied ones (never: the user said not to ask again).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
