/*
 * Same as RefreshClickHandler: writes the inverse of the new Boolean into the state.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class RefreshClickHandlerAlt(private val onSingularityAppears: MutableState<Boolean>) :
    (Boolean?, Boolean) -> Unit {
    override fun invoke(old: Boolean?, new: Boolean) {
        onSingularityAppears.value = !new
    }

}
