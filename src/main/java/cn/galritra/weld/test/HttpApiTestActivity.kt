package cn.galritra.weld.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Top-level value, so every recomposition reuses one lambda instance; the RowScope receiver
 * matches a Button content slot.
 */
private val downloadButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "点击下载")
}

private val uploadButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "点击上传")
}

private val getCraftsButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "getCrafts")
}
