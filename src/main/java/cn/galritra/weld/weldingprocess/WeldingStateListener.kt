/*
 * Device callback that writes the inverse of the reported welding state into the shared flag, so
 * input is enabled only while not welding.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.connect.DeviceManager

/**
 * 焊接状态监听器
 */
class WeldingStateListener(val inputEnabled: MutableState<Boolean>) : DeviceManager.OnWeldingStateLitener {
    override fun OnWeldingStateChange(isWelding: Boolean) {
        inputEnabled.value = !isWelding
    }
}
