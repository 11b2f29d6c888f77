package cn.galritra.common.extensions

import cn.galritra.common.log.Logger
import java.io.Closeable
import java.io.IOException

/**
 * Closes all closeable objects. Null closeables are ignored, and an IOException
 * thrown while closing is logged as a warning instead of being rethrown.
 */
fun Any.closeSilently(vararg closeables: Closeable?) {
    if (closeables.isEmpty()) {
        return
    }
    // Closes in argument order.
    for (c in closeables) {
        try {
            c?.close()
        } catch (t: IOException) {
            Logger.w("$c close failed $t")
        }
    }
}
