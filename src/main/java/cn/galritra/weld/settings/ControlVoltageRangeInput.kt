/*
 * Parses typed text into the setting's control voltage range. Text that is not an integer is
 * stored as 0, which WeldPositiveClickAction later rejects.
 */
package cn.galritra.weld.settings

import cn.galritra.weld.models.SettingInfo

class ControlVoltageRangeInput(
    private val settingInfo: SettingInfo
) : (String) -> Unit {
    override fun invoke(text: String) {
        settingInfo.controlVoltageRange = text.toIntOrNull() ?: 0
    }
}
