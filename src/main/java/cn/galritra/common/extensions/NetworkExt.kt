package cn.galritra.common.extensions

import cn.galritra.common.utils.NetUtil
import cn.galritra.common.utils.NetworkStateUtil

/**
 * Whether the WIFI on the Android device is connected.
 */
fun isWifiConnected() = NetUtil.isWifiCon(getApplication())

/**
 * Whether the network of the Android device is avaible.
 */
fun isNetworkAvailable() = NetUtil.getNetWorkAvailable(getApplication())

/**
 * Determines if traffic can be used to connect to the network.
 */
fun isMobileAvailable() = NetUtil.isMobileAva(getApplication())

/**
 * Check network status.
 */
fun getNetWorkState() = NetUtil.getNetWorkState(getApplication())

/**
 * Gets the current network connection type.
 */
fun getNetWorkTypeName() = NetUtil.getNetWorkTypeName(getApplication())

/**
 * Gets the current network connection type.
 */
fun getNetworkType() = NetUtil.getNetworkType(getApplication())

/**
 * Register to listen to the network state.
 */
fun registerConnectChangeListener(listener: (isConnect: Boolean) -> Unit) {
    // Registers on the shared instance for the application context. Keep the same listener object
    // to unregister it later.
    NetworkStateUtil.getInstance(getApplication()).registerConnectChangeListener(listener)
}

/**
 * Cancel listening to register the network state.
 */
fun unregisterConnectChangeListener(listener: (isConnect: Boolean) -> Unit) {
    // Pass the same listener object that was given to registerConnectChangeListener.
    NetworkStateUtil.getInstance(getApplication()).unregisterConnectChangeListener(listener)
}
