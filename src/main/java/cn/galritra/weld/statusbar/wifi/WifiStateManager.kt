/*
 * Keeps process-wide Wi-Fi status and passes changes on to one registered listener. init registers
 * a broadcast receiver for Wi-Fi and connectivity actions, and each notify method stores the new
 * value before calling the listener, if one is set. getWifiInfo fills in any value not yet
 * reported by reading the system WifiManager. The weak-signal flag and the time of the last
 * weak-signal toast are also kept here for callers to read and update.
 */
package cn.galritra.weld.statusbar.wifi

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager

object WifiStateManager {
    const val TAG = "DeviceConnectManager"

    /**
     * Holds one listener at a time, so setting a new one replaces the previous one.
     */
    private var wifiStateReceiver: WifiStateReceiver? = null
    private var open = true
    /**
     * Null until it is first reported through a notify call or first read by getWifiInfo, which
     * then caches it.
     */
    private var connectState: Int? = null
    private var signalStrength: Int? = null
    private var signalWeak = false
    private var preShowWeakSignalToastTime: Long = 0

    fun init(context: Context) {
        //注册 WIFI 状态监听器
        val wifiFilter = IntentFilter().apply {
            addAction("android.net.wifi.RSSI_CHANGED")
            addAction("android.net.wifi.STATE_CHANGE")
            addAction("android.net.wifi.WIFI_STATE_CHANGED")
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
        }
        // The receiver is created inline and not stored, so this object keeps no reference to it.
        context.registerReceiver(WifiReceiver(), wifiFilter)
    }

    fun setWifiStateReceiver(wifiStateReceiver: WifiStateReceiver?) {
        this.wifiStateReceiver = wifiStateReceiver
    }

    fun removeWifiStateReceiver() {
        this.wifiStateReceiver = null
    }

    fun notifyConnectStateChange(state: Int) {
        connectState = state
        wifiStateReceiver?.connectStateChange(state)
    }

    fun notifyOpenStateChange(open: Boolean) {
        this.open = open
        wifiStateReceiver?.openStateChange(open)
    }

    fun notifySignalStrengthChange(strength: Int) {
        signalStrength = strength
        wifiStateReceiver?.signalStrengthChange(strength)
    }

    fun notifyWifiNameChange(wifiName: String) {
        wifiStateReceiver?.wifiNameChange(wifiName)
    }

    fun getWifiInfo(context: Context): WifiInfo {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // Cached values take priority over fresh system reads, so once set, later calls return the
        // stored state and RSSI, while open is read live on every call.
        if (connectState == null) {
            connectState =
                if (wifiManager.isWifiEnabled) CONNECT_STATE_CONNECTED else CONNECT_STATE_DISCONNECTED
        }
        if (signalStrength == null) {
            signalStrength = wifiInfo.rssi
        }
        val open = wifiManager.isWifiEnabled
        return WifiInfo(open, connectState!!, signalStrength!!)
    }

    fun setIsSignalWeak(signalWeak: Boolean) {
        this.signalWeak = signalWeak
    }

    fun isSignalWeak(): Boolean {
        return signalWeak
    }

    fun updatePreShowWeakSignalToastTime() {
        this.preShowWeakSignalToastTime = System.currentTimeMillis()
    }

    fun getPreShowWeakSignalToastTime(): Long {
        return preShowWeakSignalToastTime
    }

    // WIFI 状态变化回调：开关变化、连接状态变化、信号强度变化、WIFI 名称变化
    interface WifiStateReceiver {
        fun openStateChange(open: Boolean)
        fun connectStateChange(connectState: Int)
        fun signalStrengthChange(strength: Int)
        fun wifiNameChange(wifiName: String)
    }

    const val CONNECT_STATE_DISCONNECTED = 0 //没有连接
    const val CONNECT_STATE_CONNECTING = 1 //正在连接
    const val CONNECT_STATE_CONNECTED = 2 //已连接
}
