/*
 * No-argument callback that calls the view model's airSupplyPort with true.
 */
package cn.galritra.weld.ui

import cn.galritra.weld.weldingprocess.WeldProcessViewModel

class AirSupplyAction(private val weldProcessViewModel: WeldProcessViewModel) : () -> Unit {
    override fun invoke() {
        weldProcessViewModel.airSupplyPort(true)
    }
}
