/*
 * Sets both view model weld lengths to 0f, then visible to false, leaving the text states and
 * history untouched.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class ResetWeldLengths(
    private val weldProcessViewModel: WeldProcessViewModel,
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // 清零操作
        weldProcessViewModel.continuousWeldLenState = 0f
        weldProcessViewModel.intervalWeldLenState = 0f

        visible.value = false
    }
}
