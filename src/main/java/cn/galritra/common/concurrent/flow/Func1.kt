package cn.galritra.common.concurrent.flow

/**
 * 无参数有返回值
 *
 * @param <R> 返回值类型泛型
 */
interface Func1<R> {
    /**
     * The result replaces the incoming value for later steps.
     */
    fun apply(): R
}
