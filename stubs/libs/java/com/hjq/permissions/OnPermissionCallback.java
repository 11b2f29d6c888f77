// Stand-in for XXPermissions (com.hjq.permissions, not served by a registry): only the members the app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the asked permissions are granted; allGranted tells which. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some permissions were refused; doNotAskAgain when Android will not ask again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
