/*
 * No-argument callback that calls the view model's wireFeed method with true.
 */
package cn.galritra.weld.ui

import cn.galritra.weld.weldingprocess.WeldProcessViewModel

class WireFeedAction(private val weldProcessViewModel: WeldProcessViewModel) : () -> Unit {
    override fun invoke() {
        weldProcessViewModel.wireFeed(true)
    }
}
