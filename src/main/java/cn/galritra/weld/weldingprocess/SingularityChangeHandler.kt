/*
 * Change callback that drops the old value and sets the state to the opposite of the new Boolean.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class SingularityChangeHandler(private val onSingularityAppears: MutableState<Boolean>) :
    (Boolean?, Boolean) -> Unit {
    override fun invoke(old: Boolean?, new: Boolean) {
        onSingularityAppears.value = !new
    }

}
