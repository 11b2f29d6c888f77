/*
 * Saves the given joint values through the view model as the fold or unfold posture, picked by the
 * current isUnfold value.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class SaveFoldOrUnfoldChangesAction(
    private val settingsViewModel: SettingsViewModel,
    private val isUnfold: MutableState<Boolean>,
) : (List<Double>) -> Unit {
    override fun invoke(joints: List<Double>) {
        settingsViewModel.saveFoldOrUnfoldChanges(isUnfold.value, joints)
    }
}
