/*
 * Takes the current welding state string and sends the arm open command with no payload. If
 * welding is running or no open pose is saved, it shows a toast and stops instead.
 */
package cn.galritra.weld.ui

import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.MsgRunningTypeEnum
import cn.galritra.connect.WsCmd
import cn.galritra.weld.models.WeldingState
import cn.galritra.weld.settings.SettingInfoCacher

object ArmOpenAction : (String) -> Unit {
    override fun invoke(state: String) {
        if (state == WeldingState.RUNNING.value) {
            ToastUtil.showToast("正在焊接，无法执行")
            return
        }
        // This check runs only after the running check, so a running weld shows the welding toast
        // even when no pose is saved.
        if (!SettingInfoCacher.getInstance().hasSetArmOpen()) {
            ToastUtil.showToast("请到设置页面，设置展开姿态")
            return
        }
        DeviceConnectManager.getInstance().send(
            WsCmd(MsgRobotTypeEnum.ARM_OPEN, MsgRunningTypeEnum.RUNNING, null)
        )
    }
}
