/*
 * Click handler that first hides the dialog through its visibility state, then runs the optional
 * delete callback if one was given.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.MutableState

class SetProcessDeleteClick(
    private val visible: MutableState<Boolean>,
    private val onDeleteClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        visible.value = false
        onDeleteClick?.invoke()
    }
}
