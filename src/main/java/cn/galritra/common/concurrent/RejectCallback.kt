/*
 * Callback with one method, given a possibly null Executor when invoked.
 */
package cn.galritra.common.concurrent

import java.util.concurrent.Executor

public interface RejectCallback {

    public fun onReject(executor: Executor?)
}
