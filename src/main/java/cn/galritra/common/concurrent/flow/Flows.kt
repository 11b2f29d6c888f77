/*
 * Builds a chain of callbacks and executors, then runs it and reports the outcome through a
 * future. process and on append Func objects and Executor markers to one shared list. start
 * snapshots and clears that list, and perform cuts it into groups at each Executor. execTasks runs
 * a group in order, feeding each value into the next callback, then hands the rest to perform. Any
 * exception completes the future with a failure; otherwise the last value becomes the success
 * result.
 */
package cn.galritra.common.concurrent.flow

import cn.galritra.common.concurrent.FutureImpl
import cn.galritra.common.concurrent.ListenableFuture
import cn.galritra.common.concurrent.ListenableFutureImpl
import cn.galritra.common.concurrent.Result
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.Executor

class Flows<P, R> private constructor() {

    /**
     * 执行顺序列表。Func、Executor
     */
    private val mFlowList = LinkedList<Any>()

    /**
     * 对待执行列表增加一个执行函数
     *
     * @param func0 执行函数回调
     * @return 返回自身
     */
    fun process(func0: Func0): Flows<P, R> {
        // Fails here with a NullPointerException on a null callback rather than later inside the
        // running chain; the other overloads differ only in how performFunc passes values.
        mFlowList.add(Objects.requireNonNull(func0))
        return this
    }

    /**
     * 对待执行列表增加一个查询函数
     *
     * @param func1 带有返回值的函数回调
     * @param <R1>  返回值类型泛型
     * @return 返回自身
     */
    fun <R1> process(func1: Func1<R1>): Flows<P, R> {
        mFlowList.add(Objects.requireNonNull(func1))
        return this
    }

    /**
     * 对待执行列表增加一个执行函数
     *
     * @param func2 带参数的函数回调
     * @param <P1>  传入参数类型泛型
     * @return 返回自身
     */
    fun <P1> process(func2: Func2<P1>): Flows<P, R> {
        mFlowList.add(Objects.requireNonNull(func2))
        return this
    }

    /**
     * 对待执行列表增加一个带有参数和返回值的函数
     *
     * @param func3 带参数和返回值的函数回调
     * @param <P1>  传入参数类型泛型
     * @param <R1>  返回值类型泛型
     * @return 返回自身
     */
    fun <P1, R1> process(func3: Func3<P1, R1>): Flows<P, R> {
        mFlowList.add(Objects.requireNonNull(func3))
        return this
    }

    /**
     * 设置下一个处理函数的处理线程，若已经设置过线程则覆盖
     *
     * @param executor 下一个函数执行的线程
     * @return 返回自身
     */
    fun on(executor: Executor): Flows<P, R> {
        // An executor binds to the callbacks added before it, because perform collects functions
        // until it meets one, so there must be at least one.
        check(mFlowList.isNotEmpty()) { "call process first" }
        // Calling on twice in a row keeps only the latest executor, so two executors are never
        // adjacent.
        if (mFlowList.last is Executor) {
            mFlowList.removeLast()
        }
        mFlowList.addLast(Objects.requireNonNull(executor))
        return this
    }

    /**
     * 开始执行
     */
    fun start(vararg p: P): ListenableFuture<Result<R>> {
        val future = ListenableFutureImpl<Result<R>>()
        if (mFlowList.isEmpty()) {
            future.set(Result.failure())
            return future
        }
        // Copying and clearing means later process calls cannot disturb the running chain and
        // start from an empty list.
        val flowList = LinkedList(mFlowList)
        mFlowList.clear()
        // Only the first vararg value seeds the chain; extra values are ignored, and none gives
        // null.
        perform(flowList, null, if (p.isEmpty()) null else p[0], future)
        return future
    }

    private fun perform(
        flowList: LinkedList<Any>,
        perExecutor: Executor?,
        p: P?,
        future: FutureImpl<Result<R>>
    ) {
        var previousExecutor = perExecutor
        if (flowList.isEmpty()) {
            future.set(Result.success(0, p as R?))
            return
        }
        val iterator = flowList.iterator()
        val funcList = LinkedList<Any>()
        // Consumes elements up to and including the next Executor; e.g. [A, B, E1, C] runs [A, B]
        // on E1 and leaves [C], which reuses E1 or the caller's thread if there was none.
        while (iterator.hasNext()) {
            val next: Any = iterator.next()
            iterator.remove() //移除当前元素，以便递归调用
            if (next is Executor) {
                previousExecutor = next
                break
            } else funcList.add(next)
        }
        // Reached when the first element is an executor, so the current value is the result.
        if (funcList.isEmpty()) {
            future.set(Result.success(0, p as R?))
            return
        }
        if (previousExecutor == null) { //表示没有指定线程，则调用当前线程
            execTasks(flowList, p, funcList, null, future)
        } else {
            val finalExecutor: Executor = previousExecutor
            previousExecutor.execute { execTasks(flowList, p, funcList, finalExecutor, future) }
        }
    }

    /**
     * 执行当前链上的任务，并进行递归调用
     *
     * @param flowList       调用链
     * @param p              上一次的返回值
     * @param funcList       一组相邻的回调
     * @param currentExecutor 执行这些回调的线程
     */
    private fun execTasks(
        flowList: LinkedList<Any>,
        p: P?,
        funcList: LinkedList<Any>,
        currentExecutor: Executor?,
        future: FutureImpl<Result<R>>
    ) {
        // Each output becomes the next input; the first exception skips the rest of the chain and
        // fails the future without keeping the exception.
        var param: Any? = p
        var error = false
        val iterator = funcList.iterator()
        while (iterator.hasNext()) {
            val func = iterator.next()
            iterator.remove()
            try {
                param = performFunc(func, param)
            } catch (e: Exception) {
                error = true
                break
            }
        }
        if (error) {
            future.set(Result.failure())
        } else {
            // This recursion runs on the current executor's thread, and the next group is posted
            // from there.
            perform(flowList, currentExecutor, param as P?, future)
        }
    }

    /**
     * 执行特定类型的回调方法，并返回结果
     *
     * @param func  Func类型回调
     * @param param 上一个Func返回值
     * @return 当前回调执行结果
     */
    private fun performFunc(func: Any, param: Any?): Any? {
        // Func0 and Func2 return nothing, so the value passes through; Func1 replaces it and Func3
        // maps it. Example: seed 5, Func3 doubling, Func2 logging, Func1 returning 7 gives 10, 10,
        // then 7.
        var result: Any? = param
        if (func is Func0) {
            (func as Func0).apply()
        } else if (func is Func1<*>) {
            result = (func as Func1<*>).apply()
        } else if (func is Func2<*>) {
            (func as Func2<Any?>).apply(param)
        } else if (func is Func3<*, *>) {
            result = (func as Func3<Any?, Any?>).apply(param)
        } else {
            throw IllegalArgumentException("unknown func " + func.javaClass)
        }
        return result
    }

    companion object {
        /**
         * 创建自身实例
         *
         * @param <P> 传递参数类型
         * @return 创建Flows实例
         */
        fun <P, R> create(): Flows<P, R> {
            return Flows<P, R>()
        }
    }
}
