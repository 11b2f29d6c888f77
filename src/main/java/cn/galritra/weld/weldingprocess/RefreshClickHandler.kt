/*
 * Change listener that ignores the old value and stores the negated new value.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class RefreshClickHandler(private val onSingularityAppears: MutableState<Boolean>) :
    (Boolean?, Boolean) -> Unit {
    override fun invoke(old: Boolean?, new: Boolean) {
        onSingularityAppears.value = !new
    }

}
