/*
 * Input callback that stores the text into voltageList[idx].value; idx must be a valid index of
 * that list.
 */
package cn.galritra.weld.weldingprocess

/**
 * 将输入的文本写入 voltageList 中指定下标的电压值
 */
class VoltageListSetter(
    private val weldProcessViewModel: WeldProcessViewModel,
    private val idx: Int,
) : (String) -> Unit {
    override fun invoke(input: String) {
        weldProcessViewModel.voltageList[idx].value = input
    }
}
