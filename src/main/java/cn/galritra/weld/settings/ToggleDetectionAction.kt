/*
 * Handles a flip of the detection switch once a permission check passes. Turning it on saves
 * status 1, and turning it off only asks for confirmation.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

import cn.galritra.weld.account.PermissionManager

class ToggleDetectionAction(
    private val settingsViewModel: SettingsViewModel,
    private val showArcingSignalDialog: MutableState<Boolean>,
    private val isCheckedDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // When permission is refused nothing changes, so the switch keeps its previous state.
        if (!PermissionManager.handleOnClick()) return
        if (checked) {
            // The switch is checked at once, and the save request also gets a callback that checks
            // it again.
            isCheckedDelegate.value = checked
            // Status 1 is saved when the switch is turned on
            settingsViewModel.saveDetectionStatus(
                1,
                SetDetectionCheckedTrueAction(isCheckedDelegate),
            )
        } else {
            // Turning off only opens the arcing-signal dialog. Neither the switch state nor the
            // saved status changes here.
            showArcingSignalDialog.value = true
        }
    }
}
