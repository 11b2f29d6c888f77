/*
 * Draws one row of the craft list from the view model's state at a given index. The row is a
 * fixed-width checkbox column followed by equally weighted text cells for the item's name and
 * parameters. The item is read once and deep-copied, and that single copy feeds the click
 * modifier, the checkbox state and the selection toggle, so all three act on the same object. A 3
 * dp spacer follows each row.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.galritra.ui.SquareCheckbox
import cn.galritra.ui.MIN_DURATION
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.weld.R
import cn.galritra.weld.ui.theme.commonListItemHeight

/**
 * Content of one row in the craft list.
 **/
internal class ScreenProcessManagementItemContent(
    private val processManagementViewModel: ProcessManagementViewModel,
    private val showSetProcessDialog: MutableState<Boolean>,
    private val isEdit: MutableState<Boolean>,
    private val firstColumnWidth: Dp
) {
    /**
     * The index must lie within craftList, or the lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The copy is taken without remember, so each recomposition of this row makes a fresh copy
        // from the current list entry.
        val craftItem = processManagementViewModel.processManagementState.craftList[index].deepCopy()
        Row(
            // Clicking the row opens the set-process dialog in edit mode for this item.
            modifier = ClickableLimitModifier(MIN_DURATION, processManagementViewModel, craftItem, showSetProcessDialog, isEdit)
                .invoke(Modifier.height(commonListItemHeight))
                .background(Color(0x0DFFFFFF), RoundedCornerShape(3.dp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The box is as wide as firstColumnWidth with 5 dp start padding, and the checkbox is
            // centered in it; every later cell shares only the width that is left.
            Box(
                modifier = Modifier
                    .width(firstColumnWidth)
                    .padding(start = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // A tap on the checkbox toggles the item's selection. Its checked state is a lookup
                // of the copy in selectionMap, so it shows checked only if the copy matches a
                // stored entry.
                SquareCheckbox(
                    checked = processManagementViewModel.selectionMap.contains(craftItem),
                    modifier = Modifier.align(Alignment.Center).width(firstColumnWidth),
                    onCheckedChange = {
                        processManagementViewModel.toggleSelection(craftItem)
                    },
                    autoUpdateCheckState = false,
                    checkedColor = color1CA3FF
                )
            }

            // This name cell and the ten cells after it each have weight 1f, so each gets one
            // eleventh of the remaining width; with 1100 dp left, each cell is 100 dp wide.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // The star icon shows only when hasDefault is exactly 1; any other value leaves
                // the name without an icon.
                if (craftItem.hasDefault == 1) {//默认工艺
                    Image(
                        painter = painterResource(R.mipmap.ic_craft_star),
                        contentDescription = null,
                        Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 2.dp)
                    )
                }
                // The name wraps its content, so it sits right after the star inside the weighted
                // cell instead of filling it.
                ItemText(text = craftItem.nickname, modifier = Modifier.wrapContentSize())
            }
            // Thickness and speed are turned into text with toString, while the other fields are
            // passed on as they are.
            ItemText(text = craftItem.thickness.toString(), modifier = Modifier.weight(1f))
            ItemText(text = craftItem.typeName, modifier = Modifier.weight(1f))
            ItemText(text = craftItem.speed.toString(), modifier = Modifier.weight(1f))
            ItemText(craftItem.current, Modifier.weight(1f))
            ItemText(craftItem.voltage, Modifier.weight(1f))
            ItemText(text = craftItem.shapeName, modifier = Modifier.weight(1f))
            ItemText(text = craftItem.frequencyForCraftList, modifier = Modifier.weight(1f))
            ItemText(text = craftItem.amplitudeForCraftList, modifier = Modifier.weight(1f))
            ItemText(text = craftItem.leftStayForCraftList, modifier = Modifier.weight(1f))
            ItemText(text = craftItem.rightStayForCraftList, modifier = Modifier.weight(1f))
        }
        // The spacer comes after the row, so it leaves a 3 dp gap below every item, including the
        // last.
        Spacer(modifier = Modifier.height(3.dp))
    }
}
