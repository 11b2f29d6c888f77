/*
 * Detects an OPPO build, and asks AppOpsManager through its reflected checkOp(int, int, String)
 * whether this app may draw floating windows.
 */
package cn.galritra.common.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build

import java.lang.reflect.Method

object Oppo {
    fun checkIsOppoRom(): Boolean {
        // Only these two casings match; "Oppo" does not.
        return (Build.MANUFACTURER.contains("OPPO")
                || Build.MANUFACTURER.contains("oppo"))
    }

    fun checkFloatWindowPermission(context: Context): Boolean {
        return checkOp(context, 24) //OP_SYSTEM_ALERT_WINDOW = 24;
    }

    private fun checkOp(context: Context, op: Int): Boolean {
        val manager = context.getSystemService (Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            // Any failure in the lookup, the invocation or the cast lands in the catch and yields
            // false.
            val method: Method = AppOpsManager::class.java.getDeclaredMethod("checkOp", *arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java))
            val property: Int = method.invoke(manager, op, Binder.getCallingUid(), context.packageName) as Int
            return AppOpsManager.MODE_ALLOWED == property;//只要返回0，即可认为有这个权限
        } catch (e: Exception) {
        }
        return false
    }
}
