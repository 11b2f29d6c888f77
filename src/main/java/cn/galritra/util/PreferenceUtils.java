/*
 * Reads and writes single settings in the default preferences. Each call looks the file up again,
 * and setSettingString's apply saves in the background.
 */
package cn.galritra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Settings kept in the app's default SharedPreferences. */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getSettingBoolean(Context context, String key, boolean defValue) {
        // Like all SharedPreferences getters, this throws if the key holds a value of another
        // type.
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getSettingInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setSettingString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
