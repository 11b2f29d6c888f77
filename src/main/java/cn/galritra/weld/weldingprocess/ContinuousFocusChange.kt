/*
 * Updates the shared isFirstInput flag only when the continuous field loses focus: true if both
 * texts read as zero or fail to parse, false otherwise.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

import kotlin.jvm.internal.Ref
import kotlin.text.toDoubleOrNull

internal class ContinuousFocusChange(
    private val continuousWeldingText: MutableState<String>,
    private val intervalWeldingText: MutableState<String>,
    private val isFirstInput: Ref.BooleanRef,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (!focusState.isFocused) {
            // 当输入框失去焦点时
            if (continuousWeldingText.value.toDoubleOrNull() ?: 0.0 == 0.0 && intervalWeldingText.value.toDoubleOrNull() ?: 0.0 == 0.0) {
                isFirstInput.element = true // 清零焊接长度时，重置首次输入标志
            } else {
                // Any nonzero value in either field, e.g. continuous "0" with interval "3", lands
                // here.
                isFirstInput.element = false
            }
        }
    }
}
