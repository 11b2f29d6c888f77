/*
 * Sends the edited SettingInfo to the view model for saving, with a callback that closes the weld
 * control feedback parameter dialog. The dialog state is never changed here directly.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

import cn.galritra.weld.models.SettingInfo

class SaveControlFeedbackParameterAction(
    private val settingsViewModel: SettingsViewModel,
    private val showSetWeldControlFeedbackParametersDialog: MutableState<Boolean>,
) : (SettingInfo) -> Unit {
    override fun invoke(settingInfo: SettingInfo) {
        settingsViewModel.saveControlFeedbackParameter(
            settingInfo,
            DismissWeldFeedbackDialogOnSaveAction(showSetWeldControlFeedbackParametersDialog),
        )
    }
}
