/*
 * Builds a modal dialog for editing a welding machine's control and feedback ranges on a copy of a
 * SettingInfo. The caller shows or hides it through the shared showDialog state. Four
 * CurrentRangeInput fields each keep their own text, check it for the range 1 to 10000, and pass
 * every accepted digit string to a callback built from the copy. The two bottom buttons get their
 * click handlers from WeldNegativeClickAction and WeldPositiveClickAction; the confirm handler is
 * built with the copy and onPositiveClick.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.models.SettingInfo

/**
 * Nothing is composed while showDialog is false, so the caller must set it to true first. The
 * caller's settingInfoTemp is copied and never edited directly.
 */
@Composable
fun SetWeldControlFeedbackParametersDialog(
    showDialog: MutableState<Boolean>,
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((SettingInfo) -> Unit)? = null,
    settingInfoTemp: SettingInfo
) {
    // Because this return comes before remember, hiding the dialog drops the remembered copy. Each
    // time the dialog is shown again it starts from a fresh copy of settingInfoTemp.
    if (!showDialog.value) return
    // Edits are applied to a copy and handed back on confirm
    val tempInfo = remember { settingInfoTemp.copy() }
    // onDismissRequest is an empty lambda, so back presses and taps outside the dialog leave
    // showDialog unchanged. Turning off usePlatformDefaultWidth lets the fixed 522.dp width below
    // apply instead of the platform's dialog width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // This is an ideographic space, as wide as one CJK character. Two of them pad the
        // five-character control-mode label to the seven-character width of the range labels, so
        // the colons line up.
        val space = "　"
        // A left-to-right gradient between two dark blues, used as the panel background under
        // rounded corners.
        val backgroundBrush = Brush.horizontalGradient(listOf(Color(0xFF123065), Color(0xFF052254)))

        Box(
            modifier = Modifier
                .wrapContentHeight()
                .width(522.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Children stack in order: title, divider, the block of range fields, a second
            // divider, then the button row.
            Column(
                modifier = Modifier
                    .background(brush = backgroundBrush, shape = RoundedCornerShape(5.dp))
                    .fillMaxWidth()
            ) {
                Text(
                    text = "设置焊机控制反馈参数",
                    fontSize = 16.sp,
                    color = Color.White,
                    modifier = Modifier
                        .padding(vertical = 11.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Divider(thickness = 1.dp, color = Color(0xFF5F759B))

                Row() {
                    Column(modifier = Modifier.padding(20.dp,)) {
                        Row() {
                            Text(
                                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                                text = "${space}${space}控制方式：",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC)
                            )
                            // The control mode is a fixed "模拟IO" label drawn as a bordered chip.
                            // It has no click handler and no link to tempInfo.
                            Box(
                                modifier = Modifier
                                    .background(
                                        color = Color(0xFF143E7A),
                                        shape = RoundedCornerShape(3.dp)
                                    )
                                    .border(
                                        width = 1.dp,
                                        color = Color(0xFF1CA3FF),
                                        shape = RoundedCornerShape(3.dp)
                                    )
                                    .align(alignment = Alignment.CenterVertically),
                            ) {
                                Text(
                                    text = "模拟IO",
                                    fontSize = 13.sp,
                                    color = Color(0xFFBBD9FF),
                                    modifier = Modifier.padding(vertical = 4.dp, horizontal = 16.dp)
                                )
                            }
                        }

                        // The first range row holds the control current range in A and the control
                        // voltage range in V. The second row holds the matching feedback ranges.
                        Row(modifier = Modifier.padding(top = 21.dp)) {
                            Text(
                                text = "控制电流量程：",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp)
                            )
                            // defaultValue only seeds the field on its first composition. After
                            // that the field keeps its own remembered text, even if tempInfo's
                            // value changes.
                            CurrentRangeInput(
                                defaultValue = tempInfo.controlCurrentRange.toString(),
                                onValueChange = ControlCurrentRangeInput(tempInfo)
                            )
                            Text(
                                text = "A",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp, start = 5.dp)
                            )
                            // The weighted spacer takes all the width left in the row. That pushes
                            // the voltage label and field to the right edge, so both rows line up
                            // in two columns.
                            Spacer(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(1.dp))
                            Text(
                                text = "控制电压量程：",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp)
                            )
                            // CurrentRangeInput is reused for voltage ranges too; its checks and
                            // its 1-10000 hint do not depend on the unit shown next to it.
                            CurrentRangeInput(
                                defaultValue = tempInfo.controlVoltageRange.toString(),
                                onValueChange = ControlVoltageRangeInput(tempInfo)
                            )
                            Text(
                                text = "V",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp, start = 5.dp)
                            )
                        }
                        Row(modifier = Modifier.padding(top = 5.dp)) {
                            Text(
                                text = "反馈电流量程：",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp)
                            )
                            CurrentRangeInput(
                                defaultValue = tempInfo.feedbackCurrentRange.toString(),
                                onValueChange = FeedbackCurrentRangeInput(tempInfo)
                            )
                            Text(
                                text = "A",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp, start = 5.dp)
                            )
                            Spacer(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(1.dp))
                            Text(
                                text = "反馈电压量程：",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp)
                            )
                            CurrentRangeInput(
                                defaultValue = tempInfo.feedbackVoltageRange.toString(),
                                onValueChange = FeedbackVoltageRangeInput(tempInfo)
                            )
                            Text(
                                text = "V",
                                fontSize = 13.sp,
                                color = Color(0xFFA4B8CC),
                                modifier = Modifier.padding(top = 7.dp, start = 5.dp)
                            )
                        }
                    }
                }
                Divider(thickness = 1.dp, color = Color(0xFF5F759B))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 21.dp, end = 0.dp, bottom = 21.dp),

                    horizontalArrangement = Arrangement.Center
                ) {
                    // WeldNegativeClickAction runs during composition, and the lambda it returns
                    // becomes onClick. The same holds for WeldPositiveClickAction below.
                    TextButton(
                        onClick = WeldNegativeClickAction(onNegativeClick),
                        modifier = Modifier
                            .width(112.dp)
                            .height(commonBtnHeight)
                            .border(1.dp, commonBtnBorderColor, RoundedCornerShape(3.dp))
                            .clip(RoundedCornerShape(3.dp))) {
                        Text(text = "取消", fontSize = 13.sp, color = Color(0xFF007EE5))
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                    // This receives the same tempInfo instance whose callbacks the four range
                    // fields were given, so it sees their latest edits.
                    TextButton(
                        onClick = WeldPositiveClickAction(tempInfo, onPositiveClick),
                        modifier = Modifier
                            .width(112.dp)
                            .height(commonBtnHeight)
                            .background(color1CA3FF, shape = RoundedCornerShape(3.dp))
                            .clip(RoundedCornerShape(3.dp))
                    ) {
                        Text(text = "确定", fontSize = 13.sp, color = Color(0xFFFFFFFF))
                    }
                }
            }
        }
    }
}

/**
 * Shows a 100×32 dp numeric text field with a status line under it. The text is kept locally, and
 * edits that are all digits are passed to onValueChange.
 */
@Composable
fun CurrentRangeInput(defaultValue: String, onValueChange: (String) -> Unit) {
    // remember has no key, so later changes to defaultValue are ignored while this field stays
    // composed.
    val input = remember { mutableStateOf(defaultValue) }
    // toIntOrNull gives null for an empty string or a value too large for Int, and null is never
    // in the range. Examples: "0" is invalid, "007" parses to 7 and is valid, "10000" is valid,
    // and "99999999999" overflows to null and is invalid.
    val valid = input.value.isNotBlank() && input.value.toIntOrNull() in 1..10000
    // The border turns red whenever the current text fails the range check.
    val borderColor = Color(if (valid) 0xFF5F759B else 0xFFFF4040)

    Column {
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(3.dp)
                )
                .width(100.dp)
                .height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            BasicTextField(
                value = input.value,
                onValueChange = {
                    if (it.all { char -> char.isDigit() }) {
                        input.value = it
                        // The raw text is passed on even when it is out of range. The range check
                        // only changes the border and the hint, not what the callback receives.
                        onValueChange(it)
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 11.dp, vertical = 7.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                textStyle = TextStyle(color = Color.White, fontSize = 13.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
        }
        // The error text and the spacer both take 17.dp, so the field's height stays the same when
        // the hint appears or disappears.
        if (!valid) {
            Text(
                text = "取值范围: 1-10000",
                fontSize = 11.sp,
                color = Color.Red,
                modifier = Modifier.height(17.dp)
            )
        } else {
            Spacer(
                modifier = Modifier
                    .height(17.dp)
                    .width(17.dp)
            )
        }
    }
}
