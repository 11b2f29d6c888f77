/*
 * Holds the Compose state for the main page: device name, weld voltage and current text, joint
 * angles in degrees and the tool's distance from the origin in the XY plane. The screen passes a
 * LifecycleOwner to the subscribe methods, and the LiveDataBus observers they register write into
 * these state fields. BuildConfig.useAuboSdk decides whether raw SDK readings are converted here
 * or ready-made strings are copied in. getDeviceName refreshes the settings and then starts
 * MyWorker with the connection IP. Connection callbacks go to caller lambdas, and HTTP failures
 * that name the connected IP send the user back to SplashActivity.
 */
package cn.galritra.weld.ui

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.connect.BuildConfig
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.bean.ErrCode
import cn.galritra.connect.bean.MessageTypeEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.connect.bean.VoltageCurrentData
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.AuboMathUtils
import cn.galritra.weld.SplashActivity
import cn.galritra.weld.network.bean.SettingInfo
import cn.galritra.weld.productiondata.MyWorker
import cn.galritra.weld.settings.SettingInfoCacher
import java.math.BigDecimal
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.sqrt

class MainPageViewModel : BaseViewModel() {
    val TAG = "MainPageViewModel"
    var deviceName by mutableStateOf("")
    /**
     * Starts from the text DeviceManager already holds, so the page shows the last known reading
     * before the first bus update.
     */
    var voltage by mutableStateOf(DeviceManager.voltageStr)
    var current by mutableStateOf(DeviceManager.currentStr)
    val moveSpeed = mutableStateOf(0)

    fun getDeviceName() {
        Logger.d(TAG, "getDeviceName")
        // On success, deviceName becomes an empty string when the response, its data or its name
        // is null, and the !! throws on a null connection IP before MyWorker starts. On failure
        // only a log is written, and deviceName keeps its value.
        SettingInfoCacher.getInstance().refreshSettingInfo(object : SettingInfoCacher.GetSettingInfoCalback {
            override fun onGetSettingInfo(settingInfoApiResponse: ApiResponse<SettingInfo>?) {
                deviceName = settingInfoApiResponse?.data?.name ?: ""
                val inflowIp = DeviceConnectManager.getInstance().ip
                MyWorker.start(inflowIp!!)
            }

            override fun onGetSettingInfoFailure(settingInfoApiResponse: ApiResponse<SettingInfo>?) {
                Logger.e(TAG, "getDeviceName onGetSettingInfoFailure")
            }
        })
    }

    var jointList by mutableStateOf(mutableListOf<Double>())
    /**
     * Every element must be a BigDecimal in radians or the cast throws. Each one is converted to
     * degrees and passed through roundTo2Decimal, so 1.5708 becomes about 90.0. A new list is
     * assigned rather than mutated, because in-place changes would not notify Compose state.
     */
    val observerUpdateJointPointMainWin = Observer<ArrayList<*>> { t ->
        jointList = t.map {
            val bigDecimal = it as BigDecimal
            with(AuboMathUtils) { Math.toDegrees(bigDecimal.toDouble()).roundTo2Decimal() }
        }.toMutableList()
    }

    var xyDistance by mutableStateOf(1.0)

    fun calculateHypotenuse(x: Double, y: Double): Double {
        return sqrt(x * x + y * y)
    }

    /**
     * Reads only the first two elements as x and y, so the list needs at least two BigDecimal
     * entries; x 3 and y 4 give an xyDistance of 5.0.
     */
    val observerUpdateTcpPoseMainWin = Observer<ArrayList<*>> { t ->
        val bigDecimalX: BigDecimal = t.get(0) as BigDecimal
        val bigDecimalY: BigDecimal = t.get(1) as BigDecimal
        xyDistance = calculateHypotenuse(bigDecimalX.toDouble(), bigDecimalY.toDouble())
    }

    /**
     * With the SDK, the raw analog values are scaled here and the pose and joint streams are also
     * observed. Otherwise the bus already delivers formatted strings, and these are copied
     * straight into state.
     */
    fun subscribeVoltageAndCurrentChanges(owner: LifecycleOwner) {
        if (BuildConfig.useAuboSdk) {
            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.STANDARD_ANALOG_INPUT_VALUES.type, VoltageCurrentData::class.java)
                .observe(owner, object : Observer<VoltageCurrentData> {
                    override fun onChanged(data: VoltageCurrentData) {
                        // Scale the analog input readings to weld voltage and current
                        val voltage = Math.round((data.voltage.toDouble() * 11.7) * 10) / 10
                        this@MainPageViewModel.voltage = "${voltage.toInt()}V"

                        // Rounds to the nearest ampere: 1.0 times 110.5 gives 110.5, which rounds
                        // to 111 and is shown as 111A.
                        val current = Math.round((data.current.toDouble() * 110.5))
                        this@MainPageViewModel.current = "${current.toInt()}A"
                    }
                })

            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_TCP_POSE.type, ArrayList::class.java)
                .observe(owner, observerUpdateTcpPoseMainWin)

            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_JOINT_POSITIONS.type, ArrayList::class.java)
                .observe(owner, observerUpdateJointPointMainWin)
        } else {
            LiveDataBus.get().with(MessageTypeEnum.WELD_VOLTAGE.type, String::class.java)
                .observe(owner, object : Observer<String> {
                    override fun onChanged(value: String) {
                        voltage = value
                    }
                })
            LiveDataBus.get().with(MessageTypeEnum.WELD_CURRENT.type, String::class.java)
                .observe(owner, object : Observer<String> {
                    override fun onChanged(value: String) {
                        current = value
                    }
                })
        }
    }

    fun subscribeWsStatus(
        current: Activity,
        onClosing: (code: Int, msg: String) -> Unit,
        onDisconnected: (errCode: ErrCode?) -> Unit,
        onBackendConnected: (success: Boolean) -> Unit,
        onControlConnected: () -> Unit
    ) {
        DeviceConnectManager.getInstance().addOnConnectStatusCallback(object : DeviceConnectManager.OnConnectStatusCallback {
            override fun onConnected() {
                onControlConnected.invoke()
            }

            override fun onClosing(code: Int, msg: String) {
                onClosing.invoke(code, msg)
            }

            override fun onDisconnected(errCode: ErrCode?) {
                Logger.e(TAG, "onDisconnected, errCode:$errCode")
                // Only these five codes reach the caller; any other code, including null, is just
                // logged.
                if (errCode == ErrCode.NETWORK_ERROR ||
                    errCode == ErrCode.BACKEND_CRASH_DIRECTLY ||
                    errCode == ErrCode.CONTROL_CRASH ||
                    errCode == ErrCode.CONTROL_RECONNECT ||
                    errCode == ErrCode.BACKEND_RECONNECT
                ) {
                    onDisconnected.invoke(errCode)
                }
            }

            // Connection failures are only logged and never forwarded to a caller lambda.
            override fun onConnectFailure() {
                Logger.e(TAG, "onConnectFailure")
            }

            override fun onBackendConnected(success: Boolean) {
                Logger.i(TAG, "onBackendConnected")
                onBackendConnected.invoke(success)
            }
        })
    }

    fun subscribeHttpConnectStatus(current: Activity, lifecycleOwner: LifecycleOwner) {
        LiveDataBus.get().with("HTTP_CONNECT_EXCEPTION", Throwable::class.java)
            .observe(lifecycleOwner, object : Observer<Throwable> {
                override fun onChanged(e: Throwable) {
                    val message = e.message
                    Logger.e(TAG, "subscribeHttpConnectStatus, message:$message", e)
                    val inflowIp = DeviceConnectManager.getInstance().ip
                    // Without a known connection IP, the exception is ignored. Otherwise the
                    // splash screen opens only when the first IP in the message equals the
                    // connected one, so failures against other hosts leave the page open.
                    if (!inflowIp.isNullOrEmpty()) {
                        val ipInThrowable = getIpInThrowable(message)
                        if (inflowIp == ipInThrowable) {
                            SplashActivity.startSplashActivity(current)
                        }
                    }
                }
            })
    }

    // Extracts the first IPv4 address found in the message, or "" if none
    private fun getIpInThrowable(throwable: String?): String {
        if (throwable == null) {
            return ""
        }
        // Each group allows one to three digits, so numbers above 255 also match, and find stops
        // at the first match in the message.
        val regex = "(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})"
        val pattern: Pattern = Pattern.compile(regex)
        val matcher: Matcher = pattern.matcher(throwable)

        return if (matcher.find()) {
            matcher.group()
        } else {
            Logger.d(TAG, "getIpInThrowable, 没有找到匹配项")
            ""
        }
    }
}
