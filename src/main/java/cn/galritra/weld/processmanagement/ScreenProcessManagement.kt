/*
 * Renders the craft management screen: a toolbar of actions, a header row with a select-all
 * checkbox and column titles, and a pull-to-refresh list of craft rows. Data and selection live in
 * ProcessManagementViewModel, whose processManagementState.craftList and selectionMap drive the
 * checkbox, the selected-count label and batch delete. Each dialog is opened by setting a
 * remembered Boolean state that the dialog composable receives, and the add/edit dialog's flags
 * are also passed to every list row. A LiveDataBus subscription reloads the list whenever a
 * refresh event is posted, and ItemText draws the header cells with an optional unit line.
 */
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
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.Constant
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

/**
 * The modifier parameter is not applied anywhere in the layout below. deletedCraftListViewModel is
 * used only to open the recently deleted list from the backup dialog.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ScreenProcessManagement(modifier: Modifier
                            , deletedCraftListViewModel: DeletedCraftListViewModel
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the list and
    // selection survive recomposition.
    val processManagementViewModel: ProcessManagementViewModel = viewModel()
    val showDelCraftItem = remember {
        mutableStateOf(false)
    }
    // refreshing.value is read on every recomposition, so the indicator follows the view model's
    // flag while refreshCraftList runs.
    val pullRefreshState = rememberPullRefreshState(
        processManagementViewModel.refreshing.value,
        onRefresh = {
            processManagementViewModel.refreshCraftList()
        }
    )
    // Confirm dialog for deleting one craft, opened from the edit dialog's delete button.
    // deleteCraftItem takes no argument, so it acts on whichever craft the view model has recorded
    // as current.
    CommonDialog(
        title = "提示",
        description = "确定要删除该工艺吗？",
        onNegativeClick = {showDelCraftItem.value = false},
        onPositiveClick = {
            processManagementViewModel.deleteCraftItem()
            showDelCraftItem.value = false
        },
        showDialog = showDelCraftItem)
    // The observer is bound to this lifecycle owner, so LiveData stops delivering to it once the
    // owner is destroyed.
    val owner = LocalLifecycleOwner.current
    // A constant key makes the effect run once for as long as this composable stays in
    // composition, so only one observer is added.
    LaunchedEffect("1") {
        LiveDataBus.get()
            .with(Constant.REFRESH_CRAFT_LIST, Boolean::class.java)
            // Any value posted on "refresh_craft_list" triggers a reload; the payload itself is
            // ignored, so the String the recycle bin posts is never read as a Boolean.
            .observe(owner, RefreshCraftListObserver(processManagementViewModel))
    }
    val showSetProcessDialog = remember {
        mutableStateOf(false)
    }
    val isEdit = remember {
        mutableStateOf(false)
    }
    // A single dialog serves both adding and editing. The edited item arrives as it, and isEdit
    // decides whether it is saved as a modification or as a new craft.
    SetProcessDialog(
        positiveText = "保存"
        , negativeText = "取消"
        , onPositiveClick = {
            if (isEdit.value) {
                processManagementViewModel.modifyCraftItem(it)
            } else {
                processManagementViewModel.addCraftItem(it)
            }
        }
        , onDeleteClick = {
            showDelCraftItem.value = true
        }
        , visible = showSetProcessDialog
        , isEdit = isEdit.value
        // A new craft has no id yet; the last edited row's id would let its name pass as unique.
        , craftId = if (isEdit.value) processManagementViewModel.nowCraftSelectID else 0
        , craftItemTemp = processManagementViewModel.processManagementState.craftItemClicked
        , processManagementViewModel = processManagementViewModel
    )
    // Backup and recovery menu. Its restore entry closes this dialog before raising the
    // deleted-list flag, so the two are not shown together.
    val showBackupAndRecoveryProcessDialog = remember {
        mutableStateOf(false)
    }
    // The cast assumes the composition's context is an Activity; any other context makes it throw
    // ClassCastException.
    val activity = LocalContext.current as Activity
    // Upload receives a CloseBackupDialogAndRefresh holding both the dialog flag and the view
    // model, so the callback can reach both after the upload.
    BackupAndRecoveryProcessDialog(
        visible = showBackupAndRecoveryProcessDialog
        , onRestoreRecentlyDeleteClick = {
            showBackupAndRecoveryProcessDialog.value = false
            deletedCraftListViewModel.showDeletedCraftList.value = true
        }
        , onBackupToPadClick = {
            processManagementViewModel.backupToPad(activity)
        }
        , onUploadToServerClick = {
            processManagementViewModel.uploadToServer(activity,
                CloseBackupDialogAndRefresh(showBackupAndRecoveryProcessDialog, processManagementViewModel))
        }
    )
    //设置默认工艺
    val showSetDefaultCraftDialog = remember {
        mutableStateOf(false)
    }
    // Unlike the other dialogs, this one is composed only while its flag is true. The positive
    // button closes it right after calling setCraftDefault, without waiting for the callback.
    if (showSetDefaultCraftDialog.value) {
        SetDefaultCraftDialog(
            title = "设置默认",
            description = "",
            onNegativeClick = {
                showSetDefaultCraftDialog.value = false
            },
            onPositiveClick = {
                processManagementViewModel.setCraftDefault(ProcessSettingResultCallback(processManagementViewModel))
                showSetDefaultCraftDialog.value = false
            },
            showDialog = showSetDefaultCraftDialog
            , processManagementViewModel = processManagementViewModel
        )
    }

    Column(modifier = Modifier.padding(start = 9.dp, end = 9.dp, top = 16.dp)
        , horizontalAlignment = Alignment.Start
        , verticalArrangement = Arrangement.Top
    ) {
        // Toolbar row. The add button clears the nickname, resets craftItemClicked to
        // defWeldCraftItem and sets isEdit to false, so the dialog starts from defaults with
        // craftId 0 rather than from the last clicked row.
        Row(modifier = Modifier
            .height(40.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // 添加工艺
            CommonBlueTextButton(
                onClick = {
                    isEdit.value = false
                    WeldConstants.updateWeldCraftItemNickname(newNickname = "")
                    processManagementViewModel.processManagementState = processManagementViewModel.processManagementState.copy(craftItemClicked = WeldConstants.defWeldCraftItem)
                    showSetProcessDialog.value = true
                },
                resIdBtn = R.drawable.add_icon,
                text = "添加工艺"
            )
            //设为默认
            CommonTextButton(
                modifier = Modifier.padding(start = 13.dp),
                onClick = {
                    showSetDefaultCraftDialog.value = true
                },
                resIdBtn = R.mipmap.ic_set_default,
                text = "设置默认"
            )
            // The weighted spacer pushes the count label and the remaining buttons to the right
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // The label is blank when nothing is selected; with 3 selected it reads 已选中3项数据.
            Text(text = if (processManagementViewModel.selectionMap.isEmpty())"" else "已选中${processManagementViewModel.selectionMap.size}项数据"
                , fontSize = 11.sp
                , color = Color.White
                , modifier = Modifier.align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.size(21.dp))
            // Separate flag and confirm dialog for batch delete, independent of the single-item
            // flag above.
            val showDelCraftItems = remember {
                mutableStateOf(false)
            }
            // deleteCraftItems receives selectionMap itself.
            CommonDialog(
                title = "提示",
                description = "确定要删除选中的工艺吗？",
                onNegativeClick = {showDelCraftItems.value = false},
                onPositiveClick = {
                    processManagementViewModel.deleteCraftItems(processManagementViewModel.selectionMap)
                    showDelCraftItems.value = false
                },
                showDialog = showDelCraftItems
            )
            //批量删除
            CommonTextButton(
                onClick = {
                    if (processManagementViewModel.selectionMap.isEmpty()) {
                        // An empty selection only shows a toast; the confirm dialog is never
                        // opened with nothing to delete.
                        ToastUtil.showToast("请选择工艺")
                    } else {
                        showDelCraftItems.value = true
                    }
                },
                resIdBtn = R.drawable.clear_icon,
                text = "批量删除"
            )
            Spacer(modifier = Modifier.size(9.dp))
            // 备份与恢复
            CommonTextButton(
                onClick = {
                    showBackupAndRecoveryProcessDialog.value = true
                },
                resIdBtn = R.drawable.restore_icon,
                width = 113.dp,
                text = "备份与恢复"
            )
        }
        Spacer(modifier = Modifier.size(11.dp))
        // The 25dp width is shared by the header checkbox cell and by each row, via firstSize, so
        // the checkbox column lines up.
        val firstSize = 25.dp
        // Read once per recomposition and used as the lazy list's item count.
        val craftListSize = processManagementViewModel.processManagementState.craftList.size
        // Header row with a translucent white rounded background, clipped to the same 3dp corners.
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
                // Checked only when the list is non-empty and selectionMap has as many entries as
                // the list: 5 crafts with 5 selected shows checked, with 4 it does not. An empty
                // list disables the box, so 0 == 0 never shows as checked.
                SquareCheckbox(
                    checked = processManagementViewModel.processManagementState.craftList.isNotEmpty() && processManagementViewModel.selectionMap.size == processManagementViewModel.processManagementState.craftList.size,
                    enabled = processManagementViewModel.processManagementState.craftList.isNotEmpty(),
                    modifier = Modifier
                        .width(firstSize)
                        .align(Alignment.Center),
                    onCheckedChange = {
                        if (it) {
                            // Clearing before addAll leaves the selection matching the current
                            // list exactly, with no leftovers from rows that are gone.
                            val list = processManagementViewModel.processManagementState.craftList
                            processManagementViewModel.selectionMap.clear()
                            processManagementViewModel.selectionMap.addAll(list)
                        } else {
                            // Unchecking deselects every row, not just the visible ones.
                            processManagementViewModel.selectionMap.clear()
                        }
                    },
                    false,
                    color1CA3FF)
            }
            // Every title cell takes weight(1f), so the eleven columns split the width left over
            // after firstSize equally.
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
        // weight(1f) in the parent Column gives the list all remaining height below the header,
        // and pullRefresh turns drag gestures into refresh requests.
        Box(modifier = Modifier
            .pullRefresh(state = pullRefreshState)
            .fillMaxSize()
            .weight(1f)
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues()) {
                // An empty list shows one placeholder item keyed "empty"; it never goes into
                // selectionMap.
                if (processManagementViewModel.processManagementState.craftList.isEmpty()) {
                    // 添加一个空状态项，这个项不会被选择
                    items(1
                        , key = {"empty"}
                        , contentType = {"empty"}
                    ) {
                        // The placeholder gets the outer BoxScope through this@Box and is then
                        // invoked with the item scope and index.
                        EmptyCraftListItem(this@Box).invoke(this, it)
                    }
                } else {
                    // Keys and content types are the positions 0 to n-1, so a key follows its
                    // position in the list rather than a particular craft.
                    items(
                        count = craftListSize,
                        key = { it },
                        contentType = { it }
                    ) { index ->
                        ScreenProcessManagementItemContent(processManagementViewModel, showSetProcessDialog, isEdit, firstSize)
                            .invoke(this, index)
                    }
                }
            }
            // Drawn after the LazyColumn so it sits on top of the rows, centred at the top of the
            // box.
            PullRefreshIndicator(
                refreshing = processManagementViewModel.refreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
/**
 * Without subText it draws one centred Text capped at two lines with an ellipsis. With subText it
 * stacks the title and a smaller unit line in a Column, neither capped. Either way the given
 * modifier goes on the outer element, so the caller's weight applies to the whole cell.
 */
@Composable
internal fun ItemText(text: String,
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
 * Convenience overload that shows a number as its decimal string, with no unit line.
 */
@Composable
internal fun ItemText(n: Int, modifier: Modifier) {
    ItemText(text = n.toString(), modifier = modifier)
}
