/*
 * Copies continueStr and intervalStr of the HistoryRecord in record3 into the two text states,
 * reading the ref's element at call time so reassignments take effect.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.util.HistoryRecord

import kotlin.jvm.internal.Ref

internal class FillFromRecord3(
    private val continuousWeldingText: MutableState<String>,
    private val record3: Ref.ObjectRef<HistoryRecord>,
    private val intervalWeldingText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        continuousWeldingText.value = record3.element.continueStr
        intervalWeldingText.value = record3.element.intervalStr
    }
}
