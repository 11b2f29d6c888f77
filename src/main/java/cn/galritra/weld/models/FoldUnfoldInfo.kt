package cn.galritra.weld.models

import androidx.compose.runtime.Stable

/**
 * 折叠与展开信息，包括位姿、TCP点和关节点。
 *
 * @property unfoldPose 展开的位姿数据。
 * @property foldPose 收缩的位姿数据。
 * @property tcpPoint TCP点坐标数据。
 * @property jointPoint 关节位置数据。
 */
@Stable
data class FoldUnfoldInfo(
    val unfoldPose: List<List<Float>> = listOf(),
    val foldPose: List<List<Float>> = listOf(),
    val tcpPoint: List<Double> = listOf(),
    val jointPoint: List<Double> = listOf()
)
