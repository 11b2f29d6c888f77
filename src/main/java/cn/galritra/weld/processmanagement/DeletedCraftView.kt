package cn.galritra.weld.processmanagement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.galritra.common.bus.LiveDataBus
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.CraftRecycleItem

val deleteThinLineColor: Color = Color(0xFF5F759B)
val deleteLineColor: Color = Color(0xFF244375)
val textItemColor: Color = Color(0xFFABC8E7)
val textBlackItemColor: Color = Color(0xFF404C62)
val boxHorizontallyColor: Color = Color(0xFF1FA0DF)
val boxVerticalColor: Color = Color(0xFF00AF83)
/**
 * This is U+3000, the full-width ideographic space.
 */
val fullSpace = "\u3000"

/**
 * 最近删除的工艺设置页面
 */
@Composable
fun DeletedCraftView(deletedCraftListViewModel: DeletedCraftListViewModel) {
    val interactionSource = remember { MutableInteractionSource() }
    val craftRecycleList = deletedCraftListViewModel.craftRecycleList
    val selectedCraftRecycleItem = remember {
        mutableStateOf<CraftRecycleItem?>(
            null
        )
    }
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier
            .background(Color(0xFF09152B))
            .fillMaxSize()
            .clickable(interactionSource = interactionSource, indication = null) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 11.dp)
        ) {
            // This one value sets both the button's corner radius and the gap between the icon and
            // the label.
            val spaceWidth = 5
            Row(
                modifier = Modifier
                    .clickable {
                        // Posts an empty string as a refresh signal for the craft list before this
                        // page is hidden. Only the event matters, not its value.
                        LiveDataBus.get().with("refresh_craft_list", String::class.java)
                            .postValue("")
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
            // The title is centred across the whole width, independent of the back button's
            // position.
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

        // Re-runs only when the first item, the size or the last item changes. It then selects the
        // first item and scrolls to the top, or clears the selection when the list is empty. A
        // change in the middle that keeps both ends and the size does not trigger it.
        LaunchedEffect(
            key1 = craftRecycleList.firstOrNull(),
            key2 = craftRecycleList.size,
            key3 = craftRecycleList.lastOrNull()
        ) {
            if (craftRecycleList.isNotEmpty()) {
                selectedCraftRecycleItem.value = craftRecycleList.first()
                listState.scrollToItem(0)
            } else {
                selectedCraftRecycleItem.value = null
            }
        }
        if (craftRecycleList.isNotEmpty()) {
            // The selection starts as null and is set only by the effect above. On the first frame
            // with items, the detail pane is therefore absent until the effect runs.
            val craftRecycleItem = selectedCraftRecycleItem.value
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top
            ) {
                // The list keeps a fixed width, and the details take the rest of the row.
                LazyColumn(
                    modifier = Modifier
                        .width(246.dp)
                        .wrapContentHeight(),
                    state = listState,
                ) {
                    // Items are keyed by position only.
                    items(craftRecycleList.size) { index ->
                        deletedCraftListItem(craftRecycleList, selectedCraftRecycleItem, index)
                    }
                }
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(deleteLineColor)
                )
                // The details are shown only once an item is selected.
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
 * One row of the deleted list. It is highlighted when it is the selected item, and tapping it
 * makes it the selected item.
 */
@Composable
fun deletedCraftListItem(
    craftRecycleList: SnapshotStateList<CraftRecycleItem>,
    selectedCraftRecycleItem: MutableState<CraftRecycleItem?>,
    index: Int
) {
    val craftItem = craftRecycleList[index]
    // The selection is matched with ==, so an item that is equal to the selected one is
    // highlighted too.
    val isSelected = selectedCraftRecycleItem.value == craftItem
    val horizontalColor = if (isSelected) {
        boxHorizontallyColor
    } else {
        Color.Transparent
    }

    val verticalColor = if (isSelected) {
        // These are raw ARGB longs; they are wrapped in Color only where the side bar is drawn.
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
                // The item is read from the list by index at click time, not taken from the
                // craftItem captured during composition.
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
                text = craftItem.craftInfoBias.result_name,
                fontSize = 13.sp,
                color = textItemSelectedColor,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                text = craftItem.delete_time,
                color = textItemColor,
                fontSize = 11.sp
            )
        }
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
