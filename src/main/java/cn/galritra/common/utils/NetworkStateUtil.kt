/*
 * Keeps one snapshot of the active network for the whole process and tells listeners when it flips
 * between connected and not. getInstance builds the singleton and registers a CONNECTIVITY_ACTION
 * receiver. While access is enabled, each broadcast re-queries ConnectivityManager on a background
 * executor through updateNetworkState, which writes type, state and label into a single
 * NetworkState. getStateInfo returns that same object and queries on the caller's thread until a
 * query has marked the state valid; connect changes reach listeners through onConnectChange.
 */
package cn.galritra.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.SystemClock
import android.telephony.TelephonyManager

import cn.galritra.common.concurrent.ExecutorHelper
import cn.galritra.common.extensions.main
import cn.galritra.common.extensions.getSafeContext

import java.util.concurrent.CopyOnWriteArrayList

class NetworkStateUtil private constructor() {

    /**
     * Holds the last recorded network: the raw ConnectivityManager type (-1 after
     * setDisconnected), one of the STATE_ constants, and the label from parseNetworkType.
     * updateState writes all three under one lock on the instance, and each getter takes the same
     * lock.
     */
    class NetworkState {
        companion object {
            const val STATE_NONE = 0
            const val STATE_CONNECTING = 1
            const val STATE_CONNECTED = 2
        }

        var type: Int = 0
            get() = synchronized(this) {
                field
            }
            private set

        var state: Int = STATE_NONE
            get() = synchronized(this) {
                field
            }
            private set

        var desc: String? = null
            get() = synchronized(this) {
                field
            }
            private set

        /**
         * STATE_CONNECTING counts as not connected, so only a fully connected network reports
         * true.
         */
        val isConnected: Boolean get() = synchronized(this) { state == STATE_CONNECTED }

        val isWifiConnected: Boolean get() = synchronized(this) { type == ConnectivityManager.TYPE_WIFI }

        fun updateState(type: Int, state: Int, desc: String?) {
            synchronized(this) {
                this.type = type
                this.state = state
                this.desc = desc
            }
        }

        fun setDisconnected() {
            updateState(-1, STATE_NONE, NO_NETWORK)
        }
    }

    companion object {
        const val NO_NETWORK = "NA"
        @Volatile
        private var instance: NetworkStateUtil? = null
        /**
         * Double-checked locking on the volatile field means attach, and so the receiver
         * registration, runs once; the ctx passed to later calls is not used.
         */
        fun getInstance(ctx: Context): NetworkStateUtil {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = NetworkStateUtil().attach(ctx)
                    }
                }
            }
            return instance!!
        }

        /**
         * Not connected gives NO_NETWORK, wifi gives "WIFI", and mobile is bucketed by subtype,
         * e.g. NETWORK_TYPE_HSPA gives "3G". An unlisted subtype falls back to its subtypeName,
         * except TD-SCDMA, WCDMA and CDMA2000 in any case, which give "3G". A connected network
         * that is neither wifi nor mobile also yields NO_NETWORK.
         */
        private fun parseNetworkType(networkInfo: NetworkInfo): String {
            if (networkInfo.isConnected) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI"
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    when (networkInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GPRS -> return "2G"
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD -> return "3G"
                        TelephonyManager.NETWORK_TYPE_LTE -> return "4G"
                        else -> {
                            val subtypeName = networkInfo.subtypeName
                            if ("TD-SCDMA".equals(subtypeName, ignoreCase = true) || "WCDMA".equals(subtypeName, ignoreCase = true) || "CDMA2000".equals(subtypeName, ignoreCase = true)) {
                                return "3G"
                            }
                            return subtypeName
                        }
                    }
                }
            }
            return NO_NETWORK
        }

    }

    private val mNetworkState = NetworkState()
    private val mNetworkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The query runs off onReceive on the background executor; broadcasts arriving while
            // access is disabled are dropped.
            if (mAccessNetworkEnable) {
                ExecutorHelper.runInBackground { updateNetworkState(context) }
            }
        }
    }

    /**
     * Copy-on-write lets onConnectChange iterate while other threads add or remove listeners;
     * adding the same lambda twice makes it fire twice.
     */
    private val mOnConnectChangeCallbacks: MutableList<((Boolean) -> Unit)> = CopyOnWriteArrayList()

    fun registerConnectChangeListener(listener: ((Boolean) -> Unit)) {
        mOnConnectChangeCallbacks.add(listener)
    }

    fun unregisterConnectChangeListener(listener: ((Boolean) -> Unit)) {
        mOnConnectChangeCallbacks.remove(listener)
    }

    @Volatile
    private var mHasValidNetworkState = false
    private var mAccessNetworkEnable = true
    /**
     * Broadcasts are ignored while disabled, so the snapshot can go stale; switching from false to
     * true refreshes once on the caller's thread before storing the flag.
     */
    fun setAccessNetworkStateEnable(cnt: Context, enable: Boolean) {
        if (!mAccessNetworkEnable && enable) {
            updateNetworkState(cnt)
        }
        mAccessNetworkEnable = enable
    }

    private fun attach(cnt: Context): NetworkStateUtil {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        cnt.getSafeContext().registerReceiver(mNetworkChangeReceiver, filter)
        return this
    }

    /**
     * Both branches return the shared, live NetworkState, which later broadcasts keep mutating.
     */
    fun getStateInfo(cnt: Context): NetworkState {
        if (mAccessNetworkEnable && !mHasValidNetworkState) {
            updateNetworkState(cnt)
            return mNetworkState
        }
        return mNetworkState
    }

    /**
     * CONNECTED maps to STATE_CONNECTED, CONNECTING keeps the STATE_CONNECTING default, and any
     * other state maps to STATE_NONE. For example, a wifi info in DISCONNECTED stores TYPE_WIFI,
     * STATE_NONE and NO_NETWORK.
     */
    private fun updateNetworkState(context: Context, needRetry: Boolean = true) { //更新当前网络类型:
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        try {
            val lastNetworkConnected = mNetworkState.isConnected


            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null) {
                val state = activeNetworkInfo.state
                val type = parseNetworkType(activeNetworkInfo)
                val reTysp = activeNetworkInfo.type
                var sta = NetworkState.STATE_CONNECTING
                // mHasValidNetworkState is set for CONNECTING, for the other non-connected states
                // and when there is no active network; a CONNECTED result leaves it unchanged.
                when (state) {
                    NetworkInfo.State.CONNECTING -> mHasValidNetworkState = true
                    NetworkInfo.State.CONNECTED -> sta = NetworkState.STATE_CONNECTED
                    else -> {
                        mHasValidNetworkState = true
                        sta = NetworkState.STATE_NONE
                    }
                }
                mNetworkState.updateState(reTysp, sta, type)
            } else {
                mNetworkState.setDisconnected()
                mHasValidNetworkState = true
            }

            val curNetworkConnected = mNetworkState.isConnected
            // Only a change of isConnected notifies, so CONNECTING to NONE, or wifi to mobile
            // while staying connected, sends nothing.
            if (curNetworkConnected != lastNetworkConnected) {
                onConnectChange(curNetworkConnected)
            }

        } catch (e: Exception) {
            // Clearing the flag makes the next getStateInfo query again.
            mHasValidNetworkState = false
        }
    }

    /**
     * Re-queries after 500 ms and, if still not connected, once more after another 1500 ms,
     * without blocking the caller.
     */
    private fun startRetryTask(context: Context) {
        ExecutorHelper.runInBackground {
            SystemClock.sleep(500)
            updateNetworkState(context, false)
            if (mNetworkState.isConnected) return@runInBackground
            SystemClock.sleep(1500)
            updateNetworkState(context, false)
        }
    }

    private class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

    }

    private fun onConnectChange(connected: Boolean) {
        main {
            mOnConnectChangeCallbacks.forEach {
                it(connected)
            }
        }
    }
}
