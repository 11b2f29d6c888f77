/*
 * Opens the backoff distance dialog by setting its shared state flag to true.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class ShowBackoffDistanceDialogAction(
    private val showSetBackoffDistanceDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSetBackoffDistanceDialog.value = true
    }
}
