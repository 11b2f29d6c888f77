/*
 * Shows a modal dialog where the user edits a control IP as four separate fields, pre-filled from
 * the IP that DeviceConnectManager holds as set by hand. Pressing save joins the four fields with
 * dots, stores the result in preferences under PREFER_KEY_CONTROL_IP, and hands it to the caller's
 * callback. The caller's MutableState alone controls whether the dialog is shown. Neither button
 * resets that state, so the caller must hide the dialog from its callbacks. A preview renders the
 * dialog open on a wide landscape canvas.
 */
package cn.galritra.weld.toolSelect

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.ui.NumInputRoundCornerd
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.util.ContainerUtil
import cn.galritra.util.PreferenceUtils
import cn.galritra.weld.processmanagement.commonBtnHeight as processCommonBtnHeight
import cn.galritra.weld.processmanagement.commonBtnTextSize as processCommonBtnTextSize
import cn.galritra.weld.settings.HorizontalDashedLine
import cn.galritra.weld.settings.commonBtnTextSize
import cn.galritra.weld.ui.theme.WeldingRobotTheme

/**
 * Height of the two action buttons in this dialog. The process-management value with the same name
 * is imported under an alias, so both can be used in this file.
 */
val commonBtnHeight = 32.dp
/**
 * Preference key under which the save button stores the joined IP string. Other code reading the
 * saved control IP must use the same key.
 */
const val PREFER_KEY_CONTROL_IP = "PREFER_KEY_CONTROL_IP"

/**
 * Draws nothing unless showDialog.value is true. onPositiveClick receives the joined IP only after
 * it has been written to preferences. With the default null callbacks, cancel does nothing and
 * save only writes the preference, so the dialog stays open.
 */
@Composable
fun SetControlIpDialog(
    positiveText: String = "保存",
    negativeText: String = "取消",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((String) -> Unit)? = null,
    showDialog: MutableState<Boolean>
) {
    // Reading showDialog.value here makes a flip of the state recompose this function. When the
    // dialog is hidden, the remembered octet states below leave composition. Reopening the dialog
    // therefore starts again from DeviceConnectManager's value, and any unsaved edits are lost.
    if (showDialog.value.not()) {
        return
    }

    // The empty dismiss handler means a back press or an outside tap does not close the dialog.
    // Turning off the platform default width lets the Column's fixed 467dp width take effect.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .width(467.dp)
                .wrapContentHeight()
                .background(
                    color = Color(0XFF0D2B5F),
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
                    text = "设置control的ip为以下固定值",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                )
            }
            Divider(thickness = 0.7.dp, color = Color(0XFF5D6C7B))
            Spacer(modifier = Modifier.height(18.dp))

            // Pre-fill the four octets from the manually set control ip
            val controlIpSettedByManual =
                DeviceConnectManager.getInstance().controlIpSettedByManual
            val controlIpList = controlIpSettedByManual.split(".")
            // remember has no key, so each field takes its value from controlIpList only the first
            // time it is composed. Later changes to the manager's IP do not overwrite what the
            // user is typing.
            val firstIp = remember {
                mutableStateOf(if (controlIpList.size > 0) controlIpList[0] else "")
            }
            val secondIp = remember {
                mutableStateOf(if (controlIpList.size > 1) controlIpList[1] else "")
            }
            val thirdIp = remember {
                mutableStateOf(if (controlIpList.size > 2) controlIpList[2] else "")
            }
            val fourIp = remember {
                mutableStateOf(if (controlIpList.size > 3) controlIpList[3] else "")
            }

            Box(
                modifier = Modifier
                    .height(processCommonBtnHeight)
                    .size(387.dp, 40.dp)
                    .border(1.dp, Color(0XFF9C9C9C), RoundedCornerShape(3.dp))
                    .clip(RoundedCornerShape(3.dp))
                    .padding(start = 9.dp)
            ) {

                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The field shows firstIp and writes every edit back into it through
                    // onTextChanged. The save button reads that state. Text is stored exactly as
                    // typed; at save time the only check is that the field is not empty.
                    NumInputRoundCornerd(
                        firstIp,
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(1F),
                        fontSize = processCommonBtnTextSize,
                        textColor = Color.White, textAlign = TextAlign.Center,
                        onTextChanged = {
                            firstIp.value = it
                            return@NumInputRoundCornerd false
                        }
                    )
                    // The dots are plain labels and are never part of the stored octets. The save
                    // handler inserts the dots itself when it joins the fields.
                    Text(".", color = Color.White)
                    NumInputRoundCornerd(
                        secondIp,
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(1F),
                        fontSize = processCommonBtnTextSize,
                        textColor = Color.White, textAlign = TextAlign.Center,
                        onTextChanged = {
                            secondIp.value = it
                            return@NumInputRoundCornerd false
                        }
                    )
                    Text(".", color = Color.White)
                    NumInputRoundCornerd(
                        thirdIp,
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(1F),
                        fontSize = processCommonBtnTextSize,
                        textColor = Color.White, textAlign = TextAlign.Center,
                        onTextChanged = {
                            thirdIp.value = it
                            return@NumInputRoundCornerd false
                        }
                    )
                    Text(".", color = Color.White)
                    NumInputRoundCornerd(
                        fourIp,
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(1F),
                        fontSize = processCommonBtnTextSize,
                        textColor = Color.White, textAlign = TextAlign.Center,
                        onTextChanged = {
                            fourIp.value = it
                            return@NumInputRoundCornerd false
                        }
                    )

                }
            }

            Spacer(modifier = Modifier.height(18.dp))

            // Dashed rule that separates the input row from the buttons, drawn across the full
            // 467dp dialog width.
            HorizontalDashedLine(Modifier.size(467.dp, 1.dp))

            Spacer(modifier = Modifier.height(18.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 17.dp)
                ,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only forwards to onNegativeClick. Nothing is saved, and closing the
                // dialog is left to the caller.
                TextButton(
                    onClick = {
                        onNegativeClick?.invoke()
                    }, modifier = Modifier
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
                Spacer(modifier = Modifier.width(20.dp))
                // Save goes ahead only when ContainerUtil reports all four fields as non-empty. If
                // any field is empty, a toast is shown and nothing is stored or passed on.
                TextButton(
                    onClick = {
                        if (!ContainerUtil.isEmpty(firstIp.value) && !ContainerUtil.isEmpty(
                                secondIp.value
                            ) &&
                            !ContainerUtil.isEmpty(thirdIp.value) && !ContainerUtil.isEmpty(
                                fourIp.value
                            )
                        ) {
                            val newControlIp =
                                firstIp.value + "." + secondIp.value + "." + thirdIp.value + "." + fourIp.value
                            // The string is written to preferences before the callback runs. Code
                            // inside onPositiveClick can therefore already read the new value
                            // under PREFER_KEY_CONTROL_IP.
                            PreferenceUtils.setSettingString(AppUtil.getApp(), PREFER_KEY_CONTROL_IP, newControlIp)
                            onPositiveClick?.invoke(newControlIp)
                        } else {
                            ToastUtil.showToast("请填写完整的ip")
                        }
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .background(
                            color1CA3FF, RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp))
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

@Composable
@Preview(
    showBackground = true,
    widthDp = 2340, heightDp = 1080, backgroundColor = 0x00000000,
    device = "spec:width=2340px,height=1080px,dpi=480"
)
/**
 * Renders the dialog open by passing a remembered true state. Defaults are used for the button
 * texts and callbacks, so nothing in the preview closes it.
 */
private fun PreviewSetDeviceNameDialog() {
    WeldingRobotTheme {
        SetControlIpDialog(showDialog = remember { mutableStateOf(true) })
    }
}
