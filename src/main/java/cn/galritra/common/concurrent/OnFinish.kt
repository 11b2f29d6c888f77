/*
 * Callback with one method taking a value of type V; contravariant in V, so an OnFinish<Any> also
 * serves as an OnFinish<String>.
 */
package cn.galritra.common.concurrent

public interface OnFinish<in V> {

    fun onFinish(v: V)
}
