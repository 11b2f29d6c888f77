/*
 * Expands the speed menu by setting its shared expanded state to true.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class OpenSpeedMenuAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
