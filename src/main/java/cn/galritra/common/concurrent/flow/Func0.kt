/*
 * Callback with no input or output; the chained value passes through unchanged.
 */
package cn.galritra.common.concurrent.flow

/**
 * 无参数无返回值
 */
interface Func0 {
    fun apply()
}
