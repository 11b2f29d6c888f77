/*
 * Draws one row of the seam list: a fixed-width marker and 1-based index column, an editable craft
 * dropdown, the item's type text, current and voltage edit fields, and three clickable labels.
 * Edit state for the row lives in the view model's index-keyed lists (selectCraft, currentList,
 * voltageList). The row reads those lists and passes the view model with the index or item into
 * callback objects, so the row itself holds no edit values. The only row-local state is the flag
 * that controls SetWeldProcessDialog, while the delete dialog's flag comes from the caller and is
 * shared by every row.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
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
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.processmanagement.CraftListCache
import cn.galritra.weld.ui.theme.commonListItemHeight
import kotlin.jvm.internal.Ref

/**
 * One row of the seam list. The index must be valid for weldItemList and for the view model's
 * selectCraft, currentList and voltageList, since all four are read by the same index.
 */
@Composable
internal fun WeldItemContent(
    weldItemList: List<WeldItem>,
    weldProcessViewModel: WeldProcessViewModel,
    thicknessItemWidth :Dp,
    temporaryWeldItem: Ref.ObjectRef<WeldItem>,
    tag: String,
    showDelWeldItemDialog: MutableState<Boolean>,
    index: Int) {
    val item = weldItemList[index]
    // remember keeps this flag across recompositions of the same row, so each row has its own flag
    // starting at false. The label built with ClickableLimitWithDialogModifier receives the flag,
    // and SetWeldProcessDialog reads it as visible.
    val showSetWeldProcessDialog = remember { mutableStateOf(false) }
    Row(Modifier.height(commonListItemHeight).background(
        Color(0x0DFFFFFF),
        RoundedCornerShape(3.dp)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The 76dp column holds 3 + 20 + 9 = 32dp of fixed spacing and marker, which leaves 44dp
        // for the index text.
        Row(Modifier.width(76.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Spacer(Modifier.width(3.dp))
                // Every row writes its item into the shared holder on each composition, so the
                // row composed last leaves its item there.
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
            // index is 0-based, so the first row shows "1".
            ItemText(
                    text = (index + 1).toString()
                )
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
        // The field shows selectedCraft.value, so any write to that state, whether from a pick in
        // the menu or from typing, recomposes this field with the new text.
        DropdownMenu(
            textInput = selectedCraft.value,
            modifier = Modifier.width(thicknessItemWidth).height(36.dp),
            options = craftListConfig,
            fontSize = 15.sp,
            //注意，此处的selectedIndex是弹出菜单中的索引
            onItemSelect = CraftSelectionChanged(selectedCraft, craftListConfig, item, weldProcessViewModel),
            onTextChanged = SelectedCraftUpdate(selectedCraft),
            isTextEditable = true,
            cornerSize = 5.dp)

        // From here on, every cell uses weight(1f). These five cells share equally whatever width
        // remains after the 76dp column and the thicknessItemWidth dropdown.
        ItemText(item.typeStr, modifier = Modifier.weight(1f))
        // Typing only updates the value at this index. The item itself is updated when the
        // keyboard hides after an edit.
        EditText(
            Modifier.weight(1f),
            CurrentInput(tag, item, weldProcessViewModel),
            weldProcessViewModel.currentList[index],
            ListItemInput(weldProcessViewModel, index))
        // Same pattern as the current field, using voltageList[index] and VoltageListSetter for
        // this index.
        EditText(
            Modifier.weight(1f),
            VoltageInput(tag, item, weldProcessViewModel),
            weldProcessViewModel.voltageList[index],
            VoltageListSetter(weldProcessViewModel, index))
        // Both this factory and the one at the next label are invoked with the current composer
        // and 0 as extra arguments, while the delete factory below is invoked with the modifier
        // alone. All three receive the same 300L value.
        ItemText(
            "示教点位",
            modifier = ModifyWeldClickableLimitModifier(300L, weldProcessViewModel, item)
                .invoke(Modifier.weight(1f), currentComposer, 0),
            textColor = color1CA3FF
        )

        // The dialog is composed inside every row but stays hidden until this row's
        // showSetWeldProcessDialog becomes true.
        SetWeldProcessDialog(
            positiveText = "保存",
            negativeText = "取消",
            onPositiveClick = UpdateCraftIndex(weldProcessViewModel),
            onDeleteClick = DeleteWeldItemClick(weldProcessViewModel, item, showDelWeldItemDialog),
            onResetClick = ResetWeldCraftAction(weldProcessViewModel, item),
            visible = showSetWeldProcessDialog, weldProcessViewModel = weldProcessViewModel
        )

        ItemText(
            "修改工艺",
            modifier = ClickableLimitWithDialogModifier(300L, weldProcessViewModel, item, showSetWeldProcessDialog)
                .invoke(Modifier.weight(1f), currentComposer, 0),
            textColor = color1CA3FF
        )

        // This label gets the caller's showDelWeldItemDialog, the same flag that
        // DeleteWeldItemClick receives for the dialog above.
        ItemText(
            "删除",
            modifier = DeleteWeldClickableLimitFactory(300L, weldProcessViewModel, item, showDelWeldItemDialog)
                .invoke(Modifier.weight(1f)),
            textColor = Color.Red
        )


    }
    // The spacer sits outside the Row, so it adds a 3dp gap below each row rather than padding
    // inside the rounded background.
    Spacer(modifier = Modifier.height(3.dp))

}
