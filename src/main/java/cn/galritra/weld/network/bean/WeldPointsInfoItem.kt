/*
 * Groups a Long id and an Int weldNo with an ordered list of WeldPointsStepInfo entries.
 */
package cn.galritra.weld.network.bean

data class WeldPointsInfoItem(
    val id: Long,
    val stepInfos: List<WeldPointsStepInfo>,
    val weldNo: Int,
)
