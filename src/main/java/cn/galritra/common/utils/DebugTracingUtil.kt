/*
 * Starts and stops Android method tracing; each start names its trace file after the current time
 * to the second, so runs in different seconds write different files.
 */
package cn.galritra.common.utils

import android.os.Debug

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DebugTracingUtil {
    fun startMethodTracingWithTimeTracePath(){
        val format = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
        val date = Date()
        val tracePath = "sample-${format.format(date)}"
        Debug.startMethodTracing(tracePath)
    }

    fun stopMethodTracing(){
        Debug.stopMethodTracing()
    }
}
