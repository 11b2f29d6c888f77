/*
 * Click handler that hides the dialog first, then runs the optional delete callback.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

class DeleteClickAction(private val visible: MutableState<Boolean>,
                        private val onDeleteClick: (() -> Unit)?) :  ()->Unit{
    override fun invoke() {
        visible.value = false
        onDeleteClick?.invoke()
    }

}
