/*
 * Opens the weld control feedback parameter dialog only when PermissionManager.handleOnClick
 * returns true. Otherwise the click does nothing.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

import cn.galritra.weld.account.PermissionManager

class ShowWeldFeedbackDialogIfPermittedAction(
    private val showSetWeldControlFeedbackParametersDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (PermissionManager.handleOnClick()) {
            showSetWeldControlFeedbackParametersDialog.value = true
        }
    }
}
