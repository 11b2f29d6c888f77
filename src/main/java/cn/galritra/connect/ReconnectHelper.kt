/*
 * Reconnects the robot through connectByAuboSdk, checking hasConnected() after each attempt and
 * retrying once a second by recursion. The shared counter caps attempts across calls and resets
 * only on success.
 */
package cn.galritra.connect

import cn.galritra.common.log.Logger
import cn.galritra.connect.bean.ErrCode

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.delay

class ReconnectHelper {
    private var retryConnectControlCount = AtomicInteger(0)

    init {
        Logger.d("DeviceConnectManager", "ReconnectHelper init")
    }
    suspend fun retryConnectControl(onRetrySuccess: () -> Unit, onRetryFailed: () -> Unit) {
        // getAndIncrement counts every attempt: when the counter already reads 120, onRetryFailed
        // runs and no connect is tried.
        if(retryConnectControlCount.getAndIncrement() >= 120) { // 最多重连120次
            Logger.e("DeviceConnectManager", "ReconnectHelper, retryConnectControl, stop retry")
            onRetryFailed.invoke()
            return
        }
        Logger.i("DeviceConnectManager", "ReconnectHelper, retryConnectControl, retryConnectControlCount=$retryConnectControlCount")
        // The callbacks are ignored; success is judged only by hasConnected() right after this
        // call.
        DeviceConnectManager.getInstance().connectByAuboSdk(object : DeviceConnectManager.OnConnectStatusCallback {
            override fun onBackendConnected(success: Boolean) {}

            override fun onClosing(code: Int?, msg: String?) {}

            override fun onConnectFailure() {}

            override fun onConnected() {}

            override fun onDisconnected(errCode: ErrCode?) {}
        })
        // Only an explicit false retries, so a null robotProxy counts as success.
        if(DeviceConnectManager.getInstance().robotProxy?.hasConnected() == false) {
            // wait 1s before the next attempt
            delay(1000)
            retryConnectControl(onRetrySuccess, onRetryFailed)
        } else {
            Logger.i("DeviceConnectManager", "ReconnectHelper, retryConnectControl, connect success")
            // Resetting gives the next reconnect cycle its full 120 attempts.
            retryConnectControlCount.set(0)
            onRetrySuccess.invoke()
        }
    }
}
