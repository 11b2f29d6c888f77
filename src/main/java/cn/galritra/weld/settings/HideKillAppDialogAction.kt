/*
 * Callback that hides the kill-app dialog by setting its shared visibility state to false.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class HideKillAppDialogAction(
    private val showKillAppDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showKillAppDialog.value = false
    }
}
