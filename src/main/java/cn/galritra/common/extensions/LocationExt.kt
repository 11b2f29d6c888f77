package cn.galritra.common.extensions

import android.content.Context
import android.location.LocationManager

/**
 * Returns whether the GPS location provider is enabled.
 */
fun Context.isGpsEnable(): Boolean {
    // Returns false when no LocationManager is available. Exceptions from isProviderEnabled still
    // reach the caller.
    val service = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
    return service.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

/**
 * Returns whether the GPS or the network location provider is enabled.
 */
fun Context.isLocationEnable(): Boolean {
    val service = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            ?: return false
    // Any exception while querying the providers is treated as disabled.
    try {
        if (service.isProviderEnabled(LocationManager.GPS_PROVIDER)
            || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            return true
        }
    } catch (e: Exception) {
    }

    return false
}
