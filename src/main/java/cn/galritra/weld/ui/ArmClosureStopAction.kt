/*
 * Sends a stop for the arm-closure command over the device connection, and silently does nothing
 * while welding or before a retract pose is set.
 */
package cn.galritra.weld.ui

import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.MsgRunningTypeEnum
import cn.galritra.connect.WsCmd
import cn.galritra.weld.settings.SettingInfoCacher

object ArmClosureStopAction : () -> Unit {
    override fun invoke() {
        // Same guards as ArmClosureAction but silent, reading welding state from DeviceManager
        // instead.
        if (DeviceManager.getIsWelding()) return
        if (!SettingInfoCacher.getInstance().hasSetArmRetractPose()) return
        // Only the two enum values identify the command; no payload is sent.
        DeviceConnectManager.getInstance().send(
            WsCmd(MsgRobotTypeEnum.ARM_CLOSURE, MsgRunningTypeEnum.STOP, null)
        )
    }
}
