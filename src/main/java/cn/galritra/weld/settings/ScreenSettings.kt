package cn.galritra.weld.settings

import androidx.compose.foundation.background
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

val commonSmallFontSize = 13.sp
val commonMiddleFontSize = 16.sp
val commonBigFontSize = 19.sp
val commonItemHeight = 52.dp
val commonHorizontalPadding = 20.dp

@Composable
fun ScreenSettings(settingsViewModel: SettingsViewModel) {
    val TAG = "ScreenSettings"
    var settingState  = settingsViewModel.settingState
    // The admin check runs once per entry into composition; a permission change while this screen
    // is shown is not picked up.
    val currentUserIsAdmin = remember { mutableStateOf(PermissionManager.isAdmin()) }
    // 30 is not among the popup's options, so no item is highlighted until one is picked.
    val speedFraction = remember { mutableStateOf(30) }
    val expanded = remember { mutableStateOf(false) }
    val operateBkg = listOf(Color(0xFF237DF2), Color(0xFF55A0FF))
    val managerBkg = listOf(Color(0xFFEEA535), Color(0xFFEDBF68))
    val versionInfoState = remember { VersionInfo("","") }
    // Only this flag uses rememberSaveable, so an open dialog stays open after the activity is
    // recreated; the other remembered states start over.
    var showTechPasswordDialog = rememberSaveable { mutableStateOf(false) }
    if (showTechPasswordDialog.value) {
        SettingsDialog(onDismissRequest = {
            showTechPasswordDialog.value = false
        })
    }

    // Reads arcDetectionStatus only on first composition; later changes to settingState do not
    // reset this switch state.
    var arcStatus = remember { mutableStateOf(settingsViewModel.settingState.arcDetectionStatus == 1) }

    LazyColumn(modifier = Modifier
        .background(Color(0xFF091832))
        .padding(horizontal = commonHorizontalPadding, vertical = 13.dp)) {
        // A single item holds all the content, so the LazyColumn serves only to scroll it.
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

@Composable
fun setSpeedPopup(
    modifier: Modifier,
    speedFraction: MutableState<Int>,
    expanded: MutableState<Boolean>,
    onSelectSpeed: (Int) -> Unit,
) {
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
                text = {
                    Text(text = option.toString())
                },
                onClick = {
                    speedFraction.value = option
                    expanded.value = false
                    onSelectSpeed(option)
                },
                modifier = Modifier
                    .height(40.dp)
                    .width(80.dp)
                    .align(alignment = Alignment.CenterHorizontally)
                    .background(if (speedFraction.value == option) Color(0xFF1CA3FF) else Color.Unspecified)
            )
        }
    }
}

@Composable
fun setMountingDirectionPopup(
    modifier: Modifier,
    mountingDirection: MutableState<String>,
    expanded: MutableState<Boolean>,
    onSelectSpeed: (String) -> Unit,
) {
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
                text = {
                    Text(text = option)
                },
                onClick = {
                    mountingDirection.value = option
                    expanded.value = false
                    onSelectSpeed(option)
                },
                modifier = Modifier
                    .height(40.dp)
                    .width(180.dp)
                    .align(alignment = Alignment.CenterHorizontally)
                    .background(if (mountingDirection.value == option) Color(0xFF1CA3FF) else Color.Unspecified)
            )
        }
    }
}

@Composable
private fun RowSwitchWithBreakLine(
    title: String,
    isCheck: Boolean,
    onSwitch: ((isOn: Boolean) -> Unit)? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(commonItemHeight)
            .drawBehind {
                // strokeWidth is 1 dp in pixels. The line's y sits half a stroke above the bottom
                // so the whole stroke stays inside the row; at density 2 the 2 px stroke is
                // centred at height - 1 and covers height - 2 to height.
                val strokeWidth = 1f * density
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, size.height - strokeWidth / 2),
                    end = Offset(size.width, size.height - strokeWidth / 2),
                    strokeWidth = strokeWidth
                )
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFFA4BBCC),
            fontSize = commonSmallFontSize
        )
        // When onSwitch is null, a toggle is forwarded nowhere.
        SwitchButton(isCheck, false, { onSwitch?.invoke(it)}, Modifier.align(Alignment.CenterVertically))
    }
}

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
            .clickableLimit(300L, onItemClick)
            .drawBehind {
                val strokeWidth = 1f * density
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, size.height - strokeWidth / 2),
                    end = Offset(size.width, size.height - strokeWidth / 2),
                    strokeWidth = strokeWidth
                )
            }, verticalAlignment = Alignment.CenterVertically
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
                id = R.drawable.enter_icon,
                modifier = Modifier.size(7.dp, 12.dp)
            )
        }

    }
}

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
            .clickableLimit(300L, onItemClick)
            .height(commonItemHeight)
            .drawBehind{
                // drawBehind comes before padding, so the underline spans the full row width,
                // including the horizontal padding the text is inset by.
                if (showUnderLine) {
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
        // The weighted title gets only the width left after the value and arrow are measured, so a
        // long title shrinks or wraps instead of pushing the value off the row.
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
                id = R.drawable.enter_icon,
                modifier = Modifier.size(7.dp, 12.dp)
            )
        }

    }
}
