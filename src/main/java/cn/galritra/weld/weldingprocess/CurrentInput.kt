/*
 * Runs with the entered text once the keyboard hides. It parses the text into weldItem.current,
 * then sends the whole changed item to the view model.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.toInt
import cn.galritra.weld.network.bean.WeldItem

internal class CurrentInput(
    private val tag: String,
    private val weldItem: WeldItem,
    private val weldProcessViewModel: WeldProcessViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        Logger.d(tag, "焊接电流 onKeyboardHiden, weldProcessViewModel.weldStepModifyCraft")
        weldItem.current = it.toInt()
        weldProcessViewModel.weldStepModifyCraft(weldItem)
    }
}
