/*
 * Shows a modal password-entry dialog whose visibility is controlled entirely by a caller-owned
 * MutableState<Boolean>. Typed text is kept in a remembered state. The field's change callback
 * refuses any value longer than six characters and shows a toast instead. The positive button
 * checks the length again before passing the text to onPositiveClick. Neither button changes
 * showDialog itself, so the caller must set it to false, for example inside its own callbacks, for
 * the dialog to close.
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import cn.galritra.common.utils.ToastUtil
import cn.galritra.ui.NumInputRoundCornerd
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.util.ContainerUtil
import cn.galritra.weld.ui.theme.WeldingRobotTheme

/**
 * This is a top-level public colour. Here it only serves as the default colour of the hint line
 * under the password field.
 */
val commonBtnDescriptonColor = Color(0xFFA4B8CC)

/**
 * 设置密码弹窗
 */
@Composable
fun SetPswDialog(
    title: String = "请输入密码",
    positiveText: String = "下一步",
    negativeText: String = "取消",
    hintText: String = "初始密码：000000", // 出示提示
    hintTextColor: Color = commonBtnDescriptonColor,
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((String) -> Unit)? = null,
    showDialog: MutableState<Boolean>
) {
    // Returning before Dialog means nothing inside is composed while hidden, which is why the
    // remembered password state is discarded between openings.
    if (!showDialog.value) {
        return
    }
    // onDismissRequest does nothing, so back presses and outside taps leave the dialog open; only
    // clearing showDialog hides it. usePlatformDefaultWidth = false lets the fixed 375 dp column
    // decide the width instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .width(375.dp)
                .wrapContentHeight()
                .background(Color(0xFF0D2B5F), RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 顶部标题
            Box(
                modifier = Modifier
                    .height(41.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                )
            }
            // 底部的分割线
            Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))

            Spacer(Modifier.height(18.dp))
            // The password field starts empty each time the dialog opens.
            val passwordText: MutableState<String> =
                remember {
                    mutableStateOf("")
                }

            // This builds a 285 x 40 dp outlined box with rounded 3 dp corners and a 9 dp start
            // padding, so the masked characters do not touch the border.
            val modifier: Modifier = Modifier
                .height(commonBtnHeight)
                .size(285.dp, 40.dp)
                .border(1.dp, Color(0xFF9C9C9C), RoundedCornerShape(3.dp))
                .clip(RoundedCornerShape(3.dp))
                .padding(start = 9.dp)
            Box(modifier = modifier) {
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 密码输入框，超过6位时提示并拒绝输入
                    val onValueChange = remember(passwordText) {
                        { newValue: String ->
                            if (newValue.length > 6) {
                                // The new value is dropped, so passwordText keeps its last
                                // accepted value. For example, typing a seventh digit after
                                // "123456" leaves "123456" and shows this toast.
                                ToastUtil.showToast("密码长度为6位")
                            } else {
                                passwordText.value = newValue
                            }
                            // The callback returns true in both branches, whether the value was
                            // accepted or refused.
                            true
                        }
                    }
                    // The same passwordText state is handed to the field and updated by
                    // onValueChange. NumberPassword requests a digit keypad, and
                    // PasswordVisualTransformation masks each character on screen.
                    NumInputRoundCornerd(
                        textMutable = passwordText,
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(1f),
                        fontSize = commonBtnTextSize,
                        textColor = Color.White,
                        textAlign = TextAlign.Start,
                        keyboardType = KeyboardType.NumberPassword,
                        onTextChanged = onValueChange,
                        visualTransformation = PasswordVisualTransformation()
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            Text(
                text = hintText,
                color = hintTextColor,
                fontSize = 13.sp,
            )

            Spacer(Modifier.height(18.dp))
            HorizontalDashedLine(modifier = Modifier.size(467.dp, 1.dp))
            Spacer(Modifier.height(18.dp))

            //提交按钮
            val buttomModifiers: Modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp - 32.dp, end = 32.dp, bottom = 32.dp - 15.dp, start = 32.dp)
            // buttomModifiers works out to 0 dp top padding (32 - 32), 17 dp bottom padding (32 -
            // 15) and 32 dp on each side, with the two 120 dp buttons centred between them.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center,
                modifier = buttomModifiers
            ) {
                //关闭按钮
                val onClickNegative: () -> Unit = remember(onNegativeClick) {
                    {
                        // This only forwards to the caller; it never touches showDialog or the
                        // typed text.
                        onNegativeClick?.invoke()
                    }
                }
                TextButton(
                    onClick = onClickNegative,
                    modifier = Modifier
                        .width(120.dp)
                        .height(height = commonBtnHeight)
                        .border(1.dp, commonBtnBorderColor, RoundedCornerShape(3.dp))
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(
                        text = negativeText,
                        color = Color.White,
                        fontSize = commonBtnTextSize
                    )
                }
                Spacer(modifier = Modifier.width(20.dp))
                //保存按钮
                val onClickPositive: () -> Unit = remember(
                    passwordText,
                    onPositiveClick
                ) {
                    {
                        // Only exactly 6 characters reach onPositiveClick. Empty input or "12345"
                        // shows the minimum-length toast, and "1234567" shows the exact-length
                        // toast.
                        if (!ContainerUtil.isEmpty(passwordText.value) && passwordText.value.length >= 6) {
                            if (passwordText.value.length > 6) {
                                ToastUtil.showToast("密码长度应为6位")
                            } else {
                                // This passes the current six-character text. The lambda reads
                                // passwordText.value at click time, and its remember keys rebuild
                                // it whenever the caller supplies a different onPositiveClick.
                                onPositiveClick?.invoke(passwordText.value)
                            }
                        } else {
                            ToastUtil.showToast("密码至少包含6位")
                        }
                    }
                }
                TextButton(
                    modifier = Modifier
                        .width(120.dp)
                        .height(height = commonBtnHeight)
                        .background(color1CA3FF, shape = RoundedCornerShape(3.dp))
                        .clip(RoundedCornerShape(3.dp)),
                    onClick = onClickPositive,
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

/**
 * The preview renders the dialog already open with every default text and no callbacks, so its
 * buttons do nothing beyond showing the length toasts.
 */
@Preview
@Composable
private fun PreviewSetDeviceNameDialog() {
    WeldingRobotTheme {
        SetPswDialog(showDialog = remember {
            mutableStateOf(true)
        })
    }
}
