/*
 * Shows a modal confirmation dialog whose visibility is driven entirely by the caller's showDialog
 * state. When that state is true it draws a fixed-width dark panel with a centred title, a
 * divider, the description text, a dashed separator and a button row. The row has either one
 * positive button or a negative and positive pair, chosen by singleBtn. The buttons only invoke
 * the supplied callbacks. Closing the dialog therefore depends on those callbacks setting
 * showDialog to false. A private preview renders it open with sample text.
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
import androidx.compose.runtime.MutableState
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

import cn.galritra.common.log.Logger
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.ui.theme.WeldingRobotTheme

/**
 * Every parameter but showDialog has a default, so a caller can pass only the state holder and get
 * a two-button dialog with empty title and description.
 */
@Composable
fun CommonDialog(
    positiveText: String = "确定",
    negativeText: String = "取消",
    title: String = "",
    description: String = "",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    showDialog: MutableState<Boolean>,
    enablePositiveBtn: Boolean = true,
    singleBtn: Boolean = false,
) {

    // Reading showDialog.value here subscribes this composition to the state, so flipping it to
    // false from a callback removes the Dialog on the next recomposition. Nothing in this function
    // writes it.
    if (showDialog.value) {
        // The empty onDismissRequest means back presses and outside taps are ignored, so the
        // dialog stays until showDialog changes.
        Dialog(
            onDismissRequest = {
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            )
        ) {
            // usePlatformDefaultWidth = false is what lets this fixed 473dp width take effect
            // instead of the platform's dialog width.
            Column(
                modifier = Modifier
                    .width(473.dp)
                    .wrapContentHeight()
                    .background(
                        color = Color(0xFF0D2B5F),
                        shape = RoundedCornerShape(16.dp)
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title bar keeps its 41dp height even when title is empty, so the divider
                // position does not shift.
                Box(
                    Modifier
                        .height(41.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        title,
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 16.sp,
                    )
                }
                Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))
                Text(
                    text = description,
                    modifier = Modifier.padding(23.dp),
                    color = Color.White,
                    fontSize = 16.sp
                )

                Spacer(Modifier.height(18.dp))

                // At 467dp inside the 473dp column with horizontal centring, the dashed line
                // leaves a 3dp gap at each edge.
                HorizontalDashedLine(
                    Modifier
                        .size(467.dp, 1.dp)
                )

                Spacer(Modifier.height(18.dp))

                // After 32dp padding on each side the row has 409dp of width. Two 120dp buttons
                // plus the 20dp spacer use 260dp, and Arrangement.Center splits the remaining
                // 149dp evenly around them.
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
                    if (singleBtn) {//默认不是单按钮，只有在该参数是true的时候才是单个按钮
                        // When enablePositiveBtn is false, the button still receives clicks but
                        // only logs. The gray background is the only visual sign that it is
                        // disabled.
                        TextButton(
                            onClick = {
                                if (enablePositiveBtn) {
                                    onPositiveClick?.invoke()
                                } else {
                                    Logger.d("enablePositiveBtn == false")
                                }
                            },
                            modifier = Modifier
                                .width(120.dp)
                                .height(commonBtnHeight)
                                .background(
                                    if (enablePositiveBtn) {
                                        color1CA3FF
                                    } else {
                                        Color.Gray
                                    },
                                    RoundedCornerShape(3.dp)
                                )
                                .clip(RoundedCornerShape(3.dp)),
                        ) {
                            Text(
                                text = positiveText,
                                color = Color.White,
                                fontSize = commonBtnTextSize
                            )
                        }
                    } else {
                        // The negative button has only a 1dp outline and no fill, which sets it
                        // apart from the filled positive button beside it.
                        TextButton(
                            onClick = { onNegativeClick?.invoke() },
                            modifier = Modifier
                                .width(120.dp)
                                .height(commonBtnHeight)
                                .border(
                                    1.dp,
                                    commonBtnBorderColor,
                                    RoundedCornerShape(3.dp)
                                )
                                .clip(RoundedCornerShape(3.dp)),
                        ) {
                            Text(
                                text = negativeText,
                                color = Color.White,
                                fontSize = commonBtnTextSize
                            )
                        }

                        Spacer(Modifier.width(20.dp))
                        // In the two-button layout this button always uses the enabled colour and
                        // always calls onPositiveClick. Only the single-button branch reads
                        // enablePositiveBtn.
                        TextButton(
                            onClick = { onPositiveClick?.invoke() },
                            modifier = Modifier
                                .width(120.dp)
                                .height(commonBtnHeight)
                                .background(
                                    color1CA3FF,
                                    RoundedCornerShape(3.dp)
                                )
                                .clip(RoundedCornerShape(3.dp)),
                        ) {
                            Text(
                                text = positiveText,
                                color = Color.White,
                                fontSize = commonBtnTextSize
                            )
                        }
                    }
                }

            }
        }
    }
}


/**
 * Renders at 1920 by 1080 on a black background so the 473dp panel can be seen at its true size
 * against a full landscape screen.
 */
@Preview(
    showSystemUi = false,
    backgroundColor = 0xFF000000,
    showBackground = true,
    device = "spec:parent=pixel_5,orientation=landscape",
    widthDp = 1920,
    heightDp = 1080
)
@Composable
private fun PreviewCommonDialog() {
    WeldingRobotTheme {

        val titleString = "标题"
        // The state starts true so the preview shows the dialog open. With no callbacks passed,
        // both buttons do nothing when tapped.
        val showDialog = remember {
            mutableStateOf(true)
        }
        val positiveText: String = "确定"
        val negativeText: String = "取消"
        // This text is long enough to wrap across several lines inside the column's 23dp padding.
        val descriptionString =
            "描 ù sdf ǜ sdfsdfás dfsdf fsdfsdfsdfsdfsdfsdfsdf sdf sdfsdfsdf sdfsdfsdfs sdf sdfsdsdfs sdsdf f述"
        CommonDialog(
            positiveText = positiveText,
            negativeText = negativeText,
            title = titleString,
            description = descriptionString,
            showDialog = showDialog
        )
    }
}
