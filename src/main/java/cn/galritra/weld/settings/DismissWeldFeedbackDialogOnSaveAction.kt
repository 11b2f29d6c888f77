/*
 * Callback handed to the feedback-parameter save request; it closes that dialog by clearing its
 * shared state.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class DismissWeldFeedbackDialogOnSaveAction(
    private val showSetWeldControlFeedbackParametersDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSetWeldControlFeedbackParametersDialog.value = false
    }
}
