package cn.galritra.connect.heartbeat

import cn.galritra.common.extensions.postDelayedInIoThread
import cn.galritra.common.log.Logger
import cn.galritra.connect.MsgRobotTypeEnum
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The interaction socket (ws://ip:8093). WebSocket ping frames keep it alive; a socket that fails
 * or closes is opened again after RECONNECT_DELAY unless setIsClosed(true) was called.
 */
object WebSocketPingPong {
    private const val TAG = "WebSocketPingPong"
    private const val RECONNECT_DELAY = 3000L

    private val client = OkHttpClient.Builder()
        .pingInterval(5, TimeUnit.SECONDS)
        .build()
    private var url = ""
    private var callback: PingPongCallback? = null
    @Volatile
    private var closed = false

    var webSocket: WebSocket? = null

    fun initialize(url: String, cb: PingPongCallback) {
        this.url = url
        this.callback = cb
    }

    fun setIsClosed(isClosed: Boolean) {
        closed = isClosed
    }

    // start() and reconnect() share a lock: OkHttp may report a failure on its own thread before
    // newWebSocket returns, and reconnect then waits until start() has stored the socket.
    @Synchronized
    fun start() {
        Logger.i(TAG, "start, url: $url")
        val ws = client.newWebSocket(Request.Builder().url(url).build(), listener)
        webSocket = ws
        callback?.onWS(ws)
    }

    @Synchronized
    private fun reconnect(ws: WebSocket) {
        if (closed || ws != webSocket) return
        postDelayedInIoThread({ if (!closed && ws == webSocket) start() }, RECONNECT_DELAY)
    }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            callback?.onOpen(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val json: JsonObject = try {
                JsonParser.parseString(text).asJsonObject
            } catch (e: Exception) {
                Logger.e(TAG, "onMessage, not a {type,data} object: $text")
                return
            }
            val type = json.get("type")?.asString ?: return
            val data = json.get("data") ?: return
            when (type) {
                MsgRobotTypeEnum.WS_CONTROL_ERROR.type.toString() -> callback?.onControlError(data)
                MsgRobotTypeEnum.WS_IS_ACTIVE.type.toString() -> callback?.onControlAlive(data)
                else -> callback?.onUnknownType(type, data)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            callback?.onClosed(webSocket, code, reason)
            reconnect(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Logger.e(TAG, "onFailure: ${t.message}")
            callback?.onFailure(webSocket)
            reconnect(webSocket)
        }
    }
}
