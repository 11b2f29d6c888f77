/*
 * Starts welding in two steps: sends an ARM_SPEED command through the device connection, then
 * calls weldStart on the view model's provider with a WeldStartResultCallback bound to the same
 * view model.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.WsCmd

/**
 * 启动焊接
 */
class WeldStartAction (
    private val viewModel : WeldProcessViewModel
) : ()-> Unit {
    override fun invoke() {
        val weldStartCmd = WsCmd(MsgRobotTypeEnum.ARM_SPEED, 1, "100")
        DeviceConnectManager.getInstance().send(weldStartCmd)
        viewModel.weldProcessProvider.weldStart(
            WeldStartResultCallback(
                viewModel
            )
        )
    }
}
