/*
 * Opens the arc starting and ending dwell time dialog by setting its shared flag to true.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class ShowArcStartDwellDialogAction(
    private val showSetArcStartingAndEndingDwellTimeDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSetArcStartingAndEndingDwellTimeDialog.value = true
    }
}
