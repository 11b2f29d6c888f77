/*
 * Passes the entered dwell time to the view model's save method, along with a callback that hides
 * the arc starting and ending dwell dialog.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class SaveArcStartDwellAction(
    private val settingsViewModel: SettingsViewModel,
    private val showSetArcStartingAndEndingDwellTimeDialog: MutableState<Boolean>,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        settingsViewModel.saveArcStartingAndEndingDwellTime(
            value,
            HideArcStartDwellDialogAction(showSetArcStartingAndEndingDwellTimeDialog),
        )
    }
}
