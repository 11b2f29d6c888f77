/*
 * DisposableEffect cleanup that logs a message and then unregisters the given WeldingStateListener
 * from DeviceManager when the effect is disposed.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.DisposableEffectResult

import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceManager

/**
 * 焊接状态监听器释放
 */
class WeldingStateListenerDisposable(private val listener: WeldingStateListener) : DisposableEffectResult {
    override fun dispose() {
        Logger.i("dialog  dismiss")
        DeviceManager.removeOnWeldingStateLitener(listener)
    }
}
