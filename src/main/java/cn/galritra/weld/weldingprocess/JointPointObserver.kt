/*
 * Forwards each joint-position list to the view model as Doubles.
 */
package cn.galritra.weld.weldingprocess

import androidx.lifecycle.Observer

import java.math.BigDecimal

internal class JointPointObserver(private val weldProcessViewModel: WeldProcessViewModel) :
    Observer<ArrayList<*>> {
    override fun onChanged(t: ArrayList<*>) {
        // Each element is cast to BigDecimal, so any other element type throws ClassCastException.
        weldProcessViewModel.updateJointPoint(t.map { (it as BigDecimal).toDouble() })
    }

}
