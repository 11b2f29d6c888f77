/*
 * Turns Android Wi-Fi broadcasts into calls on WifiStateManager. Three actions are checked one
 * after another: network state changes become connect-state codes (0 disconnected, 1 connecting, 2
 * connected) plus the network name, Wi-Fi radio changes become an on/off flag, and signal changes
 * pass on the current RSSI.
 */
package cn.galritra.weld.statusbar.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.galritra.common.log.Logger;

public class WifiReceiver extends BroadcastReceiver {
    private static final String TAG = "wifiReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Network states other than disconnected, connected and connecting are ignored.
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                Logger.i(TAG,"wifi断开：", new Object[0])  ;
                WifiStateManager.INSTANCE.notifyConnectStateChange(0);
            } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();      //得到当前连接的wifi的信息。
                Logger.i(TAG,"连接到网络： " + wifiInfo.getSSID(), new Object[0]);
                String wifiName = wifiInfo.getSSID();
                // The SSID may arrive wrapped in double quotes; they are removed, e.g.
                // "\"Office\"" becomes Office.
                if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                    wifiName = wifiName.substring(1, wifiName.length() - 1);
                }
                WifiStateManager.INSTANCE.notifyWifiNameChange(wifiName);
                // The network name is pushed before connect state 2.
                WifiStateManager.INSTANCE.notifyConnectStateChange(2);
            } else if (info.getState().equals(NetworkInfo.State.CONNECTING)){
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();      //得到当前连接的wifi的信息。
                Logger.i(TAG,"连接中，网络： " + wifiInfo.getSSID(), new Object[0]);
                WifiStateManager.INSTANCE.notifyConnectStateChange(1);
            }
        }

        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to disabled, so it is reported as Wi-Fi off.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);

            // Intermediate states such as enabling or disabling send nothing.
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            // 系统关闭wifi.
                Logger.i(TAG, "系统关闭wifi",new Object[0]);
                WifiStateManager.INSTANCE.notifyOpenStateChange(false);
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                // 系统开启wifi.
                Logger.i(TAG, "系统开启wifi", new Object[0]);
                WifiStateManager.INSTANCE.notifyOpenStateChange(true);
            }
        }

        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            // The signal value is read from the current connection info rather than from the
            // broadcast's extras.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();      //得到当前连接的wifi的信息。
            Logger.i(TAG,"信号强度变化： " + wifiInfo.getRssi(), new Object[0]);
            WifiStateManager.INSTANCE.notifySignalStrengthChange(wifiInfo.getRssi());
        }
    }
}
