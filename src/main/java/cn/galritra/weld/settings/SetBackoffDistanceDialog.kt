/*
 * Shows a modal dialog where the user picks a backoff distance from a wheel of 32 values (0, 0.5,
 * then 1 through 30) and hands the chosen value to a callback. The wheel starts on the cached
 * setting's pauseBack when that value is in the list. The caller owns visibility through the
 * MutableState it passes in. The negative button hides the dialog itself, while the positive
 * button only reports the value, so the caller must clear visible to close it.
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

@Composable
fun SetBackoffDistanceDialog(
    positiveText: String = "保存",
    negativeText: String = "取消",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((value: Float) -> Unit)? = null,
    visible: MutableState<Boolean>
) {
    // The cache is checked before visibility, so a missing settingInfo logs an error on every
    // composition and the dialog never shows.
    val settingInfo = SettingInfoCacher.getInstance().settingInfo
    if (settingInfo == null) {
        Logger.e("SetBackoffDistanceDialog", "SettingInfoCacher.getInstance().settingInfo == null")
        return
    }
    if (!visible.value) {
        return
    }
    // The empty onDismissRequest means back presses and outside taps leave the dialog open; only a
    // change to visible removes it. Turning off the platform default width lets the fixed 467.dp
    // width take effect.
    Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .width(467.dp)
                .wrapContentHeight()
                .background(
                    color = Color(0xFF0D2B5F),
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .height(41.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    "设置回退距离",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
            Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))
            Spacer(Modifier.height(18.dp))
            // Value last reported by the wheel picker
            var selectedItem = 0f
            // Holds 32 entries: index 0 is 0f, index 1 is 0.5f, and index i+1 is i for i from 1 to
            // 30, so 2.0f is at index 3.
            val us = buildList {
                add(0f)
                add(0.5f)
                for (i in 1..30) {
                    add(i.toFloat())
                }
            }
            // indexOf compares floats exactly, so a stored value such as 2.5f or 31f gives -1, and
            // the wheel then starts at index 0 (0f).
            val index1 = us.indexOf(settingInfo.pauseBack)
            WheelPicker(
                us,
                if (index1 == -1) 0 else index1,
                3,
                Modifier.height(115.dp),
                { _, item -> selectedItem = item },
            ) { item ->
                Text(text = "$item", color = Color.White, fontSize = 16.sp)
            }
            Spacer(Modifier.height(18.dp))
            HorizontalDashedLine(Modifier.size(467.dp, 1.dp))
            Spacer(Modifier.height(18.dp))
            Row(          //横向排列按钮
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Visibility is cleared before onNegativeClick runs, so the callback sees the
                // dialog already marked hidden.
                TextButton(
                    onClick = {
                        visible.value = false
                        onNegativeClick?.invoke()
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .border(
                            width = 1.dp,
                            color = commonBtnBorderColor,
                            shape = RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(text = negativeText, color = Color.White, fontSize = commonBtnTextSize)
                }
                Spacer(Modifier.width(20.dp))
                // This passes whatever selectedItem holds at click time and leaves visible
                // unchanged.
                TextButton(
                    onClick = {
                        onPositiveClick?.invoke(selectedItem)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .background(color = color1CA3FF, shape = RoundedCornerShape(3.dp))
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(text = positiveText, color = Color.White, fontSize = commonBtnTextSize)
                }
            }
        }
    }
}

/**
 * The theme wrapper has no content, so this preview renders nothing from the dialog.
 */
@Composable
@Preview(showBackground = true)
private fun PreviewSetBackoffDistanceDialog() {
    WeldingRobotTheme {

    }
}
