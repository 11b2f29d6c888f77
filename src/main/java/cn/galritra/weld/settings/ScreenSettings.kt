/*
 * Builds the settings tab of the app as Compose UI, made of a header card that switches between
 * admin and operator looks, a list of setting rows, and the dropdown menus and dialogs those rows
 * open. ScreenSettings holds the state that must survive into the list (role, default speed, arc
 * detection switch, tech dialog flag) and passes it down to ScreenSettingsContent. That function
 * keeps its own flags for each local dialog. It hands each row a named click action that either
 * sets one of these flags or calls the SettingsViewModel. All dialogs are composed on every pass
 * and show themselves only when their state is true, so opening one is just setting a flag.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.background
import android.app.Activity
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.weld.models.SettingInfo
import cn.galritra.weld.ui.LoadingAnimDialog
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.ui.Icons
import cn.galritra.ui.SwitchButton
import cn.galritra.ui.clickableLimit
import cn.galritra.weld.R
import cn.galritra.weld.account.PermissionManager
import cn.galritra.weld.models.MountingDirection
import cn.galritra.weld.models.VersionInfo
import cn.galritra.weld.ui.setting.SettingsDialog

/**
 * Shared sizes for the row helpers below: small text for titles, middle for values, big for the
 * role label, and a fixed row height and side inset.
 */
val commonSmallFontSize = 13.sp
val commonMiddleFontSize = 16.sp
val commonBigFontSize = 19.sp
val commonItemHeight = 52.dp
val commonHorizontalPadding = 20.dp

/**
 * Creates the screen state once and hosts the whole settings body as a single LazyColumn item, so
 * the body scrolls as one block.
 */
@Composable
fun ScreenSettings(settingsViewModel: SettingsViewModel) {
    val TAG = "ScreenSettings"
    var settingState  = settingsViewModel.settingState
    // Takes PermissionManager.isAdmin only at first composition, because remember has no key.
    // Later role changes reach the UI only through the actions that write this state.
    val currentUserIsAdmin = remember { mutableStateOf(PermissionManager.isAdmin.value) }
    // Starts from the saved default speed and follows it after each save and refresh.
    val speedFraction = remember(settingsViewModel.defaultSpeed.value) { mutableStateOf(settingsViewModel.defaultSpeed.value) }
    val expanded = remember { mutableStateOf(false) }
    val operateBkg = listOf(Color(0xFF237DF2), Color(0xFF55A0FF))
    val managerBkg = listOf(Color(0xFFEEA535), Color(0xFFEDBF68))
    val versionInfoState = remember { VersionInfo("","") }
    // rememberSaveable keeps the dialog flag across configuration changes. The dialog closes only
    // through its onDismiss, which clears the flag.
    var showTechPasswordDialog = rememberSaveable(init = ShowSettingsDialogStateFactory)
    if (showTechPasswordDialog.value) {
        SettingsDialog(onDismiss = {
            showTechPasswordDialog.value = false
        })
    }

    // Follows the saved arcDetectionStatus, which arrives after the first composition.
    var arcStatus = remember(settingState.arcDetectionStatus) { mutableStateOf(settingState.arcDetectionStatus == 1) }

    LazyColumn(modifier = Modifier
        .background(Color(0xFF091832))
        .padding(horizontal = commonHorizontalPadding, vertical = 13.dp)) {
        item {
            ScreenSettingsContent(
                managerBkg,
                operateBkg,
                settingsViewModel,
                currentUserIsAdmin,
                showTechPasswordDialog,
                speedFraction,
                arcStatus,
                settingState,
                versionInfoState,
                expanded,
                TAG
            )
        }
    }
}

/**
 * The body of the settings tab: the operator/admin card, the setting rows and their dialogs.
 */
@Composable
fun ScreenSettingsContent(
    managerBkg: List<Color>,
    operateBkg: List<Color>,
    settingsViewModel: SettingsViewModel,
    isManager: MutableState<Boolean>,
    showSettingsDialog: MutableState<Boolean>,
    speedFraction: MutableState<Int>,
    isChecked: MutableState<Boolean>,
    settingState: SettingInfo,
    versionInfoState: VersionInfo,
    expanded: MutableState<Boolean>,
    TAG: String
) {
    val current = LocalContext.current
    // Minutes shown in the admin card until admin mode ends. It starts at 0 and is written by the
    // admin toggle and password actions that receive it.
    val lastTime = remember { mutableStateOf(0) }
    val mountingExpanded = remember { mutableStateOf(false) }
    // Shared by the expand-pose and retract-pose rows, which use one dialog. The value tells that
    // dialog which pose it is editing.
    val isUnfold = remember { mutableStateOf(true) }
    val showSetFoldOrUnfoldPostureDialog = remember { mutableStateOf(false) }
    val showSetArcStartingAndEndingDwellTimeDialog = remember { mutableStateOf(false) }
    val showSetBackoffDistanceDialog = remember { mutableStateOf(false) }
    val showArcingSignalDialog = remember { mutableStateOf(false) }
    val showSetWeldControlFeedbackParametersDialog = remember { mutableStateOf(false) }
    val showKillAppDialog = remember { mutableStateOf(false) }
    val showExportLogDialog = remember { mutableStateOf(false) }
    val btnText = remember { mutableStateOf(AppUtil.getVersionName()) }
    // Stores the raw ULong of a Color rather than a Color, and is rebuilt with
    // Color(textColor.value) where the version text is drawn.
    val textColor = remember { mutableStateOf(Color(0xFFC4D8F1).value) }
    val iconResId = remember { mutableStateOf(R.mipmap.refresh_icon) }
    val isLatest = remember { mutableStateOf(false) }
    // A mutable holder that stays the same object across recompositions. The refresh action can
    // replace the VersionInfo inside it without triggering recomposition.
    val versionState = remember { Ref.ObjectRef<VersionInfo>().apply { element = versionInfoState } }
    // Runs on every recomposition of this body, not just once.
    Logger.d(TAG, "ScreenSettingsContent, isManager:${isManager.value}")

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(Brush.horizontalGradient(if (isManager.value) managerBkg else operateBkg), RoundedCornerShape(8.dp))
                .padding(horizontal = commonHorizontalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier
                .weight(1f)
                .fastClick(2000L, isManager, showSettingsDialog)) {
                Text(text = if (isManager.value) "管理员" else "操作员", color = Color.White, fontSize = commonBigFontSize)
                if (isManager.value) {
                    // Only admins see the countdown line, e.g. lastTime = 5 renders "5分钟后自动退出管理员".
                    Text(text = "${lastTime.value}分钟后自动退出管理员", color = Color.White, fontSize = commonSmallFontSize)
                }
            }
            TextButton(
                onClick = AdminToggleClick(settingsViewModel, isManager, lastTime, isChecked),
                modifier = Modifier.background(Color.White, RoundedCornerShape(16.dp))
            ) {
                with(ScreenSettingsButtonLabel(isManager)) { Content() }
            }
        }
        Spacer(Modifier.height(13.dp))
        RowItemWithBreakLine("设备名称", settingState.name, true, StartDeviceNameEditAction(settingsViewModel))
        if (isManager.value) {
            // Password change is offered only while isManager is true.
            RowItemWithBreakLine("修改密码", "", true, ShowPswDialogIfAdmin(settingsViewModel))
        }
        // The row and its dropdown share a Box, so the menu is anchored at the row's bottom-right
        // corner, under the value text.
        Box(modifier = Modifier.fillMaxWidth()) {
            RowItemWithBreakLine("默认速度", "${speedFraction.value}%", true, OpenSpeedMenuAction(expanded))
            Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                setSpeedPopup(Modifier, speedFraction, expanded, SelectSpeedFractionAction(settingsViewModel))
            }
        }
        // Rows for the mounting direction appear only when the loaded settings report support for
        // it.
        if (settingState.supportMountingDirection()) {
            Box(modifier = Modifier.fillMaxWidth()) {
                RowItemWithBreakLine("安装方向", settingsViewModel.mountingDirection.value, true, OpenMountingMenuAction(mountingExpanded))
                Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                    setMountingDirectionPopup(Modifier, settingsViewModel.mountingDirection, mountingExpanded, SelectMountingDirectionAction(settingsViewModel))
                }
            }
        }
        RowItemWithBreakLine("起收弧停留时间", "${settingState.stayTime}s", true, ShowArcStartDwellDialogAction(showSetArcStartingAndEndingDwellTimeDialog))
        RowItemWithBreakLine("回退距离", "${settingState.pauseBack}mm", true, ShowBackoffDistanceDialogAction(showSetBackoffDistanceDialog))
        // The switch shows isChecked, not its own state. It flips only if ToggleDetectionAction or
        // the arcing-signal dialog writes isChecked.
        RowSwitchWithBreakLine("起弧失败检测", isChecked.value, ToggleDetectionAction(settingsViewModel, showArcingSignalDialog, isChecked))
        RowItemWithBreakLine("焊机控制反馈参数", "", true, ShowWeldFeedbackDialogIfPermittedAction(showSetWeldControlFeedbackParametersDialog))
        // Shows only whether a pose is stored, judged by whether expandPose is empty, not the pose
        // itself.
        RowItemWithBreakLine("展开姿态", if (settingState.expandPose.isEmpty()) "未设置" else "已设置", true,
            ShowFoldOrUnfoldPostureDialogAction(isUnfold, showSetFoldOrUnfoldPostureDialog))
        RowItemWithBreakLine("收拢姿态", if (settingState.retractPose.isEmpty()) "未设置" else "已设置", true,
            UnfoldPostureDialogAction(isUnfold, showSetFoldOrUnfoldPostureDialog))
        // A 13 dp spacer with a dashed line drawn behind it separates the setting rows from the
        // device and app actions.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(13.dp)
            .drawBehind(HorizontalDashedLineDraw))
        RowItemWithBreakLine("机器人关机", "", true, ShowRobotShutdownDialogAction(settingsViewModel))
        RowItemWithBreakLine("切换机器人", settingState.host, true, ShowRobotSwitchDialogAction(settingsViewModel))
        RowItemWithBreakLine("重启应用", "", true, ShowKillAppDialogAction(showKillAppDialog))
        // The cast needs LocalContext to be an Activity; any other Context makes it throw
        // ClassCastException during composition.
        RowItemWithBreakLine("导出日志", "", true, RequestStoragePermissionAction(current as Activity, showExportLogDialog))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(commonItemHeight)
                .clickableLimit(300L, RefreshVersionAction(btnText, textColor, iconResId, settingsViewModel, versionState, current, isLatest)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "版本更新", modifier = Modifier.weight(1f), color = Color(0xFFA4BBCC), fontSize = commonSmallFontSize)
            Icons.CommonIcon(resId = iconResId.value, modifier = Modifier.size(16.dp))
            Spacer(Modifier.size(6.dp))
            Text(text = btnText.value, color = Color(textColor.value), fontSize = commonMiddleFontSize)
        }
    }

    // Every dialog from here down is composed on each pass and reads its own visibility state, so
    // the order only sets stacking, not when a dialog appears.
    SetDeviceNameDialog(
        onNegativeClick = CloseDeviceNameDialogAction(settingsViewModel),
        onPositiveClick = SaveNameAction(settingsViewModel),
        settingsViewModel = settingsViewModel
    )
    // The three password dialogs are driven by separate view-model flags, one each for admin
    // login, old password and new password. PermissionVerified also gets isManager and lastTime to
    // switch the card into admin mode.
    SetPswDialog(
        onNegativeClick = DismissInputPswDialog(settingsViewModel),
        onPositiveClick = PermissionVerified(settingsViewModel, isManager, lastTime),
        showDialog = settingsViewModel.showInputPswDialog
    )
    SetPswDialog(
        title = "请输入旧密码",
        onNegativeClick = ClosePswDialogAction(settingsViewModel),
        onPositiveClick = PermissionVerifyAction(settingsViewModel),
        showDialog = settingsViewModel.showSetPswDialog
    )
    SetPswDialog(
        title = "请输入新密码",
        positiveText = "确定",
        hintText = "密码为6位数字",
        onNegativeClick = CloseNewPswDialogAction(settingsViewModel),
        onPositiveClick = PermissionResetAction(settingsViewModel),
        showDialog = settingsViewModel.showSetNewPswDialog
    )
    SetArcStartingAndEndingDwellTimeDialog(
        onNegativeClick = HideArcStartDwellDialogAction(showSetArcStartingAndEndingDwellTimeDialog),
        onPositiveClick = SaveArcStartDwellAction(settingsViewModel, showSetArcStartingAndEndingDwellTimeDialog),
        visible = showSetArcStartingAndEndingDwellTimeDialog
    )
    SetBackoffDistanceDialog(
        onNegativeClick = HideBackoffDistanceDialogAction(showSetBackoffDistanceDialog),
        onPositiveClick = SaveBackoffDistanceAction(settingsViewModel, showSetBackoffDistanceDialog),
        visible = showSetBackoffDistanceDialog
    )
    ArcingSignalDialog(
        onNegativeClick = DismissArcingSignalDialogAction(showArcingSignalDialog),
        onPositiveClick = DisableDetectionAction(settingsViewModel, showArcingSignalDialog, isChecked),
        showDialog = showArcingSignalDialog
    )
    SetWeldControlFeedbackParametersDialog(
        showDialog = showSetWeldControlFeedbackParametersDialog,
        onNegativeClick = DismissWeldFeedbackDialogAction(showSetWeldControlFeedbackParametersDialog),
        onPositiveClick = SaveControlFeedbackParameterAction(settingsViewModel, showSetWeldControlFeedbackParametersDialog),
        settingInfoTemp = settingState
    )
    // No negative callback is passed here. The dialog receives the shared isUnfold value to choose
    // which pose it saves or resets.
    SetFoldOrUnfoldPostureDialog(
        onPositiveClick = SaveFoldOrUnfoldChangesAction(settingsViewModel, isUnfold),
        onResetClick = ResetFoldOrUnfoldAction(settingsViewModel, isUnfold),
        visible = showSetFoldOrUnfoldPostureDialog,
        isUnfold = isUnfold.value
    )
    RobotShutdownDialog(
        onNegativeClick = HideShutdownDialogAction(settingsViewModel),
        onPositiveClick = ShutdownAction(settingsViewModel),
        settingsViewModel = settingsViewModel
    )
    CommonDialog(
        title = "切换机器人",
        description = "确定要断开当前机器人，重新选择机器人吗？",
        onNegativeClick = HideRobotSwitchDialogAction(settingsViewModel),
        onPositiveClick = RobotSwitchConfirmAction(current as Activity, settingsViewModel),
        showDialog = settingsViewModel.showRobotSwitchDialog
    )
    CommonDialog(
        title = "重启应用",
        description = "确定要重启应用吗？",
        onNegativeClick = HideKillAppDialogAction(showKillAppDialog),
        onPositiveClick = RestartAppAction(settingsViewModel),
        showDialog = showKillAppDialog
    )
    // Kept visible by showExportLogDialog, which the export action raises; the third argument is
    // passed as false.
    LoadingAnimDialog("正在导出日志", showExportLogDialog, false)
}

/**
 * Drops down the fixed default-speed choices and highlights the one equal to speedFraction. For
 * example, with speedFraction = 50 only the 50% item gets the 0xFF1CA3FF background.
 */
@Composable
fun setSpeedPopup(
    modifier: Modifier,
    speedFraction: MutableState<Int>,
    expanded: MutableState<Boolean>,
    onSelectSpeed: (Int) -> Unit,
) {
    // The five allowed percentages, listed in the order they appear in the menu.
    val speedOptions = arrayListOf<Int>()
    speedOptions.add(5)
    speedOptions.add(25)
    speedOptions.add(50)
    speedOptions.add(75)
    speedOptions.add(100)

    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = {
            expanded.value = false
        },
        modifier = modifier
            .width(80.dp)
            .background(Color(0xFFBBD9FF))
    ) {
        for (option in speedOptions) {
            DropdownMenuItem(
                text = { SpeedOptionText(option)() },
                onClick = SpeedOptionClick(speedFraction, option, expanded, onSelectSpeed),
                modifier = Modifier
                    .height(40.dp)
                    .width(80.dp)
                    .align(alignment = Alignment.CenterHorizontally)
                    .background(if (speedFraction.value == option) Color(0xFF1CA3FF) else Color.Unspecified)
            )
        }
    }
}

/**
 * Works like setSpeedPopup, but for mounting direction names. Despite its name, onSelectSpeed
 * receives the chosen direction string.
 */
@Composable
fun setMountingDirectionPopup(
    modifier: Modifier,
    mountingDirection: MutableState<String>,
    expanded: MutableState<Boolean>,
    onSelectSpeed: (String) -> Unit,
) {
    // Options come from MountingDirection, and the highlight is set by exact string equality with
    // the current mountingDirection value.
    val speedOptions = MountingDirection.getMountingDirectionNames()
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = {
            expanded.value = false
        },
        modifier = modifier
            .width(160.dp)
            .background(Color(0xFFBBD9FF))
    ) {
        for (option in speedOptions) {
            DropdownMenuItem(
                text = { MountingDirectionOptionText(option)() },
                onClick = MountingDirectionOptionClick(mountingDirection, option, expanded, onSelectSpeed),
                modifier = Modifier
                    .height(40.dp)
                    .width(180.dp)
                    .align(alignment = Alignment.CenterHorizontally)
                    .background(if (mountingDirection.value == option) Color(0xFF1CA3FF) else Color.Unspecified)
            )
        }
    }
}

/**
 * A settings row with a title on the left and a switch on the right, drawn with the shared divider
 * and row height. With onSwitch null, the switch still renders but changes do nothing.
 */
@Composable
private fun RowSwitchWithBreakLine(
    title: String,
    isCheck: Boolean,
    onSwitch: ((isOn: Boolean) -> Unit)? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(commonItemHeight)
            .drawBehind(RowSwitchWithBreakLineDivider),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFFA4BBCC),
            fontSize = commonSmallFontSize
        )
        SwitchButton(isCheck, true, { onSwitch?.invoke(it)}, Modifier.align(Alignment.CenterVertically))
    }
}

/**
 * A tappable settings row with a title, a value and an optional arrow icon. Taps are throttled to
 * 300 ms, and nothing happens on tap when onItemClick is null.
 */
@Composable
private fun RowItemWithBreakLine(
    title:String,
    value: String,
    showArrow: Boolean = false,
    onItemClick: (()-> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(commonItemHeight)
            .rowItemWithBreakLineClickableLimit(remember { MutableInteractionSource() }, LocalIndication.current, 300L, onItemClick)
            .drawBehind(RowItemWithBreakLineDivider), verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFFA4BBCC),
            fontSize = commonSmallFontSize
        )
        Text(text = value,
            modifier = Modifier.wrapContentSize(),
            color = Color(0xFFC4D8F1),
            fontSize = commonMiddleFontSize,
        )
        if (showArrow) {
            Spacer(Modifier.size(10.dp))
            Icons.CommonIcon(
                resId = R.drawable.enter_icon,
                modifier = Modifier.size(7.dp, 12.dp)
            )
        }

    }
}

/**
 * A public row variant that can drop its underline and adds side padding inside the row itself.
 */
@Composable
fun RowItem(
    title:String,
    value: String,
    showArrow: Boolean = false,
    showUnderLine: Boolean = true,
    onItemClick: (()-> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .rowItemClickableLimit(remember { MutableInteractionSource() }, LocalIndication.current, 300L, onItemClick)
            .height(commonItemHeight)
            .drawBehind{
                if (showUnderLine) {
                    // One dp converted to pixels. At density 2.75 the stroke is 2.75 px.
                    val strokeWidth = 1f * density
                    drawLine(
                        color = Color.LightGray,
                        start = Offset(0f, size.height - strokeWidth / 2),
                        end = Offset(size.width, size.height - strokeWidth / 2),
                        strokeWidth = strokeWidth,
                    )
                }
            }
            .padding(horizontal = commonHorizontalPadding),
        verticalAlignment = Alignment.CenterVertically)
    {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFFA4BBCC),
            fontSize = commonSmallFontSize
        )
        Text(text = value,
            color = Color(0xFFC4D8F1),
            fontSize = commonMiddleFontSize,
        )
        if (showArrow) {

            Spacer(Modifier.size(10.dp))
            Icons.CommonIcon(
                resId = R.drawable.enter_icon,
                modifier = Modifier.size(7.dp, 12.dp)
            )
        }

    }
}
