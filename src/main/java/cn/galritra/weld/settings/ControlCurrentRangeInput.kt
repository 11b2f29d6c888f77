/*
 * Parses typed text into the setting's control current range. Text that is not an integer, such as
 * "12a", is stored as 0, which WeldPositiveClickAction rejects.
 */
package cn.galritra.weld.settings

import cn.galritra.weld.models.SettingInfo

class ControlCurrentRangeInput(
    private val settingInfo: SettingInfo
) : (String) -> Unit {
    override fun invoke(text: String) {
        settingInfo.controlCurrentRange = text.toIntOrNull() ?: 0
    }
}
