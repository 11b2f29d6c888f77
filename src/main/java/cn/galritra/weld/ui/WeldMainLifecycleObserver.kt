/*
 * Lifecycle observer for the main screen. On destroy, it saves detection status 1 with an empty
 * callback and a false flag. On resume, it reloads the joint limit list, refreshes settings and
 * requests the time difference. The TimeCalibrationCheck it passes there may set
 * showTimeCalibration. On pause it only logs, and all other events are ignored.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.TimeUtils
import cn.galritra.weld.network.bean.SetTimeBean
import cn.galritra.weld.settings.SettingsViewModel
import cn.galritra.weld.weldingprocess.WeldProcessViewModel
import java.util.TimeZone

internal class WeldMainLifecycleObserver(
    private val settingsViewModel: SettingsViewModel,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val showTimeCalibration: MutableState<Boolean>,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                settingsViewModel.saveDetectionStatus(1, {}, false)
            }

            Lifecycle.Event.ON_RESUME -> {
                Logger.d("WeldMain", "Lifecycle.Event.ON_RESUME")
                weldProcessViewModel.getJonintLimitList()
                settingsViewModel.refreshSettingInfo()
                // Sends the current device time and default zone id; a difference of 15 s or more
                // shows the calibration prompt.
                settingsViewModel.getTimeDiff(
                    SetTimeBean(TimeUtils.getCurrentDateTime(), TimeZone.getDefault().id),
                    TimeCalibrationCheck(showTimeCalibration)
                )
            }

            Lifecycle.Event.ON_PAUSE -> Logger.d("WeldMain", "Lifecycle.Event.ON_PAUSE")
            else -> {
            }
        }
    }
}
