/*
 * Callback that sets the shared checked state to true when invoked.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class SetCheckedTrue(private val isChecked:MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        isChecked.value = true
    }
}
