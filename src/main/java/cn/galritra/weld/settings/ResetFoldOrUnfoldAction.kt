/*
 * Asks the view model to reset the fold or unfold posture, picked by the current isUnfold value,
 * using SettingInfoCacher's cached settings.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class ResetFoldOrUnfoldAction(
    private val settingsViewModel: SettingsViewModel,
    private val isUnfold: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        settingsViewModel.resetFoldOrUnfold(isUnfold.value, SettingInfoCacher.getInstance().settingInfo)
    }
}
