/*
 * Holds the Compose state for a screen that finds and connects to a welding device: connection
 * status, a failure flag, the scanned device list and the latest version info. connectDevice aims
 * every HTTP client at the chosen address, starts the connection managers, then asks the device
 * for its settings. Success opens MainActivity and failure raises the flag. The scan callbacks
 * pass through updateDeviceList into the dialog state. refreshVersionInfo copies the settings flow
 * into versionState.
 */
package cn.galritra.weld.toolSelect

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.DownloadManager
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.network.entity.ApiResponse
import cn.galritra.search.OkHttpWrapper
import cn.galritra.search.SearchDeviceManager
import cn.galritra.search.bean.DeviceInfo
import cn.galritra.util.GsonUtil
import cn.galritra.weld.MainActivity
import cn.galritra.weld.models.ScanDeviceDialogViewState
import cn.galritra.weld.models.VersionInfo
import cn.galritra.weld.network.ApiService
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.RetrofitClient
import cn.galritra.weld.settings.SettingsProvider
import cn.galritra.weld.ui.BaseViewModel
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

class ToolSelectViewModel : BaseViewModel() {
    val TAG = "ToolSelectViewModel"
    // set to 2 while connecting
    var connectStatus by mutableIntStateOf(1)

    /**
     * Held as a plain MutableState rather than delegated, so writers use .value.
     */
    var whetherShowConnectFaile = mutableStateOf(false)
    var connectDeviceName by mutableStateOf("")
    val settingsProvider = SettingsProvider()

    var selectIP by mutableStateOf("")

    var scanDeviceDialogViewState by mutableStateOf(ScanDeviceDialogViewState())

    var versionState by mutableStateOf(VersionInfo("", ""))

    fun connectDevice(wifiRouteIPAddress: String, context: Context) {
        connectStatus = 2
        ApiService.BASE_URL = "http://$wifiRouteIPAddress:8090"
        RetrofitClient.updateService(ApiService.BASE_URL)
        DeviceManager.init()
        DeviceConnectManager.getInstance().connect(wifiRouteIPAddress)
        OkHttpWrapper.getInstance()
            .getDeviceInfo(ApiService.BASE_URL, "/api/weld/settings", object : OkHttpWrapper.DeviceInfoCallback {
                override fun onGetDeviceInfo(deviceInfo: DeviceInfo) {
                    val deviceHttpRepository = DeviceHttpRepository()
                    // The startup result is only logged, and navigation below does not wait for it
                    // or depend on it.
                    deviceHttpRepository.weldRobotStartup {
                        if (it.isSuccess) {
                            Logger.i(TAG, "connectDevice, DeviceHttpRepository().weldRobotStartup success")
                        } else {
                            Logger.e(TAG, "connectDevice, DeviceHttpRepository().weldRobotStartup failed, response: ${GsonUtil.toJson(it)}")
                        }
                    }
                    // context must be an Activity, or the cast on the next line throws after
                    // MainActivity has already been started.
                    context.startActivity(Intent(context, MainActivity::class.java))
                    (context as Activity).finish()
                }

                override fun onGetDeviceInfoFailure(e: IOException) {
                    whetherShowConnectFaile.value = true
                }
            })
    }



    // ---------------- device dialog ----------------------
    fun searchDevice() {
        SearchDeviceManager.getInstance().startScanDevice(1, object : SearchDeviceManager.ScanDeviceCallback {
            override fun onScanDevice(deviceInfos: List<DeviceInfo>) {
                updateDeviceList(deviceInfos)
            }
        })
    }

    fun stopSearchDevice() {
        SearchDeviceManager.release()
    }

    @Synchronized
    private fun updateDeviceList(deviceInfos: List<DeviceInfo>?) {
        // A null scan result is ignored, so the dialog keeps the last list it showed.
        if (deviceInfos == null) {
            return
        }
        // Copying into a new list gives the state a fresh instance, so assigning it is seen as a
        // change, and later scan callbacks cannot alter the list already shown.
        val data = CopyOnWriteArrayList<DeviceInfo>()
        data.addAll(deviceInfos)
        scanDeviceDialogViewState = scanDeviceDialogViewState.copy(devices = data)
    }


    fun refresh() {
        stopSearchDevice()
        // The list is cleared between stop and restart so devices from the earlier scan do not
        // stay visible.
        scanDeviceDialogViewState = scanDeviceDialogViewState.copy(devices = CopyOnWriteArrayList<DeviceInfo>())
        searchDevice()
    }

    // -------------------- update new version --------------------

    fun refreshVersionInfo(callback: (ApiResponse<cn.galritra.weld.network.bean.VersionInfo>) -> Unit) {
        settingsProvider.refreshVersionInfo {
            // The collector keeps running for each emitted version until viewModelScope is
            // cancelled, so every call to this method adds another collector.
            viewModelScope.launch {
                launch {
                    Logger.d(settingsProvider.versionFlow.toString())
                    settingsProvider.versionFlow.collect{ version ->
                        versionState = versionState.copy(
                            latestVersion = version.latestVersion ?: "",
                            latestLink = version.latestLink ?: ""
                        )

                    }
                }
            }
            // The callback runs right after the collector is launched, not after versionState has
            // been updated.
            callback(it)
        }
    }

    fun downloadApk(current: Context, downloadUrl: String, onDownloadListener: DownloadManager.OnDownloadListener) {
        // current must be an Activity for this cast; the URL is passed in two argument positions.
        DownloadManager.get().downloadToExternalStorage(
            current as Activity,
            downloadUrl, downloadUrl, "", "", "", onDownloadListener)
    }
}
