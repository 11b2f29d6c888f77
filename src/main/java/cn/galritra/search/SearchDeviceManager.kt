/*
 * Finds devices on the local network by probing every address 1 to 255 on the phone's Wi-Fi subnet
 * over HTTP on port 8090. startScanDevice builds the subnet prefix from getIPPrefix and launches
 * one IO coroutine per host. Each coroutine calls getDeviceInfo, which picks an endpoint by scan
 * type and queries it through OkHttpWrapper. Each reply is added once to the shared deviceInfos
 * list, and the whole list is handed to the callback after every hit.
 */
package cn.galritra.search

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.search.bean.DeviceInfo
import cn.galritra.util.ContainerUtil
import cn.galritra.util.NetworkUtil
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**设备搜索管理*/
class SearchDeviceManager private constructor(){

    /**
     * Written from many concurrent probe callbacks and handed to the caller while other probes may
     * still be adding to it.
     */
    private val deviceInfos = CopyOnWriteArrayList<DeviceInfo>()

    companion object{
        const val TAG = "SearchDeviceManager"

        const val SCAN_DEVICE_TYP_DEFAULT = 0
        const val SCAN_DEVICE_TYP_WELD = 1

        @JvmStatic
        fun getInstance(): SearchDeviceManager {
            if (instance == null){
                instance = SearchDeviceManager()
            }
            return instance!!
        }
        @JvmStatic
        fun release(){
            // The next getInstance call builds a new manager whose device list starts empty.
            instance = null
        }
        private var instance: SearchDeviceManager? = null
    }

    fun startScanDevice(canDeviceType:Int, scanDeviceCallback: ScanDeviceCallback){
        CoroutineScope(Dispatchers.IO).launch {
            //扫描
            val ipPrefix = getIPPrefix()
            if (ContainerUtil.isEmpty(ipPrefix)){
                return@launch
            }
            val jobList = ArrayList<Job>()
            for (i in 1 .. 255){
                val host = "$ipPrefix$i:8090"
                val job = launch {
                    getDeviceInfo(canDeviceType,scanDeviceCallback,host)
                }
                jobList.add(job)
            }
            // The outer coroutine finishes only after every probe has finished.
            jobList.forEach { it.join() }
        }
    }


    private fun getDeviceInfo(canDeviceType: Int, scanDeviceCallback: ScanDeviceCallback, host:String){
        // Unknown scan types fall back to the default endpoint.
        val url = when(canDeviceType){
            SCAN_DEVICE_TYP_DEFAULT -> "/api/settings/robot-name/info"
            SCAN_DEVICE_TYP_WELD -> "/api/weld/settings"
            else -> "/api/settings/robot-name/info"
        }

        OkHttpWrapper.getInstance().getDeviceInfo(host,url,object :
            OkHttpWrapper.DeviceInfoCallback {
            override fun onGetDeviceInfo(deviceInfo: DeviceInfo) {
                Logger.d(TAG,"search onGetDeviceInfo, host: $host deviceinfo=$deviceInfo")
                // The ip field holds the bare address of the probed host, without scheme and port.
                deviceInfo.ip = host.substringAfter("://").substringBefore(":")
                if (!deviceInfos.contains(deviceInfo)){
                    deviceInfos.add(deviceInfo)
                }
                // The callback gets the list collected so far, not just the new device.
                scanDeviceCallback.onScanDevice(deviceInfos)
            }

            // A failed probe, such as an address with no device, is dropped without a report.
            override fun onGetDeviceInfoFailure(e: IOException) {
            }

        })
    }


    fun getIPPrefix():String{
        val wifiIpAdrOfMobile = NetworkUtil.getWifiIpAdr()
        val wifiIpAdrOfRoute = NetworkUtil.getWifiRouteIPAddress(AppUtil.getApp())
        Logger.i(TAG,"getIPPrefix, wifiIpAdrOfMobile: $wifiIpAdrOfMobile, wifiIpAdrOfRoute: $wifiIpAdrOfRoute")

        val prefix: String
        if (wifiIpAdrOfMobile != null){
            prefix = "http://" + wifiIpAdrOfMobile.substringBeforeLast(".") + "."
        }else{
            prefix = "http://" + wifiIpAdrOfRoute.substringBeforeLast(".") + "."
        }
        return prefix
    }

    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda.
     */
    fun interface ScanDeviceCallback{
        fun onScanDevice(deviceInfos:List<DeviceInfo>)
    }

}
