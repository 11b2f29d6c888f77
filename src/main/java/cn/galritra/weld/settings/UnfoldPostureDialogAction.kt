/*
 * Sets isUnfold to false and then shows the fold-or-unfold posture dialog, using two Compose
 * states passed in by the caller.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class UnfoldPostureDialogAction(
    private val isUnfold: MutableState<Boolean>,
    private val showSetFoldOrUnfoldPostureDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isUnfold.value = false
        showSetFoldOrUnfoldPostureDialog.value = true
    }
}
