package cn.galritra.weld.processmanagement

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.utils.ToastUtil
import cn.galritra.ui.SquareCheckbox
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.weld.R
import cn.galritra.weld.WeldConstants
import cn.galritra.weld.settings.CommonDialog
import cn.galritra.weld.ui.CommonBlueTextButton
import cn.galritra.weld.ui.CommonTextButton
import cn.galritra.weld.ui.theme.commonListItemHeight
import cn.galritra.weld.ui.theme.commonListItemSubTextSize
import cn.galritra.weld.ui.theme.commonListItemTextSize

@Composable
fun ScreenProcessManagement(modifier: Modifier
                            , deletedCraftListViewModel: DeletedCraftListViewModel
) {
    val processManagementViewModel: ProcessManagementViewModel = viewModel()
    val showDelCraftItem = remember {
        mutableStateOf(false)
    }
    // The indicator follows the view model's refreshing flag, and a pull calls refreshCraftList.
    val pullRefreshState = rememberPullRefreshState(
        processManagementViewModel.refreshing.value,
        onRefresh = {
            processManagementViewModel.refreshCraftList()
        }
    )
    // Single-item delete confirmation. It is opened from the edit dialog through
    // onOpenDeleteDialog.
    CommonDialog(
        title = "提示",
        content = "确定要删除该工艺吗？",
        onDismiss = {showDelCraftItem.value = false},
        onConfirm = {
            processManagementViewModel.deleteCraftItem()
            showDelCraftItem.value = false
        },
        show = showDelCraftItem)
    val owner = LocalLifecycleOwner.current
    // The constant key means this runs once while the composable stays in composition. The
    // observer is bound to the lifecycle owner, not to this composable, so it lives as long as
    // that owner.
    LaunchedEffect("1") {
        LiveDataBus.get()
            .with("refresh_craft_list", Boolean::class.java)
            .observe(owner, Observer {
                // Any value posted on "refresh_craft_list" triggers a reload, and the Boolean
                // payload itself is ignored.
                processManagementViewModel.refreshCraftList()
            })
    }
    val showSetProcessDialog = remember {
        mutableStateOf(false)
    }
    val isEdit = remember {
        mutableStateOf(false)
    }
    // isEdit selects modify or add on save. A row click sets it true and the "Add" button sets it
    // false.
    SetProcessDialog(
        confirm = "保存"
        , dismiss = "取消"
        , onConfirm = {
            if (isEdit.value) {
                processManagementViewModel.modifyCraftItem(it)
            } else {
                processManagementViewModel.addCraftItem(it)
            }
        }
        , onOpenDeleteDialog = {
            showDelCraftItem.value = true
        }
        , show = showSetProcessDialog
        , isEdit = isEdit.value
        , nowCraftSelectID = processManagementViewModel.nowCraftSelectID
        , processInfo = processManagementViewModel.processManagementState.craftItemClicked
        , processManagementViewModel = processManagementViewModel
    )
    val showBackupAndRecoveryProcessDialog = remember {
        mutableStateOf(false)
    }
    // The cast throws ClassCastException if the current context is not an Activity.
    val activity = LocalContext.current as Activity
    BackupAndRecoveryProcessDialog(
        show = showBackupAndRecoveryProcessDialog
        , onOpenDeletedCraftList = {
            showBackupAndRecoveryProcessDialog.value = false
            deletedCraftListViewModel.showDeletedCraftList.value = true
        }
        , onBackupToPad = {
            processManagementViewModel.backupToPad(activity)
        }
        , onBackupToServer = {
            processManagementViewModel.uploadToServer(activity) {
                // The dialog closes and the list reloads only when uploadToServer calls back.
                // Until then the dialog stays open.
                showBackupAndRecoveryProcessDialog.value = false
                processManagementViewModel.refreshCraftList()
            }
        }
    )
    //设置默认工艺
    val showSetDefaultCraftDialog = remember {
        mutableStateOf(false)
    }
    // This dialog is only composed while the flag is true, unlike the other dialogs, which are
    // always composed and read their `show` state.
    if (showSetDefaultCraftDialog.value) {
        SetDefaultCraftDialog(
            title = "设置默认",
            content = "",
            onDismiss = {
                showSetDefaultCraftDialog.value = false
            },
            onConfirm = {
                processManagementViewModel.setCraftDefault {
                    // The reload runs in the callback after the default is set. The dialog closes
                    // right away, without waiting for it.
                    processManagementViewModel.refreshCraftList()
                }
                showSetDefaultCraftDialog.value = false
            },
            show = showSetDefaultCraftDialog
            , processManagementViewModel = processManagementViewModel
        )
    }

    Column(modifier = Modifier.padding(start = 9.dp, end = 9.dp, top = 16.dp)
        , horizontalAlignment = Alignment.Start
        , verticalArrangement = Arrangement.Top
    ) {
        // "Add" clears the nickname and resets craftItemClicked to the default item before opening
        // with isEdit false. This keeps the dialog from opening prefilled with the last clicked
        // row.
        Row(modifier = Modifier
            .height(40.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // 添加工艺
            CommonBlueTextButton(
                onClick = {
                    isEdit.value = false
                    WeldConstants.updateWeldCraftItemNickname(nickname = "")
                    processManagementViewModel.processManagementState = processManagementViewModel.processManagementState.copy(craftItemClicked = WeldConstants.defWeldCraftItem)
                    showSetProcessDialog.value = true
                },
                iconId = R.drawable.add_icon,
                text = "添加工艺"
            )
            //设为默认
            CommonTextButton(
                modifier = Modifier.padding(start = 13.dp),
                onClick = {
                    showSetDefaultCraftDialog.value = true
                },
                iconId = R.mipmap.ic_set_default,
                text = "设置默认"
            )
            Spacer(modifier = Modifier.weight(1f))
            // An empty string when nothing is selected keeps the Spacer layout unchanged.
            Text(text = if (processManagementViewModel.selectionMap.isEmpty())"" else "已选中${processManagementViewModel.selectionMap.size}项数据"
                , fontSize = 11.sp
                , color = Color.White
                , modifier = Modifier.align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.size(21.dp))
            val showDelCraftItems = remember {
                mutableStateOf(false)
            }
            // The current selection is passed as it is to the batch delete.
            CommonDialog(
                title = "提示",
                content = "确定要删除选中的工艺吗？",
                onDismiss = {showDelCraftItems.value = false},
                onConfirm = {
                    processManagementViewModel.deleteCraftItems(processManagementViewModel.selectionMap)
                    showDelCraftItems.value = false
                },
                show = showDelCraftItems
            )
            //批量删除
            CommonTextButton(
                onClick = {
                    if (processManagementViewModel.selectionMap.isEmpty()) {
                        // With nothing selected, only a toast is shown and the batch delete dialog
                        // never opens.
                        ToastUtil.showToast("请选择工艺")
                    } else {
                        showDelCraftItems.value = true
                    }
                },
                iconId = R.drawable.clear_icon,
                text = "批量删除"
            )
            Spacer(modifier = Modifier.size(9.dp))
            // 备份与恢复
            CommonTextButton(
                onClick = {
                    showBackupAndRecoveryProcessDialog.value = true
                },
                iconId = R.drawable.restore_icon,
                contentWidthDp = 113.dp,
                text = "备份与恢复"
            )
        }
        Spacer(modifier = Modifier.size(11.dp))
        // The header checkbox cell and each row's checkbox cell share this width, so the columns
        // line up.
        val firstSize = 25.dp
        val craftListSize = processManagementViewModel.processManagementState.craftList.size
        Row(modifier = Modifier
            .background(Color(0x1FFFFFFF), RoundedCornerShape(3.dp))
            .height(commonListItemHeight)
            .clip(RoundedCornerShape(3.dp))
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier
                .width(firstSize)
                .padding(start = 5.dp)
            ) {
                // Checked only when the list is non-empty and every row is selected. For example,
                // 3 rows with 3 selected is checked, and 3 rows with 2 selected is not. The
                // non-empty test stops an empty list with an empty selection (0 == 0) from showing
                // as checked. The box is also disabled then.
                SquareCheckbox(
                    checked = processManagementViewModel.processManagementState.craftList.isNotEmpty() && processManagementViewModel.selectionMap.size == processManagementViewModel.processManagementState.craftList.size,
                    enable = processManagementViewModel.processManagementState.craftList.isNotEmpty(),
                    modifier = Modifier
                        .width(firstSize)
                        .align(Alignment.Center),
                    value = {
                        if (it) {
                            // Clearing first makes the selection equal the current list exactly,
                            // which the size comparison in `checked` depends on.
                            val list = processManagementViewModel.processManagementState.craftList
                            processManagementViewModel.selectionMap.clear()
                            processManagementViewModel.selectionMap.addAll(list)
                        } else {
                            processManagementViewModel.selectionMap.clear()
                        }
                    },
                    false,
                    color1CA3FF)
            }
            // Header columns each take weight 1f, in the same order as the row cells below.
            // Reorder both together.
            ItemText(text = "名称", modifier = Modifier.weight(1f))
            ItemText(text = "板材厚度", subText = "（mm）", modifier = Modifier.weight(1f))
            ItemText(text = "焊缝类型", modifier = Modifier.weight(1f))
            ItemText(text = "速度", subText = "（mm/s）", modifier = Modifier.weight(1f))
            ItemText(text = "焊接电流", subText = "（A）", modifier = Modifier.weight(1f))
            ItemText(text = "焊接电压", subText = "（V）", modifier = Modifier.weight(1f))
            ItemText(text = "摆动形状", modifier = Modifier.weight(1f))
            ItemText(text = "摆动频率", subText = "（Hz）", modifier = Modifier.weight(1f))
            ItemText(text = "摆幅", subText = "（mm）", modifier = Modifier.weight(1f))
            ItemText(text = "左停留", subText = "（ms）", modifier = Modifier.weight(1f))
            ItemText(text = "右停留", subText = "（ms）", modifier = Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(3.dp))
        // weight(1f) gives the list whatever height the header rows leave. pullRefresh sits on the
        // Box so the gesture covers the list and the placeholder.
        Box(modifier = Modifier
            .pullRefresh(state = pullRefreshState)
            .fillMaxSize()
            .weight(1f)
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues()) {
                // An empty list shows a single placeholder with the fixed key "empty". It has no
                // checkbox, so it cannot be selected.
                if (processManagementViewModel.processManagementState.craftList.isEmpty()) {
                    // 添加一个空状态项，这个项不会被选择
                    items(1
                        , key = {"empty"}
                        , contentType = {"empty"}
                    ) {
                        EmptyListScreen(modifier = Modifier.align(Alignment.Center))
                    }
                } else {
                    // Keys and content types are list positions, not craft identities. After a
                    // delete or refresh, a key follows the position rather than the craft.
                    items(
                        count = craftListSize,
                        key = { it },
                        contentType = { it }
                    ) { index ->
                        val craftItem = processManagementViewModel.processManagementState.craftList[index]
                        val lastIndex = processManagementViewModel.processManagementState.craftList.size - 1
                        // Even rows use the full color and odd rows use 0.7 alpha. Row 0 rounds
                        // only its bottom corners and the last row only its top corners. With a
                        // single row, index 0 is also lastIndex, and the first branch wins, so
                        // only the bottom corners are rounded. Background and clip must get the
                        // same shape or the corners will not match.
                        Row(modifier = Modifier
                            .clickable {
                                processManagementViewModel.processManagementState =
                                    processManagementViewModel.processManagementState.copy(craftItemClicked = craftItem)
                                isEdit.value = true
                                showSetProcessDialog.value = true
                            }
                            .fillMaxWidth()
                            .height(commonListItemHeight)
                            .background(
                                (if (index % 2 == 0) AuboColor.color1FB2BB else AuboColor.color1FB2BB.copy(0.7f)),
                                if (index == 0) RoundedCornerShape(bottomEnd = 3.dp, bottomStart = 3.dp) else if (index == lastIndex) RoundedCornerShape(topEnd = 3.dp, topStart = 3.dp) else RectangleShape
                            )
                            .clip(
                                if (index == 0) {
                                    RoundedCornerShape(bottomEnd = 3.dp, bottomStart = 3.dp)
                                } else if (index == lastIndex) {
                                    RoundedCornerShape(topEnd = 3.dp, topStart = 3.dp)
                                } else {
                                    RectangleShape
                                }
                            )
                            ,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically) {
                            // Same width and padding as the header checkbox cell, so the
                            // checkboxes align with it.
                            Box(modifier = Modifier
                                .width(firstSize)
                                .padding(start = 5.dp)
                            ) {
                                SquareCheckbox(
                                    checked = processManagementViewModel.selectionMap.contains(craftItem),
                                    modifier = Modifier.align(Alignment.Center),
                                    value = {
                                        if (it) {
                                            processManagementViewModel.selectionMap.add(craftItem)
                                        } else {
                                            processManagementViewModel.selectionMap.remove(craftItem)
                                        }
                                    })
                            }
                            ItemText(craftItem.craftNickname, modifier = Modifier.weight(1f))
                            // Shown as "max-min" with "mm" removed from both values. For example,
                            // "6mm" and "2mm" show as "6-2", and two empty values show as just
                            // "-".
                            ItemText(craftItem.thicknessMax.replace("mm","")
                                .ifEmpty { "" }
                                .plus("-")
                                .plus(craftItem.thicknessMin.replace("mm","")
                                    .ifEmpty { "" })
                                , modifier = Modifier.weight(1f))
                            ItemText(weldType2Name(craftItem.weldType), modifier = Modifier.weight(1f))
                            ItemText(craftItem.weldSpeed, modifier = Modifier.weight(1f))
                            ItemText(craftItem.weldElectricCurrent, modifier = Modifier.weight(1f))
                            ItemText(craftItem.weldVoltage, modifier = Modifier.weight(1f))
                            ItemText(weldSwingType2Name(craftItem.weldSwingType), modifier = Modifier.weight(1f))
                            ItemText(craftItem.swingFrequency, modifier = Modifier.weight(1f))
                            // Same "max-min" format as thickness, with "mm" removed.
                            ItemText(craftItem.swingWidthMax.replace("mm","")
                                .ifEmpty { "" }
                                .plus("-")
                                .plus(craftItem.swingWidthMin.replace("mm","")
                                    .ifEmpty { "" })
                                , modifier = Modifier.weight(1f))
                            ItemText(craftItem.pauseLeftTime, modifier = Modifier.weight(1f))
                            ItemText(craftItem.pauseRightTime, modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
            // Declared after the list so it draws on top of it.
            PullRefreshIndicator(
                refreshing = processManagementViewModel.refreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
/**
 * With no subText, the text is one element limited to two lines with an ellipsis. Otherwise it is
 * a title over a smaller unit line, with no line limit.
 */
@Composable
private fun ItemText(text: String,
                      subText: String = "",
                      modifier: Modifier = Modifier)
{
    if (subText.isEmpty()) {
        Text(text = text
            , fontSize = commonListItemTextSize
            , color = Color.White
            , modifier = modifier
            , textAlign = TextAlign.Center
            , overflow = TextOverflow.Ellipsis
            , maxLines = 2 //最多两行
        )
    } else {
        Column(modifier = modifier
            , horizontalAlignment = Alignment.CenterHorizontally
            , verticalArrangement = Arrangement.Top
        ) {
            Text(text = text
                , fontSize = commonListItemTextSize
                , color = Color.White
                , modifier = Modifier
                , textAlign = TextAlign.Center
            )
            Text(text = subText
                , fontSize = commonListItemSubTextSize
                , color = Color.White
                , modifier = Modifier
                , textAlign = TextAlign.Center
            )
        }

    }
}
/**
 * Int overload that shows the number as text.
 */
@Composable
private fun ItemText(n: Int, modifier: Modifier) {
    ItemText(text = n.toString(), modifier = modifier)
}
