package cn.galritra.weld.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.extensions.main
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.UIUtils
import cn.galritra.ui.tooltips.TooltipHostState
import cn.galritra.ui.tooltips.tooltip
import cn.galritra.weld.processmanagement.DeletedCraftListViewModel
import cn.galritra.weld.statusbar.battery.ShowBattery
import cn.galritra.weld.statusbar.time.ShowTime
import cn.galritra.weld.statusbar.wifi.CommonStatusBarText
import cn.galritra.weld.statusbar.wifi.ShowWifi
import cn.galritra.weld.ui.widget.FloatingBubble
import cn.galritra.weld.weldingprocess.WeldProcessViewModel

@Composable
fun topStatusBar(
    appState: WeldAppState,
    weldProcessViewModel: WeldProcessViewModel,
    mainPageViewModel: MainPageViewModel,
    deletedCraftListViewModel: DeletedCraftListViewModel,
    tooltipHostState: TooltipHostState,
) {
    val tempHighColor = Color(0xFFFF0B0B)
    val tempLowColor = Color(0xFFF77234)
    val backgroundColor = Color(0xFF6284B6)
    val transparentColor = Color(0x00000000)
    val valueColor = Color(0xFFABC8E7)

    val jointListColorList = remember { mutableStateListOf<Color>() }
    val jointListCenterX = remember { mutableStateOf(0f) }
    val angleCompareResultBubbleColor = remember { mutableStateOf(transparentColor) }
    val angleCompareResultVisible = remember { mutableStateOf("") }

    // 遍历更新角度比较结果的背景色：高温色优先，其次低温色，否则无色
    for (color in jointListColorList) {
        // Result of this loop: red if any entry is high, else orange if any entry is low, else
        // transparent. An empty list runs no iteration and leaves the previous colour in place.
        if (color == tempHighColor) {
            angleCompareResultBubbleColor.value = tempHighColor
            break
        }
        if (color == tempLowColor) {
            // A low entry is not final. This rescans the whole list so that a high entry anywhere
            // still wins. Each non-high entry sets low, and a high one found later overwrites it.
            for (otherColor in jointListColorList) {
                if (otherColor == tempHighColor) {
                    angleCompareResultBubbleColor.value = tempHighColor
                    break
                }
                angleCompareResultBubbleColor.value = tempLowColor
            }
            break
        }
        // This is provisional, because the loop does not break here. A later high or low entry
        // overwrites it.
        angleCompareResultBubbleColor.value = transparentColor
    }
    // The loop above reads the list before this call, so any change made here reaches the bubble
    // colour only on the next recomposition. Because this composable reads the state list, a
    // change to it triggers that recomposition.
    compareAngles(
        jointListColorList,
        transparentColor,
        mainPageViewModel,
        tempHighColor,
        tempLowColor,
        angleCompareResultVisible,
        weldProcessViewModel.getJonitLimitNormalMinList(),
        weldProcessViewModel.getJonitLimitNormalMaxList(),
        mainPageViewModel.getJointList()
    )

    val context = LocalLifecycleOwner.current
    // The key is constant, so this runs once while the composable stays in composition, not on
    // every recomposition. After the first fetch, the device name is fetched again only on each
    // "update device name" bus event. The observer is tied to the lifecycle owner and is dropped
    // when that owner is destroyed.
    LaunchedEffect("get device name") {
        mainPageViewModel.getDeviceName()
        mainPageViewModel.subscribeVoltageAndCurrentChanges(context)
        LiveDataBus.get().with("update device name", String::class.java)
            .observe(context, Observer<String> { mainPageViewModel.getDeviceName() })
    }

    // 使用 when 语句显示不同的 FloatingBubble
    when (angleCompareResultBubbleColor.value) {
        // There is no else branch, so a transparent colour shows no bubble.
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
        // The gradient runs from the bottom-left corner (0, 27dp in px, matching the row height)
        // to the top-right corner (screen width, 0).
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
                // This spacer takes all leftover width and pushes the joint, welder, time, wifi
                // and battery groups to the right edge.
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
                            // The width is an Int, so halving it drops the remainder. A row at x =
                            // 300px with width 201px gives 300 + 100 = 400.
                            val positionInRoot = coordinates.positionInRoot()
                            // Use the horizontal center of the row as the bubble's x position.
                            jointListCenterX.value =
                                positionInRoot.x + size.width / 2
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Display each joint angle from mainPageViewModel.getJointList()
                    val jointList = mainPageViewModel.getJointList()
                    jointList.forEachIndexed { index, value ->
                        val jointNumber = index + 1 // 自动编号（1，2，3，...）
                        // jointListColorList must have at least as many entries as jointList, or
                        // this index lookup throws.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .background(jointListColorList[index])
                                .width(47.dp)
                                .fillMaxHeight(),
                        ) {
                            Text(
                                "J$jointNumber:${value.toInt()}°",
                                modifier = Modifier
                                    .align(Alignment.Center),
                                color = if (jointListColorList[index] == transparentColor) {
                                    // Muted text on the plain background, and white text on a red
                                    // or orange highlight.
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
                val voltageCurrentText = "电压= ${mainPageViewModel.getVoltage()} 电流= ${mainPageViewModel.getCurrent()}"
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
                    // Box stacks its children, so this invisible spacer lies over the first 74dp
                    // of the clock and carries the tooltip anchor there.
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
                    { main { tooltipBlockOne(tooltipHostState) } }
                }

                // 长按wifi
                val openEditWifiDialog: () -> Unit = remember(tooltipHostState) {
                    { main { tooltipBlockTwo(tooltipHostState) } }
                }
                // Both handlers are remembered on tooltipHostState, so ShowWifi gets the same
                // lambda instances across recompositions. They are rebuilt only when the host
                // state changes.
                ShowWifi(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    onClick = openWifiMenu,
                    onLongClick = openEditWifiDialog
                )
                Spacer(modifier = Modifier.Companion.size(8.dp))
                ShowBattery(Modifier.align(Alignment.CenterVertically))
                Spacer(modifier = Modifier.Companion.size(2.dp))
            }
        }
    }
}
