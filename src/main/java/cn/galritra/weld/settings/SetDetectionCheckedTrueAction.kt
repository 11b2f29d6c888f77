/*
 * Callback that checks the detection switch by writing true to its shared state.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class SetDetectionCheckedTrueAction(
    private val isCheckedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isCheckedDelegate.value = true
    }
}
