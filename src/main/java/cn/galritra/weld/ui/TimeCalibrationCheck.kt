/*
 * Callback that takes a time offset and raises the time calibration prompt when the offset is
 * large.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState

import cn.galritra.common.log.Logger

class TimeCalibrationCheck(
    private val showTimeCalibration: MutableState<Boolean>
) : (Long) -> Unit {
    override fun invoke(offset: Long) {
        // An offset of 15000 triggers the prompt and 14999 does not, and negative offsets never
        // trigger it. The flag is never cleared here.
        if (offset >= 15000) {
            Logger.i("与控制柜时间差大于15s $offset")
            showTimeCalibration.value = true
        }
    }
}
