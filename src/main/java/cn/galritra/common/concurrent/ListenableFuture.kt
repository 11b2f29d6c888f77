package cn.galritra.common.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Future

/**
 * 可回调的Future，代表着一个异步操作结果
 */
interface ListenableFuture<V> : Future<V> {
    /**
     * 添加监听
     *
     * @param cb 结果回调
     */
    fun addListener(cb: OnFinish<V>)

    /**
     * 添加监听
     *
     * @param cb       结果回调
     * @param executor 指代执行的线程
     */
    fun addListener(cb: OnFinish<V>, executor: Executor?)
}
