/*
 * Forwards each new continuous-field text to handleInputContinueWelding with the shared
 * isFirstInput flag and both text states, continuous first and interval second.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class ContinuousInputChange(
    private val isFirstInput: Ref.BooleanRef,
    private val continuousWeldingText: MutableState<String>,
    private val intervalWeldingText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        handleInputContinueWelding(isFirstInput, continuousWeldingText, intervalWeldingText, it)
    }
}
