package cn.galritra.weld.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

/**
 * The state is remembered, so it survives recomposition, and it starts as true. isUnfold is
 * false here.
 */
internal val lambda1: @Composable () -> Unit = {
    val foldOrUnfoldPosture = remember { mutableStateOf(true) }
    SetFoldOrUnfoldPostureDialog(positiveText = "保存",
        negativeText = "取消",
        visible = foldOrUnfoldPosture,
        isUnfold = false
    )
}
