package cn.galritra.weld.models

import androidx.compose.runtime.Stable
import cn.galritra.weld.network.bean.CraftItem

/**
 * 工艺管理器创建工艺的实体类
 *
 * @param craftList 焊接工艺列表
 * @param craftItemClicked 焊接工艺点击的焊接工艺
 */
@Stable
data class CraftListInfo(val craftList: List<CraftItem>, val craftItemClicked: CraftItem)
