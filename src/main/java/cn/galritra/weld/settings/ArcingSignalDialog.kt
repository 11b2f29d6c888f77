/*
 * Shows a modal confirmation dialog warning that arc-start detection is about to be turned off
 * temporarily. It has a cancel button and a "close anyway" button. The caller controls visibility
 * through the shared showDialog state: the dialog renders only while that state is true, and
 * nothing inside it sets the state back to false. So the caller's click handlers must hide it.
 * Both buttons only pass the click on to their optional callbacks.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.R

@Composable
fun ArcingSignalDialog(
    positiveText: String = "仍然关闭",
    negativeText: String = "取消",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    showDialog: MutableState<Boolean>
) {
    // Reading showDialog.value here makes this composable watch the state, so setting it to true
    // or false recomposes and shows or removes the dialog.
    if (!showDialog.value) return
    // The empty onDismissRequest means back presses and taps outside do not close the dialog, so
    // the user has to pick a button. Turning off the platform default width lets the fixed 320dp
    // width below take effect.
    Dialog(
        onDismissRequest = {

        }, properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Horizontal gradient fill with 5dp rounded corners, and the height follows the content.
        Column(
            modifier = Modifier
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF123065),
                            Color(0xFF052254),
                        )
                    ), RoundedCornerShape(5.dp)
                )
                .width(320.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.padding(top = 21.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.mipmap.icon_unreachable_tip),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                )
                Text(
                    text = "风险提示：起弧检测将临时关闭",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }
            // Four numbered rules joined with newlines: use only in debug or test setups, keep
            // under strict control, admin-only with automatic re-enabling on admin logout, and
            // detection back on by default after each robot restart.
            Text(
                text = "1.关闭起弧检测功能，仅可用于调试或测试环境，不可用于生产环境\n" +
                        "2.关闭起弧检测功能，应受到生产环境的严格管控\n" +
                        "3.仅管理员可修改此设置，管理员登出后起弧检测将自动开启\n" +
                        "4.机器人每次重启后，起弧检测将默认开启",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 21.dp, vertical = 8.dp),
                color = Color(0xFFA4B8CC), fontSize = 11.sp
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(21.dp),
                horizontalArrangement = (Arrangement.Center),
                verticalAlignment = Alignment.Top,
            ) {
                // A null onNegativeClick makes this button do nothing, and the dialog stays open
                // unless the caller hides it another way.
                TextButton(
                    onClick = {
                        onNegativeClick?.invoke()
                    },
                    modifier = Modifier
                        .width(128.dp)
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
                // A 20dp gap between the two 128dp buttons. With 21dp padding on each side of the
                // row, they take 128 + 20 + 128 + 2 × 21 = 318dp, which fits inside the 320dp
                // dialog.
                Spacer(modifier = Modifier.width(20.dp))
                // The filled button confirms turning detection off. Like the cancel button, it
                // does nothing when its callback is null.
                TextButton(
                    onClick = {
                        onPositiveClick?.invoke()
                    },
                    modifier = Modifier
                        .width(128.dp)
                        .height(commonBtnHeight)
                        .background(color1CA3FF, RoundedCornerShape(3.dp))
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(
                        text = positiveText, color = Color.White,
                        fontSize = commonBtnTextSize
                    )
                }
            }
        }

    }
}
