/*
 * Holds shared Compose dimension constants for buttons and padding.
 */
package cn.galritra.ui.theme

import androidx.compose.ui.unit.dp

/**
 * 编程按钮尺寸
 */
val btnProgramSize = 36.dp

/***
 * 通用padding
 */
val commonContentPadding = 13.dp

val commonContainerPadding = 5.5.dp
