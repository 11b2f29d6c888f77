/*
 * Steers the whole process's traffic onto cellular or Wi-Fi by calling
 * ConnectivityManager.requestNetwork and then bindProcessToNetwork once a matching network
 * appears. It also offers probes for mobile-data state, Wi-Fi state and internet reachability. Two
 * static fields keep the last callback registered for each transport. Each force call unregisters
 * the old one before registering a new one, so at most one request per transport stays live. The
 * synchronized methods make that swap atomic across threads. The probes are independent:
 * checkInternetConnection reports asynchronously through OkHttp, while ping blocks its caller.
 */
package cn.galritra.weld.productiondata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.galritra.common.log.Logger;
import cn.galritra.common.utils.AppUtil;

import java.lang.reflect.Method;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetworkUtil {
    
    public static final String TAG = "ProductionData";

    /**
     * Last registered request callbacks, kept so the next force call can unregister them. They are
     * shared by every caller and replaced on each call.
     */
    private static ConnectivityManager.NetworkCallback sMobileDataCallback;
    private static ConnectivityManager.NetworkCallback sWifiCallback;

    /**
     * 强制使用移动数据网络访问
     */
    public static synchronized void forceSendRequestByMobileData(ConnectivityManager.NetworkCallback networkCallback){
        // The reflective probe reports false on any failure, which lands in the branch that only
        // logs and leaves the caller's callback unused.
        boolean dataEnabled = getDataEnabled(AppUtil.getApp());
        if (dataEnabled) {
            // The cellular request is made only while Wi-Fi is enabled and has an address. With
            // Wi-Fi off, nothing is requested and networkCallback never fires.
            if (isWifiAvailable(AppUtil.getApp())) {

                ConnectivityManager connectivityManager = null;
                connectivityManager = (ConnectivityManager)AppUtil.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

                ConnectivityManager finalConnectivityManager = connectivityManager;
                // Drops the previous cellular request so repeated calls do not stack callbacks or
                // keep stale requests alive.
                if (sMobileDataCallback != null) {
                    connectivityManager.unregisterNetworkCallback(sMobileDataCallback);
                }
                sMobileDataCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.d(TAG, "forceSendRequestByMobileData, connectivityManager.requestNetwork onAvailable");

                        // Binds the process first, so requests made from the caller's callback
                        // already go over cellular. networkCallback must be non-null here because
                        // it is called without a check.
                        finalConnectivityManager.bindProcessToNetwork(network);
                        networkCallback.onAvailable(network);
                        Logger.d(TAG, "使用移动网络访问");
                    }
                };
                connectivityManager.requestNetwork(builder.build(), sMobileDataCallback);
            }
        } else {
            Logger.d(TAG, "请打开移动网络");
        }
    }

    /**
     * 强制使用wifi访问.
     */
    public static void forceSendRequestByWifi() {
        forceSendRequestByWifi(null);
    }

    /**
     * 强制使用wifi访问.
     * @param networkCallback 回调
     */
    public static synchronized void forceSendRequestByWifi(ConnectivityManager.NetworkCallback networkCallback) {

        ConnectivityManager connectivityManager = null;

        connectivityManager = (ConnectivityManager) AppUtil.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Unlike the cellular request, no INTERNET capability is required, so any Wi-Fi network
        // qualifies.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        ConnectivityManager finalConnectivityManager = connectivityManager;
        if (sWifiCallback != null) {
            connectivityManager.unregisterNetworkCallback(sWifiCallback);
        }
        sWifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // Rebinding the process replaces any earlier cellular binding, so the two force
                // methods override each other in call order.
                finalConnectivityManager.bindProcessToNetwork(network);
                Logger.d(TAG, "forceSendRequestByWifi, connectivityManager.requestNetwork onAvailable");
                // Needed because the no-argument overload passes null.
                if (networkCallback != null) {
                    networkCallback.onAvailable(network);
                }
            }
        };
        connectivityManager.requestNetwork(builder.build(), sWifiCallback);
    }

    public static boolean getDataEnabled(Context context) {

        boolean enable = false;
        try {
            TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            Class<?> cmClass = teleMgr.getClass();
            Method method = cmClass.getDeclaredMethod("getDataEnabled");
            if (null != method) {
                // Calls the method found by reflection on the telephony manager. Any exception,
                // such as a missing method or a denied permission, is logged and leaves the result
                // false.
                enable = (Boolean) method.invoke(teleMgr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }


    /**
     * 是否有wifi且可用？true：可用
     */
    public static boolean isWifiAvailable(Context context) {
        // True only when Wi-Fi is switched on and the current connection has a non-zero IP
        // address.
        return getWifiEnabled(context) && isWiFiActive(context);
    }

    /**
     * 判断WiFi是否已开启。
     */
    public static boolean getWifiEnabled(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return mWifiManager.isWifiEnabled();
    }


    /**
     * An IP address of 0 in the connection info means no address has been assigned, so that counts
     * as inactive, as does a null info.
     */
    public static boolean isWiFiActive(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();

        if (info != null) {
            int i = info.getIpAddress();
            if (mWifiManager.isWifiEnabled() && i != 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断网络是否可用
     */
    public static void checkInternetConnection(Callback callback) {
        // Builds a new client for each check. enqueue returns at once and reports success or
        // failure through the given callback on OkHttp's thread.
        OkHttpClient network = new OkHttpClient();
        Request request = new Request.Builder()
                // System property "weld.internet.check" (runs point it at the stand-in) replaces the outside host.
                .url(System.getProperty("weld.internet.check", "http://www.baidu.com"))
                .build();

        network.newCall(request).enqueue(callback);

    }

    /**
     * ping 网址 3 次
     *
     * @return ping 进程的退出码，出错时为 -1
     */
    public static int ping() {
        // Blocks the calling thread until the ping process exits. The exit status is passed
        // through, where 0 means replies came back. An exec failure or interruption gives -1.
        try {
            String ip = "www.baidu.com";// ping 的地址
            Process p = Runtime.getRuntime().exec("ping -c 3 " + ip);// ping网址3次
            // ping的状态
            int status = p.waitFor();
            Logger.i("Avalible", "Process:" + status, new Object[0]);
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
