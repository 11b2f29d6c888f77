/*
 * Wraps the Material3 Icon so callers can draw an image resource by its id.
 */
package cn.galritra.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

object Icons {

    @Composable
    fun CommonIcon(
        resId: Int,
        modifier: Modifier = Modifier,
        tint: Color = Color.Unspecified
    ) {
        // The default Color.Unspecified tint draws the image in its own colours instead of tinting
        // it.
        Icon(
            painter = painterResource(id = resId),
            contentDescription = "",
            modifier = modifier,
            tint = tint
        )
    }
}
