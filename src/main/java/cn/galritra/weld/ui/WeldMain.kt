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

@Composable
fun WeldMain(
    windowSizeClass: WindowSizeClass,
    appState: WeldAppState = rememberWeldAppState(windowSizeClass),
) {


    val context = LocalContext.current
    // The `as` cast throws if this composition is hosted by a context that is not itself an
    // Activity.
    val activity = context as Activity


    val weldProcessModel: WeldProcessViewModel = viewModel<WeldProcessViewModel>()
    val mainPageModel: MainPageViewModel = viewModel<MainPageViewModel>()
    val settingsModel: SettingsViewModel = viewModel<SettingsViewModel>()
    val deletedCraftListModel: DeletedCraftListViewModel =
        viewModel<DeletedCraftListViewModel>()
    val hostState = remember { TooltipHostState() }
    val model = remember { mutableStateOf(0f) }

    //启动时加载设置
    LaunchedEffect(key1 = 1) {
        //启动协程，加载设置
        CoroutineScope(Dispatchers.IO).launch {
            // This launch runs in its own IO scope, not the effect's, so leaving composition does
            // not cancel the settings load.
            loadSettingsOnStart(settingsModel)
        }
    }

    val mainModifier = Modifier
        .background(Color(0xFF09152B))
        .padding(top = 27.dp)
    //主页面Box
    Box(
        modifier = mainModifier,
        contentAlignment = Alignment.TopStart,
    ) {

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
        // The height of 80 dp matches the bottom padding given to WeldNavHost, so the bar does not
        // overlap the page.
        val bottomModifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .height(80.dp)
        BottomControlBar(bottomModifier, mainPageModel, weldProcessModel,model)

    }
    // The floating bubble is shown only for status 2. It reads the same float state that is handed
    // to BottomControlBar.
    val value =  settingsModel.settingState.arcDetectionStatus == 2
    if (value){
        WeldFloatingBubble(model.value)
    }

    //顶部状态栏信息区域内容
    topStatusBar(
        state = appState,
        weldViewModel = weldProcessModel,
        mainPageViewModel = mainPageModel,
        deletedCraftListViewModel = deletedCraftListModel,
        hostState = hostState
    )


    // Placed late so tooltips draw above everything declared before it.
    TooltipHost(
        hostState = hostState,
        modifier = Modifier.wrapContentSize(),
        tooltip = {},
    )
    // 连接断开或后端已被其他客户端连接时的提示弹框
    val show1 = remember { mutableStateOf(HeartbeatDetectionManager.isBackendConnectByOtherClient()) }
    // Ws handlers fill in the message. show1 takes its starting value once, when first remembered.
    val hostMsg = remember { mutableStateOf("") }
    CommonDialog(
        "确定",
        "取消",
        "提示",
        hostMsg.value,
        onDismiss = {
            show1.value = false
            SplashActivity.startSplashActivity(activity)
        },
        shouldShow = show1,
        isAutoDismissAfterDisplay = true
    )

    val showReconnectDialog = remember { mutableStateOf(false) }
    val showBackSearchIPDialog = remember { mutableStateOf(false) }


    // Confirm stops the ping-pong and returns to the splash screen. Dismiss only hides this
    // dialog, so the reconnect dialog and its loop keep running.
    CommonDialog(title = "继续连接",
        buttonCancel = "停止连接",
        buttonConfirm = "提示",
        content = "终止自动重连，将返回重新查找机器人",
        onConfirm = {
            DeviceConnectManager.getInstance().stopPingPang()
            showBackSearchIPDialog.value = false
            showReconnectDialog.value = false
            SplashActivity.startSplashActivity(activity)
            activity.finish()

        },
        onDismiss = {
            showBackSearchIPDialog.value = false
        },
        shouldShow = showBackSearchIPDialog,
        isAutoDismissAfterDisplay = false)



    val showAuboSdkMessageDialog = remember { mutableStateOf(
        false
    ) }

    val auboSdkPopupMessage = remember { mutableStateOf("") }

    CommonDialog(title = "确定",
        buttonConfirm = "提示",
        content = auboSdkPopupMessage.value,
        onDismiss = {
            showAuboSdkMessageDialog.value = false
        },
        shouldShow = showAuboSdkMessageDialog,
        isAutoDismissAfterDisplay = true)

    // Cancelling does not stop reconnecting. It only asks for confirmation, and only that dialog's
    // confirm action ends the attempt.
    LoadingScreenAnimDialog(
        description = "重连中。。。",
        visibility = showReconnectDialog,
        onCancel = {
            showBackSearchIPDialog.value = true
        }
    )

    // A new observer object is built on every recomposition, but only the first is registered,
    // because the effect below runs once. It writes only to remembered state, so that first
    // instance stays valid.
    val auboSdkMessageObserver = object : Observer<String> {
        override fun onChanged(value: String) {
            Logger.i("DeviceManager", "message:, data: $value ")
            auboSdkPopupMessage.value = value
            showAuboSdkMessageDialog.value = true
        }
    }

    val lifecycleOwnerrr = LocalLifecycleOwner.current

    // Not remembered, so each recomposition makes a new box. The handlers built once in the effect
    // below keep the first one, and WsRecoverHandler and ProcedureIdHandler share it.
    val weldProcessInfoId = Ref.IntRef()

    val coroutineScope1 = rememberCoroutineScope()

    LaunchedEffect("LaunchedEffect, subsribeWsStatus") {
        if (BuildConfig.useAuboSdk) {
            DeviceConnectManager.getInstance().startPingPang()
            val auboMessageKey: String =
                MessageTypeEnumForAuboSdk.MESSAGE.type
            LiveDataBus.get().with(auboMessageKey, String::class.java)
                .observe(lifecycleOwnerrr, auboSdkMessageObserver)

            val observer: Observer<Boolean> = FinishMainActivityObserver(activity)
            LiveDataBus.get().with(
                "finish_main_activity",
                Boolean::class.java
            ).observe(lifecycleOwnerrr, observer)

        }

        mainPageModel.subscribeWsStatus(
            context = activity,
            statusOkHandler = WsConnectHandler(
                hostMsg,
                show1,
            ),
            statusFailedHandler = WsFailHandler(hostMsg, show1, showReconnectDialog),
            statusDroppedHandler = WsDropHandler(show1, showReconnectDialog),
            statusRecoverHandler = WsRecoverHandler(
                show1,
                showReconnectDialog,
                weldProcessModel,
                coroutineScope1,
                weldProcessInfoId,
                settingsModel,
            )
        )

        SettingInfoCacher.getInstance().refreshGlobalConfigs()
        weldProcessModel.loopWeldingState()
        // launchIn(this) ties collection to the effect's scope, so it stops when WeldMain leaves
        // composition.
        weldProcessModel.procedureIdInfoStateFlow.onEach(
            ProcedureIdHandler(weldProcessInfoId, weldProcessModel)
        ).launchIn(this)
    }

    // Shares its key string with the LaunchedEffect above, but the two effects are independent.
    // This one only cleans up when WeldMain leaves composition.
    DisposableEffect(key1 = "LaunchedEffect, subsribeWsStatus"){
        onDispose {
            weldProcessDispose(weldProcessModel)
        }
    }
    //状态栏 打开机器人校准 弹出框
    // 设置打开机器校准弹出框的显示标志
    val showTimeCalibration = remember { mutableStateOf(false) }
    // Positional arguments: the first lambda dismisses, the second calibrates. Calibration sends
    // local time and the default zone id, then closes at once without waiting for the callback.
    CommonDialog("校准", "暂不处理", "提示", "机器人时间与本机时间偏差较大，是否校准？", {
        showTimeCalibration.value = false
    }, {
        val currentDateTime = TimeUtils.getCurrentDateTime()
        val timeZone = TimeZone.getDefault().id
        //更新控制柜时间
        val setTimeBean = SetTimeBean(currentDateTime, timeZone)
        settingsModel.setControlTime(setTimeBean, SetControlTimeCallback)
        showTimeCalibration.value = false
    }, showTimeCalibration, isAutoDismissAfterDisplay = false)

    val lifecycle = lifecycleOwnerrr.lifecycle
    // Keyed on the lifecycle, so the observer is moved if the owner changes. onDispose removes it.
    DisposableEffect(key1 = lifecycle) {
        val lifecycleObserver = WeldLifecycleObserver(
            settingsModel,
            weldProcessModel,
            showTimeCalibration
        )
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            weldLifecycleDispose(lifecycle, lifecycleObserver)
        }
    }

    //整个应用统一Exception拦截与处理
    CommonException()

    // These overlays are drawn after the main Box, so they cover it. The padding of 27 and 80 dp
    // matches the top inset and the bottom bar height.
    if (weldProcessModel.showAddWeld) {
        Box(
            modifier = Modifier.padding(top = 27.dp, bottom = 80.dp), // 确保内容在 TopBar 下方显示
            contentAlignment = Alignment.TopStart
        ) {
            ScreenAddWeld(weldViewModel = weldProcessModel, 0.dp)
        }
    }


    val value6 = remember { deletedCraftListModel.showDeletedCraftList }
    if (value6.value) {
        Box(
            modifier = Modifier.padding(top = 27.dp, bottom = 80.dp), // 确保内容在 TopBar 下方显示
            contentAlignment = Alignment.TopStart
        ) {

            // Called from composition, so it runs again on every recomposition while the list is
            // shown.
            deletedCraftListModel.getcraftRecycleList()

            DeletedCraftView(deletedCraftViewModel = deletedCraftListModel)
        }
    }

    val show = remember { mutableStateOf(false) }
    fun onStopReconnect() {
        show.value = false
        showReconnectDialog.value = false
        SplashActivity.startSplashActivity(activity)
        activity.finish()
    }

    fun onRetryConnect() {
        show.value = false
        showReconnectDialog.value = true
        DeviceConnectManager.getInstance().startPingPang()
    }
    CommonDialog(
        title = "重试",
        buttonCancel = "返回",
        buttonConfirm = "机器人自动重连超时",
        content = "请选择继续尝试连接机器人，或返回重新查找机器人",
        onConfirm = {
            onStopReconnect()
        },
        onDismiss = {
            onRetryConnect()
        },
        shouldShow = show,
        isAutoDismissAfterDisplay = false
    )

    // 在 Composable 内部
    val reconnectState = showReconnectDialog.value
    // Keyed on the flag value. When it turns false, the running reconnectLoop is cancelled. When
    // it turns true, including through onRetryConnect, a fresh loop starts.
    LaunchedEffect(reconnectState) {
        if (showReconnectDialog.value) {
            launch {
                reconnectLoop(showReconnectDialog, show)
            }
        }
    }

    // 在 Composable 内部
    LaunchedEffect(Unit) {
        // Each emission checks the RPC client. A missing or disconnected client sends the app back
        // to the splash screen.
        everyFiveMinutesFlow().collect {
            if (DeviceConnectManager.getInstance().getRpcClient() == null || !DeviceConnectManager.getInstance().isRpcClientConnectedStatus()) {
                SplashActivity.startSplashActivity(activity)
                activity.finish()
            }
        }
    }

}
const val TAG = "WeldMain"
