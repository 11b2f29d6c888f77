package cn.galritra.weld.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

/**
 * The state is remembered, so it survives recomposition, and it starts as true. showContent is
 * false here.
 */
internal val lambda1: @Composable () -> Unit = {
    val foldOrUnfoldPosture = remember { mutableStateOf(true) }
    SetFoldOrUnfoldPostureDialog(title = "保存",
        cancelText = "取消",
        foldOrUnfoldPosture = foldOrUnfoldPosture,
        showContent=false
    )
}
