/*
 * Passes the entered backoff distance to the view model's save method, along with a callback that
 * hides the backoff distance dialog.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class SaveBackoffDistanceAction(
    private val settingsViewModel: SettingsViewModel,
    private val showSetBackoffDistanceDialog: MutableState<Boolean>,
) : (Float) -> Unit {
    override fun invoke(distance: Float) {
        settingsViewModel.saveBackoffDistance(
            distance,
            HideBackoffDistanceDialogAction(showSetBackoffDistanceDialog),
        )
    }
}
