/*
 * Runs task repeatedly in the Job returned by default, waiting interval milliseconds before each
 * call, until the count runs out or stop cancels the job. stop reads the lateinit job, so it needs
 * a prior start.
 */
package cn.galritra.connect

import cn.galritra.common.extensions.default
import cn.galritra.common.log.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class ContinueSendCmdHelper(val interval: Long = 300, val repeatCount: Int = Int.MAX_VALUE, val task: () -> Unit) {
  private lateinit var jobLoopWeldingState: Job

  fun start() {
    jobLoopWeldingState = default {
      flow {
        // Counts repeatCount down to 0 inclusive, so repeatCount 2 gives three calls.
        for (i in repeatCount downTo 0) {
          delay(interval)
          emit(i)
        }
      }
        .onStart {

        }
        .onCompletion {

        }
        .catch {
          // catch only handles errors from the upstream flow, not exceptions thrown by task inside
          // collect.
          Logger.e("ContinueSendCmdHepler", "start catch", it)
        }
        .collect {
          task()
        }
    }
  }

  fun stop() {
    jobLoopWeldingState.cancel()
  }
}
