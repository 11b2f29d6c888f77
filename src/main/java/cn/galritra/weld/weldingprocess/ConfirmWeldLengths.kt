/*
 * Confirms the two weld length texts when invoked. It trims one leading zero from each text, and
 * forces both to "0" when either is zero or unparsable. Otherwise it saves the pair through
 * HistoryManager. It then writes the parsed floats into the view model and sets visible to false.
 */
package cn.galritra.weld.weldingprocess

import android.content.Context

import androidx.compose.runtime.MutableState

import cn.galritra.util.HistoryManager

import kotlin.text.toDoubleOrNull
import kotlin.text.toFloatOrNull

internal class ConfirmWeldLengths(
    private val continuousWeldingText: MutableState<String>,
    private val intervalWeldingText: MutableState<String>,
    private val context: Context,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Clear a leading zero before converting to Float
        if (continuousWeldingText.value.length >= 2 && continuousWeldingText.value[0] == '0' && continuousWeldingText.value[1] != '.') {
            // Removes just one character, so "007" becomes "07"; "0.5" and a lone "0" fail the
            // checks above and are kept.
            continuousWeldingText.value = continuousWeldingText.value.substring(1)
        }
        if (intervalWeldingText.value.length >= 2 && intervalWeldingText.value[0] == '0' && intervalWeldingText.value[1] != '.') {
            intervalWeldingText.value = intervalWeldingText.value.substring(1)
        }
        /* 间隔焊，连续为0，间隔为0，则不入库 */
        if (intervalWeldingText.value.toDoubleOrNull() ?: 0.0 == 0.0) {
            intervalWeldingText.value = "0"
            continuousWeldingText.value = "0"
        } else {
            if (continuousWeldingText.value.toDoubleOrNull() ?: 0.0 == 0.0) {
                intervalWeldingText.value = "0"
                continuousWeldingText.value = "0"
            } else {
                // Reached only when both texts parse to nonzero values, e.g. "5" and "10"; blanks
                // such as "" count as zero.
                val record = HistoryManager(context)
                record.addHistoryRecord(continuousWeldingText.value, intervalWeldingText.value)
            }
        }
        // 更新 weldProcessViewModel 的值
        weldProcessViewModel.continuousWeldLenState = continuousWeldingText.value.toFloatOrNull() ?: 0f
        weldProcessViewModel.intervalWeldLenState = intervalWeldingText.value.toFloatOrNull() ?: 0f

        visible.value = false
    }
}
