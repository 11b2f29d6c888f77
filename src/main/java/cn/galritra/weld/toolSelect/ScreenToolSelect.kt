/*
 * Builds the device selection start screen: a full-screen backdrop, a WLAN badge at the bottom
 * left, a version badge at the bottom right and a 320 dp panel on the right that lists devices
 * from ToolSelectViewModel. Soon after the screen first composes, one state flag flips. That
 * slides the panel in from off-screen and moves the logo left. Taps on the panel header open a
 * manual IP dialog, the refresh icon asks the view model to search again, and each device row
 * starts a connection. The view model's scan state decides whether the list or the searching
 * animation is shown. The Wi-Fi request and the first search start only once the WLAN state reads
 * as enabled.
 */
package cn.galritra.weld.toolSelect

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.extensions.io
import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.search.bean.DeviceInfo
import cn.galritra.weld.BuildConfig
import cn.galritra.weld.R
import cn.galritra.weld.models.VersionInfo
import cn.galritra.weld.productiondata.NetworkUtil
import cn.galritra.weld.statusbar.wifi.configLifecycleObserver
import cn.galritra.weld.ui.widget.ErrorTipsDialog
import cn.galritra.weld.ui.widget.TipsDialog
import cn.galritra.ui.MIN_DURATION
import cn.galritra.ui.clickableLimit
import kotlin.jvm.internal.Ref
import cn.galritra.ui.fastClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

const val CONNECT_STATUS_DISCONNECTED = 1
const val CONNECT_STATUS_CONNECTING = 2

@SuppressLint("ResourceType")
@Composable
internal fun ScreenToolSelect() {
    val toolSelectViewModel: ToolSelectViewModel = viewModel()
    // One flag drives both animations below. It starts false, so the panel sits off-screen and the
    // logo is centred; flipping it to true starts both animations together.
    val showBoxAnimation = remember {
        mutableStateOf(false)
    }
    // This value is used as the panel's x offset, not its width. It goes from 320 dp to 0 dp over
    // 400 ms, and since the panel is 320 dp wide, 320 dp puts it just past the right edge.
    val contentViewWidth by animateDpAsState(
        targetValue = if (showBoxAnimation.value) {
            0.dp
        } else {
            320.dp
        },
        animationSpec = tween(400, easing = FastOutSlowInEasing),
        label = ""
    )

    // This is the logo's x offset, going from 0 dp to -200 dp. It runs for 660 ms against the
    // panel's 400 ms, so the logo is still moving after the panel has settled.
    val logoWidth by animateDpAsState(
        targetValue = if (showBoxAnimation.value) {
            (-200).dp
        } else {
            0.dp
        },
        animationSpec = tween(660, easing = FastOutSlowInEasing),
        label = ""
    )

    // The constant key runs this once per entry into composition, not on recomposition. The 350 ms
    // wait shows the centred logo briefly before both slides begin.
    LaunchedEffect(key1 = true) {
        delay(350)
        showBoxAnimation.value = true
    }
    // Shows SetControlIpDialog. Only the header label's fastClick sets it to true, and both dialog
    // buttons set it back to false.
    val showSetControlIpDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        // When this build flag is set, a full-screen picture replaces the gradient and logo, so
        // logoWidth has nothing visible to move.
        if (BuildConfig.IS_HONGLU) {
            Image(
                painter = painterResource(id = R.mipmap.loading_pic),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF123065), Color(0xFF0D2348)
                            )
                        )
                    )
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_home_load_logo),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(alignment = Alignment.Center)
                        .offset(x = logoWidth),
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
        // Later children of a Box draw on top. Both badges are drawn over the backdrop, and the
        // panel, emitted last, is drawn over everything.
        WifiView()
        VersionView(toolSelectViewModel)
        // The offset comes before width and clip, so the whole rounded panel slides as one.
        // CenterEnd alignment puts its right edge on the screen edge at offset 0.
        Box(
            modifier = Modifier
                .offset(x = contentViewWidth)
                .width(320.dp)
                .clip(RoundedCornerShape(12.dp, 0.dp, 0.dp, 12.dp))
                .fillMaxHeight()
                .align(alignment = Alignment.CenterEnd)
                .background(
                    color = Color(0xFF193862),
                )
        ) {
            // On confirm, the entered value is stored with DeviceConnectManager as the manual
            // control IP and saved as selectIP before connectDevice runs. The retry button in
            // VersionView reconnects to that same selectIP.
            SetControlIpDialog(
                onNegativeClick = {
                    showSetControlIpDialog.value = false
                },
                onPositiveClick = {
                    showSetControlIpDialog.value = false
                    DeviceConnectManager.getInstance().setControlIpSettedByManual(it)
                    toolSelectViewModel.selectIP = it
                    toolSelectViewModel.connectDevice(it, context)
                },
                showDialog = showSetControlIpDialog
            )
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier
                        .background(
                            color = Color(0xFF295EA3),
                            shape = RoundedCornerShape(topStart = 11.dp)
                        )
                        .padding(16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The weight makes the label take all width left over after the refresh icon.
                    // The label also opens the manual IP dialog, and the fastClick modifier with
                    // argument 4000 decides which taps count.
                    Text(
                        text = "可用设备:",
                        modifier = Modifier
                            .weight(1f)
                            .fastClick(4000) {
                                showSetControlIpDialog.value = true
                            },
                        color = Color.White,
                        fontSize = 16.sp,
                    )
                    // The refresh icon uses the argument-free clickableLimit and simply calls
                    // searchDevice again; results arrive through scanDeviceDialogViewState.
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .clickableLimit {
                                toolSelectViewModel.searchDevice()
                            }) {
                        Image(
                            painter = painterResource(id = R.mipmap.ic_guide_refresh_equipment),
                            contentDescription = null,
                            modifier = Modifier
                                .width(21.dp)
                                .height(21.dp),
                        )
                    }
                }
                // The devices are copied into a list so the LazyColumn below can index them by
                // position during this composition.
                val robotList = toolSelectViewModel.scanDeviceDialogViewState.devices.toList()
                // An empty list shows the searching animation and WLAN hint in both cases: before
                // the first result arrives and when nothing was found.
                if (robotList.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                    ) {
                        // This fixed 147 dp gap places the animation and hints in the lower part
                        // of the panel; there is no centring.
                        Spacer(modifier = Modifier.height(147.dp))
                        AnimatedImage(
                            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                            frameInterval = 80
                        )
                        Text(
                            text = "自动搜索附近设备中...",
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                                .padding(top = 11.dp),
                            color = Color.White,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center
                        )

                        Text(
                            text = "请确保已打开WLAN网络，并连接到设备创建的WLAN网络",
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                                .padding(top = 5.dp),
                            color = Color(0xFFC9CDD4),
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // items(size) passes indices 0 to size - 1 with no key, so rows are matched by
                    // position when the list changes.
                    LazyColumn {
                        items(robotList.size) {
                            robotConnectItem(
                                robotList[it],
                                toolSelectViewModel
                            )
                        }
                    }
                }
            }
        }
    }

    // This check runs after the layout above has been emitted, so the panel and badges still show
    // when WLAN is off. Only the search effects below are skipped. It is evaluated again whenever
    // the WLAN state changes.
    val wifiEnabled = remember { mutableStateOf(NetworkUtil.getWifiEnabled(context)) }
    // The receiver is keyed on context and reads the state through the captured composition
    // context, not the ctx argument. Unregistering in onDispose stops the receiver from writing
    // into state after this screen leaves composition.
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                wifiEnabled.value = NetworkUtil.getWifiEnabled(context)
            }
        }
        context.registerReceiver(receiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
        onDispose { context.unregisterReceiver(receiver) }
    }
    // Keyed on the flag's value, so the toast shows on first composition if WLAN is off and again
    // each time the flag turns false.
    LaunchedEffect(wifiEnabled.value) {
        if (!wifiEnabled.value) ToastUtil.showToast("请先连接WIFI")
    }
    if (!wifiEnabled.value) {
        return
    }

    // A constant key means the effect starts the first time this line is reached and is not
    // restarted by later recompositions. searchDevice is called after io { } returns.
    LaunchedEffect("searchLaunchedEffect", ) {
        io {
            requestWifiNetwork(toolSelectViewModel)
        }
        toolSelectViewModel.searchDevice()
    }
    // It shares the key with the effect above and sits behind the same early return.
    // Leaving the screen stops the search.
    DisposableEffect("searchLaunchedEffect", effect = screenToolSelectDisposeEffect(toolSelectViewModel))
}

/**
 * Loops through 20 search frames, moving on one frame every frameInterval ms. At the 80 ms used
 * above, one full cycle takes 20 × 80 = 1600 ms. LaunchedEffect cancels the endless loop when the
 * image leaves composition.
 */
@Composable
fun AnimatedImage(modifier: Modifier, frameInterval: Int) {
    val currentIndex = remember { mutableStateOf(0) }
    // The frame order in this list is the animation order. The modulo below adapts to however many
    // frames are listed.
    val imageList = listOf(
        R.drawable.img_search_01,
        R.drawable.img_search_02,
        R.drawable.img_search_03,
        R.drawable.img_search_04,
        R.drawable.img_search_05,
        R.drawable.img_search_06,
        R.drawable.img_search_07,
        R.drawable.img_search_08,
        R.drawable.img_search_09,
        R.drawable.img_search_10,
        R.drawable.img_search_11,
        R.drawable.img_search_12,
        R.drawable.img_search_13,
        R.drawable.img_search_14,
        R.drawable.img_search_15,
        R.drawable.img_search_16,
        R.drawable.img_search_17,
        R.drawable.img_search_18,
        R.drawable.img_search_19,
        R.drawable.img_search_20
    ).map { painterResource(id = it) }

    LaunchedEffect(Unit) {
        while (true) {
            // The index moves forward before the first delay, so frame 1 replaces frame 0 almost
            // at once. At index 19 it wraps: (19 + 1) % 20 = 0.
            currentIndex.value = (currentIndex.value + 1) % imageList.size
            delay(frameInterval.toLong())
        }
    }

    Image(
        painter = imageList[currentIndex.value],
        contentDescription = null,
        modifier = modifier
    )
}

/**
 * Returns the first version-like run of text in input, or null if input has no digit. For example,
 * "v1.7.3-beta.2+abc" gives "1.7.3-beta.2+abc", "build 12" gives "12" and "release" gives null.
 */
fun extractVersion(input: String): String? {
    // 正则解释：
    // \d+(\.\d+)*   匹配主版本号（如 1 或 1.7）
    // (-[a-zA-Z0-9]+...) 匹配可选后缀部分
    val regex = Regex("""[0-9]+(\.[0-9]+)*(-[a-zA-Z0-9]+(\.[0-9]+)?(\+[a-zA-Z0-9]+)?)?""")
    return regex.find(input)?.value
}

/**
 * Opens the system Wi-Fi settings screen through the given context. It is reached only from the
 * WLAN badge's confirm button.
 */
internal fun navigateToWifiSettings(context: Context) {
    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
    context.startActivity(intent)
}

@Composable
fun VersionView(toolSelectViewModel: ToolSelectViewModel) {
    val context = LocalContext.current
    // Read from PackageManager on every recomposition. A null versionName shows as an empty badge
    // label.
    val versionName =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    // A plain Ref is used, not state, so when checkLatestVersion writes here it does not recompose
    // anything by itself. The dialog text picks up the new value when showVersionDialog changes
    // and triggers recomposition. It starts as VersionInfo("", "").
    var version = remember { Ref.ObjectRef<VersionInfo>().apply { element = VersionInfo("", "") } }
    // Starts as true, so the default icon shows until a version check reports otherwise.
    var isLatest = remember { mutableStateOf(true) }
    var showVersionDialog = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    CustomToastMessage.ToastMessage()
    // This is the view model's own state object, so any code that sets it shows the failure dialog
    // here. Retry hides the dialog and calls connectDevice again with the last selectIP.
    var whetherShowConnectFaile = toolSelectViewModel.whetherShowConnectFaile

    ErrorTipsDialog(
        "重试",
        "返回",
        "请靠近要连接的设备，并确定已连接",
        "设备创建的WLAN网络",
        "连接失败",
        onNegativeClick = {
            toolSelectViewModel.whetherShowConnectFaile.value = false
        },
        onPositiveClick = {
            toolSelectViewModel.whetherShowConnectFaile.value = false
            toolSelectViewModel.connectDevice(
                toolSelectViewModel.selectIP,
                context
            )
        },
        showDialog = whetherShowConnectFaile
    )
    // The prompt text and download link both come from version.element, which holds whatever
    // checkLatestVersion last stored. Confirming starts downloadApk with a listener tied to this
    // composition's scope.
    TipsDialog(
        description = "发现新版本：" + version.element.latestVersion + "是否更新？",
        onNegativeClick = {
            showVersionDialog.value = false
        },
        onPositiveClick = {
            showVersionDialog.value = false
            toolSelectViewModel.downloadApk(
                context,
                version.element.latestLink,
                VersionDownloadListener(coroutineScope)
            )
        },
        showDialog = showVersionDialog
    )
    Box(modifier = Modifier.fillMaxSize()) {
        // The 357 dp end padding is the 320 dp panel plus a 37 dp gap, so the badge sits just left
        // of the panel once it has slid in.
        Row(
            modifier = Modifier
                .align(alignment = Alignment.BottomEnd)
                .padding(end = 357.dp, bottom = 21.dp)
                .background(
                    color = Color(0xFF214B82),
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(horizontal = 13.dp, vertical = 5.dp)
                .clickable {
                    // Each tap starts a separate check on Dispatchers.IO in a scope that is
                    // cancelled when VersionView leaves composition. The check fills version,
                    // isLatest and showVersionDialog.
                    coroutineScope.launch(Dispatchers.IO) {
                        checkLatestVersion(
                            version,
                            isLatest,
                            showVersionDialog
                        )
                    }
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = versionName,
                color = Color(0xFFA4B8CC),
                fontSize = 11.sp,
                modifier = Modifier.align(alignment = Alignment.CenterVertically)
            )
            // The icon switches to the tips variant only after a check sets isLatest to false.
            Image(
                painter = painterResource(id = if (isLatest.value) R.mipmap.ic_guide_version_def else R.mipmap.ic_guide_version_tips),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .align(alignment = Alignment.CenterVertically),
            )
        }
    }
}

@Composable
fun WifiView() {
    // Starts at 0, which falls into the >= -50 bucket below, so the strongest icon shows until
    // configLifecycleObserver supplies a reading.
    val wifiStrength = remember { mutableStateOf(0) }
    val wifiName = remember { mutableStateOf("") }
    val context = LocalContext.current
    // 调用configLifecycleObserver，并传递wifiStrength和wifiName作为参数
    configLifecycleObserver(wifiStrength, wifiName)
    val showWifiDialog = remember { mutableStateOf(false) }
    TipsDialog(
        description = "是否查看WLAN网络设置？",
        onNegativeClick = {
            showWifiDialog.value = false
        },
        onPositiveClick = {
            navigateToWifiSettings(context)
            showWifiDialog.value = false
        },
        showDialog = showWifiDialog
    )
    Box(modifier = Modifier.fillMaxSize()) {
        // Any strength of -500 or lower turns the badge red and counts as not connected, both here
        // and in the branch below.
        Row(
            modifier = Modifier
                .align(alignment = Alignment.BottomStart)
                .padding(start = 27.dp, bottom = 21.dp)
                .background(
                    color = if (wifiStrength.value <= -500) Color(0xFFF53F3F) else Color(0xFF214B82),
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(horizontal = 13.dp, vertical = 5.dp)
                .clickable {
                    showWifiDialog.value = true
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (wifiStrength.value <= -500) {
                // 默认逻辑，显示未连接图标
                Image(
                    painter = painterResource(id = R.mipmap.icon_guide_wifi_0),
                    contentDescription = null,
                    modifier = Modifier.align(alignment = Alignment.CenterVertically)
                )
                Text(
                    text = "未连接",
                    color = Color.White,
                    fontSize = 11.sp,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(alignment = Alignment.CenterVertically)
                )
            } else {
                // The buckets cover every integer above -500: -50 and up gives 4 bars, -60..-51
                // gives 3, -70..-61 gives 2, and -499..-71 gives 1. For example, -65 shows
                // icon_guide_wifi_2.
                val imageRes = if (wifiStrength.value >= -50) {
                    R.mipmap.icon_guide_wifi_4
                } else if (wifiStrength.value in -60..-51) {
                    R.mipmap.icon_guide_wifi_3
                } else if (wifiStrength.value in -70..-61) {
                    R.mipmap.icon_guide_wifi_2
                } else {
                    R.mipmap.icon_guide_wifi_1
                }
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.align(alignment = Alignment.CenterVertically)
                )
                Text(
                    text = wifiName.value,
                    color = Color(0xFFA4B8CC),
                    fontSize = 11.sp,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(alignment = Alignment.CenterVertically)
                )
            }
        }
    }
}

@Composable
fun robotConnectItem(robotItem: DeviceInfo, toolSelectViewModel: ToolSelectViewModel) {
    val context = LocalContext.current
    // Every row uses the same padding and shape. The click goes through the clickableLimit
    // overload that takes the view model, the device and the context.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .background(
                color = Color(0xFF214B82),
                shape = RoundedCornerShape(5.dp)
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
            // Each row connects to its own device IP and records it for the retry button in
            // VersionView.
            .clickableLimit(
                remember { MutableInteractionSource() },
                LocalIndication.current,
                MIN_DURATION,
                toolSelectViewModel,
                robotItem,
                context
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The weight makes the name fill the remaining width, which pushes the IP to the row's
        // right end; long names share the width with the IP.
        Text(
            text = robotItem.name,
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = robotItem.ip,
            color = Color(0xFFA4B8CC),
            fontSize = 13.sp
        )
    }
}
