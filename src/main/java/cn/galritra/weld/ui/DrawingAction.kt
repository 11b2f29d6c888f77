/*
 * No-argument callback that calls the view model's drawing method with true.
 */
package cn.galritra.weld.ui

import cn.galritra.weld.weldingprocess.WeldProcessViewModel

class DrawingAction(private val weldProcessViewModel: WeldProcessViewModel) : () -> Unit {
    override fun invoke() {
        weldProcessViewModel.drawing(true)
    }
}
