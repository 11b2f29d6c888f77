package cn.galritra.common.utils

import android.content.Context
import android.net.ConnectivityManager

/** The current network, as NetworkStateUtil last recorded it. */
object NetUtil {

    private fun state(ctx: Context) = NetworkStateUtil.getInstance(ctx).getStateInfo(ctx)

    fun isWifiCon(ctx: Context): Boolean = state(ctx).let { it.isConnected && it.isWifiConnected }

    fun getNetWorkAvailable(ctx: Context): Boolean = state(ctx).isConnected

    fun isMobileAva(ctx: Context): Boolean =
        state(ctx).let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE }

    /** One of NetworkStateUtil.NetworkState.STATE_*. */
    fun getNetWorkState(ctx: Context): Int = state(ctx).state

    /** "WIFI", "2G"…"4G", or NetworkStateUtil.NO_NETWORK. */
    fun getNetWorkTypeName(ctx: Context): String? = state(ctx).desc

    /** A ConnectivityManager.TYPE_* value, -1 when disconnected. */
    fun getNetworkType(ctx: Context): Int = state(ctx).type
}
