/*
 * Requests a Wi-Fi network through NetworkUtil and calls refresh on the view model whenever the
 * callback reports a network available.
 */
package cn.galritra.weld.toolSelect

import android.net.ConnectivityManager
import android.net.Network
import cn.galritra.weld.productiondata.NetworkUtil

internal suspend fun requestWifiNetwork(toolSelectViewModel: ToolSelectViewModel) {
	NetworkUtil.forceSendRequestByWifi(object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			super.onAvailable(network)
			toolSelectViewModel.refresh()
		}
	})
}
