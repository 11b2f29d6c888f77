/*
 * Detects a vendor ROM from a system build property and checks the overlay-window app op through
 * reflection. Both checks report false when the underlying call fails, rather than propagating an
 * error.
 */
package cn.galritra.common.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object Meizu {
    fun checkFloatWindowPermission(context: Context): Boolean {
        // 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        return checkOp(context, 24)
    }

    /**
     * Calls the hidden three-argument AppOpsManager.checkOp by reflection; a missing method, an
     * access error or a non-Int result lands in the catch and yields false. Outside a binder call,
     * Binder.getCallingUid returns this process's own uid.
     */
    private fun checkOp(context: Context, op: Int): Boolean {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val method = AppOpsManager::class.java.getDeclaredMethod(
                "checkOp", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
            )
            val result = method.invoke(
                manager, op, Binder.getCallingUid(), context.packageName,
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun checkIsMeizuRom(): Boolean {
        // A null or empty property becomes "", which matches nothing and returns false; the
        // lowercase test makes the match case-insensitive.
        var rom = getSystemProperty("ro.build.display.id")
        if (TextUtils.isEmpty(rom)) rom = ""
        var flag = rom!!.contains("flyme") || rom.lowercase(Locale.getDefault()).contains("flyme")
        return flag
    }

    fun getSystemProperty(propName: String): String? {
        var br: BufferedReader? = null
        try {
            // Runs the getprop shell command and keeps only the first line of its output; an
            // IOException yields null.
            val p = Runtime.getRuntime().exec("getprop $propName")
            br = BufferedReader(InputStreamReader(p.inputStream), 1024)
            val line: String = br.readLine()
            br.close()
            return line
        } catch (ex: IOException) {
            return null
        } finally {
            if (br != null) {
                try {
                    br.close()
                } catch (e: IOException) {
                }
            }
        }
    }
}
