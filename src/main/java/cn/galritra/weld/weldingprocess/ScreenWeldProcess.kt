/*
 * Builds the weld-process screen in Jetpack Compose: a toolbar of weld actions, a column header
 * and a pull-to-refresh list of weld rows, all driven by WeldProcessViewModel. The toolbar buttons
 * call the view model rather than open dialogs directly. Most of them wrap a dialog's MutableState
 * in a small guard or callback object and hand it over, so the view model decides whether that
 * dialog appears. Each confirmation dialog reads only its own flag, so setting the flag to true
 * opens it and setting it to false closes it. ItemText and EditText draw header and editable
 * cells. EditText reports an edit when imeVisible says the soft keyboard has closed, and it is
 * enabled only while its flag, seeded from DeviceManager.getIsWelding(), allows it.
 */
package cn.galritra.weld.weldingprocess

import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.DeviceManager
import cn.galritra.ui.NumInputRoundCornerd
import cn.galritra.ui.clickableLimit
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.settings.CommonDialog
import cn.galritra.weld.ui.CommonBlueTextButton
import cn.galritra.weld.ui.CommonTextButton
import cn.galritra.weld.ui.LoadingAnimDialog
import cn.galritra.weld.ui.theme.commonListItemHeight
import cn.galritra.weld.ui.theme.commonListItemSubTextSize
import cn.galritra.weld.ui.theme.commonListItemTextSize
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ScreenWeldProcess(weldProcessViewModel: WeldProcessViewModel) {
    // The whole screen reads this one state object; weldList and listState are both taken from it
    // further down.
    val weldProcessState = weldProcessViewModel.weldProcessState

    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

    // A plain mutable holder handed unchanged to every WeldItemContent row, so all rows built in
    // this pass share the same slot.
    val temporaryWeldItem = Ref.ObjectRef<WeldItem>()
    // Each flag below controls exactly one dialog or loading overlay declared later in this
    // function; true shows it.
    val showIsPauseWelding = remember { mutableStateOf(false) }
    val showIsStartWelding = remember { mutableStateOf(false) }
    val showIsSimulationWelding = remember { mutableStateOf(false) }
    val showIsRecoverWelding = remember { mutableStateOf(false) }
    val showCheckWeldPointsReachability = remember { mutableStateOf(false) }
    val showIsWeldUnreachableDialog = remember { mutableStateOf(false) }

    // The key is a constant string, so these three calls run once, in this order, when the screen
    // enters composition, and are not repeated on recomposition.
    LaunchedEffect("update schedule position") {
        weldProcessViewModel.subScribeSchedulePosition(lifecycleOwner)
        weldProcessViewModel.setShowRunningErrorListener()
        weldProcessViewModel.weldProcedureStepNo()
    }

    DisposableEffect(lifecycleOwner) {
        // Registered on the current lifecycle and removed in onDispose; if LocalLifecycleOwner
        // changes, the effect restarts, so the observer is never left attached to an old owner.
        val lifecycleOwnerObserver = WeldProcessResumeObserver("ScreenWeldProcess", weldProcessViewModel)
        lifecycleOwner.lifecycle.addObserver(lifecycleOwnerObserver)
        // onDispose()方法可以处理清理工作 作用类似 onDestory()
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleOwnerObserver)
        }
    }

    // 构建整个显示界面
    Column(modifier = Modifier.padding(start = 9.dp, top = 16.dp, end = 9.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // 添加焊缝，清空动作
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top) {
            // Only asks the view model to configure a new weld; no dialog or list update happens
            // here.
            CommonBlueTextButton(onClick = {
                weldProcessViewModel.configNewWeldData()
            }, resIdBtn = R.mipmap.add_icon, "添加焊缝")

            // Remembered inside the Row, so the clear-list dialog's visibility survives
            // recomposition of the toolbar.
            val showClearWeldListDialog = remember { mutableStateOf(false) }
            CommonDialog(
                title = "提示",
                description = "确定要清空焊缝列表吗？",
                onNegativeClick = { showClearWeldListDialog.value = false },
                onPositiveClick = {
                    weldProcessViewModel.removeAllWeldItem()
                    showClearWeldListDialog.value = false
                },
                showDialog = showClearWeldListDialog
            )
            // The button does not open the dialog itself: the dialog flag is wrapped in
            // ClearWeldListGuard and passed to getNowWeldingState, which decides whether to set
            // it.
            CommonTextButton(
                onClick = {
                    weldProcessViewModel.getNowWeldingState(
                        ClearWeldListGuard(showClearWeldListDialog)
                    )
                },
                resIdBtn = R.drawable.clear_icon,
                text = "清空"
            )

            // Box lets the 1×23 dp divider be centred vertically in the Row while the buttons stay
            // top-aligned.
            Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                Divider(
                    modifier = Modifier.size(1.dp, 23.dp),
                    color = Color(0xFF9C9C9C),
                )
            }

            // Same pattern as start, pause and recover below: with a null or empty weld list only
            // a toast is shown; otherwise the dialog flag goes to getNowWeldingState inside a
            // guard.
            CommonTextButton(onClick = {
                val weldList = weldProcessViewModel.weldProcessState.weldList
                if (weldList.isNullOrEmpty()) {
                    ToastUtil.showToast("请先添加焊缝")
                } else {
                    // 获取当前焊接状态
                    weldProcessViewModel.getNowWeldingState(SimulationWeldingGuard(
                        showIsSimulationWelding))
                }
            }, resIdBtn = R.drawable.speedy_icon, text = "快速模拟")

            Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                Divider(
                    modifier = Modifier.size(1.dp, 23.dp),
                    color = Color(0xFF9C9C9C),
                )
            }

            // In this file the flag for this loading dialog is only handed to the reachability
            // callbacks passed to weldStart and weldResume, so those calls control when it shows.
            LoadingAnimDialog("检测焊点可达性", showCheckWeldPointsReachability, false)

            // One dialog is composed per entry. Each dialog remembers its own visibility starting
            // at true, so every entry appears once, and dismissing it also bumps the view model's
            // dismiss counter.
            if (weldProcessViewModel.singularityErrorList.errorList.isNotEmpty()) {
                for (i in weldProcessViewModel.singularityErrorList.errorList) {
                    singularityErrorDialog(content = i, onDialogDismiss = {
                        weldProcessViewModel.increaseDismissSingularityDialogCount()
                    })
                }
            }

            // Null titles fall back to the default prompt title and null content to an empty
            // string. These dialogs pass NoOpDismissAction as their dismiss callback, so only
            // their own visibility changes.
            if (weldProcessViewModel.robotRunningErrorList.errorList.isNotEmpty()) {
                for (i in weldProcessViewModel.robotRunningErrorList.errorList) {
                    val title = i.title ?: "提示"
                    val content = i.content ?: ""
                    singularityErrorDialog(title, content, NoOpDismissAction)
                }
            }

            // Start welding: checks for an empty list, then routes the start dialog's flag through
            // StartWeldingGuard.
            CommonTextButton(
                onClick = {
                    val weldList = weldProcessViewModel.weldProcessState.weldList
                    if (weldList.isNullOrEmpty()) {
                        ToastUtil.showToast("请先添加焊缝")
                    } else {
                        // 获取当前焊接状态
                        weldProcessViewModel.getNowWeldingState(StartWeldingGuard(
                            showIsStartWelding))
                    }
                },
                resIdBtn = R.drawable.start_icon,
                text = "启动焊接")
            // Pause welding: the same empty-list check, with the pause dialog's flag going through
            // PauseWeldingGuard.
            CommonTextButton(
                onClick = {
                    val weldList = weldProcessViewModel.weldProcessState.weldList
                    if (weldList.isNullOrEmpty()) {
                        ToastUtil.showToast("请先添加焊缝")
                    } else {
                        // 获取当前焊接状态
                        weldProcessViewModel.getNowWeldingState(PauseWeldingGuard(
                            showIsPauseWelding))
                    }
                },
                resIdBtn = R.drawable.pause_icon,
                text = "暂停焊接")
            // Recover welding: the same empty-list check, with the recover dialog's flag going
            // through RecoverWeldingGuard.
            CommonTextButton(
                onClick = {
                    val weldList = weldProcessViewModel.weldProcessState.weldList
                    if (weldList.isNullOrEmpty()) {
                        ToastUtil.showToast("请先添加焊缝")
                    } else {
                        weldProcessViewModel.getNowWeldingState(RecoverWeldingGuard(
                            showIsRecoverWelding))
                    }
                },
                resIdBtn = R.drawable.restore_icon,
                text = "恢复焊接"
            )
        }
        // V，焊接，电流
        Spacer(modifier = Modifier.size(11.dp))

        // Shared by the header and by every WeldItemContent row so the thickness column lines up.
        // It is read once per composition here.
        val thicknessItemWidth = 136.dp
        // Read from weldProcessState in this pass; size is the row count for the list, and rows
        // are keyed by index.
        val weldList = weldProcessState.weldList
        val size = weldList.size

        // 列表头布局
        Row(
            modifier = Modifier
                .background(
                    Color(0x1fffffff),
                    shape = RoundedCornerShape(3.dp))
                .height(commonListItemHeight)
                .clip(shape = RoundedCornerShape(3.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first two columns have fixed widths of 76 dp and 136 dp; the six remaining
            // columns each get weight 1f and split the rest of the width equally.
            val modifier0 = Modifier.width(76.dp)
            ItemText("焊缝编号", modifier = modifier0)
            val modifier2 = Modifier.width(thicknessItemWidth)
            ItemText("板厚-工艺", "（mm）", modifier = modifier2)
            val modifier3 = Modifier.weight(1f)
            ItemText("焊缝类型", modifier = modifier3)
            val modifier4 = Modifier.weight(1f)
            ItemText("焊接电流", "（A）", modifier = modifier4)
            val modifier5 = Modifier.weight(1f)
            ItemText("焊接电压", "（V）", modifier = modifier5)
            val modifier6 = Modifier.weight(1f)
            ItemText("示教点位", modifier = modifier6)
            val modifier7 = Modifier.weight(1f)
            ItemText("修改工艺", modifier = modifier7)
            val modifier8 = Modifier.weight(1f)
            ItemText("删除", modifier = modifier8)
        }
        // A small gap separates the header from the list.
        Spacer(modifier = Modifier.height(3.dp))

        val listState = weldProcessState.listState
        // The refreshing value is re-read on every recomposition, so the indicator follows the
        // view model. A pull gesture calls refreshWeldList.
        val pullRefreshState = rememberPullRefreshState(
            weldProcessViewModel.refreshing.value,
            {weldProcessViewModel.refreshWeldList()})
        // weight(1f) inside the Column gives the list all the height left under the toolbar and
        // header.
        Box(modifier = Modifier
            .pullRefresh(pullRefreshState)
            .fillMaxSize()
            .weight(1f)) {

            // Shared by all rows through WeldItemContent. On confirm, the id deleted is whatever
            // weldProcessViewModel.delItemId holds at that moment, not an id captured by the row.
            val showDelWeldItemDialog = remember { mutableStateOf(false) }
            // 删除焊缝
            CommonDialog(
                title = "提示",
                description = "确定要删除该焊缝吗？",
                onNegativeClick = { showDelWeldItemDialog.value = false },
                onPositiveClick = {
                    weldProcessViewModel.deleteWeldItem(
                        weldProcessViewModel.delItemId)
                    showDelWeldItemDialog.value = false
                },
                showDialog = showDelWeldItemDialog
            )

            // Uses the listState kept in weldProcessState, so the scroll position lives with the
            // view-model state rather than in this composable.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    0.dp,
                    0.dp)
            ) {
                // 为空时，占位
                if (weldList.isEmpty()) {
                    // The single placeholder uses key -1 and content type -1. Real rows use keys 0
                    // to size-1 and content type 0, so the two can never collide.
                    items(1, key = { -1 }, contentType = { -1 }) {
                        Box(
                            modifier = Modifier.fillParentMaxWidth()
                        ) {
                            // Shows the empty-list text, centred and given a list row's height.
                            Text(
                                text = "暂无焊缝",
                                modifier = Modifier
                                    .align(alignment = Alignment.Center)
                                    .padding(vertical = 9.dp)
                                    .clip(shape = RoundedCornerShape(3.dp))
                                    .height(commonListItemHeight),
                                color = Color(0xFFFFFFFF),
                                fontSize = commonListItemSubTextSize,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                } else {
                    // Keys are row indexes. After a deletion, the items that follow take over the
                    // keys of their predecessors, so remembered row state follows position, not
                    // the weld item.
                    items(size, key = { it }, contentType = { 0 }) {
                        // Every row gets the full list plus its index, the shared holder and the
                        // shared delete-dialog flag.
                        WeldItemContent(weldList, weldProcessViewModel, thicknessItemWidth, temporaryWeldItem, tag = "ScreenWeldProcess", showDelWeldItemDialog, it)
                    }
                }
            }

            // 下拉刷新显示
            PullRefreshIndicator(
                weldProcessViewModel.refreshing.value,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }

    // 弹框提示

    CommonDialog(
        "暂停",
        "取消",
        "提示",
        "是否暂停焊接？",
        {showIsPauseWelding.value = false},
        {
            // Pauses first and then closes the dialog; the flag is reset whatever weldPause does.
            weldProcessViewModel.weldPause()
            showIsPauseWelding.value = false
        },
        showIsPauseWelding
    )

    CommonDialog(
        "确定",
        "取消",
        "提示",
        "是否执行快速模拟？",
        {showIsSimulationWelding.value = false},
        {
            // 快速模拟操作
            weldProcessViewModel.weldSimulation()
            // Hides the dialog once weldSimulation has been called.
            showIsSimulationWelding.value = false
        },
        showIsSimulationWelding
    )

    CommonDialog(
        "恢复",
        "取消",
        "提示",
        "是否恢复焊接？",
        {showIsRecoverWelding.value = false},
        {
            // Three callbacks carry the flags for the unreachable dialog and the reachability
            // loading dialog, so weldResume can show or hide them while it runs.
            weldProcessViewModel.weldResume(ShowWeldUnreachableDialog(showIsWeldUnreachableDialog),
                OpenReachabilityCheck(showCheckWeldPointsReachability),
                CloseReachabilityCheck(showCheckWeldPointsReachability))
            // Closes the confirmation as soon as weldResume has been called; any later dialogs are
            // driven by the callbacks.
            showIsRecoverWelding.value = false
        },
        showIsRecoverWelding
    )

    CommonDialog(
        "开始",
        "取消",
        "提示",
        "是否开始焊接？",
        {showIsStartWelding.value = false},
        {
            // Same flags as resume, but wrapped in ShowReachabilityCheck and HideReachabilityCheck
            // instead of Open and Close.
            weldProcessViewModel.weldStart(
                ShowWeldUnreachableDialog(showIsWeldUnreachableDialog),
                ShowReachabilityCheck(showCheckWeldPointsReachability),
                HideReachabilityCheck(showCheckWeldPointsReachability)
            )
            // The start confirmation closes right after weldStart has been called.
            showIsStartWelding.value = false
        },
        showIsStartWelding
    )

    // 显示焊点可达性判断逻辑，不可达弹框提示
    WeldUnreachableDialog(
        weldProcessViewModel, showIsWeldUnreachableDialog
    )

}

/**
 * Visibility is remembered per call site and starts true. After the single button is pressed, it
 * stays hidden for as long as this call stays in composition at the same position.
 */
@Composable
private fun singularityErrorDialog(
    title: String = "提示",
    content: String,
    onDialogDismiss: () -> Unit
) {
    // Starts true so each new error shows at once, with no extra trigger needed.
    val showSingularityDialog = remember { mutableStateOf(true) }
    // Pressing the single button hides the dialog first, then runs onDialogDismiss.
    CommonDialog(
        title = title,
        description = content,
        onPositiveClick = {
            showSingularityDialog.value = false
            onDialogDismiss()
        },
        showDialog = showSingularityDialog,
        singleBtn = true
    )
}

/**
 * Chooses among three layouts. With no subTitle and editTextFlags set, it shows an EditText. With
 * no subTitle otherwise, it shows one centred Text. With a subTitle, it shows a Row of text plus a
 * smaller subtitle, and editTextFlags is ignored.
 */
@Composable
internal fun ItemText(
    text: String,
    subTitle: String = "",
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    editTextFlags: Boolean = false,
    onTextChanged: ((String) -> Unit?)? = null,
    onKeyboardHiden: ((String) -> Unit?)? = null,
    ) {
    if (subTitle.isEmpty()) {
        if (editTextFlags) {
            // Seeded from text only on first composition, since remember has no key; a later
            // change to text does not reset what the field shows.
            val taskNoState = remember { mutableStateOf(text) }

            EditText(modifier, onKeyboardHiden, taskNoState , onTextChanged)
        } else {
            // Uses the full modifier, so column widths and weights from the header apply to the
            // text itself.
            androidx.compose.material3.Text(
                text = text,
                modifier = modifier,
                color = textColor,
                fontSize = commonListItemTextSize,
                textAlign = TextAlign.Center
            )
        }
    } else {
        // The modifier goes on the Row, so the pair of texts shares the column width and is
        // centred within it.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Main label, drawn at the normal list text size.
            androidx.compose.material3.Text(
                text = text,
                modifier = Modifier,
                color = textColor,
                fontSize = commonListItemTextSize,
                textAlign = TextAlign.Center
            )
            // Drawn at the smaller sub-text size, for unit labels such as "（mm）".
            androidx.compose.material3.Text(
                text = subTitle,
                modifier = Modifier,
                color = textColor,
                fontSize = commonListItemSubTextSize,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Reports an edit only when the soft keyboard closes after having been open and the text was
 * changed. Example: the keyboard opens (previous flag true), the user types (modified flag true),
 * the keyboard closes, and onKeyboardHiden runs once with the current text before both flags
 * reset.
 */
@Composable
internal fun EditText(
    modifier: Modifier = Modifier,
    onKeyboardHiden: (String.() -> Unit?)?,
    taskNoState: MutableState<String>,
    onTextChanged: ((String) -> Unit?)?
) {
    // The Box takes the caller's column modifier; the input field inside is centred at a fixed
    // 86×36 dp.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Set by every text change and cleared each time the keyboard hides, so closing it without
        // typing reports nothing.
        val isModifyedState = remember { mutableStateOf(false) }
        val focusManager = LocalFocusManager.current
        // The effect below restarts on each change of this value.
        val imveVisible = imeVisible().value
        // Keeps the previous keyboard state. A first composition with the keyboard already hidden
        // leaves it false, so no spurious report happens.
        val isImeVisibleState = remember { mutableStateOf(imveVisible) }

        // On a hide, the report happens first, then focus is cleared and both flags reset; on a
        // show, only the previous flag is set.
        LaunchedEffect(imveVisible) {
            if (!imveVisible) {
                if (isImeVisibleState.value && isModifyedState.value) {
                    onKeyboardHiden?.invoke(taskNoState.value)
                }
                focusManager.clearFocus()
                isImeVisibleState.value = false
                isModifyedState.value = false
            } else {
                isImeVisibleState.value = true
            }
        }

        // True means DeviceManager did not report welding when this cell was first composed; the
        // value is used as enabled below.
        val isWeldingState = remember { mutableStateOf(!DeviceManager.getIsWelding()) }

        // 监听焊接状态改变
        val listener = WeldingStateListener(isWeldingState)

        // Both effects use the same constant key, so each runs once and captures the listener from
        // the first composition. The instance added here is therefore the same one removed on
        // dispose.
        LaunchedEffect("watch welding for weld list item") {
            DeviceManager.addOnWeldingStateLitener(listener)
        }

        // Removes the listener when the cell leaves composition.
        DisposableEffect("watch welding for weld list item") {
            // onDispose()方法可以处理清理工作 作用类似 onDestory()
            onDispose {
                DeviceManager.removeOnWeldingStateLitener(listener)
            }
        }

        // Edits taskNoState directly. Every text change forwards the new value to onTextChanged
        // and marks the cell modified.
        NumInputRoundCornerd(taskNoState,
            modifier = Modifier
                .align(Alignment.Center)
                .border(width = 1.dp,
                    color = Color(0xFF9C9C9C),
                    shape = RoundedCornerShape(3.dp))
                .size(width = 86.dp, height = 36.dp)
                .let {
                    // An enabled field gets no extra click handling.
                    if (isWeldingState.value) {
                        it
                    } else {
                        // When disabled, a tap calls DeviceManager.checkIsWelding() through
                        // clickableLimit with 300.
                        it.clickableLimit(300) { DeviceManager.checkIsWelding() }
                    }
                },
            textColor = Color.White,
            fontSize = commonListItemTextSize,
            textAlign = TextAlign.Center,
            keyboardType = KeyboardType.Number,
            onTextChanged = {
                onTextChanged?.invoke(it)
                isModifyedState.value = true
                false
            },
            onFrozen = {
                false
            },
            enabled = isWeldingState.value
        )
    }
}

/**
 * Returns the same remembered State on every call, updated in place.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun imeVisible(): State<Boolean> {
    // Starts false until the first reading.
    val keyboardState = remember { mutableStateOf(false) }

    // On Android 11 (API 30) and above, WindowInsets.isImeVisible is copied on each recomposition.
    // Older versions measure the visible window frame instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        keyboardState.value = WindowInsets.isImeVisible
    } else {
        val view = LocalView.current
        DisposableEffect(view) {
            // Runs after every layout pass of the view tree, so the state follows keyboard open
            // and close.
            val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val screenHeight = view.rootView.height
                // Keypad height is the root height minus the bottom of the visible frame.
                val keypadHeight = screenHeight - rect.bottom

                // The keyboard counts as visible above 15% of the root height. With a root of 2000
                // px, a frame bottom of 1200 gives 800 > 300, so true; a bottom of 1950 gives 50,
                // so false.
                keyboardState.value = keypadHeight > screenHeight * 0.15
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)
            // onDispose()方法可以处理清理工作 作用类似 onDestory()
            onDispose {
                // removeOnGlobalLayoutListener exists only above API 16; older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
                } else {
                    view.viewTreeObserver.removeGlobalOnLayoutListener(onGlobalListener)
                }
            }
        }
    }
    // Callers read .value, and the state is recomposition-aware, so they update when the keyboard
    // changes.
    return keyboardState
}
