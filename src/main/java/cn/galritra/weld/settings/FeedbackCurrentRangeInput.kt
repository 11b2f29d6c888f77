/*
 * Parses typed text into the setting's feedback current range. Text that is not an integer is
 * stored as 0, which WeldPositiveClickAction later rejects.
 */
package cn.galritra.weld.settings

import cn.galritra.weld.models.SettingInfo

class FeedbackCurrentRangeInput(
    private val settingInfo: SettingInfo
) : (String) -> Unit {
    override fun invoke(text: String) {
        settingInfo.feedbackCurrentRange = text.toIntOrNull() ?: 0
    }
}
