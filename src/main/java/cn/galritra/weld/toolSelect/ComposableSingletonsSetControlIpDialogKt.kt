package cn.galritra.weld.toolSelect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Holds a composable that shows SetControlIpDialog with its visibility state starting at true and
 * remembered across recompositions.
 */
object ComposableSingletonsSetControlIpDialogKt {
  // Dialog shown with default title and content, opened from the start
  internal val lambda1: @Composable () -> Unit = {
    SetControlIpDialog(
      "保存",
      "取消",
      showDialog = remember { mutableStateOf(true) }
    )
  }

}
