/*
 * Shows robot safety and power dialogs, and reacts to their buttons. Safety-mode show and dismiss
 * requests arrive through a DeviceManager listener that is added on create and removed on destroy.
 * Robot status, the current safety mode and a close-popup event arrive through LiveDataBus
 * observers bound to the composition's lifecycle owner. The listener, the observers and the button
 * callbacks all share remembered MutableState flags, and those flags decide which dialog is
 * visible. Recovery buttons call startUpRobot or a DeviceConnectManager recovery method. Most of
 * these keep their dialog open unless the call returns 0.
 */
package cn.galritra.weld.commonexception

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Observer
import cn.galritra.common.Constant
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.extensions.postDelayedInMainThread
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.RobotModeType
import cn.galritra.connect.SafetyModeType
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.weld.BuildConfig
import cn.galritra.weld.SetLifecycleObserver
import cn.galritra.weld.WebActivity
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.settings.CommonDialog
import cn.galritra.weld.ui.LoadingAnimDialog
import cn.galritra.weld.ui.widget.TipsDialog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CommonException() {
    // This returns before anything is remembered or subscribed, so with the flag off no dialog or
    // listener exists. The flag is a build constant, so the choice is the same on every
    // recomposition.
    if (!BuildConfig.handleCommonException) return
    val showPowerOnStateDialog = remember { mutableStateOf(false) }
    // This flag gates the power-off prompt. It starts false and turns true after the 8-second
    // delay below, or earlier when a Running status arrives.
    var isCanShowPower = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on a constant, this runs once each time the composable enters composition. The
    // launched delay belongs to the remembered scope, so it is cancelled if the composable leaves
    // before 8 seconds.
    LaunchedEffect(true) {
        coroutineScope.launch {
            // 启动后 8 秒内 PowerOff 不弹窗
            delay(8000)
            isCanShowPower.value = true
        }
    }
    val showWaitingRunningStateDialog = remember { mutableStateOf(false) }
    // startUpRobot sets this 10 seconds after a start request, so the loading dialog can be closed
    // by hand if Running never arrives.
    val showWaitingRunningStateDialogCloseIcon = remember { mutableStateOf(false) }
    LoadingAnimDialog(
        description = "机械臂上电中",
        showDialog = showWaitingRunningStateDialog,
        showCloseIcon = showWaitingRunningStateDialogCloseIcon.value
    )
    val showDialog = remember { mutableStateOf(false) }
    // The emergency-stop dialog shows a single button while this is false. It is cleared on an
    // emergency-stop request and set back to true only when the mode returns to Normal.
    val enablePositiveBtn = remember { mutableStateOf(true) }
    // This holds the latest SAFETY_MODE_TYPE_NOW string. The button handlers compare against it
    // when clicked, not when the dialog opened. Until the first message it is empty and matches
    // none of the cases.
    val safetyModeType = remember { mutableStateOf("") }
    // The cast requires the hosting context to be an Activity; it is passed to
    // WebActivity.startWebActivity in the generic dialog's fallback branch.
    val context = LocalContext.current as Activity


    // 机器人断电时弹窗提示恢复上电
    TipsDialog(
        positiveText = "恢复上电",
        description = "机器人已断开电源，请恢复上电",
        showDialog = showPowerOnStateDialog,
        onNegativeClick = { showPowerOnStateDialog.value = false },
        onPositiveClick = {
            showPowerOnStateDialog.value = false
            startUpRobot(showWaitingRunningStateDialog, showWaitingRunningStateDialogCloseIcon)
        })

    // 当触发急停
    CommonDialog(
        positiveText = "继续",
        title = "急停按钮被按下",
        description = "危险解除后，松开急停按键后继续",
        showDialog = showDialog,
        singleBtn = !enablePositiveBtn.value,
        onNegativeClick = {
            showDialog.value = false
        },
        onPositiveClick = {
            showDialog.value = false
            if (safetyModeType.value == SafetyModeType.Normal.value) {
                // Continue restarts the robot only once the reported mode is already Normal; in
                // any other mode the dialog just closes.
                startUpRobot(showWaitingRunningStateDialog, showWaitingRunningStateDialogCloseIcon)
            }
        }
    )

    // 当触发安全停止时弹框
    val showSafeStopDialog = remember { mutableStateOf(false) }
    CommonDialog(
        positiveText = "继续",
        title = "信息",
        description = "安全停止触发",
        showDialog = showSafeStopDialog,
        onNegativeClick = {
            showSafeStopDialog.value = false
        },
        onPositiveClick = {
            showSafeStopDialog.value = false
        }
    )


    // 其他安全模式异常弹框
    val title = remember { mutableStateOf("") }
    val safeMessage = remember { mutableStateOf("") }
    val showOtherExceptionDialog = remember { mutableStateOf(false) }
    // The confirm action is chosen by the safety mode current at click time: restart the interface
    // board, unlock the protective stop, or leave for WebActivity.
    CommonDialog(
        positiveText = "确认",
        title = title.value,
        description = safeMessage.value,
        showDialog = showOtherExceptionDialog,
        onPositiveClick = {
            if (safetyModeType.value == SafetyModeType.Violation.value) {
                val result =
                    DeviceConnectManager.getInstance().getRestartInterfaceBoard()
                // A null or nonzero result counts as failure: a toast is shown and the dialog
                // stays open for another try. For example, 0 closes the dialog, while 1 or null
                // keeps it.
                if (result == null || result != 0) {
                    ToastUtil.showToast("调用失败")
                } else {
                    showOtherExceptionDialog.value = false
                }
                Logger.d("WeldMain", "SafetyModeType.Violation.value$result")
            } else if (safetyModeType.value == SafetyModeType.ProtectiveStop.value) {
                val result =
                    DeviceConnectManager.getInstance().getSetUnlockProtectiveStop()
                if (result == null || result != 0) {
                    ToastUtil.showToast("调用失败")
                } else {
                    showOtherExceptionDialog.value = false
                }
                Logger.d("WeldMain", "SafetyModeType.ProtectiveStop.value$result")
            } else if (safetyModeType.value == SafetyModeType.Fault.value) {
                val result =
                    DeviceConnectManager.getInstance().getRestartInterfaceBoard()
                if (result == null || result != 0) {
                    ToastUtil.showToast("调用失败")
                } else {
                    showOtherExceptionDialog.value = false
                }
                Logger.d("WeldMain", "SafetyModeType.Violation.value$result")
            } else {
                // 关闭弹窗 stopPingPang 并跳转首页
                showOtherExceptionDialog.value = false
                // Every mode not matched above ends here. The dialog closes unconditionally and no
                // result is checked before the web page is reset and opened.
                DeviceConnectManager.getInstance().stopPingPang()
                DeviceConnectManager.getInstance().resetOnWebView()
                WebActivity.startWebActivity(context)
            }
        }
    )

    // 安全模式异常监听
    val safetyModeListener =
        object : DeviceManager.OnSafetyModeListener {
            override fun onShowDialogRequest(
                safetyModeTypeNow: String,
                safe_string: String,
                safeTitle: String
            ) {
                // Title and message are stored before the branch, so the generic dialog shows them
                // on the next recomposition. The other two dialogs use fixed text.
                safeMessage.value = safe_string
                title.value = safeTitle
                Logger.d("WeldMain", safetyModeTypeNow)

                // The order decides the dialog: emergency stop opens the emergency dialog,
                // safeguard stop opens the safe-stop notice, and every other mode string opens the
                // generic dialog.
                if (safetyModeTypeNow == SafetyModeType.RobotEmergencyStop.value) {
                    //急停情况
                    showDialog.value = true
                    enablePositiveBtn.value = false
                } else if (safetyModeTypeNow == SafetyModeType.SafeguardStop.value) {
                    // 安全停止情况
                    showSafeStopDialog.value = true
                } else {
                    // 其他安全模式异常
                    showOtherExceptionDialog.value = true
                }
            }

            // Only Normal has an effect. It closes the three safety dialogs and re-enables the
            // continue button, but leaves the power prompt and the loading dialog as they are.
            // Other values are ignored.
            override fun onDismissDialogRequest(safetyModeTypeNow: String) {
                safetyModeTypeNow.apply {
                    if (this == SafetyModeType.Normal.value) {
                        enablePositiveBtn.value = true
                        showSafeStopDialog.value = false
                        showOtherExceptionDialog.value = false
                        showDialog.value = false
                    }
                }
            }
        }

    // Captured here so the LiveData observers below are bound to the same lifecycle owner as the
    // composition.
    val lifecycleOwner = LocalLifecycleOwner.current
    // 注册和移除安全模式监听
    SetLifecycleObserver(
        tag = "LaunchedEffect, subscribe common exception",
        onCreate = {
            DeviceManager.addOnSafetyModeListener(safetyModeListener)
        },
        onDestroy = {
            DeviceManager.removeOnSafetyModeListener(safetyModeListener)
        }
    )
    // 接收 LiveDataBus 消息
    LaunchedEffect(key1 = "LaunchedEffect, subscribe common exception") {
        // Because the key is a constant string, these three observers are added once per entry
        // into composition, each bound to lifecycleOwner.
        LiveDataBus.get()
            .with(
                MessageTypeEnumForAuboSdk.ROBOT_STATUS_NOW.type,
                String::class.java
            )
            .observe(lifecycleOwner, Observer { msg ->
                Logger.i("WeldMain", "ROBOT_STATUS_NOW.type:$msg")
                // While the loading dialog is up, status only closes it on Running. The power-off
                // prompt cannot open during a startup.
                if (showWaitingRunningStateDialog.value) {
                    if (msg == RobotModeType.Running.value) {
                        showWaitingRunningStateDialog.value = false
                    }
                } else {
                    // 监控机器人状态是Running状态
                    if (msg == RobotModeType.Running.value) {
                        // 机器人上电(Running) 关闭
                        showPowerOnStateDialog.value = false
                        // Running also enables the prompt before the 8 seconds pass. For example,
                        // Running at 3 s followed by PowerOff at 5 s shows the prompt.
                        isCanShowPower.value = true
                    } else if (msg == RobotModeType.PowerOff.value && isCanShowPower.value) {
                        // 已经上电，断电（PowerOff） 弹窗，
                        showPowerOnStateDialog.value = true
                    }
                }
            })
        LiveDataBus.get()
            .with(
                MessageTypeEnumForAuboSdk.SAFETY_MODE_TYPE_NOW.type,
                String::class.java
            )
            .observe(lifecycleOwner, Observer { msg ->
                safetyModeType.value = msg
            })
        // This event automatically tries to unlock the protective stop and closes the generic
        // dialog on result 0. The message payload is ignored.
        LiveDataBus.get()
            .with(Constant.CLOSE_POPUP_REMOVE_PROTECT, String::class.java)
            .observe(lifecycleOwner, Observer {
                ToastUtil.showLongToast("检测到异常拖动操作，正在自动恢复")
                Logger.i("APP端检测 防护停止（pStop）  收到 robot_message(PSTOP_CANNOT_MAINTAIN, 30012), 自动解除 关闭弹窗并解除保护")
                val result =
                    DeviceConnectManager.getInstance().getSetUnlockProtectiveStop()
                if (result == null || result != 0) {
                    ToastUtil.showToast("调用失败")
                } else {
                    showOtherExceptionDialog.value = false
                }
            })
    }
    // Nothing is released here. The listener is removed through the lifecycle observer, and the
    // LiveData observers are bound to lifecycleOwner.
    DisposableEffect("LaunchedEffect, subscribe common exception") {
        onDispose { }
    }
}

/**
 * Shows the loading dialog, schedules its close icon for 10 seconds later, then requests startup.
 * On success the dialog stays open until the Running status observer hides it; on failure it is
 * hidden here and a toast explains why.
 */
private fun startUpRobot(
    showWaitingRunningStateDialog: MutableState<Boolean>,
    showWaitingRunningStateDialogCloseIcon: MutableState<Boolean>
) {
    showWaitingRunningStateDialog.value = true
    // The delayed post is not tied to the dialog, so the flag is set 10 seconds after each request
    // even if the dialog has already closed.
    postDelayedInMainThread({
        showWaitingRunningStateDialogCloseIcon.value = true
    }, TimeUnit.SECONDS.toMillis(10))
    DeviceHttpRepository().weldRobotStartup { response ->
        if (response.isSuccess) {
            Logger.i("WeldMain", "startUpRobot, DeviceHttpRepository().weldRobotStartup success")
        } else {
            showWaitingRunningStateDialog.value = false
            // The Chinese message is preferred. When message_cn is null or empty, the toast falls
            // back to message, so an empty message_cn with message "timeout" shows the text ending
            // in "timeout".
            if (response.message_cn.isNullOrEmpty()) {
                ToastUtil.showToast("机械臂上电失败，${response.message}")
            } else {
                ToastUtil.showToast("机械臂上电失败，${response.message_cn}")
            }
            Logger.e("WeldMain", "startUpRobot, DeviceHttpRepository().weldRobotStartup failed, response: $response")
        }
    }
}
