/*
 * Callback that sets the weld machine switch digital output to the given on or off value, with the
 * fixed arguments true and 0.
 */
package cn.galritra.weld.ui

import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.bean.JsonRpcCmdIdxEnum

object WeldSwitchOutputAction : (Boolean) -> Unit {
    override fun invoke(isOpen: Boolean) {
        DeviceConnectManager.getInstance().setStandardDigitalOutput(
            JsonRpcCmdIdxEnum.WELD_MACHINE_SWITCH_PORT.value,
            isOpen,
            true,
            0
        )
    }
}
