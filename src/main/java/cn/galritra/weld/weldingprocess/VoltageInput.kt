/*
 * Runs with the entered text once the keyboard hides after voltage entry. It parses the text into
 * weldItem.voltage, then sends the whole changed item to the view model, in the same way as
 * CurrentInput.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.toInt
import cn.galritra.weld.network.bean.WeldItem

internal class VoltageInput(
    private val tag: String,
    private val weldItem: WeldItem,
    private val weldProcessViewModel: WeldProcessViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        Logger.d(tag, "焊接电压 onKeyboardHiden, weldProcessViewModel.weldStepModifyCraft")
        weldItem.voltage = it.toInt()
        weldProcessViewModel.weldStepModifyCraft(weldItem)
    }
}
