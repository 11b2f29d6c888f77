/*
 * Callback that unchecks the detection switch by writing false to its shared state.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class SetDetectionCheckedFalseAction(
    private val isCheckedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isCheckedDelegate.value = false
    }
}
