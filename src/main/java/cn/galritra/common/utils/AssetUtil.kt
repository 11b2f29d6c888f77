package cn.galritra.common.utils

import java.io.Closeable
import java.io.IOException

object AssetUtil {

    /** Closes c, ignoring null and any IOException. */
    @JvmStatic
    fun closeSilently(c: Closeable?) {
        try {
            c?.close()
        } catch (_: IOException) {
        }
    }
}
