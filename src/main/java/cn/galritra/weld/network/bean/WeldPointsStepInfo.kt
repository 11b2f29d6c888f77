/*
 * One step record holding an index, a type string and a list of integer fail codes.
 */
package cn.galritra.weld.network.bean

data class WeldPointsStepInfo(
    val failCode: List<Int>,
    val idx: Int,
        val type: String,
    )
