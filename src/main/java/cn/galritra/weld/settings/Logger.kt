package cn.galritra.weld.settings

import android.util.Log

object Logger {
    private const val TAG = "MyAppLogger"
    /**
     * One switch for all levels, errors included: when false, nothing is logged.
     */
    var isDebug: Boolean = true

    fun v(message: String) {
        if (isDebug) {
            Log.v(TAG, buildLogMsg(message)) // Verbose log
        }
    }

    fun d(message: String) {
        if (isDebug) {
            Log.d(TAG, buildLogMsg(message)) // Debug log
        }
    }

    fun i(message: String) {
        if (isDebug) {
            Log.i(TAG, buildLogMsg(message)) // Info log
        }
    }

    fun w(message: String) {
        if (isDebug) {
            Log.w(TAG, buildLogMsg(message)) // Warning log
        }
    }

    fun e(message: String) {
        if (isDebug) {
            Log.e(TAG, buildLogMsg(message)) // Error log
        }
    }

    private fun buildLogMsg(message: String): String {
        // Index 4 is taken as the caller of v/d/i/w/e, so buildLogMsg must stay called directly
        // from those methods; any extra wrapper layer shifts the frame.
        val trace = Thread.currentThread().stackTrace[4] // Get the caller's stack trace
        // Format: file name - method name - line number : message
        return "${trace.fileName} - ${trace.methodName} - Line:${trace.lineNumber}: $message"
    }
}
