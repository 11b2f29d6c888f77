/*
 * Writes the entered text into the state at slot idx of the view model's currentList, so idx must
 * be in range.
 */
package cn.galritra.weld.weldingprocess

/**
 * 列表输入回调
 */
internal class ListItemInput(
    private val weldProcessViewModel: WeldProcessViewModel,
    private val idx: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        weldProcessViewModel.currentList[idx].value = it
    }
}
