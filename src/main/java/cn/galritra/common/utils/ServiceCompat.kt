/*
 * Starts a foreground service through ContextCompat and swallows every exception, including those
 * from a null context or intent, so callers get no signal of failure.
 */
package cn.galritra.common.utils

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

object ServiceCompat {

    fun startForegroundService(context: Context?, intent: Intent?) {
        try {
            ContextCompat.startForegroundService(context!!, intent!!)
        } catch (e: Exception) {
            // failures are ignored
        }
    }

}
