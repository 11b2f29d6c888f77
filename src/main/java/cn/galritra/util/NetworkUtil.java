package cn.galritra.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.galritra.common.utils.AppUtil;

/** This device's Wi-Fi addresses, as dotted IPv4 strings. */
public class NetworkUtil {

    /** The device's own Wi-Fi address, or null when Wi-Fi has none. */
    public static String getWifiIpAdr() {
        // Wi-Fi reports 0 when it has no address, and this method returns null for that case.
        int ip = wifi(AppUtil.getApp()).getConnectionInfo().getIpAddress();
        return ip == 0 ? null : toDotted(ip);
    }

    /** The Wi-Fi gateway (router) address from DHCP. */
    public static String getWifiRouteIPAddress(Context context) {
        return toDotted(wifi(context).getDhcpInfo().gateway);
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // WifiManager gives IPv4 addresses as little-endian ints.
    private static String toDotted(int ip) {
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
