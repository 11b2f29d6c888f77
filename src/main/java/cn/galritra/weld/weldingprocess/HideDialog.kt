/*
 * Sets the shared visible flag to false each time it is invoked.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class HideDialog(
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        visible.value = false
    }
}
