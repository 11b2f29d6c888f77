/*
 * Shows a modal dialog for editing the device name, prefilled from the cached setting info. It
 * renders only when SettingInfoCacher holds a settingInfo and
 * settingsViewModel.showSetDeviceNameDialog is true; otherwise it composes nothing. The edited
 * text lives in a remembered TextFieldValue that NumInputTextField writes to, and the save button
 * hands that text to onPositiveClick. Neither button nor the dismiss request changes the
 * visibility flag here, so closing the dialog is left to whoever owns the callbacks.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.common.log.Logger
import cn.galritra.ui.NumInputTextField
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.ui.theme.WeldingRobotTheme

/**
 * Shown beneath the field as a red note after a label prefix; it is only displayed, and the text
 * passed to onPositiveClick is not checked against it in this function.
 */
const val SET_NAME_HINT = "最大长度为 12 位，仅支持中文、英文、数字、冒号、双引号、圆括号和井号"

@Composable
fun SetDeviceNameDialog(
    positiveText: String = "保存",
    negativeText: String = "取消",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((String) -> Unit)? = null,
    settingsViewModel: SettingsViewModel
) {
    // Read from the shared SettingInfoCacher instance on every recomposition; when it is null the
    // function logs and returns before composing anything, even if the view model asks to show the
    // dialog.
    val settingInfo = SettingInfoCacher.getInstance().settingInfo
    if (settingInfo == null) {
        Logger.e("SetDeviceNameDialog", "SettingInfoCacher.getInstance().settingInfo == null")
        return
    }

    // Returning here removes the Dialog from the composition, which drops its remembered state, so
    // each reopening starts again from the cached name and a fresh showKeyboard flag.
    if (!settingsViewModel.showSetDeviceNameDialog) return

    // The empty onDismissRequest means back presses and outside taps do not close the dialog; only
    // the button callbacks can. usePlatformDefaultWidth = false lets the fixed 467 dp width below
    // apply instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // True until the first edit, which then puts the caret at the end of the new text. The
        // field shares this state and clears it itself.
        val showKeyboard = remember { mutableStateOf(true) }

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
                    .fillMaxWidth()
            ) {
                Text(
                    text = "修改设备名称",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }

            Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))

            // Starts as the cached name with a collapsed selection at its end: for a 7-character
            // name the range is TextRange(7), so the caret sits after the last character. It is
            // remembered once per showing, so later changes to settingInfo.name do not overwrite
            // what the user has typed.
            val textFieldValue = remember { mutableStateOf(TextFieldValue(settingInfo.name, TextRange(settingInfo.name.length))) }
            Column(
                modifier = Modifier
                    .padding(horizontal = 36.dp, vertical = 25.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The field area is a bordered box clipped to the same 3 dp corners, with 9 dp
                // start padding so the text does not touch the border.
                Box(
                    modifier = Modifier
                        .height(commonBtnHeight)
                        .size(387.dp, 40.dp)
                        .border(
                            width = 1.dp, color = Color(0xFF9C9C9C),
                            shape = RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp))
                        .padding(start = 9.dp)
                ) {
                    NumInputTextField(
                        textMutable = textFieldValue,
                        fontSize = commonBtnTextSize,
                        textColor = Color.White,
                        keyboardType = KeyboardType.Text,
                        firstChange = showKeyboard,
                        modifier = Modifier.fillMaxSize()
                    )
                }
                Spacer(Modifier.height(11.dp))
                Text(
                    text = "注意：$SET_NAME_HINT",
                    color = Color.Red,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Start
                )
            }

            Spacer(Modifier.height(18.dp))

            HorizontalDashedLine(modifier = Modifier.size(467.dp, 1.dp))

            Spacer(Modifier.height(18.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Only forwards to onNegativeClick; with the default null the click does nothing
                // and the dialog stays open.
                TextButton(
                    onClick = {
                        onNegativeClick?.invoke()
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .border(
                            width = 1.dp, color = commonBtnBorderColor,
                            shape = RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(
                        negativeText,
                        color = Color.White,
                        fontSize = commonBtnTextSize
                    )
                }
                Spacer(Modifier.width(20.dp))
                // Sends the current field text exactly as typed, without trimming or length
                // checks; with a null onPositiveClick the click has no effect.
                TextButton(
                    onClick = {
                        onPositiveClick?.invoke(textFieldValue.value.text)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .background(color1CA3FF, shape = RoundedCornerShape(3.dp))
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(
                        positiveText,
                        color = Color.White,
                        fontSize = commonBtnTextSize
                    )
                }
            }

        }
    }
}

@Preview
@Composable
private fun PreviewSetDeviceNameDialog() {
    WeldingRobotTheme() {
    }
}
