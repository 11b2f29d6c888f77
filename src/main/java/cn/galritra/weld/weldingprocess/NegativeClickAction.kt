/*
 * Runs the optional negative callback, then hides the dialog; a null callback just hides it.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

class NegativeClickAction(
    private val onNegativeClick: (() -> Unit)?,
    private val visible: MutableState<Boolean>) : ()->Unit {

    override fun invoke() {
        onNegativeClick?.invoke()
        visible.value = false
    }
}
