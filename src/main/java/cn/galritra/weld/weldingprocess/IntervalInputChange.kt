/*
 * Forwards each new interval-field text to handleInputIntervalWelding with the shared flag and
 * both text states, passing the interval state before the continuous one.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class IntervalInputChange(
    private val isFirstInput: Ref.BooleanRef,
    private val intervalWeldingText: MutableState<String>,
    private val continuousWeldingText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        handleInputIntervalWelding(isFirstInput, intervalWeldingText, continuousWeldingText, it)
    }
}
