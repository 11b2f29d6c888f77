package cn.galritra.weld.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.galritra.common.bus.LiveDataBus
import cn.galritra.connect.AutoStatus
import cn.galritra.connect.BuildConfig
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.WsCmd
import cn.galritra.connect.bean.MessageTypeEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.ui.SwitchButton
import cn.galritra.weld.R
import cn.galritra.weld.settings.CommonDialog
import cn.galritra.weld.settings.setSpeedPopup
import cn.galritra.weld.weldingprocess.WeldProcessViewModel

/**
 * Bottom toolbar. For the hold-to-act buttons (gas check, wire feed, wire retract), only the press
 * goes through checkStoppedState. The release always sends the off message, so stopping never
 * depends on that check.
 */
@Composable
private fun BottomControlBar(
    modifier: Modifier,
    mainPageViewModel: MainPageViewModel,
    weldProcessViewModel: WeldProcessViewModel,
    weldSwitchCenterX: MutableState<Float>,
) {
    /**
     * 控制区
     */
    Box(modifier = modifier) {
        // The background is stretched to the full width at 80dp, so the image's aspect ratio is
        // not kept.
        Image(
            painter = painterResource(R.mipmap.tool_bar),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = modifier.padding(horizontal = 37.dp, vertical = 0.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The arc status starts from DeviceManager and is then replaced by each ARC_STATUS
                // message, and the switch shows whichever is latest.
                var arcStatus by remember { mutableStateOf(DeviceManager.getArcStatus()) }
                LiveDataBus.get()
                    .with(MessageTypeEnumForAuboSdk.ARC_STATUS.type, Boolean::class.java)
                    .observe(LocalLifecycleOwner.current) {
                        arcStatus = it
                    }
                SwitchButton(
                    defaultChecked = arcStatus,
                    onToggle = { },
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )

                Spacer(modifier = Modifier.size(6.dp))
                Text(
                    text = "焊机",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .onGloballyPositioned { coordinates ->
                            val position = coordinates.positionInRoot()
                            val size = coordinates.size
                            // This is the label's horizontal centre in root coordinates, written
                            // back so the caller can line things up with the switch. size.width is
                            // an Int, so the half is truncated. For example, x 100 and width 41
                            // gives 100 + 20 = 120.
                            weldSwitchCenterX.value = position.x + size.width / 2
                        },
                    color = Color.White,
                    fontSize = 9.sp
                )
            }
            BottomButton(
                iconResId = R.drawable.stop_normal_icon,
                text = "停止",
                onClick = { }
            )
            // The mode starts from DeviceManager's cached status and is then updated from the bus.
            // A mode message counts as automatic only when it equals AutoStatus.Automatic.name
            // exactly, and any other string means manual.
            var isAuto by remember { mutableStateOf(DeviceManager.autoStatus == AutoStatus.Automatic) }
            //自动手动
            if (BuildConfig.useAuboSdk) {
                // The build flag picks which enum supplies the MODETYPE key, so only one of the
                // two sources is listened to.
                LiveDataBus.get().with(MessageTypeEnumForAuboSdk.MODETYPE.type, String::class.java)
                    .observe(LocalLifecycleOwner.current) {
                        isAuto = (it == AutoStatus.Automatic.name)
                    }
            } else {
                LiveDataBus.get().with(MessageTypeEnum.MODETYPE.type, String::class.java)
                    .observe(LocalLifecycleOwner.current) {
                        isAuto = (it == AutoStatus.Automatic.name)
                    }
            }
            // This state belongs to the toolbar and is passed to the dialog. Both dialog buttons
            // reset it to false.
            val showSwitchAutoModeDialog = remember { mutableStateOf(false) }
            CommonDialog(
                title = "提示",
                content = "切换操作模式，将会中断焊接，且无法恢复执行",
                show = showSwitchAutoModeDialog,
                onNegativeClick = { showSwitchAutoModeDialog.value = false },
                onPositiveClick = {
                    switchAutoManualMode(isAuto)
                    showSwitchAutoModeDialog.value = false
                }
            )
            BottomButton(
                iconResId = if (isAuto) {
                    R.drawable.auto_normal_icon
                } else {
                    R.drawable.manual_mode_normal_icon2
                },
                text = if (isAuto) {
                    "自动"
                } else {
                    "手动"
                },
                onClick = {
                    if (DeviceManager.getIsWelding()) {
                        // Switching mode interrupts welding and cannot be undone, so while welding
                        // the change waits for the dialog's confirmation.
                        showSwitchAutoModeDialog.value = true
                    } else {
                        // When not welding, the switch happens at once. It is passed the mode
                        // currently shown.
                        switchAutoManualMode(isAuto)
                    }
                }
            )

            //选择移动速度
            Box() {
                val showDialog = remember {
                    mutableStateOf(false)
                }
                var textValue by remember {
                    mutableStateOf(0)
                }
                // The owner is read here because a CompositionLocal can only be read in composable
                // code, not inside the LaunchedEffect coroutine.
                val lifecycleOwner = LocalLifecycleOwner.current
                // The constant key registers this observer once, when the Box enters composition,
                // not on every recomposition. Until the first value arrives, the label shows 0.
                LaunchedEffect("observe TARGET_SPEED_FRACTION") {
                    LiveDataBus.get()
                        .with(
                            MessageTypeEnumForAuboSdk.TARGET_SPEED_FRACTION.type,
                            Int::class.java
                        )
                        .observe(lifecycleOwner) { speed ->
                            textValue = speed
                        }
                }
                // The label updates straight away, before any echo arrives. The speed is then sent
                // as a decimal string in an ARM_SPEED command, and a later TARGET_SPEED_FRACTION
                // value overwrites the label.
                val onSelectSpeed: (Int) -> Unit = { speed ->
                    textValue = speed
                    DeviceConnectManager.getInstance()
                        .send(WsCmd(MsgRobotTypeEnum.ARM_SPEED, 1, speed.toString()))
                }
                setSpeedPopup(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    moveSpeed = mainPageViewModel.moveSpeed,
                    showDialog = showDialog,
                    onSelect = onSelectSpeed
                )
                BottomButton(
                    iconResId = R.drawable.arm_open_normal_icon,
                    text = "移动速度",
                    extra = "$textValue",
                    onClick = {
                        if (!DeviceManager.checkIsWelding()) {
                            // The speed popup opens only when checkIsWelding() is false. While
                            // welding, the tap does nothing.
                            showDialog.value = true
                        }
                    })
            }

            //手臂展开
            BottomButton(
                iconResId = R.drawable.arm_open_normal_icon,
                text = "手臂展开",
                onClick = { },
                onPress = { weldProcessViewModel.getNowWeldingState { } },
                onRelease = { }
            )

            //手臂收拢
            var retractEnabledState by remember { mutableStateOf(DeviceManager.getRetractPoseStatus()) }
            LiveDataBus.get()
                .with(MessageTypeEnumForAuboSdk.RETRACT_POSE_STATUS.type, Boolean::class.java)
                .observe(LocalLifecycleOwner.current) {
                    retractEnabledState = it
                }
            BottomButton(
                iconResId = R.drawable.arm_retraction_normal_icon,
                text = "手臂收拢",
                onClick = { },
                onPress = { weldProcessViewModel.getNowWeldingState { } },
                onRelease = { },
            )

            //气检
            BottomButton(
                iconResId = R.drawable.gas_inspection_normal_icon,
                text = "汽检",
                onClick = { },
                onPress = {
                    weldProcessViewModel.checkStoppedState { weldProcessViewModel.airSupplyPort(sdkMessage = true) }
                },
                onRelease = { weldProcessViewModel.airSupplyPort(sdkMessage = false) },
            )
            //送丝
            BottomButton(
                iconResId = R.drawable.wire_feed_normal_icon,
                text = "送丝",
                onClick = { },
                onPress = {
                    weldProcessViewModel.checkStoppedState { weldProcessViewModel.wireFeed(sdkMessage = true) }
                },
                onRelease = { weldProcessViewModel.wireFeed(sdkMessage = false) },
            )
            //退丝
            BottomButton(
                iconResId = R.drawable.unwelding_normal_icon,
                text = "退丝",
                onClick = { },
                onPress = {
                    weldProcessViewModel.checkStoppedState { weldProcessViewModel.drawing(sdkMessage = true) }
                },
                onRelease = { weldProcessViewModel.drawing(sdkMessage = false) },
            )
        }
    }
}
