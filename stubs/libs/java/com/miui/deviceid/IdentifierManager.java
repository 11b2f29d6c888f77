// Stand-in for Xiaomi's device-id SDK (com.miui.deviceid, a vendor jar that no registry serves):
// only the members the app calls. Off a MIUI device the SDK has no id provider, so both return null.
package com.miui.deviceid;

import android.content.Context;

public class IdentifierManager {

    public static String getVAID(Context context) {
        return null;
    }

    public static String getOAID(Context context) {
        return null;
    }
}
