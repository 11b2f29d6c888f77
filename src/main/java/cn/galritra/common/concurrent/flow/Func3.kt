package cn.galritra.common.concurrent.flow

/**
 * 输入参数输出有返回值
 *
 * @param <P> 入参泛型
 * @param <R> 返回值泛型
 */
interface Func3<P, R> {
    /**
     * Gets the previous value; the result goes to the next step.
     */
    fun apply(p: P): R
}
