/*
 * Observer that copies each new speed into both the Compose text state and the page view model's
 * moveSpeed.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer

class MoveSpeedObserver(
    private val textValue: MutableState<Int>,
    private val mainPageViewModel: MainPageViewModel
) : Observer<Int> {
    override fun onChanged(it: Int) {
        textValue.value = it
        mainPageViewModel.moveSpeed.value = it
    }
}
