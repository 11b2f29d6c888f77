/*
 * Stores the given text as the selected craft, so composables that read this state redraw.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class SelectedCraftUpdate(
    private val selectedCraft: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        selectedCraft.value = it
    }
}
