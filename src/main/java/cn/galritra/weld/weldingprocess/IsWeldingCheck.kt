/*
 * Reports whether welding is in progress by asking DeviceManager each time.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.connect.DeviceManager

private object IsWeldingCheck : () -> Boolean {
    override fun invoke(): Boolean = DeviceManager.checkIsWelding()
}
