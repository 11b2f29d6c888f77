/*
 * Callback that consumes the chained value without replacing it.
 */
package cn.galritra.common.concurrent.flow

/**
 * 输入参数输出无返回值
 */
interface Func2<P> {
    fun apply(p: P)
}
