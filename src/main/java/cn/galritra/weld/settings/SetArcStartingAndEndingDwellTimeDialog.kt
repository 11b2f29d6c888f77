/*
 * Shows a modal dialog for choosing a dwell time from a wheel of fixed values, starting at the
 * stored stayTime from SettingInfoCacher. The caller owns the visible state, which gates
 * rendering. Cancel clears that state and then calls onNegativeClick. Save passes the picked value
 * to onPositiveClick and leaves visible unchanged, so hiding the dialog after saving is up to the
 * caller.
 */
package cn.galritra.weld.settings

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.common.log.Logger
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.ui.theme.WeldingRobotTheme

@Composable
fun SetArcStartingAndEndingDwellTimeDialog(
    positiveText: String = "保存",
    negativeText: String = "取消",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((Float) -> Unit)? = null,
    visible: MutableState<Boolean>,
) {
    // The settings check runs before the visibility check, so a missing settingInfo logs an error
    // on every composition, even while the dialog is hidden.
    val TAG = "SetArcStartingAndEndingDwellTimeDialog"
    val settingInfo = SettingInfoCacher.getInstance().settingInfo
    if (settingInfo == null) {
        Logger.e(TAG, "SettingInfoCacher.getInstance().settingInfo == null")
        return
    }
    // Reading visible.value here subscribes this composable to the flag, so clearing it elsewhere
    // recomposes and removes the dialog.
    if (!visible.value) {
        return
    }

    val TOP_TITLE_H = 41.dp
    val TOP_TITLE_TEXT_SIZE = 16.sp

    val ITEMS_COUNT = 3

    val WHEEL_LAZY_COLUMN_H = 115.dp

    // The empty onDismissRequest means a back press or an outside tap does not close the dialog;
    // only the cancel action clears visible.
    Dialog(properties = DialogProperties(usePlatformDefaultWidth = false), onDismissRequest = { }) {
        // This is a plain local that is not remembered. It starts at 0.0f and changes only when
        // the picker's select callback runs, so it resets whenever this lambda recomposes.
        var selectedItem: Float = 0.0f

        Column(
            modifier = Modifier
                .width(467.dp)
                .wrapContentHeight()
                .background(Color(0xFF0D2B5F), RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // top
            Box(
                modifier = Modifier
                    .height(TOP_TITLE_H)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "设置焊点停留时间",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = TOP_TITLE_TEXT_SIZE
                )
            }

            Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))

            Spacer(modifier = Modifier.height(18.dp))

            // body

            val items = arrayListOf<Float>(0.0f, 0.2f, 0.5f)
            // Appends 1 through 10 after the three fractional entries, giving 13 values: 0.0, 0.2,
            // 0.5, 1.0 … 10.0.
            var value = 1
            while (value < 11) {
                items.add(value.toFloat())
                value++
            }
            // The lookup uses exact Float equality. A stayTime of 2.0 maps to index 4, while 0.3
            // is not in the list, gives -1, and falls back to index 0 (0.0).
            var index = items.indexOf(settingInfo.stayTime)
            index = if (index == -1) 0 else index
            // The picker receives the starting index and reports each selection through the lambda
            // below. That lambda is the only place selectedItem is updated.
            WheelPicker(
                data = items,
                selectIndex = index,
                visibleCount = ITEMS_COUNT,
                modifier = Modifier.height(WHEEL_LAZY_COLUMN_H),
                { i, item ->
                    Logger.d(TAG, "onSelect item:$item")
                    selectedItem = item
                }
            ) { item ->
                Text(text = "$item")
            }

            Spacer(modifier = Modifier.height(18.dp))
            HorizontalDashedLine(modifier = Modifier.size(467.dp, 1.dp))
            Spacer(modifier = Modifier.height(18.dp))

            // bottom
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                val commonBtnWidth = 120.dp
                // The action is keyed on visible and onNegativeClick, so the same lambda is reused
                // until either one changes. It hides the dialog before running the caller's
                // callback.
                val onNegativeAction: () -> Unit = remember(visible, onNegativeClick) {
                    {
                        visible.value = false
                        onNegativeClick?.invoke()
                    }
                }
                TextButton(
                    onClick = onNegativeAction,
                    modifier = Modifier
                        .width(commonBtnWidth)
                        .height(commonBtnHeight)
                        .border(
                            1.dp,
                            commonBtnBorderColor,
                            shape = RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(
                        text = negativeText,
                        color = Color.White,
                        fontSize = commonBtnTextSize
                    )
                }
                Spacer(modifier = Modifier.width(20.dp))
                // Passes whatever selectedItem holds at click time, which is 0.0f if the picker
                // has not yet reported a selection.
                TextButton(
                    onClick = {
                        Logger.d(TAG, "onClick selectedItem:${selectedItem}")
                        onPositiveClick?.invoke(selectedItem)
                    },
                    modifier = Modifier
                        .width(commonBtnWidth)
                        .height(commonBtnHeight)
                        .background(
                            color1CA3FF,
                            shape = RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp)),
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

@Preview
@Composable
private fun PreviewSetBackoffDistanceDialog() {
    // The preview forces visible to true, but it still renders nothing unless SettingInfoCacher
    // already holds a settingInfo.
    WeldingRobotTheme {
        SetArcStartingAndEndingDwellTimeDialog(visible = remember { mutableStateOf(true) })
    }
}
