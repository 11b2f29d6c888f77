/*
 * Sends a stop for the arm-open command over the device connection, and silently does nothing
 * while welding or before the arm-open setting exists.
 */
package cn.galritra.weld.ui

import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.MsgRunningTypeEnum
import cn.galritra.connect.WsCmd
import cn.galritra.weld.settings.SettingInfoCacher

object ArmOpenStopAction : () -> Unit {
    override fun invoke() {
        // Same guards as ArmOpenAction but silent, reading welding state from DeviceManager
        // instead.
        if (DeviceManager.getIsWelding()) return
        if (!SettingInfoCacher.getInstance().hasSetArmOpen()) return
        // The command carries no payload; the two enum values identify it.
        DeviceConnectManager.getInstance().send(
            WsCmd(MsgRobotTypeEnum.ARM_OPEN, MsgRunningTypeEnum.STOP, null)
        )
    }
}
