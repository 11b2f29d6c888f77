/*
 * Callback handed to the dwell-time save request; it hides the arc starting and ending dwell
 * dialog.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class HideArcStartDwellDialogAction(
    private val showSetArcStartingAndEndingDwellTimeDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSetArcStartingAndEndingDwellTimeDialog.value = false
    }
}
