/*
 * Turns a JSON array of numbers into a list of doubles for updateTcpPoint. A non-array value or a
 * non-primitive element throws.
 */
package cn.galritra.weld.weldingprocess

import androidx.lifecycle.Observer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

class UpdateTcpPointByWsObserver(private val weldProcessViewModel: WeldProcessViewModel) :
        Observer<JsonElement> {
    override fun onChanged(value: JsonElement) {
        weldProcessViewModel.updateTcpPoint(
            value.asJsonArray.toList().map { (it as JsonPrimitive).asDouble }
        )
    }
}
