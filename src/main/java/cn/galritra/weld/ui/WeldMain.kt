/*
 * Builds the main weld screen. A left tab column and a navigation host sit above an 80dp bottom
 * control bar, a 27dp status bar is drawn over the top, and several dialogs follow connection
 * state. WeldMain owns the shared view models and the remembered dialog flags. It passes those
 * flags into the socket handlers given to subscribeWsStatus and reacts when the handlers flip
 * them. BottomControlBar sends robot and welder commands, either straight through
 * DeviceConnectManager or through WeldProcessViewModel, and reads live values back from
 * LiveDataBus observers registered in constant-key effects. On each recomposition topStatusBar
 * calls compareAngles to colour the joint readouts and pick the warning bubble, and
 * onGloballyPositioned supplies the bubble's x position.
 */
package cn.galritra.weld.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.Constant
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.TimeUtils
import cn.galritra.connect.BuildConfig
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.connect.heartbeat.HeartbeatDetectionManager
import cn.galritra.ui.tooltips.TooltipHost
import cn.galritra.ui.tooltips.TooltipHostState
import cn.galritra.weld.SplashActivity
import cn.galritra.weld.commonexception.CommonException
import cn.galritra.weld.network.bean.SetTimeBean
import cn.galritra.weld.processmanagement.DeletedCraftListViewModel
import cn.galritra.weld.processmanagement.DeletedCraftView
import cn.galritra.weld.settings.CommonDialog
import cn.galritra.weld.settings.SettingInfoCacher
import cn.galritra.weld.settings.SettingsViewModel
import cn.galritra.weld.ui.navigation.WeldNavHost
import cn.galritra.weld.ui.widget.WeldFloatingBubble
import cn.galritra.weld.weldingprocess.ScreenAddWeld
import cn.galritra.weld.weldingprocess.WeldProcessViewModel
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import cn.galritra.connect.AutoStatus
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.WsCmd
import cn.galritra.connect.bean.MessageTypeEnum
import cn.galritra.ui.SwitchButton
import cn.galritra.weld.R
import cn.galritra.weld.settings.setSpeedPopup
import cn.galritra.connect.MsgRunningTypeEnum
import cn.galritra.weld.network.DeviceHttpRepository
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import cn.galritra.common.extensions.main
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.UIUtils
import cn.galritra.ui.tooltips.tooltip
import cn.galritra.weld.statusbar.battery.ShowBattery
import cn.galritra.weld.statusbar.time.ShowTime
import cn.galritra.weld.statusbar.wifi.CommonStatusBarText
import cn.galritra.weld.statusbar.wifi.ShowWifi
import cn.galritra.weld.statusbar.wifi.TooltipText
import cn.galritra.weld.ui.widget.FloatingBubble
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Root composable for the main screen. It gets its view models with viewModel(), so they come from
 * the nearest ViewModelStoreOwner. The same instances are handed to the nav host, the bottom bar
 * and the status bar, so a change made in one area shows up in the others.
 */
@Composable
fun WeldMain(
    windowSizeClass: WindowSizeClass,
    appState: WeldAppState = rememberWeldAppState(windowSizeClass),
) {


    val context = LocalContext.current
    // This cast is unchecked: WeldMain must be hosted in an Activity context, or it throws
    // ClassCastException. The activity is needed to restart the splash screen and to finish itself
    // from the dialogs below.
    val activity = context as Activity


    val weldProcessModel: WeldProcessViewModel = viewModel<WeldProcessViewModel>()
    val mainPageModel: MainPageViewModel = viewModel<MainPageViewModel>()
    val settingsModel: SettingsViewModel = viewModel<SettingsViewModel>()
    val deletedCraftListModel: DeletedCraftListViewModel =
        viewModel<DeletedCraftListViewModel>()
    val hostState = remember { TooltipHostState() }
    // Holds the horizontal centre, in root pixels, of the bottom bar's welder label.
    // BottomControlBar writes it from onGloballyPositioned and WeldFloatingBubble reads it; a
    // label at x = 100 px with width 20 px gives 110.
    val model = remember { mutableStateOf(0f) }

    //启动时加载设置
    LaunchedEffect(key1 = 1) {
        //启动协程，加载设置
        CoroutineScope(Dispatchers.IO).launch {
            // Runs in a new CoroutineScope rather than the effect's own scope, so this work is not
            // cancelled if WeldMain leaves composition. Because the key is constant, it starts
            // only once each time WeldMain enters composition.
            saveDetectionStatusAfterDelay(settingsModel)
        }
    }

    // The 27dp top padding leaves room for topStatusBar, which is drawn afterwards over the same
    // area as a 27dp-high row.
    val mainModifier = Modifier
        .background(Color(0xFF09152B))
        .padding(top = 27.dp)
    //主页面Box
    Box(
        modifier = mainModifier,
        contentAlignment = Alignment.TopStart,
    ) {

        // The nav host takes weight(1f), so the tab column keeps its own width. Its 80dp bottom
        // padding matches the height of the bottom bar drawn over it.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //左侧导航栏
            TabColumn(
                appState.tabItems,
                appState::navigateToTopLevelDestination,
                Modifier
                    .testTag("TabColumn")
                    .fillMaxHeight(),
                appState
            )
            //右侧主页内容
            WeldNavHost(
                appState,
                // Main页面，除去底部按钮栏，其余空间分配给主页面
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .padding(bottom = 80.dp),
                weldProcessViewModel = weldProcessModel,
                deletedCraftListViewModel = deletedCraftListModel,
                settingsViewModel = settingsModel
            )
        }
        // Pinned to the bottom of the Box at the same 80dp height that the nav host, the add-weld
        // screen and the deleted-craft list reserve at their bottom.
        val bottomModifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .height(80.dp)
        // model is passed in as the place where the bar reports the centre of its welder label.
        BottomControlBar(bottomModifier, mainPageModel, weldProcessModel,model)

    }
    // The weld bubble is composed only when arcDetectionStatus is 2; any other value removes it.
    val value =  settingsModel.settingState.arcDetectionStatus == 2
    if (value){
        WeldFloatingBubble(model.value)
    }

    //顶部状态栏信息区域内容
    topStatusBar(
        appState = appState,
        weldProcessViewModel = weldProcessModel,
        mainPageViewModel = mainPageModel,
        deletedCraftListViewModel = deletedCraftListModel,
        tooltipHostState = hostState
    )


    // Drawn after the status bar, so tooltips raised from its wifi and time areas appear above the
    // rest of the screen.
    TooltipHost(
        hostState = hostState,
        modifier = Modifier.wrapContentSize(),
        tooltip = { TooltipText(it) },
    )
    // 连接断开或后端已被其他客户端连接时的提示弹框
    val showDisconnectDialog = remember { mutableStateOf(HeartbeatDetectionManager.isBackendConnectByOtherClient) }
    // Ws handlers fill in the message. showDisconnectDialog takes its starting value once, when
    // first remembered.
    val hostMsg = remember { mutableStateOf("") }
    // Disconnect notice. Confirming clears the flag and starts the splash activity. Unlike the
    // stop-reconnect paths below, it does not finish this activity.
    CommonDialog(
        "确定",
        "取消",
        "提示",
        hostMsg.value,
        onPositiveClick = {
            showDisconnectDialog.value = false
            SplashActivity.startSplashActivity(activity)
        },
        showDialog = showDisconnectDialog,
        singleBtn = true
    )

    // Two flags shared by several dialogs. showReconnectDialog drives the reconnect loading dialog
    // and its timeout, and showBackSearchIPDialog drives the confirmation for giving up. The ws
    // handlers and the dialog callbacks below both flip them.
    val showReconnectDialog = remember { mutableStateOf(false) }
    val showBackSearchIPDialog = remember { mutableStateOf(false) }


    // Confirmation opened from the loading dialog's close button. Stopping cancels heartbeat
    // ping-pong, hides both dialogs, starts the splash screen and finishes this activity.
    // Continuing only hides this confirmation, so the loading dialog stays up.
    CommonDialog(title = "提示",
        negativeText = "继续连接",
        positiveText = "停止连接",
        description = "终止自动重连，将返回重新查找机器人",
        onPositiveClick = {
            DeviceConnectManager.getInstance().stopPingPang()
            showBackSearchIPDialog.value = false
            showReconnectDialog.value = false
            SplashActivity.startSplashActivity(activity)
            activity.finish()

        },
        onNegativeClick = {
            showBackSearchIPDialog.value = false
        },
        showDialog = showBackSearchIPDialog)



    val showAuboSdkMessageDialog = remember { mutableStateOf(
        false
    ) }

    // Text that auboSdkMessageObserver fills just before it raises showAuboSdkMessageDialog.
    val auboSdkPopupMessage = remember { mutableStateOf("") }

    CommonDialog(title = "提示",
        positiveText = "确定",
        description = auboSdkPopupMessage.value,
        onPositiveClick = {
            showAuboSdkMessageDialog.value = false
        },
        showDialog = showAuboSdkMessageDialog,
        singleBtn = true)

    // Shown while showReconnectDialog is true. Its close button does not stop reconnecting itself;
    // it opens the confirmation above.
    LoadingScreenAnimDialog(
        description = "重连中。。。",
        showDialog = showReconnectDialog,
        onCloseClick = {
            showBackSearchIPDialog.value = true
        }
    )

    // A new instance is created on each recomposition, but only the one from the effect's first
    // run is registered. It keeps working because it writes into remembered state holders.
    val auboSdkMessageObserver = object : Observer<String> {
        override fun onChanged(value: String) {
            Logger.i("DeviceManager", "message:, data: $value ")
            auboSdkPopupMessage.value = value
            showAuboSdkMessageDialog.value = true
        }
    }

    // This one owner binds every bus observer registered in WeldMain, so LiveData stops delivering
    // to them once the owner is destroyed.
    val lifecycleOwnerrr = LocalLifecycleOwner.current

    // Not remembered, so each recomposition builds a new holder. The effect below keeps the holder
    // from its first run, and that holder is shared between WeldMainConnectRetryAction and
    // checkProcedureId.
    val weldProcessInfoId = Ref.IntRef()

    // Scope tied to this composition. It goes to the connect-retry action, so work launched there
    // is cancelled when WeldMain leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The key is constant, so subscriptions, polling and flow collection start once when WeldMain
    // enters composition. Bus observers are bound to the lifecycle owner, while the procedure-id
    // collection is launched in this effect's scope and ends with it.
    LaunchedEffect("LaunchedEffect, subsribeWsStatus") {
        // Only the Aubo SDK build starts heartbeat ping-pong here and listens for SDK popup
        // messages and the finish-main-activity signal.
        if (BuildConfig.useAuboSdk) {
            DeviceConnectManager.getInstance().startPingPang()
            val auboMessageKey: String =
                MessageTypeEnumForAuboSdk.MESSAGE.type
            LiveDataBus.get().with(auboMessageKey, String::class.java)
                .observe(lifecycleOwnerrr, auboSdkMessageObserver)

            // Observer for FINISH_MAIN_ACTIVITY events, built with the activity.
            val observer: Observer<Boolean> = WeldMainSplashObserver(activity)
            LiveDataBus.get().with(
                Constant.FINISH_MAIN_ACTIVITY,
                Boolean::class.java
            ).observe(lifecycleOwnerrr, observer)

        }

        // Each socket state gets its own handler built from the dialog flags. The closing and
        // disconnect handlers write hostMsg and the disconnect flag, and the disconnect handler
        // also gets the reconnect flag. Both reconnection handlers receive the two flags, and the
        // control one also gets the view models, the scope and the procedure-id holder.
        mainPageModel.subscribeWsStatus(
            current = activity,
            onClosing = WeldMainHintHandler(
                hostMsg,
                showDisconnectDialog,
            ),
            onDisconnected = WeldMainErrorHandler(hostMsg, showDisconnectDialog, showReconnectDialog),
            onBackendConnected = WeldMainReconnectCallback(showDisconnectDialog, showReconnectDialog),
            onControlConnected = WeldMainConnectRetryAction(
                showDisconnectDialog,
                showReconnectDialog,
                weldProcessModel,
                coroutineScope,
                weldProcessInfoId,
                settingsModel,
            )
        )

        // After subscribing, the cached global configuration is refreshed and the welding-state
        // loop is started.
        SettingInfoCacher.getInstance().refreshGlobalConfigs()
        weldProcessModel.loopWeldingState()
        // Each procedure-id emission goes to checkProcedureId together with the shared id holder.
        weldProcessModel.procedureIdInfoStateFlow.onEach(
            { checkProcedureId(it, weldProcessInfoId, weldProcessModel) }
        ).launchIn(this)
    }

    // The object that WeldMainDisposable returns is this effect's disposal handle, so its dispose
    // step runs when WeldMain leaves composition.
    DisposableEffect(key1 = "LaunchedEffect, subsribeWsStatus"){
        WeldMainDisposable(weldProcessModel)
    }
    //状态栏 打开机器人校准 弹出框
    // 设置打开机器校准弹出框的显示标志
    val showTimeCalibration = remember { mutableStateOf(false) }
    // Shown when WeldMainLifecycleObserver raises showTimeCalibration. One callback just closes
    // the dialog. The other sends this device's current date-time and default time-zone id to the
    // control cabinet through setControlTime, with a no-op callback, and then closes it.
    CommonDialog("校准", "暂不处理", "提示", "机器人时间与本机时间偏差较大，是否校准？", {
        showTimeCalibration.value = false
    }, {
        val currentDateTime = TimeUtils.getCurrentDateTime()
        val timeZone = TimeZone.getDefault().id
        //更新控制柜时间
        val setTimeBean = SetTimeBean(currentDateTime, timeZone)
        settingsModel.setControlTime(setTimeBean, SetControlTimeNoOp)
        showTimeCalibration.value = false
    }, showTimeCalibration)

    val lifecycle = lifecycleOwnerrr.lifecycle
    // Keyed on the lifecycle, so a different lifecycle owner registers the observer again. The
    // lifecycle and the observer both go to LifecycleObserverDisposable, which is returned as this
    // effect's disposal handle.
    DisposableEffect(key1 = lifecycle) {
        val lifecycleObserver = WeldMainLifecycleObserver(
            settingsModel,
            weldProcessModel,
            showTimeCalibration
        )
        lifecycle.addObserver(lifecycleObserver)
        LifecycleObserverDisposable(lifecycle, lifecycleObserver)
    }

    //整个应用统一Exception拦截与处理
    CommonException()

    // An overlay rather than a nav destination. Whenever showAddWeld is true, the add-weld screen
    // is drawn above the main content with the same 27dp top and 80dp bottom margins.
    if (weldProcessModel.showAddWeld) {
        Box(
            modifier = Modifier.padding(top = 27.dp, bottom = 80.dp), // 确保内容在 TopBar 下方显示
            contentAlignment = Alignment.TopStart
        ) {
            ScreenAddWeld(weldViewModel = weldProcessModel, 0.dp)
        }
    }


    // Remembers the view model's own state object, so reading value here subscribes to changes
    // made by the model or by the list view.
    val showDeletedCraftList = remember { deletedCraftListModel.showDeletedCraftList }
    if (showDeletedCraftList.value) {
        Box(
            modifier = Modifier.padding(top = 27.dp, bottom = 80.dp), // 确保内容在 TopBar 下方显示
            contentAlignment = Alignment.TopStart
        ) {

            // Fetched once each time the list is shown.
            LaunchedEffect(Unit) { deletedCraftListModel.getcraftRecycleList() }

            DeletedCraftView(deletedCraftListViewModel = deletedCraftListModel)
        }
    }

    // Visibility of the reconnect-timeout dialog, which waitForReconnectTimeout raises.
    val show = remember { mutableStateOf(false) }
    // Giving up hides both dialogs, restarts the splash screen and finishes this activity.
    fun onStopReconnect() {
        show.value = false
        showReconnectDialog.value = false
        SplashActivity.startSplashActivity(activity)
        activity.finish()
    }

    // Retrying hides the timeout dialog, shows the loading dialog again and restarts ping-pong.
    // Setting showReconnectDialog to true also restarts the timeout effect below.
    fun onRetryConnect() {
        show.value = false
        showReconnectDialog.value = true
        DeviceConnectManager.getInstance().startPingPang()
    }
    CommonDialog(
        title = "机器人自动重连超时",
        negativeText = "返回",
        positiveText = "重试",
        description = "请选择继续尝试连接机器人，或返回重新查找机器人",
        onNegativeClick = {
            onStopReconnect()
        },
        onPositiveClick = {
            onRetryConnect()
        },
        showDialog = show
    )

    // 在 Composable 内部
    val reconnectState = showReconnectDialog.value
    // Keyed on the flag's value, so every change restarts the effect. When the flag turns true a
    // new timeout wait starts; when it turns false, the running wait is cancelled along with the
    // old effect.
    LaunchedEffect(reconnectState) {
        if (showReconnectDialog.value) {
            launch {
                waitForReconnectTimeout(showReconnectDialog, show)
            }
        }
    }

    // 在 Composable 内部
    LaunchedEffect(Unit) {
        // Every five minutes, if there is no RPC client or the client reports it is not connected,
        // the app restarts from the splash screen and this activity finishes.
        everyFiveMinutesFlow().collect {
            if (DeviceConnectManager.getInstance().getRpcClient() == null || !DeviceConnectManager.getInstance().isRpcClientConnectedStatus()) {
                SplashActivity.startSplashActivity(activity)
                activity.finish()
            }
        }
    }

    // Caches today's production report every five minutes.
    LaunchedEffect("cache production report") { everyFiveMinutesFlow().collect(WeldMainFlowCollector(activity)) }

}
/**
 * Top-level log tag constant in this package.
 */
const val TAG = "WeldMain"

/**
 * Bottom toolbar. For the hold-to-act buttons (gas check, wire feed, wire retract), only the press
 * goes through checkStoppedState. The release sends the off message only when its press was let
 * through, so a press refused while welding leaves nothing to end.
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
        // Background image stretched with FillBounds across the full 80dp bar, behind the button
        // row.
        Image(
            painter = painterResource(R.mipmap.tool_bar),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp),
            contentScale = ContentScale.FillBounds
        )
        // Reuses the outer modifier, including its bottom alignment and 80dp height, and adds 37dp
        // side padding. SpaceAround spreads the buttons evenly.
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
                // Starts from DeviceManager's current arc status, then follows ARC_STATUS bus
                // events.
                var arcStatus by remember { mutableStateOf(DeviceManager.getArcStatus()) }
                val arcLifecycleOwner = LocalLifecycleOwner.current
                // Registered once. The observer is bound to the lifecycle owner rather than to
                // this composition.
                LaunchedEffect("observe ARC_STATUS") {
                    LiveDataBus.get()
                        .with(MessageTypeEnumForAuboSdk.ARC_STATUS.type, Boolean::class.java)
                        .observe(arcLifecycleOwner) {
                            arcStatus = it
                        }
                }
                // The shown state comes only from the bus. Toggling hands the new value to
                // WeldSwitchOutputAction and does not set arcStatus here.
                SwitchButton(
                    checked = arcStatus,
                    onCheckedChange = WeldSwitchOutputAction,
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
                            // size.width is an Int, so width / 2 is integer division done before
                            // adding to the float x; a width of 21 adds 10.
                            weldSwitchCenterX.value = position.x + size.width / 2
                        },
                    color = Color.White,
                    fontSize = 9.sp
                )
            }
            // The stop button calls StopWeldAction directly on tap and has no long-press handlers.
            BottomButton(
                iconId = R.drawable.stop_normal_icon,
                text = "停止",
                onClick = StopWeldAction
            )
            // Starts from DeviceManager.autoStatus, then follows MODETYPE bus messages. A message
            // equal to Automatic's name means auto; any other string means manual.
            var isAuto by remember { mutableStateOf(DeviceManager.autoStatus == AutoStatus.Automatic) }
            //自动手动
            val modeLifecycleOwner = LocalLifecycleOwner.current
            // The bus key that carries the mode depends on the build: the Aubo SDK key or the
            // generic one.
            LaunchedEffect("observe MODETYPE") {
                if (BuildConfig.useAuboSdk) {
                    LiveDataBus.get().with(MessageTypeEnumForAuboSdk.MODETYPE.type, String::class.java)
                        .observe(modeLifecycleOwner) {
                            isAuto = (it == AutoStatus.Automatic.name)
                        }
                } else {
                    LiveDataBus.get().with(MessageTypeEnum.MODETYPE.type, String::class.java)
                        .observe(modeLifecycleOwner) {
                            isAuto = (it == AutoStatus.Automatic.name)
                        }
                }
            }
            // Confirmation shown only when the mode is changed during welding.
            val showSwitchAutoModeDialog = remember { mutableStateOf(false) }
            CommonDialog(
                title = "提示",
                description = "切换操作模式，将会中断焊接，且无法恢复执行",
                showDialog = showSwitchAutoModeDialog,
                onNegativeClick = { showSwitchAutoModeDialog.value = false },
                onPositiveClick = {
                    switchAutoManualMode(isAuto)
                    showSwitchAutoModeDialog.value = false
                }
            )
            // The icon and label show the mode held in isAuto.
            BottomButton(
                iconId = if (isAuto) {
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
                        // While a weld runs, the user is asked first, because switching also stops
                        // the weld.
                        showSwitchAutoModeDialog.value = true
                    } else {
                        switchAutoManualMode(isAuto)
                    }
                }
            )

            //选择移动速度
            Box() {
                // showDialog and textValue are remembered inside this Box, so the popup state and
                // the shown speed belong to the speed button alone.
                val showDialog = remember {
                    mutableStateOf(false)
                }
                val textValue = remember {
                    mutableStateOf(0)
                }
                val lifecycleOwner = LocalLifecycleOwner.current
                // The speed on the button starts at 0 and then takes TARGET_SPEED_FRACTION values
                // from the bus through MoveSpeedObserver, which also gets the view model.
                LaunchedEffect("observe TARGET_SPEED_FRACTION") {
                    LiveDataBus.get()
                        .with(
                            MessageTypeEnumForAuboSdk.TARGET_SPEED_FRACTION.type,
                            Int::class.java
                        )
                        .observe(lifecycleOwner, MoveSpeedObserver(textValue, mainPageViewModel))
                }
                // Updates the button text at once and sends ARM_SPEED with the chosen value as a
                // string, without waiting for the bus to confirm it.
                val onSelectSpeed: (Int) -> Unit = { speed ->
                    textValue.value = speed
                    DeviceConnectManager.getInstance()
                        .send(WsCmd(MsgRobotTypeEnum.ARM_SPEED, 1, speed.toString()))
                }
                // Popup anchored at the end of this Box. showDialog holds its open state, and
                // mainPageViewModel.moveSpeed supplies its current value.
                setSpeedPopup(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    speedFraction = mainPageViewModel.moveSpeed,
                    expanded = showDialog,
                    onSelectSpeed = onSelectSpeed
                )
                BottomButton(
                    iconId = R.drawable.arm_open_normal_icon,
                    text = "移动速度",
                    speed = "${textValue.value}",
                    onClick = {
                        if (!DeviceManager.checkIsWelding()) {
                            // The popup opens only when DeviceManager.checkIsWelding() returns
                            // false; during welding the tap does nothing.
                            showDialog.value = true
                        }
                    })
            }

            //手臂展开
            BottomButton(
                iconId = R.drawable.arm_open_normal_icon,
                text = "手臂展开",
                onClick = ArmOpenNoOpClick,
                onLongPress = { weldProcessViewModel.getNowWeldingState(ArmOpenAction) },
                onStopLongPress = ArmOpenStopAction
            )

            //手臂收拢
            var retractEnabledState by remember { mutableStateOf(DeviceManager.retractPoseStatus) }
            val retractLifecycleOwner = LocalLifecycleOwner.current
            LaunchedEffect("observe RETRACT_POSE_STATUS") {
                LiveDataBus.get()
                    .with(MessageTypeEnumForAuboSdk.RETRACT_POSE_STATUS.type, Boolean::class.java)
                    .observe(retractLifecycleOwner) {
                        retractEnabledState = it
                    }
            }
            // A tap does nothing. A long press asks getNowWeldingState to run ArmClosureAction,
            // and release runs ArmClosureStopAction. Unlike the hold buttons below, the release
            // does not depend on whether the press went through.
            BottomButton(
                iconId = R.drawable.arm_retraction_normal_icon,
                text = "手臂收拢",
                onClick = ArmClosureNoOpClick,
                onLongPress = { weldProcessViewModel.getNowWeldingState(ArmClosureAction) },
                onStopLongPress = ArmClosureStopAction,
            )

            // Whether each hold's press was let through and turned its output on.
            val airSupplyHeld = remember { mutableStateOf(false) }
            val wireFeedHeld = remember { mutableStateOf(false) }
            val drawingHeld = remember { mutableStateOf(false) }
            //气检
            BottomButton(
                iconId = R.drawable.gas_inspection_normal_icon,
                text = "汽检",
                onClick = GasCheckNoOpClick,
                onLongPress = {
                    weldProcessViewModel.checkStoppedState { airSupplyHeld.value = true; AirSupplyAction(weldProcessViewModel)() }
                },
                onStopLongPress = { if (airSupplyHeld.value) { airSupplyHeld.value = false; weldProcessViewModel.airSupplyPort(false) } },
            )
            //送丝
            BottomButton(
                iconId = R.drawable.wire_feed_normal_icon,
                text = "送丝",
                onClick = WireFeedNoOpClick,
                onLongPress = {
                    weldProcessViewModel.checkStoppedState { wireFeedHeld.value = true; WireFeedAction(weldProcessViewModel)() }
                },
                onStopLongPress = { if (wireFeedHeld.value) { wireFeedHeld.value = false; weldProcessViewModel.wireFeed(false) } },
            )
            //退丝
            BottomButton(
                iconId = R.drawable.unwelding_normal_icon,
                text = "退丝",
                onClick = WireRetractNoOpClick,
                onLongPress = {
                    weldProcessViewModel.checkStoppedState { drawingHeld.value = true; DrawingAction(weldProcessViewModel)() }
                },
                onStopLongPress = { if (drawingHeld.value) { drawingHeld.value = false; weldProcessViewModel.drawing(false) } },
            )
        }
    }
}

/**
 * Builds a new DeviceHttpRepository for each call and reports through StopWeldCallback.
 */
internal fun stopWeld() {
    DeviceHttpRepository().weldStop(StopWeldCallback)
}

/**
 * 切换自动和手动
 *
 * @param isAuto true:手动
 * */
private fun switchAutoManualMode(isAuto: Boolean) {
    // isAuto is the mode shown on the button: false sends ARM_AUTO with RUNNING, and true sends it
    // with STOP.
    DeviceConnectManager.getInstance().send(MsgRobotTypeEnum.ARM_AUTO, if (!isAuto) MsgRunningTypeEnum.RUNNING else MsgRunningTypeEnum.STOP, null)
    // If a weld is running, it is stopped as well.
    if (DeviceManager.getIsWelding()) stopWeld()
}


/**
 * Status bar drawn over the top 27dp: device name, joint angles coloured by compareAngles, welder
 * voltage and current, time, wifi and battery. The warning bubble is chosen from the joint colours
 * before compareAngles recomputes them. It therefore shows the previous pass's colours until that
 * state change causes a recomposition.
 */
@Composable
fun topStatusBar(
    appState: WeldAppState,
    weldProcessViewModel: WeldProcessViewModel,
    mainPageViewModel: MainPageViewModel,
    deletedCraftListViewModel: DeletedCraftListViewModel,
    tooltipHostState: TooltipHostState,
) {
    // tempHighColor marks a joint at its limit, tempLowColor one approaching it, and
    // transparentColor a normal joint. compareAngles writes these into jointListColorList.
    val tempHighColor = Color(0xFFFF0B0B)
    val tempLowColor = Color(0xFFF77234)
    val backgroundColor = Color(0xFF6284B6)
    val transparentColor = Color(0x00000000)
    val valueColor = Color(0xFFABC8E7)

    // One colour per joint, grown by compareAngles; the joint row reads it by index.
    val jointListColorList = remember { mutableStateListOf<Color>() }
    val jointListCenterX = remember { mutableStateOf(0f) }
    val angleCompareResultBubbleColor = remember { mutableStateOf(transparentColor) }
    val angleCompareResultVisible = remember { mutableStateOf("") }

    // 遍历更新角度比较结果的背景色：高温色优先，其次低温色，否则无色
    for (color in jointListColorList) {
        // Worked cases: [transparent, low, high] gives high, because on reaching low the inner
        // scan finds the later high. [low, transparent] gives low, and all transparent gives
        // transparent. An empty list leaves the previous value.
        if (color == tempHighColor) {
            angleCompareResultBubbleColor.value = tempHighColor
            break
        }
        if (color == tempLowColor) {
            for (otherColor in jointListColorList) {
                if (otherColor == tempHighColor) {
                    angleCompareResultBubbleColor.value = tempHighColor
                    break
                }
                angleCompareResultBubbleColor.value = tempLowColor
            }
            break
        }
        angleCompareResultBubbleColor.value = transparentColor
    }
    // The arguments are positional. jonitLimitNormalMinList lands in actualAngles,
    // jonitLimitNormalMaxList in jointLimitSoftMaxList and the live jointList in
    // jointLimitSoftMinList. tempHighColor becomes lightRed and tempLowColor becomes right.
    compareAngles(
        jointListColorList,
        transparentColor,
        mainPageViewModel,
        tempHighColor,
        tempLowColor,
        angleCompareResultVisible,
        weldProcessViewModel.jonitLimitNormalMinList,
        weldProcessViewModel.jonitLimitNormalMaxList,
        mainPageViewModel.jointList
    )

    val context = LocalLifecycleOwner.current
    // The key is constant, so this runs once while the composable stays in composition, not on
    // every recomposition. After the first fetch, each "update device name" bus event carries the
    // name that a settings read brought, and the status bar takes it without fetching again. The
    // observer is tied to the lifecycle owner and is dropped when that owner is destroyed.
    LaunchedEffect("get device name") {
        mainPageViewModel.getDeviceName()
        mainPageViewModel.subscribeVoltageAndCurrentChanges(context)
        LiveDataBus.get().with(SettingInfoCacher.UPDATE_DEVICE_NAME, String::class.java)
            .observe(context, Observer<String> { mainPageViewModel.deviceName = it ?: "" })
    }

    // 使用 when 语句显示不同的 FloatingBubble
    when (angleCompareResultBubbleColor.value) {
        // A transparent colour matches neither branch, so no bubble is shown. Otherwise the bubble
        // sits at the joint row's centre with the warning text that compareAngles built.
        tempHighColor -> {
            FloatingBubble(
                tempHighColor,
                angleCompareResultVisible.value,
                jointListCenterX.value
            )
        }

        tempLowColor -> {
            FloatingBubble(
                tempLowColor,
                angleCompareResultVisible.value,
                jointListCenterX.value
            )
        }
    }
    Box (
        modifier = Modifier.fillMaxSize()
    ) {
        // The gradient runs from the bottom-left corner of the 27dp bar to the top-right corner at
        // full screen width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.linearGradient(
                        listOf(Color(0xFF132747), Color(0xFF435E86)),
                        start = Offset(0f, UIUtils.dip2px(27f).toFloat()),
                        end = Offset(
                            UIUtils.getScreenWidth(AppUtil.getApp()).toFloat(),
                            0f
                        )
                    )
                )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(27.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(modifier = Modifier.width(23.dp))
                CommonStatusBarText(
                    mainPageViewModel.deviceName,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                // This weighted spacer pushes everything after the device name to the right end.
                Spacer(modifier = Modifier.weight(1f))
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(backgroundColor)
                )
                CommonStatusBarText(
                    "关节：",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 8.dp)
                )
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(backgroundColor)
                )
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .fillMaxHeight()
                        .align(Alignment.CenterVertically)
                        .onGloballyPositioned { coordinates ->
                            val size = coordinates.size
                            val positionInRoot = coordinates.positionInRoot()
                            // Use the horizontal center of the row as the bubble's x position.
                            jointListCenterX.value =
                                positionInRoot.x + size.width / 2
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Display each joint angle from mainPageViewModel.getJointList()
                    val jointList = mainPageViewModel.jointList
                    // compareAngles has already grown jointListColorList to at least
                    // jointList.size + 1 entries in this pass, so indexing it by joint index stays
                    // in range.
                    jointList.forEachIndexed { index, value ->
                        val jointNumber = index + 1 // 自动编号（1，2，3，...）
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .background(jointListColorList[index])
                                .width(47.dp)
                                .fillMaxHeight(),
                        ) {
                            // Angles are truncated toward zero: 45.8 shows as "J1:45°" and -12.7
                            // as "J1:-12°".
                            Text(
                                "J$jointNumber:${value.toInt()}°",
                                modifier = Modifier
                                    .align(Alignment.Center),
                                color = if (jointListColorList[index] == transparentColor) {
                                    valueColor
                                } else Color.White,
                                fontSize = 9.sp
                            )
                        }
                        Spacer(
                            modifier = Modifier
                                .width(1.dp)
                                .fillMaxHeight()
                                .background(backgroundColor)
                        )
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
                CommonStatusBarText(
                    "焊机：",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                // 显示 Voltage 和 Current
                val voltageCurrentText = "电压= ${mainPageViewModel.voltage} 电流= ${mainPageViewModel.current}"
                // A fixed width keeps the later items from shifting as the numbers change length.
                Text(
                    voltageCurrentText,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .width(127.dp),
                    color = valueColor,
                    fontSize = 11.sp
                )
                Spacer(modifier = Modifier.width(8.dp))
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(backgroundColor)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Box(modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .width(120.dp)) {
                    ShowTime(
                        modifier = Modifier.align(Alignment.CenterStart)
                    )
                    Spacer(
                        modifier = Modifier
                            .width(74.dp)
                            .height(9.dp)
                            .tooltip(tooltipHostState, "")
                    )
                }


                Spacer(modifier = Modifier.Companion.size(5.dp))
                // 点开wifi
                val openWifiMenu: () -> Unit = remember(tooltipHostState) {
                    { main { showWeakSignalMessage(tooltipHostState) } }
                }

                // 长按wifi
                val openEditWifiDialog: () -> Unit = remember(tooltipHostState) {
                    { main { dismissTooltip(tooltipHostState) } }
                }
                // A weak signal posts showWeakSignalMessage to the main thread, and clearing it
                // posts dismissTooltip. Both lambdas are remembered per tooltipHostState, so
                // ShowWifi gets stable references.
                ShowWifi(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    onShowWifiWeak = openWifiMenu,
                    onDismissWifiWeak = openEditWifiDialog
                )
                Spacer(modifier = Modifier.Companion.size(8.dp))
                ShowBattery(Modifier.align(Alignment.CenterVertically))
                Spacer(modifier = Modifier.Companion.size(2.dp))
            }
        }
    }
}

/**
 * Fills two outputs from the joint data: the warning text in agentSituation and one colour per
 * joint in colorsRobotStatus. In the call from topStatusBar the last argument is the live joint
 * list. So minAngles is a joint's current angle, and the two differences are its distances to the
 * limits held in the other two lists.
 */
private fun compareAngles(
    colorsRobotStatus: SnapshotStateList<Color>,
    normal: Color,
    mainPageViewModel: MainPageViewModel,
    lightRed: Color,
    right: Color,
    agentSituation: MutableState<String>,
    actualAngles: List<Double>,
    jointLimitSoftMaxList: List<Double>,
    jointLimitSoftMinList: List<Double>
) {
    // Grows until the size is larger than the last list's size, so six joints give seven entries.
    // The list never shrinks.
    while (colorsRobotStatus.size <= jointLimitSoftMinList.size) {
        // 动态扩充数组长度
        colorsRobotStatus.add(normal)
    }
    // rbSituation keeps the strongest joint-limit text across all joints, lbSituation the
    // base-zone text from xyDistance, and fbSituation the reach text from the third joint.
    var rbSituation = ""
    var fbSituation = ""
    var lbSituation = ""
    // Extra entries in any list are ignored. If one list is empty, no joint is checked and the
    // text becomes three spaces.
    val minSize = minOf(
        actualAngles.size,
        jointLimitSoftMaxList.size,
        jointLimitSoftMinList.size
    )
    for (i in 0 until minSize) {
        val minAngles = jointLimitSoftMinList[i]
        val actualAngle = actualAngles[i]
        // With topStatusBar's arguments, a joint at 170 with limits 175 and -175 gives differences
        // 5 and 345, and 5 is under 10.
        val differencePositive = Math.abs(minAngles - jointLimitSoftMaxList[i])
        val differenceNegative = Math.abs(minAngles - actualAngle)
        // 任一差距小于10度时
        if (differencePositive < 10.0 || differenceNegative < 10.0) {
            // Set by any joint within 10 degrees, and later joints never lower it.
            rbSituation = "关节即将到达极限角度"
        } else if (differencePositive < 30.0 || differenceNegative < 30.0) {
            // 任一差距小于30度时
            rbSituation = if (rbSituation != "关节即将到达极限角度") {
                "关节接近极限角度"
            } else {
                rbSituation
            }
        } else {
            // This only ever resets an empty string to empty, so a warning from an earlier joint
            // survives later joints that are far from their limits.
            if (rbSituation != "关节即将到达极限角度" && rbSituation != "关节接近极限角度") {
                rbSituation = ""
            }
        }
        // Recomputed on every iteration from the same xyDistance, so it depends only on that value
        // when at least one joint exists: 0.15 gives the approaching text, and 0.1 the
        // about-to-reach text.
        val yDistance = mainPageViewModel.xyDistance
        lbSituation = when {
            yDistance < 0.12 -> "末端即将到达底座防护区"
            yDistance < 0.2 -> "末端接近底座防护区"
            else -> ""
        }
        // For the third joint, fbDistance is the value itself minus zero: 8 gives the
        // about-to-reach reach text, 15 the approaching text, and 25 nothing.
        if (i == 2) {
            val fbDistance = minAngles - 0
            fbSituation = if (Math.abs(fbDistance) < 10.0) "即将到达臂展极限" else
                if (Math.abs(fbDistance) < 20.0) "接近臂展极限" else ""
        }
    }
    agentSituation.value = "$rbSituation $lbSituation $fbSituation "
    // A second pass over the same range sets the colours; entries past minSizeColor keep whatever
    // colour they had.
    val minSizeColor = minOf(
        actualAngles.size,
        jointLimitSoftMaxList.size,
        jointLimitSoftMinList.size
    )
    for (i in 0 until minSizeColor) {
        val minAngles = jointLimitSoftMinList[i]
        val actualAngle = actualAngles[i]
        val differencePositive = Math.abs(minAngles - jointLimitSoftMaxList[i])
        val differenceNegative = Math.abs(minAngles - actualAngle)
        // 任一差距小于10度时
        if (differencePositive < 10.0 || differenceNegative < 10.0) {
            // Within 10 degrees of either limit, the colour is lightRed whatever the joint index.
            colorsRobotStatus[i] = lightRed
        } else if (differencePositive < 30.0 || differenceNegative < 30.0) {
            // 任一差距小于30度时
            when (i) {
                // For the first joint in the 10 to 30 band, only an xyDistance below 0.12 raises
                // it to lightRed; otherwise it is right.
                0 -> {
                    if (mainPageViewModel.xyDistance < 0.12) {
                        colorsRobotStatus[i] = lightRed
                    } else if (mainPageViewModel.xyDistance < 0.20) {
                        colorsRobotStatus[i] = right
                    } else {
                        colorsRobotStatus[i] = right
                    }
                }

                // For the third joint in the band, the colour depends on its own value: a
                // magnitude under 10 gives lightRed, anything else right.
                2 -> {
                    val fbDistance = minAngles - 0
                    when {
                        Math.abs(fbDistance) < 10.0 -> colorsRobotStatus[i] = lightRed
                        Math.abs(fbDistance) < 20.0 -> colorsRobotStatus[i] = right
                        else -> colorsRobotStatus[i] = right
                    }
                }

                else -> {
                    colorsRobotStatus[i] = right
                }
            }
        } else {
            // 正常情况
            when (i) {
                // Outside the bands the first joint still warns from xyDistance: below 0.12 gives
                // lightRed, below 0.20 gives right, and anything else normal, so 0.15 gives right.
                0 -> {
                    if (mainPageViewModel.xyDistance < 0.12) {
                        colorsRobotStatus[i] = lightRed
                    } else if (mainPageViewModel.xyDistance < 0.20) {
                        colorsRobotStatus[i] = right
                    } else {
                        colorsRobotStatus[i] = normal
                    }
                }
                // Likewise the third joint warns from its own value: 8 gives lightRed, 15 right
                // and 25 normal.
                2 -> {
                    val fbDistance = minAngles - 0
                    when {
                        Math.abs(fbDistance) < 10.0 -> colorsRobotStatus[i] = lightRed
                        Math.abs(fbDistance) < 20.0 -> colorsRobotStatus[i] = right
                        else -> colorsRobotStatus[i] = normal
                    }
                }
                else -> {
                    colorsRobotStatus[i] = normal
                }
            }
        }
    }
}

/**
 * Converts pixels to dp with the current composition density, so 110 px at density 2.0 gives 55
 * dp. It must be called from composition because it reads LocalDensity.
 */
@Composable
fun convertPxToDp(px: Float): Dp {
    val density = LocalDensity.current
    val dpValue = with(density) { px.toDp() }
    return dpValue
}
