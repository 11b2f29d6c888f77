/*
 * Holds the message, colours, display time, text size and optional icon id for one toast.
 */
package cn.galritra.weld.toolSelect

import androidx.compose.ui.graphics.Color

data class ToastConfig(
    val message: String,
    val bgColor: Color = Color.Transparent,
    val textColor: Color = Color.White,
    val duration: Long = 2000L,
    val textSize: Int = 11,
    val iconId: Int? = null
)
