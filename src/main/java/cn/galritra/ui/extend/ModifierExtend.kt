package cn.galritra.ui.extend

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** clickable without the ripple or any other press indication. */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)
