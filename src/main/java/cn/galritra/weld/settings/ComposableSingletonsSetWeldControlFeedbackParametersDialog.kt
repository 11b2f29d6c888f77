/*
 * Holds two row-scoped button-label lambdas, each drawing one white Text at the shared
 * commonBtnTextSize.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val feedbackLambda1: @Composable RowScope.() -> Unit = {
    Text(text="取消", fontSize = commonBtnTextSize, color = Color.White)
}

/**
 * Styled like the cancel label so both buttons match.
 */
internal val feedbackLambda2: @Composable RowScope.() -> Unit = {
    Text(text="确认", fontSize = commonBtnTextSize, color = Color.White)
}
