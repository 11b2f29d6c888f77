/*
 * Confirm callback that sets visible to false before it runs onConfirmation, so the confirmation
 * code already sees the hidden state.
 */
package cn.galritra.ui

import androidx.compose.runtime.MutableState

private class ConfirmAndHide(private val visible: MutableState<Boolean>, private val onConfirmation: () -> kotlin.Unit) :
    Function0<kotlin.Unit> {
    override fun invoke() {
        this.visible.value = false
        this.onConfirmation()
    }
}
