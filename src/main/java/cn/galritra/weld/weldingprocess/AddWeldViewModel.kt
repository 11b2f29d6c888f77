/*
 * Measures teaching time on the monotonic elapsed clock as a running total plus an open stretch.
 * Pause folds the stretch into the total and resume opens a new one. Post closes the stretch,
 * clears the total, and sends it through the provider only when the cached arcs version supports
 * it.
 */
package cn.galritra.weld.weldingprocess

import android.os.SystemClock
import cn.galritra.common.log.Logger
import cn.galritra.weld.models.supportTeachTime
import cn.galritra.weld.settings.SettingInfoCacher
import cn.galritra.weld.ui.BaseViewModel

/**
 * Teaching time of the add/modify seam screen: it runs while the screen is used, stops while it is
 * left idle, and is reported when the screen closes.
 */
class AddWeldViewModel : BaseViewModel() {
    companion object {
        const val TAG = "AddWeldViewModel"
    }

    private val weldProcessProvider = WeldProcessProvider()

    // Counted time in ms, and the start of the running stretch (-1 while paused).
    private var teachTime = 0L
    private var teachStartTime = -1L

    fun startTeachTime() {
        teachTime = 0L
        teachStartTime = SystemClock.elapsedRealtime()
    }

    fun pauseTeachTime() {
        if (teachStartTime >= 0) {
            // Example: starting at 1,000 ms and pausing at 31,000 ms adds 30,000; a second pause
            // adds nothing.
            teachTime += SystemClock.elapsedRealtime() - teachStartTime
            teachStartTime = -1L
        }
    }

    fun resumeTeachTime() {
        if (teachStartTime < 0) {
            teachStartTime = SystemClock.elapsedRealtime()
        }
    }

    fun postTeachTime() {
        pauseTeachTime()
        val time = teachTime
        // Cleared before the version check, so the time is dropped on versions that cannot take
        // it.
        teachTime = 0L
        // Older arcs count teaching through weldStepTeach instead.
        if (SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportTeachTime() != true) {
            return
        }
        Logger.i(TAG, "postTeachTime, teachTime:$time")
        weldProcessProvider.teachTime(time) {
            if (!it.isSuccess) {
                Logger.e(TAG, "postTeachTime failed, ${it.message}")
            }
        }
    }
}
