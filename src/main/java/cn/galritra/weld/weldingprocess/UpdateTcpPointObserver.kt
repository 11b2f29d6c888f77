/*
 * Casts each list element to BigDecimal and converts it to Double for updateTcpPoint; any other
 * element type throws ClassCastException.
 */
package cn.galritra.weld.weldingprocess

import androidx.lifecycle.Observer
import java.math.BigDecimal

class UpdateTcpPointObserver(
    private val weldProcessViewModel: WeldProcessViewModel
) : Observer<ArrayList<*>> {
    override fun onChanged(value: ArrayList<*>) {
        weldProcessViewModel.updateTcpPoint(
            value.map { it as BigDecimal }.map {
                it.toDouble()
                }
        )
    }
}
