package cn.galritra.common.concurrent

import java.util.concurrent.Future

/**
 * Adds a way to supply the result to Future; V may be a nullable type.
 */
interface SettableFuture<V> : Future<V> {
    /**
     * set the future result
     */
    fun set(v: V)
}
