/*
 * Listener for OkHttp WebSocket open, failure and close events, and for received Gson JSON data
 * split by type into control error, control alive and unknown.
 */
package cn.galritra.connect.heartbeat

import com.google.gson.JsonElement

import okhttp3.WebSocket

interface PingPongCallback {
    fun onControlError(data: JsonElement)
    fun onControlAlive(data: JsonElement)
    fun onWS(webSocket: WebSocket)
    fun onUnknownType(type: String, data: JsonElement)
    fun onOpen(webSocket: WebSocket)
    fun onFailure(webSocket: WebSocket)
    fun onClosed(webSocket: WebSocket, code: Int, reason: String)
}
