/*
 * Matches SingularityChangeHandler: a new value of true sets the state to false, and false sets it
 * to true.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class SingularityChangeHandlerAlt(private val onSingularityAppears: MutableState<Boolean>) :
    (Boolean?, Boolean) -> Unit {
    override fun invoke(old: Boolean?, new: Boolean) {
        onSingularityAppears.value = !new
    }

}
