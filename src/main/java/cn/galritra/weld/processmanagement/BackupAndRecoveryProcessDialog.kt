/*
 * Shows a fixed-size dialog with three backup and restore tiles and a cancel button, but only
 * while the caller's shared boolean state is true. The public composable lays out a title, a row
 * of three tiles built by the private ItemBtn, and a bottom cancel row. Each tile forwards its tap
 * to an optional callback, and cancel clears the visible state before calling onNegativeClick.
 * Each ItemBtn keeps its own pressed flag, which drives its background and icon tint. The dialog's
 * dismiss request only changes system bar settings, so the cancel button is what clears the
 * visible state.
 */
package cn.galritra.weld.processmanagement

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.common.log.Logger
import cn.galritra.weld.R
import cn.galritra.weld.ui.pressedColor
import cn.galritra.weld.ui.releasedColor
import cn.galritra.weld.ui.theme.WeldingRobotTheme
import cn.galritra.ui.theme.commonBtnBorderColor
import com.google.accompanist.systemuicontroller.rememberSystemUiController

// 备份与恢复工艺
@Composable
fun BackupAndRecoveryProcessDialog(
  negativeText: String = "取消",
  onNegativeClick: (() -> Unit)? = null,
  // 最近删除的工艺
  onRestoreRecentlyDeleteClick: (() -> Unit)? = null,
  // 备份到平板
  onBackupToPadClick: (() -> Unit)? = null,
  // 从平板恢复
  onUploadToServerClick: (() -> Unit)? = null,
  visible: MutableState<Boolean>,
) {
  // Returning here before any remember call means nothing is composed while hidden, so the caller
  // owns the state and shows the dialog by setting it to true.
  if (!visible.value) return
  val systemUiController = rememberSystemUiController()
  // Back presses and outside taps land here, which hides the system and navigation bars and turns
  // off dark navigation content without touching visible.
  Dialog(onDismissRequest = {
    systemUiController.isNavigationBarVisible = false
    systemUiController.isSystemBarsVisible = false
    systemUiController.navigationBarDarkContentEnabled = false
  }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
    // With the platform default width disabled, the 800 by 496 dp panel is not narrowed to the
    // usual dialog width.
    Column(
      modifier = Modifier
        .width(800.dp)
        .height(496.dp)
        .background(Color(0xFF0D2B5F), RoundedCornerShape(16.dp)),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Box(
        modifier = Modifier
          .height(41.dp)
          .fillMaxWidth(), contentAlignment = Alignment.TopStart
      ) {
        Text(
          "备份与恢复",
          modifier = Modifier.align(Alignment.Center),
          color = Color.White,
          fontSize = 16.sp
        )
      }
      Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))

      // The weight gives this row whatever height is left after the title box, divider, dashed
      // text and bottom row, so the tiles sit centred in that space.
      Row(modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically) {
        // The three 200 dp tiles and two 33 dp spacers take 666 dp of the 800 dp width.
        // SpaceEvenly spreads the remaining 134 dp over six gaps, about 22 dp each.
        ItemBtn(R.drawable.record_pressed_icon,
          text = "最近删除的 30 条工艺数据",
          onClick = {
            onRestoreRecentlyDeleteClick?.invoke()
          })
        Spacer(modifier = Modifier.size(33.dp))
        ItemBtn(R.drawable.backups_pressed_icon, text = "备份工艺数据到平板", onClick = {
          onBackupToPadClick?.invoke()
        })
        Spacer(modifier = Modifier.size(33.dp))
        ItemBtn(R.drawable.restore_pressed_icon, text = "从平板文件恢复工艺数据", onClick = {
          onUploadToServerClick?.invoke()
        })
      }
      Text(
        "------------------------------------------------------------------------------------------------------------------",
        color = Color(0xFF5F759B)
      )
      // 底部按钮
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(
            start = 32.dp,
            top = 0.dp,
            end = 32.dp,
            bottom = 17.dp
          ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
      ) {
        // The weighted spacer pushes the cancel button to the end of the row even though the
        // arrangement is Center.
        Spacer(modifier = Modifier.weight(1f))
        // Visible is cleared before the callback runs, so onNegativeClick already sees the dialog
        // as hidden.
        TextButton(
          onClick = {
            visible.value = false
            onNegativeClick?.invoke()
          },
          modifier = Modifier
            .width(120.dp)
            .height(commonBtnHeight)
            .border(1.dp, commonBtnBorderColor, RoundedCornerShape(3.dp))
            .clip(RoundedCornerShape(3.dp))
        ) {
          Text(
            text = negativeText,
            color = Color.White,
            fontSize = commonBtnTextSize
          )
        }
      }

    }
  }
}

@Composable
private fun ItemBtn(@DrawableRes iconResId: Int, text: String, onClick: () -> Unit) {
  val buttonHeight = 280.dp
  val buttonWidth = 200.dp
  val cornerRadius = 5.dp

  // Each tile remembers its own flag, so pressing one tile does not highlight the others.
  var isPressed by remember { mutableStateOf(false) }
  Column(modifier = Modifier
    .width(buttonWidth)
    .height(buttonHeight)
    .pointerInput(Unit) {
      // Because onDoubleTap is set, onTap waits out the double-tap timeout before firing. A double
      // tap logs but never calls onClick.
      detectTapGestures(
        onDoubleTap = { Logger.d("detectTapGestures, onDoubleTap") },
        onLongPress = {
          Logger.d("detectTapGestures, onLongPress")
        },
        onTap = {
          Logger.d("detectTapGestures, onTap")
          onClick()
        },
        onPress = { offset ->
          isPressed = true
          Logger.d("detectTapGestures, onPress before tryAwaitRelease")
          tryAwaitRelease()
          Logger.d("detectTapGestures, onPress after tryAwaitRelease")
          isPressed = false
        }
      )
    }
    .background(
      Color(if (isPressed) 0xFF1CA3FF else 0xFF1F467A),
      RoundedCornerShape(cornerRadius)
    ),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The tint switches with the same pressed flag as the background, so the icon and tile change
    // together.
    Icon(
      painter = painterResource(id = iconResId), contentDescription = null,
      modifier = Modifier.size(76.dp, 86.dp),
      tint = if (isPressed) pressedColor else releasedColor
    )
    Spacer(modifier = Modifier.size(30.dp))
    Text(
      text, color = Color.White, fontSize = 15.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
}

@Preview
@Composable
private fun PreviewSetProcessDialog() {
  WeldingRobotTheme {
  }
}
