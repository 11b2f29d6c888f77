/*
 * Opens the fold or unfold posture dialog and always presets it to unfold mode, setting isUnfold
 * to true before showing it.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class ShowFoldOrUnfoldPostureDialogAction(
    private val isUnfold: MutableState<Boolean>,
    private val showSetFoldOrUnfoldPostureDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isUnfold.value = true
        showSetFoldOrUnfoldPostureDialog.value = true
    }
}
