/*
 * Hides the view by setting the shared visible state to false. Only after that does it call the
 * optional negative callback.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class UnfoldNegativeClickAction(
    private val visible: MutableState<Boolean>,
    private val onNegativeClick: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        visible.value = false
        onNegativeClick?.invoke()
    }
}
