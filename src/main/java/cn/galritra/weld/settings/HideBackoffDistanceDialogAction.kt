/*
 * Callback handed to the backoff-distance save request; it hides that dialog by clearing its flag.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class HideBackoffDistanceDialogAction(
    private val showSetBackoffDistanceDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSetBackoffDistanceDialog.value = false
    }
}
