package cn.galritra.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 水平和垂直方向均为 13dp 的间距（通用内容区域间距）
 */
fun Modifier.commonContentPadding(): Modifier = padding(13.dp)
