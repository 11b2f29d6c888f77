/*
 * Watches a device's backend and control connections with a repeating heartbeat. Every three
 * seconds a loop sends a ping over a WebSocket to port 8091 and waits up to 1.5 s for the matching
 * pong, then asks the control link whether it is connected. From those two results it reports an
 * ErrCode through the caller's callbacks and starts backend or control reconnect attempts, each
 * limited by a counter. Pending pings live in a shared map keyed by timestamp until the listener
 * resolves them, config must run before a ping can be answered, and stopPingPang tears down the
 * loop, the socket and all retry state.
 */
package cn.galritra.connect.heartbeat

import cn.galritra.common.extensions.default
import cn.galritra.common.extensions.io
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.ReconnectHelper
import cn.galritra.connect.bean.CloseCode
import cn.galritra.connect.bean.ErrCode
import cn.galritra.connect.bean.HearbeatMsgTypeEnum
import cn.galritra.connect.bean.PingPongBean
import cn.galritra.search.OkHttpWrapper
import cn.galritra.search.bean.DeviceInfo
import cn.galritra.util.GsonUtil
import cn.galritra.util.PreferenceUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object HeartbeatDetectionManager {

    const val TAG = "DeviceConnectManager"

    /**
     * Read in continuePingPang with a default of true, so the heartbeat runs unless this setting
     * is stored as false.
     */
    const val PREFER_KEY_ENABLE_HEARTBEAT_DETECTION_MANAGER =
        "PREFER_KEY_ENABLE_HEARTBEAT_DETECTION_MANAGER"
    /**
     * These three callbacks are stored by continuePingPang and later used by the listener and by
     * retryConnectBackend.
     */
    private var onClosing: ((code: Int, msg: String) -> Unit)? = null
    private var onBackendReconnected: ((Boolean) -> Unit)? = null
    private var onDisconnected: ((ErrCode) -> Unit)? = null
    /**
     * Set from the data field of SEND_CONTROL_STATUS messages.
     */
    private var isControlRunning = true
    /**
     * Both retry counters are reset to 0 by stopPingPang, and the control counter is also reset
     * when a control retry succeeds.
     */
    private val retryConnectControlCount = AtomicInteger(0)
    private val retryConnectBackendCount = AtomicInteger(0)

    /**
     * Pending pings, keyed by the millisecond timestamp text embedded in each ping; an entry is
     * removed when its pong arrives.
     */
    private val pingPongMap = HashMap<String, PingPongBean>()
    private val gson: Gson = GsonUtil.getGsonInstance()
    private var isRetryConnectBackend = false
    private var isRetryConnectControl = false

    //Backend connection is occupied by other clients
    var isBackendConnectByOtherClient = false
    /**
     * When true and the control link is not connected, each tick reports NETWORK_ERROR and skips
     * the backend checks.
     */
    private var isWifiSignalStrengthWeak = false
    /**
     * Non-null while a control reconnect is in progress; both completion callbacks clear it so a
     * later tick can start another.
     */
    private var reconnectHelper: ReconnectHelper? = null


    /**
     * Heartbeat loop job, cancelled by stopPingPang.
     */
    private var jobLoopWeldingState: Job? = null
    fun config(ip: String, port: Int) {
        Logger.d(TAG, "config, ip: ${ip}, port: ${port}")
        client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS).build()
        val request = Request.Builder()
            .url("ws://${ip}:${port}")
            .build()

        webSocket = client!!.newWebSocket(request, PingWebSocketListener())
    }

    private var client: OkHttpClient? = null
    /**
     * Resolves true when the pong for this ping arrives and false once timeout ms pass, whichever
     * comes first; the AtomicBoolean makes sure the continuation resumes only once. For example,
     * with timeout 1500 and a pong after 400 ms, resolve(true) runs and the listener cancels the
     * timeout job. If webSocket is null, nothing is sent and the result is false after the
     * timeout.
     */
    suspend fun hasConnected(timeout: Long): Boolean {
        val msg = System.currentTimeMillis().toString()
        val scope = CoroutineScope(Dispatchers.IO)
        return suspendCoroutine {
            val resumed = AtomicBoolean(false)
            val runnableTimeout = Runnable {
                if (resumed.compareAndSet(false, true)) it.resume(false)
            }
            val job = scope.launch {
                delay(timeout)
                runnableTimeout.run()
            }
            pingPongMap[msg] = PingPongBean(resolve = { result ->
                if (resumed.compareAndSet(false, true)) it.resume(result)
            }, checkPongTimeout = job)
            // The escaped dollar makes the text literal, giving "__ping${<millis>}__"; the
            // listener strips "__pong${" and "}__" from the reply to recover the same key.
            val pingMsg = "__ping\${${msg}}__"
            Logger.d(TAG, "hasConnected, webSocket.send(msg), msg: ${pingMsg}")
            webSocket?.send(pingMsg)
        }
    }


    /**
     * Returns at once when the preference disables the heartbeat. Otherwise it stores the
     * callbacks, connects to the backend socket on port 8091 and starts the three-second loop. The
     * optional onBackendConnected runs on every tick that gets a pong.
     */
    fun continuePingPang(
        onClosing: (code: Int, msg: String) -> Unit,
        onDisconnected: (ErrCode) -> Unit, onBackendConnected: (() -> Unit)? = null,
        onBackendReconnected: ((Boolean) -> Unit)? = null
    ) {

        val app = AppUtil.getApp()
        val enableHeartbeatDetectionManager = PreferenceUtils.getSettingBoolean(
            app, PREFER_KEY_ENABLE_HEARTBEAT_DETECTION_MANAGER, true
        )
        Logger.i(TAG, "continuePingPang enableHeartbeatDetectionManager:${enableHeartbeatDetectionManager}")

        if (!enableHeartbeatDetectionManager) {
            return
        }
        this@HeartbeatDetectionManager.onClosing = onClosing
        this@HeartbeatDetectionManager.onDisconnected = onDisconnected
        this@HeartbeatDetectionManager.onBackendReconnected = onBackendReconnected
        val ip = DeviceConnectManager.getInstance().ip
        config(ip, 8091)
        // The flow counts down from Int.MAX_VALUE with a 3 s delay per value, so it keeps going
        // until jobLoopWeldingState is cancelled.
        jobLoopWeldingState = default {
            flow {
                var count = Int.MAX_VALUE
                while (count >= 0) {
                    delay(1000 * 3)
                    emit(count)
                    count--
                }
            }.onStart {
                Logger.i("DeviceManager", "continuePingPang onStart")
            }.onCompletion {
                Logger.i("DeviceManager", "continuePingPang onCompletion")
            }.catch {
                Logger.e("DeviceManager", "continuePingPang catch", it)
            }.collect {
                io {

                    val hasBackendConnected = hasConnected(1500)
                    val hasControlConnected = DeviceConnectManager.getInstance().robotProxy?.hasConnected()
                    Logger.d(TAG, "continuePingPang hasControlConnected: $hasControlConnected")
                    Logger.d(TAG, "continuePingPang hasBackendConnected: $hasBackendConnected")
                    Logger.d(TAG, "continuePingPang isWifiSignalStrengthWeak: $isWifiSignalStrengthWeak")

                    // A control link that is false or null combined with weak Wi-Fi takes
                    // priority: it reports NETWORK_ERROR, starts at most one ReconnectHelper and
                    // ends this tick.
                    if (hasControlConnected != true && isWifiSignalStrengthWeak) {
                        onDisconnected(ErrCode.NETWORK_ERROR)
                        if (reconnectHelper == null) {
                            reconnectHelper = ReconnectHelper()
                            reconnectHelper?.retryConnectControl({
                                reconnectHelper = null
                            }, {
                                reconnectHelper = null
                            })
                        }
                        return@io
                    }

                    // A pong clears the busy flag, so an earlier EXCEEDS_LIMIT close does not stop
                    // the loop once the backend answers again.
                    if (hasBackendConnected) {
                        isBackendConnectByOtherClient = false
                        onBackendConnected?.invoke()
                    }
                    // The flag is set by the listener when the server closes with EXCEEDS_LIMIT;
                    // the loop then stops instead of retrying.
                    if (isBackendConnectByOtherClient) {
                        stopPingPang()
                        Logger.e(TAG, "continuePingPang isBackendConnectByOtherClient: ${isBackendConnectByOtherClient}")
                        return@io
                    }

                    // With no pong the loop is stopped first. A control link reported false means
                    // CONTROL_CRASH; otherwise an HTTP probe decides between a backend reconnect
                    // and a crash.
                    if (!hasBackendConnected) {
                        stopPingPang()
                        if (hasControlConnected == false) {
                            onDisconnected(ErrCode.CONTROL_CRASH)
                        } else {
                            handleNoBackendConnectionCase(
                                onDisconnected
                            ) {
                                retryConnectBackend(onDisconnected, onBackendReconnected)
                            }

                        }
                    } else {
                        // The backend is fine but control is down. isRetryConnectControl keeps
                        // later ticks from starting overlapping retries while retryConnectControl
                        // suspends.
                        if (hasControlConnected == false) {
                            Logger.i(TAG, "reconnect" + " " + " DeviceConnectManager.getInstance().initAuboSdk()")
                            onDisconnected(ErrCode.CONTROL_RECONNECT)
                            if (isRetryConnectControl) {
                                return@io
                            }
                            isRetryConnectControl = true
                            retryConnectControl()
                            isRetryConnectControl = false
                            retryConnectControlCount.set(0)
                        }
                    }
                }

            }
        }
    }

    /**
     * While the backend counter is below 3, continuePingPang is restarted with an
     * onBackendConnected callback that reports true on the first tick that gets a pong, and the
     * counter is then incremented. At 3 or more it reports false instead of restarting.
     */
    private fun retryConnectBackend(
        onDisconnected: ((ErrCode) -> Unit)?,
        onBackendReconnected: ((Boolean) -> Unit)?
    ) {
        isRetryConnectBackend = true
        Logger.i(TAG, "retryConnectBackend, retryConnectBackendCount=${retryConnectBackendCount.get()}")
        if (retryConnectBackendCount.get() < 3) {
            continuePingPang(onClosing!!, onDisconnected!!, {
                if (isRetryConnectBackend) {
                    Logger.i(TAG, "retryConnectBackend, connect success")
                    onBackendReconnected?.invoke(true)
                    isRetryConnectBackend = false
                }
            }, this@HeartbeatDetectionManager.onBackendReconnected)
            retryConnectBackendCount.incrementAndGet()
        } else {
            onBackendReconnected?.invoke(false)
            Logger.e(TAG, "retryConnectBackend, stop retry")
        }
    }

    /**
     * getAndIncrement allows counts 0, 1 and 2 through, so a chain of failures makes three connect
     * attempts about 1 s apart; on the call that reads 3 it stops. A null from hasConnected is
     * treated like success.
     */
    private suspend fun retryConnectControl() {
        Logger.i(TAG, "retryConnectControl, retryConnectControlCount=${retryConnectControlCount}")
        if (retryConnectControlCount.getAndIncrement() >= 3) {
            Logger.e(TAG, "retryConnectControl, stop retry")
            return
        }
        // The status callbacks are empty, so success is judged only by the hasConnected check that
        // follows.
        DeviceConnectManager.getInstance().connectByAuboSdk(object : DeviceConnectManager.OnConnectStatusCallback {
            override fun onDisconnected(errCode: ErrCode) {}
            override fun onConnectFailure() {}
            override fun onBackendConnected(success: Boolean) {}
            override fun onClosing(code: Int, msg: String) {}
            override fun onConnected() {}

        })
        val hasControlConnected = DeviceConnectManager.getInstance().robotProxy?.hasConnected()
        if (hasControlConnected == false) {
            delay(1000)
            retryConnectControl()
        } else {
            Logger.i(TAG, "retryConnectControl, connect success")
            retryConnectControlCount.set(0)
            isRetryConnectControl = false
        }
    }

    /**
     * Probes the HTTP service on port 8090. Any onGetDeviceInfo callback, even with a null
     * DeviceInfo, reports BACKEND_RECONNECT and starts a retry. An IOException reports
     * BACKEND_CRASH_DIRECTLY with no retry.
     */
    private fun handleNoBackendConnectionCase(onDisconnected: (ErrCode) -> Unit, readyForRetry: () -> Unit) {
        Logger.i(TAG, "handleNoBackendConnectionCase")
        val host = "http://" + DeviceConnectManager.getInstance().getIp() + ":8090"
        getDeviceInfo(1, object : OkHttpWrapper.DeviceInfoCallback {
            override fun onGetDeviceInfo(deviceInfo: DeviceInfo?) {
                Logger.i(TAG, "handleNoBackendConnectionCase, getDeviceInfo#onGetDeviceInfo")
                onDisconnected(ErrCode.BACKEND_RECONNECT)
                readyForRetry()
            }

            override fun onGetDeviceInfoFailure(e: IOException?) {
                Logger.e(TAG, "handleNoBackendConnectionCase, getDeviceInfo#onGetDeviceInfoFailure")
                onDisconnected(ErrCode.BACKEND_CRASH_DIRECTLY)
            }

        }, host)
    }

    private fun getDeviceInfo(
        canDeviceType: Int, deviceInfoCallback: OkHttpWrapper.DeviceInfoCallback, host: String
    ) {
        var path: String
        // 1 selects the welding settings endpoint, anything else the robot name endpoint
        when (canDeviceType) {
            0 -> {
                path = "/api/settings/robot-name/info"
            }

            1 -> {
                path = "/api/weld/settings"
            }

            else -> {
                path = "/api/settings/robot-name/info"
            }
        }
        // The result arrives through deviceInfoCallback, not as a return value.
        OkHttpWrapper.getInstance().getDeviceInfo(host, path, deviceInfoCallback)
    }

    /**
     * Cancels the loop and the socket, drops the client's in-flight calls and resets every flag
     * and counter. Entries still in pingPongMap are not removed, so their timeout jobs resolve
     * them as false.
     */
    fun stopPingPang() {
        Logger.i(TAG, "stopPingPang")
        jobLoopWeldingState?.cancel()
        webSocket?.cancel()
        webSocket?.close(1001, "reconnect")
        webSocket = null
        client?.dispatcher?.cancelAll()
        isRetryConnectControl = false
        isRetryConnectBackend = false
        isBackendConnectByOtherClient = false
        retryConnectControlCount.set(0)
        retryConnectBackendCount.set(0)
    }

    /**
     * Read on each heartbeat tick.
     */
    fun setIsWifiSignalStrengthWeak(isWifiSignalStrengthWeak: Boolean) {
        this.isWifiSignalStrengthWeak = isWifiSignalStrengthWeak
    }

    /**
     * Null after stopPingPang; until config runs again, hasConnected sends nothing.
     */
    private var webSocket: WebSocket? = null
    class PingWebSocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            Logger.d(TAG, "WebSocket opened")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Logger.d(TAG, "PingWebSocketListener#onMessage text message: $text")
            // For example, "__pong${123}__" gives the key "123". Resolving happens before the
            // timeout job is cancelled; if the timeout already fired, resolve does nothing because
            // of the AtomicBoolean.
            if (text.contains("__pong\${")) {
                val key = text.replace("__pong\${", "").replace("}__", "")
                val pingPongBean = pingPongMap[key]
                if (pingPongBean != null) {
                    pingPongBean.resolve.invoke(true)
                    pingPongMap.remove(key)
                    pingPongBean.checkPongTimeout.cancel()
                } else {
                    Logger.e("pingPongMap do not contain key $key")
                }
            } else {
                // Non-pong text is read as a JSON object. A message missing type or data is logged
                // and dropped.
                val jsonObject = gson.fromJson(text, JsonObject::class.java)
                val type = jsonObject.get("type") ?: run {
                    Logger.e(TAG, "PingWebSocketListener onMessage, type == null, msg:${text}")
                    return
                }
                val data = jsonObject.get("data") ?: run {
                    Logger.e(TAG, "PingWebSocketListener onMessage, data == null, msg:${text}")
                    return
                }
                if (type.asInt == HearbeatMsgTypeEnum.SEND_CONTROL_STATUS.type) {
                    isControlRunning = data.asBoolean
                    // The received text is sent back unchanged.
                    webSocket.send(text)
                } else {
                    Logger.e(TAG, "PingWebSocketListener onMessage, no handle msg, type:${type}")
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger.d(TAG, "WebSocket closing: $code / $reason")
            // Only EXCEEDS_LIMIT marks the backend as taken by another client; the next tick
            // without a pong then stops the loop. onClosing gets the code and a fixed message.
            if (CloseCode.EXCEEDS_LIMIT.code == code) {
                isBackendConnectByOtherClient = true
                onClosing?.invoke(code, "当前选择的IP正忙，连接失败")
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Logger.d(TAG, "WebSocket closed: $code / $reason")
        }

        /**
         * The failed socket is cancelled and closed, but the webSocket field still points to it.
         * OkHttp's send then returns false, so hasConnected resolves false by timeout.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Logger.d(TAG, "WebSocket failed: ${t.message}")
            webSocket.cancel()
            webSocket.close(1001, null)
        }
    }

}
