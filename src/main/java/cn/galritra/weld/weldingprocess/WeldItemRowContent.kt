package cn.galritra.weld.weldingprocess

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.ui.DropdownMenu
import cn.galritra.ui.Icons
import cn.galritra.ui.theme.Color1CA3FF
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.processmanagement.CraftListCache
import cn.galritra.weld.ui.theme.commonListItemHeight
import kotlin.jvm.internal.Ref

/**
 * Builds the item lambda for a lazy list. The index must be valid for weldItemList and for the
 * view model's selectCraft, currentList and voltageList, since all four are read by the same
 * index.
 */
internal fun WeldItemRowContent(
    weldItemList: List<WeldItem>,
    weldProcessViewModel: WeldProcessViewModel,
    thicknessItemWidth :Dp,
    temporaryWeldItem: Ref.ObjectRef<WeldItem>,
    weldProcessFragmentTag: String,
    showDelWeldItemDialog: MutableState<Boolean>): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val item = weldItemList[index]
    val editStatus = remember {
        // Per-row editing flag that survives recomposition. It hides the index column and drives
        // the effect at the end of the row.
        mutableStateOf(false)
    }
    Row(Modifier.height(commonListItemHeight).background(
        Color(0x0DFFFFFF),
        RoundedCornerShape(3.dp)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Row(Modifier.width(76.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Spacer(Modifier.width(3.dp))
            if (!editStatus.value) {
                // Every row that is not editing writes its item into the shared holder on each
                // composition, so the row composed last leaves its item there.
                temporaryWeldItem.element = item
                // The arrow marks the row whose id matches the schedule's current item, and only
                // while welding is Running or Paused.
                if (weldProcessViewModel.weldScheduleInfoState.currentItem.id == item.id &&
                    (weldProcessViewModel.weldingState == "Running" || weldProcessViewModel.weldingState == "Paused")){
                    Icons.CommonIcon(R.mipmap.arrow_pic, Modifier.size(20.dp, 14.dp))
                }else{
                    // Same 20dp width as the arrow, so the index numbers stay aligned.
                    Spacer(Modifier.width(20.dp))
                }
                Spacer(Modifier.width(9.dp))
            ItemText(
                    text = (index + 1).toString()
                )
            }
        }
        // Type 0 uses the horizontal craft list and every other type the vertical one. The items
        // are copied into a new list, so the selection handler reads the same entries the menu
        // shows.
        val craftListConfig = if (item.type == 0) {
                arrayListOf<String>().apply { addAll(CraftListCache.horizontalCraftListPopConfig) }
            } else{
                arrayListOf<String>().apply { addAll(CraftListCache.verticalCraftListPopConfig) }
            }
        // Craft selection is held in the view model by row index, not by item id.
        val selectedCraft = weldProcessViewModel.selectCraft[index]
        DropdownMenu(
            value = selectedCraft.value,
            modifier = Modifier.width(thicknessItemWidth).height(36.dp),
            dropDownList = craftListConfig,
            textFontSize = 15.sp,
            onSelected = { selectedIndex -> //注意，此处的selectedIndex是弹出菜单中的索引
                selectedCraft.value = craftListConfig[selectedIndex]
                val craftInfoLocal = weldProcessViewModel.selectCraftByType(craftListConfig[selectedIndex], item.type, item.flangeType)
                weldProcessViewModel.updateCraftList(craftInfoLocal)
            },
            onValueChange = { selectedCraft.value = it },
            onDismiss = {},
            readOnly = false,
            cornerRadius = 5.dp,
            iconSize = 13.dp)

        ItemText(item.typeStr, modifier = Modifier.weight(1f))
        // Typing only updates the value at this index. The item itself is updated when editing
        // finishes.
        EditText(
            modifier = Modifier.weight(1f),
            onEditFinished = {
                Log.d(weldProcessFragmentTag, "weldItem:${item.id},current:$it")
                weldProcessViewModel.updateWeldItemCurrent(item, it)
            },
            value = weldProcessViewModel.currentList[index],
            onValueChange = {
                weldProcessViewModel.updateCurrent(index, it)
            })
        EditText(
            modifier = Modifier.weight(1f),
            onEditFinished = {
                Log.d(weldProcessFragmentTag, "weldItem:${item.id},voltage:$it")
                weldProcessViewModel.updateWeldItemVoltage(item, it)
            },
            value = weldProcessViewModel.voltageList[index],
            onValueChange = {
                weldProcessViewModel.updateVoltage(index, it)
            })
        ItemText(
            "示教点位",
            modifier = Modifier.weight(1f).clickableLimit {
                weldProcessViewModel.updateCurrentWeldPoint(item.id)
            },
            textColor = Color1CA3FF
        )

        SetWeldProcessDialog(
            confirmBtnText = "保存",
            dismissBtnText = "取消",
            showDialog = {},
            onDismiss = {
                if (it) {
                    // Closing with true cancels maintenance and returns to the normal view. It
                    // also stops a running simulation and clears its flag.
                    weldProcessViewModel.run {
                        weldProcessViewModel.operationMaintenance("Cancel")
                        updateViewBelong(
                            WeldProcessViewModel.VIEW_BELONG_AS_NORMAL,
                        )
                        if (isSimTaskRunning.value) {
                            weldProcessViewModel.operationMaintenance("Stop")
                            isSimTaskRunning.value = false
                        }
                    }
                }
            },
            onSaveDialog =
                {
                    weldProcessViewModel.saveWeldItemCraft(item.id)
                    showDelWeldItemDialog.value = false
                },
            onDeleteDialog =
                {
                },
            status = editStatus, weldProcessViewModel = weldProcessViewModel
        )

        ItemText(
            "修改工艺",
            modifier = Modifier.weight(1f).clickableLimit {
                // Other types keep the current view but still enter editing below.
                if (item.type == AUBO_WELD_POINT_TYPE_FULL){
                    weldProcessViewModel.updateViewBelong(
                        WeldProcessViewModel.VIEW_BELONG_AS_MODIFY_WELD_PROCESS_ZL
                    )
                }else if (item.type == AUBO_WELD_POINT_TYPE_HORIZONTAL_CORNER){
                    weldProcessViewModel.updateViewBelong(
                        WeldProcessViewModel.VIEW_BELONG_AS_MODIFY_WELD_PROCESS_SH
                    )
                }else if (item.type == AUBO_WELD_POINT_TYPE_VERTICAL_CORNER){
                    weldProcessViewModel.updateViewBelong(
                        WeldProcessViewModel.VIEW_BELONG_AS_MODIFY_WELD_PROCESS_SV
                    )
                }

                // Turning this on starts the effect below, which then switches the view to
                // craft-parameter editing.
                editStatus.value = true
                weldProcessViewModel.updateCurrentWeldPoint(item.id)

            },
            textColor = Color1CA3FF
        )

        ItemText(
            "删除",
            modifier = Modifier.weight(1f).clickableLimit {
                // Marks this item as the current point before the delete dialog opens.
                weldProcessViewModel.updateCurrentWeldPoint(item.id)
                showDelWeldItemDialog.value = true
            },
            textColor = Color.Red
        )


    }
    Spacer(modifier = Modifier.height(3.dp))
    LaunchedEffect(editStatus.value) {
        // Runs on each change of editStatus. Only entering edit switches the view; leaving edit
        // does nothing here.
        if (editStatus.value) {
            weldProcessViewModel.updateViewBelong(WeldProcessViewModel.VIEW_BELONG_AS_WELD_POINT_CRAFT_PARAMETERS_EDITING)

        }
    }

}
