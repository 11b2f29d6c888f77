/*
 * Draws a vertical navigation rail, 67 dp wide, with one clickable entry per tab item. Each entry
 * shows an icon and a label, and their look depends on whether the item equals
 * appState.currentTabItem. A click first passes a one-second debounce kept separately for each
 * item. It then goes to a local handler that records the index and hands the tab to onTabClick.
 * onTabClick launches a web activity for the robot settings item and calls onNavigateToDestination
 * for every other item.
 */
package cn.galritra.weld.ui

import android.app.Activity
import android.os.SystemClock
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.galritra.common.extensions.getString
import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.weld.WebActivity
import cn.galritra.weld.ui.navigation.TabItem

@Composable
fun TabColumn(
    tabItems: List<TabItem>,
    onNavigateToDestination: (TabItem) -> Unit,
    modifier: Modifier = Modifier,
    appState: WeldAppState,
) {
    // The robot settings branch casts this context to Activity, so this composable must be hosted
    // by an Activity or that click throws ClassCastException.
    val current = LocalContext.current
    val onTabClick: (TabItem) -> Unit = { tab ->
        when (tab) {
            // Robot settings open in a separate web activity instead of a tab
            TabItem.ROBOT_SETTINGS -> {
                // Both manager calls run before the web activity is started.
                DeviceConnectManager.getInstance().stopPingPang()
                DeviceConnectManager.getInstance().resetOnWebView()
                WebActivity.startWebActivity(current as Activity)
            }
            else -> onNavigateToDestination(tab)
        }
    }

    // Starts at 0 and survives recomposition through remember. Selection highlighting below reads
    // appState.currentTabItem, not this index.
    val currentSelectedIndex = remember { mutableIntStateOf(0) }

    Column(
        modifier = modifier.background(
            Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFF05152D),
                    Color(0xFF0D1C36),
                    Color(0xFF0A204F),
                )
            )
        ).width(67.dp).padding(top = 8.dp).fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


            // Clicks on the item at position 3 are still dispatched, but they leave the stored
            // index unchanged.
            fun handleTabClick(index: Int, tabItem: TabItem) {
                Logger.i("点一下")
                if (index != 3) {
                    currentSelectedIndex.intValue = index
                }
                onTabClick(tabItem)
            }

            // The remember calls inside each item's modifier give every entry its own interaction
            // source and last-click time, so debouncing one item does not block another.
            tabItems.forEachIndexed { index, tabItem ->
                Column(
                    modifier = Modifier.fillMaxWidth().height(57.dp).composed {
                        val indication = LocalIndication.current
                        val interactionSource = remember { MutableInteractionSource() }
                        composed {
                            // Starts at 0, so the first click passes once elapsedRealtime, which
                            // counts milliseconds since boot, exceeds 1000.
                            var lastClickTime by remember { mutableStateOf(0L) }
                            clickable(interactionSource = interactionSource, indication = indication) {
                                // Ignore clicks within 1000 ms of the previous accepted one
                                val now = SystemClock.elapsedRealtime()
                                // Only accepted clicks move lastClickTime. For example, clicks at
                                // 5000, 5800 and 6100 ms give differences of 800 (ignored) and
                                // 1100 (accepted). The difference must be strictly greater than
                                // 1000.
                                if (now - lastClickTime > 1000L) {
                                    lastClickTime = now
                                    handleTabClick(index, tabItem)
                                }
                            }
                        }
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This comparison drives the icon choice, the label color and the label size,
                    // so the highlight follows app state even when navigation happens elsewhere.
                    val isSelect = tabItem == appState.currentTabItem
                    Icon(
                        painter = painterResource(
                            id = if (isSelect) {
                                tabItem.selectedIcon
                            } else {
                                tabItem.unselectedIcon
                            }
                        ),
                        contentDescription = getString(tabItem.titleTextId),
                        modifier = Modifier.scale(1.3f),
                        tint = Color.Unspecified
                    )
                    // Fixed gap between the scaled icon and its label.
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = getString(tabItem.titleTextId),
                        color = if (isSelect) {
                            // Label color for the selected item. Unselected items use the grey
                            // below.
                            Color(0xFF1CA3FF)
                        } else {
                            Color(0xFF9B9EAA)
                        },
                        fontSize = if (isSelect) {
                            // Selected labels grow from 9 sp to 12 sp, and the 57 dp item height
                            // has to fit the larger size.
                            12
                        } else {
                           9
                        }.sp
                    )
                }
            }

    }
}
