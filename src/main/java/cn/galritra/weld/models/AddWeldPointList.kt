package cn.galritra.weld.models

import androidx.compose.runtime.Stable
import cn.galritra.weld.network.bean.Point

/**
 * 添加焊接模式的数据。
 *
 * @param id 焊接点ID
 * @param front 焊接的起点
 * @param back 焊接的终点
 * @param transitionPoints 焊接中间的过渡点
 */
@Stable
data class AddWeldPointList(
    val id: Long = 0,
    val front: Point = Point(),
    val back: Point = Point(),
    val transitionPoints: List<Point> = ArrayList(2),
)
