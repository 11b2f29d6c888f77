/*
 * Gives two device ids: the system ANDROID_ID, and a random UUID stored in the private
 * "device_uuid" preferences file.
 */
package cn.galritra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/** Ids that name this device in crash reports. */
public class DeviceUuid {

    private static final String PREFS = "device_uuid";
    private static final String KEY_SOFT_UUID = "soft_uuid";

    /** The system's ANDROID_ID. */
    public static String getHardwareId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A random UUID made on first call and kept for the app's lifetime on this device. */
    public static synchronized String getSoftUuid(Context context) {
        // The method is synchronized, so two first calls in one process cannot make and store two
        // different ids.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_SOFT_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background; later reads in this process still see the new value.
            sp.edit().putString(KEY_SOFT_UUID, uuid).apply();
        }
        return uuid;
    }
}
