/*
 * Bundles a lazy list's scroll state with its weld items and the item that was clicked.
 */
package cn.galritra.weld.models

import androidx.compose.foundation.lazy.LazyListState

import cn.galritra.weld.network.bean.WeldItem

data class WeldListInfo(
    val listState: LazyListState,
    val weldList: List<WeldItem>,
    val weldItemClicked: WeldItem,
)
