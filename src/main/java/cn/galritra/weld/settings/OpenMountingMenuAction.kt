/*
 * Expands the mounting direction menu by setting its shared expanded state to true.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class OpenMountingMenuAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
