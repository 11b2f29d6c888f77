/*
 * Reports whether the app may draw overlays by calling Settings.canDrawOverlays through reflection
 * with the application context; any failure to look up or call it counts as not granted.
 */
package cn.galritra.common.utils

import android.content.Context
import android.provider.Settings

object CheckOverlayPermission {
    fun checkFloatPermission(context: Context): Boolean {
        val applicationContext = context.applicationContext
        return checkPermission(applicationContext)
    }

    private fun checkPermission(context: Context): Boolean {
        return checkCommonOverlayPermission(context)
    }

    private fun checkCommonOverlayPermission(context: Context): Boolean {
        var suc = false
        try {
            val m = Settings::class.java.getDeclaredMethod(
                "canDrawOverlays",
                Context::class.java
            )
            // The method is static, so invoke gets a null receiver; a missing method or a failed
            // cast falls into the catch and yields false.
            suc = m.invoke(null, context) as Boolean
        } catch (e: Exception) {
            suc = false
        }
        return suc
    }

}
