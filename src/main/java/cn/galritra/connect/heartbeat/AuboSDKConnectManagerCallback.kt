/*
 * Receives the connection checker's reports: onFailure after repeated failed checks, onConnect on
 * recovery.
 */
package cn.galritra.connect.heartbeat

interface AuboSDKConnectManagerCallback {
    fun onConnect()
    fun onFailure()
}
