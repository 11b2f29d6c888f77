/*
 * Callback that closes the weld control feedback parameter dialog by clearing its shared state.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class DismissWeldFeedbackDialogAction(
    private val showSetWeldControlFeedbackParametersDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSetWeldControlFeedbackParametersDialog.value = false
    }
}
