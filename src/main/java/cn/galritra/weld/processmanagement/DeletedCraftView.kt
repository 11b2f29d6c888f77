/*
 * Renders the recycle-bin screen for deleted welding crafts. A selectable list of deleted items
 * sits on the left, and the full settings of the selected item sit on the right, with buttons to
 * restore it or delete it for good. DeletedCraftView reads the list from
 * DeletedCraftListViewModel, keeps the selected item in remembered state, and hands that item to
 * DeletedCraftItemView, whose confirm dialogs call back into the same view model. The back button
 * posts a refresh event on LiveDataBus and then turns off the view model's flag that shows this
 * screen. The row composables and getSwingShape turn raw item fields into labels, units and
 * colours drawn from the palette shared across the file.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.common.Constant
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.utils.TimeUtils
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.CraftRecycleItem
import cn.galritra.weld.network.bean.ResumeCraftRecycleItemID
import cn.galritra.weld.network.bean.ThoroughDeleteCraft
import cn.galritra.weld.settings.CommonDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Palette shared by the list rows and the detail pane: deleteThinLineColor draws the header rule,
 * and deleteLineColor draws the row dividers and the list separator.
 */
val deleteThinLineColor: Color = Color(0xFF5F759B)
val deleteLineColor: Color = Color(0xFF244375)
val textItemColor: Color = Color(0xFFABC8E7)
val textBlackItemColor: Color = Color(0xFF404C62)
val boxHorizontallyColor: Color = Color(0xFF1FA0DF)
/**
 * boxHorizontallyColor marks the flat-welding tag and the selected row's background;
 * boxVerticalColor marks the tag for every other type.
 */
val boxVerticalColor: Color = Color(0xFF00AF83)
/**
 * Ideographic (full-width) space. Two of them pad a two-character label to the width of a
 * four-character one, so "板"+fullSpace+fullSpace+"厚：" lines up with "创建时间：" because both take four
 * full-width cells before the colon.
 */
val fullSpace = "\u3000"

/**
 * 最近删除的工艺设置页面
 */
@Composable
fun DeletedCraftView(deletedCraftListViewModel: DeletedCraftListViewModel) {
    // Shared with the outer clickable below, which needs an interaction source when it is given
    // indication = null.
    val interactionSource = remember { MutableInteractionSource() }
    // The list that drives the whole screen; its first item, last item and size key the effect
    // below.
    val craftRecycleList = deletedCraftListViewModel.craftRecycleList
    // Selected item, passed to the row builder along with the list and read by the detail pane. It
    // starts as null and is filled by the effect below, so the first frame shows no detail.
    val selectedCraftRecycleItem = remember {
        mutableStateOf<CraftRecycleItem?>(
            null
        )
    }
    // Hoisted out of the list so the effect can scroll it back to the top when the data changes.
    val listState = rememberLazyListState()
    // The empty clickable with no ripple consumes taps on blank areas, so they are not passed on
    // to anything drawn beneath this full-size screen.
    Column(
        modifier = Modifier
            .background(Color(0xFF09152B))
            .fillMaxSize()
            .clickable(interactionSource = interactionSource, indication = null) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A Box lets the title centre on the full width, regardless of the back button's size at
        // the start edge.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 11.dp)
        ) {
            // One value reused both as the button's corner radius and as the gap between arrow and
            // label, in dp.
            val spaceWidth = 5
            Row(
                modifier = Modifier
                    .clickable {
                        // The refresh event is posted before this screen is hidden; postValue
                        // delivers it on the main thread later, so observers receive it after this
                        // click handler returns.
                        LiveDataBus.get().with(Constant.REFRESH_CRAFT_LIST, String::class.java)
                            .postValue("")
                        // Setting this view-model flag to false is the only step here that leaves
                        // the screen; the list itself is left as it is.
                        deletedCraftListViewModel.showDeletedCraftList.value = false
                    }
                    .background(
                        Color(0xFF1F467A),
                        shape = RoundedCornerShape(spaceWidth.dp)
                    )
                    .padding(horizontal = 21.dp, vertical = 9.dp),
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_direction_left),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                Text(
                    modifier = Modifier
                        .padding(start = spaceWidth.dp)
                        .align(Alignment.CenterVertically),
                    text = "返回",
                    color = textItemColor,
                    fontSize = 13.sp
                )
            }
            // Fixed label ("last 30 deleted craft records"); the number is not derived from the
            // list size.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "最近删除的 30 条工艺数据",
                color = Color.White,
                fontSize = 16.sp,
            )
        }
        Divider(
            thickness = 1.dp,
            color = deleteThinLineColor
        )

        // Restarts whenever the first item, the last item or the size changes, such as when an
        // entry is removed. A change that leaves all three equal does not restart it, so the
        // current selection is kept.
        LaunchedEffect(
            key1 = craftRecycleList.firstOrNull(),
            key2 = craftRecycleList.size,
            key3 = craftRecycleList.lastOrNull()
        ) {
            // Every restart selects the first item and jumps the list to the top. After the third
            // of five items is removed, for example, the selection moves to item one rather than
            // to a neighbour.
            if (craftRecycleList.isNotEmpty()) {
                selectedCraftRecycleItem.value = craftRecycleList.first()
                listState.scrollToItem(0)
            } else {
                // With an empty list the selection is cleared, so no stale item is held.
                selectedCraftRecycleItem.value = null
            }
        }
        // The split view appears only for a non-empty list; otherwise an empty-state image fills
        // the screen.
        if (craftRecycleList.isNotEmpty()) {
            // Read here, during composition, so a tap that changes the selection recomposes this
            // branch and swaps the detail pane.
            val craftRecycleItem = selectedCraftRecycleItem.value
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top
            ) {
                LazyColumn(
                    modifier = Modifier
                        .width(246.dp)
                        .wrapContentHeight(),
                    state = listState,
                ) {
                    // One entry per index; each is built by a DeletedCraftItemsContent created
                    // from the list and the selection state and then called with the index.
                    items(craftRecycleList.size) { index ->
                        with(DeletedCraftItemsContent(craftRecycleList, selectedCraftRecycleItem)) {
                            invoke(index)
                        }
                    }
                }
                // A 1dp vertical line between the 246dp list and the detail pane.
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(deleteLineColor)
                )
                // Null on the frame before the effect runs, so the pane is skipped until a
                // selection exists.
                if (craftRecycleItem != null) {
                    DeletedCraftItemView(deletedCraftListViewModel, craftRecycleItem)
                }
            }
        } else {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Image(
                    modifier = Modifier.align(Alignment.Center),
                    painter = painterResource(id = R.mipmap.ic_deletecraft_empty),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * List row that draws one deleted item by index and selects it on tap. Selection is compared with
 * ==, so it follows the item's equals, and two equal items would highlight together.
 */
@Composable
fun deletedCraftListItem(
    craftRecycleList: SnapshotStateList<CraftRecycleItem>,
    selectedCraftRecycleItem: MutableState<CraftRecycleItem?>,
    index: Int
) {
    val craftItem = craftRecycleList[index]
    val isSelected = selectedCraftRecycleItem.value == craftItem
    val horizontalColor = if (isSelected) {
        boxHorizontallyColor
    } else {
        Color.Transparent
    }

    // Raw ARGB longs, turned into a Color only for the strip at the row's end.
    val verticalColor = if (isSelected) {
        0xFF3B3F42
    } else {
        0xFF272A2C
    }

    val textItemSelectedColor = if (isSelected) {
        Color.White
    } else {
        textItemColor
    }
    Row(
        modifier = Modifier
            .clickable {
                // Re-reads the list at tap time instead of using the captured craftItem; both come
                // from the same index.
                selectedCraftRecycleItem.value = craftRecycleList[index]
            }
            .fillMaxWidth()
            .background(horizontalColor)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = craftItem.nickname,
                fontSize = 13.sp,
                color = textItemSelectedColor,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                text = craftItem.deleteTime,
                color = textItemColor,
                fontSize = 11.sp
            )
        }
        // A 10dp strip at the row's end whose shade changes with selection.
        Box(
            modifier = Modifier
                .width(10.dp)
                .fillMaxHeight()
                .background(Color(verticalColor))
        )
    }
    Divider(
        thickness = 1.dp,
        color = deleteLineColor
    )
}

/**
 * Alternative row layout for one deleted item. It shows the delete time with a today marker, then
 * the name, then a type tag and the thickness, current, voltage and swing shape separated by thin
 * rules. A tap passes the item to onClick.
 */
@Composable
fun DeletedCraftListItemView(craftRecycleItem: CraftRecycleItem, onClick: (item: CraftRecycleItem) -> Unit) {
    Column(
        modifier = Modifier.clickable {
            onClick(craftRecycleItem)
        },
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Today's date is formatted on each recomposition as yyyy-MM-dd HH:mm:ss, so it can be
        // compared with the delete-time string.
        val currentDate = Calendar.getInstance().time
        val currentDateStr =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(currentDate)
        // A missing delete time falls back to a fixed past date, so it never counts as today
        val onlyDate = if (TimeUtils.isSameStrDay(
                craftRecycleItem.deleteTime ?: "1994-10-01 10:00:00",
                currentDateStr
            )
        ) "(今天)" else ""
        // The space is always added, so a row from today reads time, space, (今天), and other rows
        // end with a trailing space.
        Text(
            text = (craftRecycleItem.deleteTime ?: "") + " $onlyDate",
            modifier = Modifier.padding(start = 16.dp, top = 11.dp),
            color = textItemColor, fontSize = 11.sp
        )
        Text(
            text = craftRecycleItem.nickname,
            modifier = Modifier.padding(start = 16.dp, top = 3.dp),
            color = Color.White, fontSize = 13.sp
        )
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Type "0" gets the flat-welding colour and label; any other value shows as vertical
            // welding.
            Box(
                modifier = Modifier
                    .background(
                        if (craftRecycleItem.type == "0") boxHorizontallyColor else boxVerticalColor,
                        RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 1.dp)
                    .align(alignment = Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = if (craftRecycleItem.type == "0") "平焊" else "立焊",
                    color = Color.White,
                    fontSize = 9.sp
                )
            }
            // Thickness, current and voltage print the raw field with a unit letter appended; a
            // current of 120, for example, shows as 120A.
            Text(
                text = "${craftRecycleItem.thickness}mm",
                modifier = Modifier.padding(start = 11.dp, end = 11.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .background(textItemColor)
                    .height(17.dp)
            )
            Text(
                text = "${craftRecycleItem.current}A",
                modifier = Modifier.padding(start = 13.dp, end = 11.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .background(textItemColor)
                    .height(17.dp)
            )
            Text(
                text = "${craftRecycleItem.voltage}V",
                modifier = Modifier.padding(start = 11.dp, end = 11.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .background(textItemColor)
                    .height(17.dp)
            )
            // shape is converted to Int and passed through getSwingShape, so codes outside 0 to 5
            // show the unknown-swing label.
            Text(
                text = getSwingShape(craftRecycleItem.shape.toInt()).toString(),
                modifier = Modifier.padding(start = 13.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )

        }
        Divider(
            modifier = Modifier.padding(top = 11.dp),
            thickness = 1.dp,
            color = deleteLineColor
        )
    }
}

/**
 * Detail pane for the selected item. It shows the name and type tag, thickness and timestamps,
 * welder parameters, swing settings, and restore and permanent-delete buttons, each guarded by a
 * confirm dialog. The dialog callbacks are rebuilt on every recomposition, so they act on
 * whichever item is currently passed in.
 */
@Composable
fun DeletedCraftItemView(deletedCraftListViewModel: DeletedCraftListViewModel, craftRecycleItem: CraftRecycleItem){
    // Each dialog gets its own remembered flag. The buttons below only set it to true, and both
    // dialog buttons set it back to false.
    val showRecoverDialog = remember { mutableStateOf(false) }
    // Confirming a restore sends only this item's id to the view model and then closes the dialog.
    CommonDialog(
        title = "提示",
        description = "是否恢复数据？",
        onNegativeClick = {
            showRecoverDialog.value = false
        },
        onPositiveClick = {
            deletedCraftListViewModel.postResumeSingleCraft(ResumeCraftRecycleItemID(craftRecycleItem.id))
            showRecoverDialog.value = false
        },
        showDialog = showRecoverDialog
    )
    val showDeleteDialog = remember { mutableStateOf(false) }
    // A permanent delete wraps the single id in a one-element list, the form ThoroughDeleteCraft
    // takes.
    CommonDialog(
        title = "提示",
        description = "是否彻底删除工艺？",
        onNegativeClick = {
            showDeleteDialog.value = false
        },
        onPositiveClick = {
            deletedCraftListViewModel.postDeleteThoroughSingleCraft(ThoroughDeleteCraft(listOf(craftRecycleItem.id)))
            showDeleteDialog.value = false
        },
        showDialog = showDeleteDialog
    )

    Column (verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Row (modifier = Modifier.padding(start = 16.dp, top = 11.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = craftRecycleItem.nickname, color = Color.White, fontSize = 13.sp)
            // Same type rule as the list rows: "0" is flat welding, and anything else is vertical.
            val boxColor = if (craftRecycleItem.type == "0") boxHorizontallyColor else boxVerticalColor
            Box(modifier = Modifier
                .padding(start = 11.dp)
                .background(boxColor, RoundedCornerShape(5.dp))
                .padding(start = 8.dp, end = 8.dp, top = 1.dp, bottom = 1.dp)
                .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = if (craftRecycleItem.type == "0") "平焊" else "立焊"
                    , color = Color.White, fontSize = 9.sp)
            }
        }

        Divider(thickness = 1.dp,
            modifier = Modifier.padding(top = 11.dp),
            color = deleteLineColor)

        // Two columns. The left one is fixed at 242dp, so the right column, offset by 85dp, starts
        // at the same x here and in the parameter row below.
        Row (modifier = Modifier.padding(start = 16.dp, top = 21.dp)) {
            Column(modifier = Modifier.width(242.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row (horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = "板" + fullSpace + fullSpace + "厚：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.thickness} 毫米（mm）", color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "创建时间：", color = textItemColor, fontSize = 11.sp)
                    // createTime and updateTime go through toString(), while the delete time below
                    // uses an empty-string fallback when it is null.
                    Text(text = craftRecycleItem.createTime.toString(), color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "删除时间：", color = textItemColor, fontSize = 11.sp)
                    Text(text = craftRecycleItem.deleteTime ?: "", color = Color.White, fontSize = 11.sp)
                }
            }
            Column(modifier = Modifier.padding(start = 85.dp)) {
                Row {
                    Text(text = "速" + fullSpace + fullSpace + "度：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.speed} 毫米/秒（mm/s）", color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "更新时间：", color = textItemColor, fontSize = 11.sp)
                    Text(text = craftRecycleItem.updateTime.toString(), color = Color.White, fontSize = 11.sp)
                }
            }

        }

        // Welder parameters on the left, swing settings on the right.
        Row (modifier = Modifier.padding(start = 16.dp, top = 21.dp)) {
            Column(modifier = Modifier.width(242.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "焊机参数", color = Color.White, fontSize = 11.sp)
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "电" + fullSpace + fullSpace + "流：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.current} 安培（A）", color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "电" + fullSpace + fullSpace + "压：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.voltage} 伏特（V）", color = Color.White, fontSize = 11.sp)
                }
                // A positive attenuation shows burn-back time and attenuation ratio. Zero or below
                // shows burn-back time with the arc-off current and voltage instead, so this block
                // is either three rows or five.
                if (craftRecycleItem.burnBackAttenuation > 0){
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "回烧时间：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.burnBackTime} 秒（S）", color = Color.White, fontSize = 11.sp)
                    }
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "衰减比例：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.burnBackAttenuation} %", color = Color.White, fontSize = 11.sp)
                    }
                }else{
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "回烧时间：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.burnBackTime} 秒（S）", color = Color.White, fontSize = 11.sp)
                    }
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "熄弧电流：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.offCurrent} 安培（A）", color = Color.White, fontSize = 11.sp)
                    }
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "熄弧电压：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.offVoltage} 伏特（V）", color = Color.White, fontSize = 11.sp)
                    }
                }
            }
            Column(modifier = Modifier.padding(start = 85.dp)) {
                Row {
                    Text(text = "摆" + fullSpace + fullSpace + "焊：", color = textItemColor, fontSize = 11.sp)
                    // An enableSwing of 1 shows a green dot and the "on" label; any other value
                    // shows "off" in a pale colour.
                    Box(modifier = Modifier
                        .size(8.dp)
                        .background(
                            if (craftRecycleItem.enableSwing == 1) Color(0xFF00D52F) else Color(
                                0xFFAEC7E7
                            ), CircleShape)
                        .align(Alignment.CenterVertically)
                    )
                    Text(text = if (craftRecycleItem.enableSwing == 1) "开启" else "关闭",
                        color = if (craftRecycleItem.enableSwing == 1) Color(0xFF00D52F) else Color(
                            0xFFAEC7E7
                        ), fontSize = 11.sp, modifier = Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.CenterVertically))
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    // The swing rows stay visible when swing is off; only their labels and values
                    // switch to the dim textBlackItemColor.
                    Text(text = "摆动形状：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = getSwingShape(craftRecycleItem.shape.toInt()),
                        color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "摆" + fullSpace + fullSpace + "幅：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.amplitude} 毫米（mm）",
                        color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "频" + fullSpace + fullSpace + "率：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.frequency} 赫兹（Hz）",
                        color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "左" + fullSpace + fullSpace + "停：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.leftStay} 毫秒（ms）", color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "右" + fullSpace + fullSpace + "停：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.rightStay} 毫秒（ms）", color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
            }
        }


        // Action row placed 72dp below the parameters.
        Row(modifier = Modifier.padding(top = 72.dp, start = 16.dp)) {
            Row (modifier = Modifier.clickable {
                showRecoverDialog.value = true
            }
                .background(Color(0xFF1CA3FF), RoundedCornerShape(5.dp))
                .padding(start = 21.dp, end = 21.dp, top = 8.dp, bottom = 8.dp)
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_craftdelete_recover),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    contentDescription = null
                )

                Text(
                    text = "恢复数据",
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }

            // clickable comes before padding(start = 21.dp) and border, so the 21dp gap after the
            // restore button lies outside the red border but is still part of this button's tap
            // area.
            Row (modifier = Modifier.clickable {
                showDeleteDialog.value = true
            }
                .padding(start = 21.dp)
                .border(1.dp, Color(0xFFFF3737), RoundedCornerShape(5.dp))
                .padding(start = 21.dp, end = 21.dp, top = 8.dp, bottom = 8.dp)
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_craftdelete_delete),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    contentDescription = null
                )

                Text(
                    text = "删除",
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFFF3737),
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Maps swing-shape codes to labels: 0 no swing, 1 sine, 2 spiral, 3 crescent, 4 sawtooth and 5
 * spot-weld swing. Any other code, negative ones included, returns the unknown-swing label.
 */
fun getSwingShape(shape:Int):String{
    return when(shape){
        0->"不摆动"
        1->"正弦摆动"
        2->"螺旋摆动"
        3->"月牙摆动"
        4->"锯齿摆动"
        5->"点焊摆动"
        else->"未知摆动"
    }
}
