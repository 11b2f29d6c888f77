/*
 * Checks all four ranges of the setting before passing it to the optional positive callback. Any
 * value out of bounds shows a toast and stops.
 */
package cn.galritra.weld.settings

import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.models.SettingInfo

class WeldPositiveClickAction(
    private val settingInfo: SettingInfo,
    private val onPositiveClick: ((SettingInfo) -> Unit)?
) : () -> Unit{
    override fun invoke() {
        // The zero case also catches text that failed to parse, since the input handlers store 0
        // for it.
        if (settingInfo.controlCurrentRange <= 0 || settingInfo.controlVoltageRange <= 0
            || settingInfo.feedbackVoltageRange <= 0 || settingInfo.feedbackCurrentRange <= 0
        ) {
            ToastUtil.showToast("请检查设置")
            return
        }

        // The upper bound is inclusive: 10000 passes and 10001 is rejected.
        if (settingInfo.controlCurrentRange > 10000 || settingInfo.controlVoltageRange > 10000
            || settingInfo.feedbackVoltageRange > 10000 || settingInfo.feedbackCurrentRange > 10000
        ) {
            ToastUtil.showToast("请检查设置")
            return
        }

        // Reached only when every range lies in 1..10000. A null callback makes the click a no-op.
        onPositiveClick?.invoke(settingInfo)
    }
}
