package cn.galritra.common.utils

import java.io.Closeable
import java.io.IOException

object IOUtils {

    /** Closes c, ignoring null and any IOException. */
    fun closeSilently(c: Closeable?) {
        try {
            c?.close()
        } catch (_: IOException) {
        }
    }
}
