/*
 * Shows a modal robot-shutdown confirmation that moves through three button states held in local
 * Compose state. At first it offers cancel and shutdown. A shutdown tap changes the title and
 * shows an inert wait button, and a main-thread timer moves it to a confirm button after 3000 ms.
 * Only that confirm button invokes onPositiveClick, so the caller's shutdown action can never run
 * straight from the first tap. Whether the dialog is visible is read from the view model, which
 * this code never writes.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.common.extensions.postDelayedInMainThread
import cn.galritra.common.log.Logger
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.ui.theme.WeldingRobotTheme

/**
 * Renders nothing when there is no cached setting info or the view-model flag is false. A null
 * callback is allowed: its button still draws but does nothing when clicked.
 */
@Composable
fun RobotShutdownDialog(
    positiveText: String = "关机",
    negativeText: String = "取消",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null, // 可选点击回调
    settingsViewModel: SettingsViewModel
) {
    // The cached settings are only checked for presence, not read, so this guard just blocks the
    // dialog until the cache is filled.
    if (SettingInfoCacher.getInstance().settingInfo == null) {
        Logger.e("RobotShutdownDialog", "SettingInfoCacher.getInstance().settingInfo == null")
        return
    }
    // Because this composable never clears the flag, closing the dialog is up to the callbacks or
    // other code changing the view model.
    if (!settingsViewModel.showRobotShutdownDialog) return
    // The empty dismiss lambda keeps back presses and outside taps from closing it. Turning off
    // the platform width lets the fixed 467 dp column set the dialog width.
    Dialog(
        onDismissRequest = { /* 禁止点击外部关闭 */ },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        //机器人关机事件 0：初始状态，1：正在关机，请等待，2：关机就绪
        val robotShutdownEvent = remember { mutableStateOf(0) }
        // Title
        Column(
            modifier = Modifier
                .width(467.dp) // 固定宽度
                .wrapContentHeight() // 根据内容调整高度
                .background(
                    color = Color(0xFF0D2B5F), // 背景色
                    shape = RoundedCornerShape(16.dp) // 圆角
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title and step state are remembered inside the dialog content. When the flag goes
            // false and later true again, both start over from the initial title and step 0. The
            // shutdown handler compares against this exact initial string, so the two literals
            // must stay identical.
            val title = remember { mutableStateOf("机器人关机") }
            Box(
                modifier = Modifier
                    .height(41.dp) // 高度
                    .fillMaxWidth()
            ) {
                Text(
                    text = title.value,
                    modifier = Modifier
                        .align(Alignment.Center), // 文字居中
                    color = Color.White,
                    fontSize = 16.sp
                )
            }

            Divider(
                color = Color(0xFF5D6C7B),  // 纯色
                thickness = 0.7.dp                // 线条粗细
            )

            // Message
            Text(
                text = "请停止进行中的作业，防止异常关机导致的风险。未保存的数据将会丢失",
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier.padding(23.dp)
            )

            Spacer(modifier = Modifier.height(18.dp))
            HorizontalDashedLine(
                Modifier.size(
                    467.dp,
                    1.dp
                )
            )
            Spacer(modifier = Modifier.height(18.dp))
            // 底部按钮布局
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 32.dp, top = 0.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Only one branch draws at a time. Step 0 shows two buttons, while steps 1 and 2
                // each show one centred button.
                if (robotShutdownEvent.value == 0) {
                    // Keyed on the callback, so a new lambda is built only when the caller passes
                    // a different onNegativeClick.
                    val handleNegativeClick: () -> Unit = remember(onNegativeClick) {
                        {
                            onNegativeClick?.invoke()
                        }
                    }
                    TextButton(
                        onClick = handleNegativeClick,
                        content = {
                            // 取消按钮
                            Text(
                                text = negativeText,
                                color = Color.White,
                                fontSize = commonBtnTextSize
                            )
                        },
                        modifier = Modifier
                            .width(120.dp)
                            .height(commonBtnHeight)
                            .border(1.dp, commonBtnBorderColor, RoundedCornerShape(3.dp))
                            .clip(RoundedCornerShape(3.dp))
                    )
                    // The row holds 120 + 20 + 120 = 260 dp, which fits inside the 467 − 32 − 32 =
                    // 403 dp left after the row padding.
                    Spacer(modifier = Modifier.width(20.dp))
                    // The keys are the remembered state holders, which keep the same identity
                    // across recompositions, so this lambda is created once per dialog showing.
                    val handleShutdownClick = remember(title, robotShutdownEvent) {
                        {
                            // The title check makes a second tap in the same frame do nothing,
                            // because the first tap has already changed the title before the
                            // button is replaced.
                            if (title.value == "机器人关机") {
                                title.value = "正在关机..."
                                robotShutdownEvent.value = 1
                                // 3秒后切换为关机就绪状态
                                postDelayedInMainThread({
                                    // Three seconds after the tap, this write recomposes the row
                                    // into the confirm branch.
                                    robotShutdownEvent.value = 2
                                }, 3000)
                            }

                        }
                    }
                    // “关机”按钮
                    TextButton(
                        onClick = handleShutdownClick,
                        modifier = Modifier
                            .width(120.dp)
                            .height(commonBtnHeight)
                            .background(color1CA3FF, RoundedCornerShape(3.dp)) // 蓝色背景
                            .clip(RoundedCornerShape(3.dp)), // 圆角
                        content = {
                            Text(
                                text = positiveText,
                                color = Color.White,
                                fontSize = commonBtnTextSize
                            )
                        }
                    )
                } else if (robotShutdownEvent.value == 1) {
                    // The empty onClick makes the grey button inert during the wait, so no
                    // callback can fire in step 1.
                    TextButton(
                        onClick = {},
                        modifier = Modifier
                            .width(120.dp)
                            .height(commonBtnHeight)
                            .background(Color.Gray, RoundedCornerShape(3.dp)) // 灰色背景
                            .clip(RoundedCornerShape(3.dp)), // 圆角
                        content = {
                            Text(
                                text = "请稍后",
                                color = Color.White,
                                fontSize = commonBtnTextSize
                            )
                        }

                    )
                } else if (robotShutdownEvent.value == 2) {
                    // This is the only place onPositiveClick is invoked, and it is reached only
                    // after step 2 is set by the timer.
                    val onTextButtonClick: () -> Unit = remember(onPositiveClick) {
                        {
                            onPositiveClick?.invoke()
                        }
                    }
                    TextButton(
                        onClick = onTextButtonClick,
                        modifier = Modifier
                            .width(120.dp)
                            .height(commonBtnHeight)
                            .background(color1CA3FF, RoundedCornerShape(3.dp)) // 蓝色背景
                            .clip(RoundedCornerShape(3.dp)), // 圆角
                        content = {
                            Text(
                                text = "确定",
                                color = Color.White,
                                fontSize = commonBtnTextSize
                            )
                        }

                    )
                }
            }
        }
    }
}


/**
 * Private preview entry used only by IDE tooling. It composes the theme with no content inside.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewSetDeviceNameDialog() {
    WeldingRobotTheme {
    }
}
