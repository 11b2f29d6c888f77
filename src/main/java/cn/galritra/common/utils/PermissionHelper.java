/*
 * Checks runtime permissions and requests the missing ones, reporting each permission's outcome to
 * registered PermissionCallbacks. request(Activity) and request(Fragment) report permissions that
 * are already granted right away, ask the system only for the denied ones and remember the request
 * code. The host must forward its onRequestPermissionsResult to this helper, which ignores results
 * whose code differs and notifies callbacks for the rest. Notifications are posted through
 * ExecutorHelper.postInMain rather than called directly.
 */
package cn.galritra.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.galritra.common.concurrent.ExecutorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public final class PermissionHelper {
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    private final String[] mRequiredPermissions;
    private final String[] mRequirePermissionDesc;
    private final Context mContext;
    private int mRequestCode;
    /**
     * The copy-on-write list lets callbacks be added or removed while a notification loop is
     * iterating it.
     */
    private final List<PermissionCallback> mPermissionCallbackList = new CopyOnWriteArrayList<>();


    public PermissionHelper(Context context, String[] requiredPermissions, String[] permissionsDesc) {
        // getSafeContext must return a non-null context, or the constructor throws
        // NullPointerException.
        mContext = Objects.requireNonNull(UIUtils.getSafeContext(context));
        mRequiredPermissions = requiredPermissions;
        mRequirePermissionDesc = permissionsDesc;
    }

    public static boolean isGranted(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array counts as all granted.
     */
    public static boolean isAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only PERMISSION_DENIED counts as a refusal, and an empty array returns true.
     */
    public static boolean isAllGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as any permission has no rationale to show. An empty array returns
     * false.
     */
    public static boolean isPermissionDeniedForever(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDenied(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public boolean request(Activity activity, int requestCode) {
        Objects.requireNonNull(activity);
        final List<String> deniedList = new ArrayList<>();
        if (mRequiredPermissions != null) {
            for (int i = 0, size = mRequiredPermissions.length; i < size; i++) {
                String permission = mRequiredPermissions[i];
                String permissionDesc = mRequirePermissionDesc != null && mRequirePermissionDesc.length > i ? mRequirePermissionDesc[i] : null;
                // The check uses the helper's own context rather than the activity passed in.
                if (isDenied(mContext, permission)) {
                    deniedList.add(permission);
                } else {
                    notifyPermissionResult(permission, true);
                }
            }
        }

        // When there are no required permissions or all are granted, this returns true without
        // asking the system and leaves mRequestCode unchanged.
        if (deniedList.isEmpty()) {
            return true;
        }

        // The code is stored so that onRequestPermissionsResult can reject results meant for other
        // requests.
        mRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[0]), requestCode);
        return false;
    }

    public boolean request(Fragment fragment, int requestCode) {
        Objects.requireNonNull(fragment);
        final List<String> deniedList = new ArrayList<>();
        if (mRequiredPermissions != null) {
            for (int i = 0, size = mRequiredPermissions.length; i < size; i++) {
                String permission = mRequiredPermissions[i];
                String permissionDesc = getPermissionDesc(i);
                if (isDenied(mContext, permission)) {
                    deniedList.add(permission);
                } else {
                    notifyPermissionResult(permission, true);
                }
            }
        }

        if (deniedList.isEmpty()) {
            return true;
        }

        mRequestCode = requestCode;
        // In the Fragment variant, the system delivers the result to the fragment, which must
        // forward it here.
        fragment.requestPermissions(deniedList.toArray(new String[0]), requestCode);
        return false;
    }

    private String getPermissionDesc(int index) {
        return mRequirePermissionDesc != null && mRequirePermissionDesc.length > index ?
                mRequirePermissionDesc[index] : null;
    }


    private void notifyPermissionResult(String permission, boolean authorized) {
        ExecutorHelper.postInMain(() -> {
            for (PermissionCallback callback : mPermissionCallbackList) {
                if (callback == null) {
                    continue;
                }

                callback.onPermissionResult(this, permission, authorized);
            }
        });
    }

    public void addPermissionCallback(PermissionCallback callback) {
        mPermissionCallbackList.add(Objects.requireNonNull(callback));
    }

    public void removePermissionCallback(PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        mPermissionCallbackList.remove(callback);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the most recent request code is accepted. For example, after request(..., 7), a
        // result carrying code 8 is ignored.
        if (mRequestCode != requestCode) {
            return;
        }

        for (int i = 0; i < grantResults.length; i++) {
            // Each result is paired with the permission at the same index. Any value other than
            // PERMISSION_GRANTED is reported as not authorized.
            notifyPermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public interface PermissionCallback {
        void onPermissionResult(PermissionHelper helper, String permission, boolean authorized);
    }
}
