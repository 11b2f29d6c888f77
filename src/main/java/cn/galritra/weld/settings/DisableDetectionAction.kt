/*
 * Handles confirming that detection be turned off. It asks the view model to save status 2 with a
 * callback that unchecks the switch, then hides the arcing-signal dialog.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class DisableDetectionAction(
    private val settingsViewModel: SettingsViewModel,
    private val showArcingSignalDialog: MutableState<Boolean>,
    private val isCheckedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Status 2 is saved when the switch is turned off
        settingsViewModel.saveDetectionStatus(
            2,
            SetDetectionCheckedFalseAction(isCheckedDelegate),
        )
        // The dialog closes at once rather than waiting for the save callback.
        showArcingSignalDialog.value = false
    }
}
