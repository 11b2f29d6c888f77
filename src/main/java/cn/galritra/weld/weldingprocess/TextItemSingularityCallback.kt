/*
 * Result callback that ClickableLimitAction passes to updateMiddlePoint; it shows the singularity
 * state on failure, clears it on success and ignores value.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

class TextItemSingularityCallback(private val onSingularityAppears: MutableState<Boolean>) :
    (Boolean?, Boolean) -> Unit {
    override fun invoke(value: Boolean?, success: Boolean) {
        onSingularityAppears.value = !success
    }

}
