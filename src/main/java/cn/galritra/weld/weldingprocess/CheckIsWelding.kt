/*
 * Wraps DeviceManager.checkIsWelding as a no-argument function and returns its Boolean result
 * unchanged.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.connect.DeviceManager

/**
 * 检查是否处于焊接状态
 */
private object CheckIsWelding : () -> Boolean {
    override fun invoke(): Boolean {
        return DeviceManager.checkIsWelding()
    }
}
