/*
 * Shows toasts with at most one on screen at a time: the static sToast field holds the last toast,
 * and each show cancels it before creating the next. Resource-id overloads resolve text through
 * AppUtil.getApp(), and overloads without a Context also build the toast on that application
 * object. Null or empty text returns early and leaves the current toast showing.
 */
package cn.galritra.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    private static Toast sToast;

    public static void showToast(int stringId) {
        showToast(AppUtil.getApp().getString(stringId));
    }

    public static void showToast(Context context, int stringId) {
        showToast(context, AppUtil.getApp().getString(stringId));
    }

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int stringId, int duration) {
        showToast(AppUtil.getApp().getString(stringId), duration);
    }

    public static void showToast(Context context, int stringId, int duration) {
        showToast(context, AppUtil.getApp().getString(stringId), duration);
    }

    private static void showToast(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (null != sToast) {
            sToast.cancel();
            sToast = null;
        }
        sToast = Toast.makeText(AppUtil.getApp(), text, duration);
        sToast.setText(text);
        sToast.setDuration(duration);
        sToast.show();
    }

    public static void showLongToast(int stringId) {
        showLongToast(AppUtil.getApp().getString(stringId));
    }

    /**
     * Reaches the private two-argument overload, so the toast is always built on the application
     * context.
     */
    public static void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (null != sToast) {
            sToast.cancel();
            sToast = null;
        }
        sToast = Toast.makeText(context, text, duration);
        sToast.setText(text);
        sToast.setDuration(duration);
        sToast.show();
    }
}
