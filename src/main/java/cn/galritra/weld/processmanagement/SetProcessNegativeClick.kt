/*
 * Cancel-click handler that first hides the dialog through its visibility state, then runs the
 * optional negative callback if one was given.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.MutableState

class SetProcessNegativeClick(
    private val visible: MutableState<Boolean>,
    private val onNegativeClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        visible.value = false
        onNegativeClick?.invoke()
    }
}
