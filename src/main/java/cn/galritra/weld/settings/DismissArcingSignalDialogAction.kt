/*
 * Callback that closes the arcing-signal dialog by writing false to its shared state.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class DismissArcingSignalDialogAction(
    private val showArcingSignalDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showArcingSignalDialog.value = false
    }
}
