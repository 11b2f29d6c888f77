/*
 * Shows a Wi-Fi status icon in Compose whose look follows a signal-strength value held in Compose
 * state, plus a tooltip bubble. configLifecycleObserver ties WifiStateManager to the lifecycle: it
 * initialises it on create, reads the current strength and registers a receiver on resume, and
 * clears the receiver on pause. The receiver writes into the state that ShowWifi reads. Each
 * composition of ShowWifi calls getWifiSignalLevel, which picks a drawable, updates the
 * weak-signal flags in HeartbeatDetectionManager and WifiStateManager, and schedules a 5-second
 * check that may call onShowWifiWeak at most once per 30 seconds.
 */
package cn.galritra.weld.statusbar.wifi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import cn.galritra.common.extensions.postDelayedInMainThread
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.heartbeat.HeartbeatDetectionManager
import cn.galritra.ui.Icons
import cn.galritra.ui.tooltips.TooltipData
import cn.galritra.weld.R
import cn.galritra.weld.SetLifecycleObserver
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

/**
 * wifi信号强度
 */
private const val TAG = "DeviceConnectManager"
@Composable
fun ShowWifi(modifier: Modifier, onShowWifiWeak:()->Unit, onDismissWifiWeak:()->Unit) {
    /** 指定图片 */
    val currentImageIndex = remember { mutableStateOf(0) }

    /** 图片资源ID列表 */
    val imageResources =
        listOf(R.drawable.wifi_2_icon, R.drawable.wifi_1_icon)

    /** 用于定时更新图片的效果 */
    LaunchedEffect(Unit) {
        delay(700L)
        while (true) {
            currentImageIndex.value =
                (currentImageIndex.value + 1) % imageResources.size
            delay(700L)
        }
    }


    // Holds RSSI in dBm, starting at 0. Until the first resume reads a real value, 0 passes the
    // rssi >= -50 test, so the strongest icon shows.
    val timeText = remember { mutableStateOf(0) }
    val wifiName = remember { mutableStateOf("") }
    configLifecycleObserver(timeText, wifiName)

    // Called on every composition, even when an animation is shown below, so its logging, flag
    // updates and delayed check run for each reading. The returned drawable is only used in the
    // first branch.
    val signalRes = getWifiSignalLevel(timeText.value, onShowWifiWeak, onDismissWifiWeak)
    // For example, -55 shows wifi_3_icon and -65 plays the level-2 animation. -70, and the -1000
    // set on disconnect, fall to the level-1 animation.
    if (timeText.value > -60) {
        Icon(
            painterResource(signalRes) ,
            contentDescription = "",
            modifier = modifier.size(19.dp), tint = Color.Unspecified)
    } else if (timeText.value in -70..<-60) {
        LottieAnimation(
            composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_wifi_error_level_2)).value,
            modifier = modifier.size(19.dp),
            iterations = LottieConstants.IterateForever
        )
    } else {
        LottieAnimation(
            composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_wifi_error_level_1)).value,
            modifier = modifier.size(19.dp),
            iterations = LottieConstants.IterateForever
        )
    }
}


@Composable
fun configLifecycleObserver(
    timeText: MutableState<Int>,
    wifiNameState: MutableState<String>
) {
    // Keyed on the two state objects, so the same lambda survives recompositions and a new one is
    // built only if the states are replaced.
    val onResume = remember(timeText, wifiNameState) {
        {
            timeText.value =
                WifiStateManager.getWifiInfo(AppUtil.getApp()).signalStrength
            // Re-registered on every resume, replacing any earlier receiver. Its writes go
            // straight into state, which recomposes ShowWifi.
            WifiStateManager.setWifiStateReceiver(object :
                WifiStateManager.WifiStateReceiver {
                override fun connectStateChange(state: Int) {
                    // A connect state of 0 forces -1000, which lands in the lowest branch both
                    // here and in getWifiSignalLevel.
                    if (state == 0) {
                        timeText.value = -1000
                    }
                }

                override fun openStateChange(isOpen: Boolean) {
                    if (!isOpen) timeText.value = -1000
                }

                override fun signalStrengthChange(strong: Int) {
                    timeText.value = strong
                }

                override fun wifiNameChange(wifiName: String) {
                    wifiNameState.value = wifiName
                }
            })
        }
    }
    // init runs on create. Clearing the receiver on pause stops callbacks from writing state until
    // the next resume registers a fresh one.
    SetLifecycleObserver(
        tag = "ShowWifi",
        onCreate = {
            WifiStateManager.init(AppUtil.getApp())
        },
        onResume = onResume,
        onPause = {
            WifiStateManager.setWifiStateReceiver(null)
        }
    )
}


/**
 * Runs during composition, so every recomposition of ShowWifi logs, sets the
 * heartbeat flag and schedules another 5-second check. From ShowWifi it receives every reading.
 */
fun getWifiSignalLevel(rssi: Int, onShowWifiWeak:()->Unit, onDismissWifiWeak:()->Unit): Int {
    var isSignalWeak = false
    // Common RSSI ranges (values are in negative dBm, so higher value = stronger signal)
    val retRes = when {
        // Ranges are checked top-down with half-open bounds. For example, -60 is "strong", -70 is
        // "weak", -85 is "almost no", and -1000 hits else.
        rssi >= -50 -> {
            Logger.d(TAG, "getWifiSignalLevel, signal is very strong, level:${rssi}")
            HeartbeatDetectionManager.setIsWifiSignalStrengthWeak(false)
            R.drawable.wifi_4_icon // Very strong signal
        }
        rssi in -60..<-50 -> {
            Logger.d(TAG, "getWifiSignalLevel, signal is strong, level:${rssi}")
            HeartbeatDetectionManager.setIsWifiSignalStrengthWeak(false)
            R.drawable.wifi_3_icon // Strong signal
        }
        rssi in -70..<-60 -> {
            Logger.d(TAG, "getWifiSignalLevel, signal is weak, level:${rssi}")
            HeartbeatDetectionManager.setIsWifiSignalStrengthWeak(true)
            isSignalWeak = true
            R.drawable.wifi_2_icon // Weak signal
        }
        rssi in -85..<-70 -> {
            Logger.d(TAG, "getWifiSignalLevel, signal is very weak, level:${rssi}")
            HeartbeatDetectionManager.setIsWifiSignalStrengthWeak(true)
            isSignalWeak = true
            R.drawable.wifi_1_icon // Very weak signal
        }
        else -> {
            Logger.d(TAG, "getWifiSignalLevel, signal is almost no, level:${rssi}")
            HeartbeatDetectionManager.setIsWifiSignalStrengthWeak(true)
            isSignalWeak = true
            R.drawable.wifi_0_icon // Almost no signal
        }
    }

    // Stored so the delayed check reads whatever the most recent call wrote, not the value at the
    // time this call scheduled it.
    WifiStateManager.setIsSignalWeak(isSignalWeak)
    // Dismissal happens at once on any non-weak reading, while showing waits for the delayed check
    // below.
    if(!isSignalWeak) onDismissWifiWeak()

    //5秒后检测信号状态
    postDelayedInMainThread({
        // If a later reading recovers within the 5 seconds, this reads false and no popup appears.
        val signalWeak = WifiStateManager.isSignalWeak()
        Logger.e(TAG, "getWifiSignalLevel, postDelayedInMainThread, signalWeak:${signalWeak}")
        if(signalWeak) {
            //两次弹出不得小于30s
            val preTime = WifiStateManager.getPreShowWeakSignalToastTime()
            val timeDiff = System.currentTimeMillis() - preTime
            Logger.e(TAG, "getWifiSignalLevel, postDelayedInMainThread, timeDiff:${timeDiff}")
            // For example, last shown 12 s ago gives timeDiff 12000 < 30000, so this return skips
            // the popup. At 31000 it shows and records the new time.
            if(timeDiff < TimeUnit.SECONDS.toMillis(30)) return@postDelayedInMainThread
            onShowWifiWeak()
            WifiStateManager.updatePreShowWeakSignalToastTime()
        }
    }, TimeUnit.SECONDS.toMillis(5))
    return retRes
}


@Composable
fun TooltipText(
    tooltipData: TooltipData,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small,
    contentColor: Color = MaterialTheme.colorScheme.surface,
    elevation: Dp = 6.dp
) {
    // The transparent colour lets the tooltip_bg drawable in the Box supply the visible bubble.
    Surface(
        modifier = modifier,
        shape = shape,
        color = Color.Unspecified,
        contentColor = contentColor,
        tonalElevation = elevation,
    ) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Icons.CommonIcon(
                resId = R.drawable.tooltip_bg,
                modifier = Modifier.width(274.dp)
            )
            // The message is centred over the 274 dp bubble and shifted down by the top padding.
            // Tapping the text dismisses the tooltip.
            Text(
                text = tooltipData.message,
                modifier = Modifier
                    .padding(top = 5.5.dp)
                    .clickable { tooltipData.dismiss() }
                    .align(Alignment.Center),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
