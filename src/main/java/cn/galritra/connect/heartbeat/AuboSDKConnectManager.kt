package cn.galritra.connect.heartbeat

import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceConnectManager

import java.util.Timer
import java.util.TimerTask

object AuboSDKConnectManager {
    // 定时器
    private var timer: Timer? = null
    private const val maxDisconnectCount = 3 // 最大断开连接次数
    private const val checkInterval = 7000L // 检查间隔，7s
    private var callback: AuboSDKConnectManagerCallback? = null

    // 连接的断开次数
    private var disconnectCount = 0

    // 启动 Aubo SDK 连接检查
    fun startCheckingAuboSDKConnection(callback: AuboSDKConnectManagerCallback) {
        this.callback = callback
        // A second start only replaces the callback; the running timer is kept, not doubled.
        if (timer == null) {
            timer = Timer().apply {
                // The first check runs immediately, then every 7 s on the timer's own thread.
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // An exception must not end the timer thread, or checking stops for good.
                        try {
                            checkConnection()
                        } catch (e: Exception) {
                            Logger.e("AuboSDKConnectManager", "checkConnection failed", e)
                        }
                    }
                }, 0, checkInterval)
            }
        }
    }

    // 停止定时器
    fun stopChecking() {
        timer?.cancel()
        timer = null
        DeviceConnectManager.getInstance().robotProxy?.disConnectFromServer()
    }

    // 检查连接
    private fun checkConnection() {
        // A null robotProxy counts as disconnected.
        val isConnected: Boolean = DeviceConnectManager.getInstance().robotProxy?.hasConnected() == true
        // 如果没有连接，则断开并重连
        if (!isConnected) {
            // Failed checks are counted; the callback hears of the failure once the count reaches
            // maxDisconnectCount.
            if (++disconnectCount == maxDisconnectCount) callback?.onFailure()
            // Drops any half-open session before reconnecting, with no status callback.
            DeviceConnectManager.getInstance().robotProxy?.disConnectFromServer()
            DeviceConnectManager.getInstance().connectByAuboSdk(null)
        } else {
            // A connected check after failed ones reports the reconnect.
            if (disconnectCount > 0) callback?.onConnect()
            // 重置断开次数
            disconnectCount = 0
        }
    }
}
