// Stand-in for XXPermissions (com.hjq.permissions, not served by a registry): only the members the app calls.
// It asks Android for the permissions (the runtime dialog through the activity's result registry, the
// all-files access settings page for MANAGE_EXTERNAL_STORAGE) and reports the result to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static int requestCount;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (denied().isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        String key = "XXPermissions#" + (requestCount++);
        if (permissions.contains(MANAGE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            activity.getActivityResultRegistry()
                    .register(key, new ActivityResultContracts.StartActivityForResult(), result -> report(callback, activity))
                    .launch(intent);
            return;
        }
        activity.getActivityResultRegistry()
                .register(key, new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> report(callback, activity))
                .launch(permissions.toArray(new String[0]));
    }

    private void report(OnPermissionCallback callback, Activity activity) {
        List<String> denied = denied();
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean doNotAskAgain = true;
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                doNotAskAgain = false;
            }
        }
        callback.onDenied(denied, doNotAskAgain);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = MANAGE_EXTERNAL_STORAGE.equals(permission)
                    ? Environment.isExternalStorageManager()
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Opens the app's settings page, where the user grants the permissions by hand. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored in this stub, which always opens the app details
        // page, whereas XXPermissions uses the list to pick the settings page that fits the
        // permissions asked for.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
