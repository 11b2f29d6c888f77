/*
 * Callback that shows the kill-app dialog by setting its shared visibility state to true.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class ShowKillAppDialogAction(
    private val showKillAppDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showKillAppDialog.value = true
    }
}
