/*
 * Parses typed text into the setting's feedback voltage range. Text that is not an integer is
 * stored as 0, which WeldPositiveClickAction later rejects.
 */
package cn.galritra.weld.settings

import cn.galritra.weld.models.SettingInfo

class FeedbackVoltageRangeInput(
    private val settingInfo: SettingInfo
) : (String) -> Unit {
    override fun invoke(text: String) {
        settingInfo.feedbackVoltageRange = text.toIntOrNull() ?: 0
    }
}
