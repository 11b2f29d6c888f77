/*
 * Composes the form for adding or modifying one seam and connects it to the weld process view
 * model, which holds the seam being edited in addWeldState, the live pose and the weld lengths. On
 * entry the form starts the teaching time, enters the teach step, and subscribes through
 * LiveDataBus to the robot's joint and TCP pose, from the SDK or the WebSocket as
 * BuildConfig.useAuboSdk selects. A loop that runs once a second pauses the teaching time after 60
 * s without a tap on the form, and the next tap resumes it. Teach buttons and weld point taps ask
 * the view model to teach at the current pose. Hold buttons move the robot while pressed and stop
 * it on release. The weld length dialog filters typed lengths through handleInputContinueWelding
 * and offers saved history records as presets.
 */
package cn.galritra.weld.weldingprocess

import android.os.SystemClock
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.connect.BuildConfig
import cn.galritra.connect.bean.MessageTypeEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.ui.Icons
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.util.HistoryManager
import cn.galritra.util.HistoryRecord
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.Point
import cn.galritra.weld.network.bean.WeldItem
import com.google.gson.JsonElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

private const val TAG = "ScreenAddWeld"

// Teaching time stops after this long without a touch on the screen.
private const val TEACH_IDLE_TIMEOUT = 60_000L

private val itemBgColor = Color(0x1FFFFFFF)
private val labelColor = Color(0xFFA4B8CC)

/**
 * The add/modify seam form: teach the front and back move points and the weld points at the
 * robot's current pose, move to them by holding, set the weld lengths, simulate and save.
 */
@Composable
fun ScreenAddWeld(weldViewModel: WeldProcessViewModel, topPadding: Dp) {
    // viewModel() scopes this to the hosting ViewModelStoreOwner, not to this composable, so the
    // teaching time state it keeps outlives recompositions of the form.
    val addWeldViewModel: AddWeldViewModel = viewModel()
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is a plain reference, not state: the idle loop and the tap handler both read and write
    // it, and flipping it must not recompose the screen.
    val isTeachTimePause = remember { Ref.BooleanRef() }
    // The value is set at first composition, so the idle window counts from the moment the form
    // opens, even before any tap.
    val lastInteractionTimeState = remember { mutableStateOf(SystemClock.elapsedRealtime()) }

    // Live pose from the SDK (RTDE lists) or from the WebSocket (JSON arrays).
    val jointPointObserver = remember { JointPointObserver(weldViewModel) }
    // The four observers are remembered so that the same instances are registered below and handed
    // to the dispose result.
    val tcpPointObserver = remember { UpdateTcpPointObserver(weldViewModel) }
    val jointPointByWsObserver = remember { UpdateJointPointByWsObserver(weldViewModel) }
    val tcpPointByWsObserver = remember { UpdateTcpPointByWsObserver(weldViewModel) }
    // Keyed on Unit, so it runs once each time the form enters composition. It starts the teaching
    // time, enters the teach step, then registers only the two observers that match
    // BuildConfig.useAuboSdk. The other pair is created anyway and still passed to the dispose
    // result.
    DisposableEffect(Unit) {
        addWeldViewModel.startTeachTime()
        weldViewModel.weldStepTeach()
        if (BuildConfig.useAuboSdk) {
            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_JOINT_POSITIONS.type, ArrayList::class.java)
                .observe(lifecycleOwner, jointPointObserver)
            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_TCP_POSE.type, ArrayList::class.java)
                .observe(lifecycleOwner, tcpPointObserver)
        } else {
            LiveDataBus.get().with(MessageTypeEnum.CURRENT_JOINT_POSITIONS.type, JsonElement::class.java)
                .observe(lifecycleOwner, jointPointByWsObserver)
            LiveDataBus.get().with(MessageTypeEnum.CURRENT_TCP_POSE.type, JsonElement::class.java)
                .observe(lifecycleOwner, tcpPointByWsObserver)
        }
        // The value of this last expression is the DisposableEffectResult that runs when the form
        // leaves composition. It receives the view model and all four remembered observers.
        ScreenAddWeldDisposeEffect(
            TAG, addWeldViewModel, jointPointObserver, tcpPointObserver,
            jointPointByWsObserver, tcpPointByWsObserver
        )
    }
    // Polls once a second for as long as the form is composed. The loop is cancelled together with
    // the LaunchedEffect, so it needs no exit condition.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000)
            // Pauses at most once per idle spell: the flag blocks repeat pauses until a tap clears
            // it. The comparison is strict, so a check that sees exactly 60 000 ms since the last
            // tap does nothing, while one that sees 60 900 ms pauses.
            if (!isTeachTimePause.element &&
                SystemClock.elapsedRealtime() - lastInteractionTimeState.value > TEACH_IDLE_TIMEOUT
            ) {
                addWeldViewModel.pauseTeachTime()
                isTeachTimePause.element = true
            }
        }
    }

    val addWeldState = weldViewModel.addWeldState
    // Written through the handlers given to updateFront and updateBack; while a flag is true, its
    // row shows the unreachable note.
    val frontSingular = remember { mutableStateOf(false) }
    val backSingular = remember { mutableStateOf(false) }
    val showWeldLengthDialog = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A1C3D))
            .padding(start = 16.dp, top = topPadding + 12.dp, end = 16.dp)
            .pointerInput(Unit) {
                // pointerInput(Unit) keeps one tap detector for the whole form. Its handler shares
                // the pause flag and the last-touch time with the idle loop above.
                detectTapGestures(
                    onTap = ScreenAddWeldTeachTimeClick(
                        TAG, isTeachTimePause, addWeldViewModel, lastInteractionTimeState
                    )
                )
            },
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (weldViewModel.isModifyWeld()) "修改焊缝" else "添加焊缝",
                color = Color.White,
                fontSize = 16.sp
            )
            Spacer(Modifier.weight(1f))
            FormButton("单条模拟") {
                // Only taught points are sent to the simulation, so empty slots added with the
                // plus button are dropped. Front and back are passed as they are, taught or not.
                weldViewModel.weldSingleSimulation(WeldItem().apply {
                    front = addWeldState.front
                    back = addWeldState.back
                    points = addWeldState.transitionPoints.filter { it.isValidPoint() }
                })
            }
            Spacer(Modifier.width(12.dp))
            // clearData runs before the flag drops, so the next opening starts from cleared data.
            // A host that composes the form only while showAddWeld is true, as the tests' host
            // does, then runs the dispose result above.
            FormButton("取消", R.drawable.cancle_icon) {
                weldViewModel.clearData()
                weldViewModel.showAddWeld = false
            }
            Spacer(Modifier.width(12.dp))
            FormButton("保存", R.drawable.save_icon, color1CA3FF) {
                weldViewModel.addWeld(WeldSaveResponseHandler(weldViewModel))
            }
        }

        // Each TCP value is formatted to four decimals, so 0.1 shows as 0.1000 and 3.14 as 3.1400.
        // An empty list shows only the label.
        val tcp = weldViewModel.currentPoint.tcp
        Text(
            "当前位姿: " + tcp.joinToString(", ") { String.format("%.4f", it) },
            color = labelColor,
            fontSize = 12.sp
        )

        // Step 1: front move point.
        MovePointRow(
            R.drawable.step1_icon, "前移动点", addWeldState.front, frontSingular,
            onTeach = { weldViewModel.updateFront(SingularityChangeHandler(frontSingular)) },
            onMove = { weldViewModel.moveToFront() },
            onStopMove = { weldViewModel.stopMoveToFront() }
        )

        // Step 2: weld points.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icons.CommonIcon(R.drawable.step2_icon, Modifier.size(24.dp))
            Spacer(Modifier.width(8.dp))
            Text("焊点", color = Color.White, fontSize = 14.sp, modifier = Modifier.width(72.dp))
            val scrollState = rememberScrollState()
            val scope = rememberCoroutineScope()
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Items are placed by position with no key. After a deletion, the composable at a
                // slot is reused for the point that moves into that slot.
                addWeldState.transitionPoints.forEachIndexed { index, point ->
                    WeldPointItem(weldViewModel, addWeldViewModel, index, point)
                    Spacer(Modifier.width(8.dp))
                }
            }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clickable {
                        // The slot is added first and the scroll is launched afterwards, because
                        // scrolling suspends and a click handler cannot. addWeldState is read
                        // again when the coroutine runs.
                        weldViewModel.addTransitionPoints()
                        scope.launch {
                            scrollToLastTransitionPoint(scrollState, weldViewModel.addWeldState)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icons.CommonIcon(R.mipmap.add_point_icon, Modifier.size(28.dp))
            }
        }

        // Weld lengths (continuous and interval welding).
        Row(verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(32.dp))
            Text("焊接长度", color = Color.White, fontSize = 14.sp, modifier = Modifier.width(72.dp))
            // lengthText drops a zero fraction, so lengths of 10 and 2.5 read as 10mm and 2.5mm.
            Text(
                "连续焊 ${weldViewModel.continuousWeldLenState.lengthText()}mm / 间断焊 ${weldViewModel.intervalWeldLenState.lengthText()}mm",
                color = labelColor,
                fontSize = 13.sp
            )
            Spacer(Modifier.width(12.dp))
            FormButton("设置长度") { showWeldLengthDialog.value = true }
        }

        // Step 4: back move point.
        MovePointRow(
            R.drawable.step4_icon, "后移动点", addWeldState.back, backSingular,
            onTeach = { weldViewModel.updateBack(SingularityChangeHandlerAlt(backSingular)) },
            onMove = { weldViewModel.moveToBack() },
            onStopMove = { weldViewModel.stopMoveToBack() }
        )
    }

    // Placed outside the Column, so it is not inside the form's tap detector; it draws nothing
    // until showWeldLengthDialog becomes true.
    WeldLengthDialog(weldViewModel, showWeldLengthDialog)
}

/**
 * A bordered text button with an optional leading icon. The default fill, Color.Unspecified, draws
 * no background. The padding comes after clickable, so the whole padded area takes the click.
 */
@Composable
private fun FormButton(text: String, iconId: Int? = null, fillColor: Color = Color.Unspecified, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .height(36.dp)
            .border(1.dp, Color(0xFF414E64), RoundedCornerShape(3.dp))
            .background(fillColor, RoundedCornerShape(3.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconId != null) {
            Icons.CommonIcon(iconId, Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = Color.White, fontSize = 13.sp)
    }
}

/**
 * A button that moves the robot while it is held: the long press starts the move and the release
 * stops it.
 */
@Composable
private fun HoldTextButton(text: String, onLongPress: () -> Unit, onStopLongPress: () -> Unit) {
    // Shared by the long-press and press handlers below for the span of one gesture. Setting it
    // causes no recomposition.
    val isLongPress = remember { Ref.BooleanRef() }
    // Drives only the fill colour while the button is pressed.
    val isPressedState = remember { mutableStateOf(false) }
    // The gesture loop below keeps running across recompositions, so it reads the latest lambdas
    // through these, not those of the composition that first saw a touch.
    val currentOnLongPress = rememberUpdatedState(onLongPress)
    val currentOnStopLongPress = rememberUpdatedState(onStopLongPress)
    Box(
        modifier = Modifier
            .height(36.dp)
            .border(1.dp, color1CA3FF, RoundedCornerShape(3.dp))
            .background(if (isPressedState.value) color1CA3FF else Color.Unspecified, RoundedCornerShape(3.dp))
            .pointerInput(Unit) {
                // The move starts from onLongPress. The stop action goes to the press handler
                // together with the shared long-press flag and the pressed state, so it can act
                // when the press ends.
                detectTapGestures(
                    onDoubleTap = TextButtonOnDoubleTap,
                    onLongPress = TextButtonOnLongPress({ currentOnLongPress.value() }, isLongPress),
                    onPress = TextButtonOnPress({}, isLongPress, { currentOnStopLongPress.value() }, isPressedState),
                    onTap = TextButtonOnTap
                )
            }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = Color.White, fontSize = 13.sp)
    }
}

@Composable
private fun MovePointRow(
    iconId: Int,
    name: String,
    point: Point,
    singular: MutableState<Boolean>,
    onTeach: () -> Unit,
    onMove: () -> Unit,
    onStopMove: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icons.CommonIcon(iconId, Modifier.size(24.dp))
        Spacer(Modifier.width(8.dp))
        Text(name, color = Color.White, fontSize = 14.sp, modifier = Modifier.width(72.dp))
        // The taught state comes only from point.isValidPoint(), so a row shows 未示教 until the view
        // model fills its point.
        Text(
            if (point.isValidPoint()) "已示教" else "未示教",
            color = if (point.isValidPoint()) color1CA3FF else labelColor,
            fontSize = 13.sp,
            modifier = Modifier.width(64.dp)
        )
        // The teach label is 示教 followed by the row name, such as 示教前移动点, which is the text the
        // tests click.
        FormButton("示教$name", onClick = onTeach)
        Spacer(Modifier.width(12.dp))
        HoldTextButton("按住移动到$name", onMove, onStopMove)
        // Shown only while singular is true; this composable never clears it.
        if (singular.value) {
            Spacer(Modifier.width(12.dp))
            Text("${name}不可达", color = Color.Red, fontSize = 13.sp)
        }
    }
}

/**
 * One weld point: a tap teaches an untaught point, or opens the menu of a taught one.
 * Never skipped, since teaching updates the same point object in place.
 */
@Composable
@NonSkippableComposable
private fun WeldPointItem(
    weldViewModel: WeldProcessViewModel,
    addWeldViewModel: AddWeldViewModel,
    index: Int,
    point: Point
) {
    // expanded opens the menu of a taught point. onSingularityAppears marks the point unreachable.
    // The click modifier and the re-teach callback can both set it.
    val expanded = remember { mutableStateOf(false) }
    val onSingularityAppears = remember { mutableStateOf(false) }
    // This is built anew on every composition, but with a remembered interaction source. It
    // receives the slot index and both flags, so one tap can either teach this slot or open its
    // menu. The 500 is the click limit in milliseconds, which the tests wait out for weld points.
    val clickableLimitModifier = ClickableLimitModifier(
        remember { MutableInteractionSource() }, LocalIndication.current, 500L,
        weldViewModel, index, expanded, addWeldViewModel, onSingularityAppears
    )
    Column(
        modifier = Modifier
            .width(115.dp)
            .background(itemBgColor, RoundedCornerShape(3.dp))
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            // The label uses the point's own idx, not the list position index that the menu
            // actions use.
            Text(
                "焊点${point.idx}",
                color = if (point.isValidPoint()) color1CA3FF else Color.White,
                fontSize = 14.sp,
                modifier = with(clickableLimitModifier) { Modifier.clickableLimit() }
            )
            // The enclosing Box anchors the menu to the label.
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // The menu closes before re-teaching. The callback receives onSingularityAppears,
                // which is the flag shown in red below.
                DropdownMenuItem(text = { Text("重新示教") }, onClick = {
                    expanded.value = false
                    updateMiddlePoint(
                        weldViewModel, index, addWeldViewModel,
                        RefreshClickSingularityCallback(onSingularityAppears)
                    )
                })
                // Deletes by position. Later points move up one slot, and this composable is
                // reused for the point that takes its place.
                DropdownMenuItem(text = { Text("删除焊点") }, onClick = {
                    expanded.value = false
                    weldViewModel.delTransitionPoints(index)
                })
            }
        }
        // Unreachable takes precedence over taught, so a taught point whose re-teach fails shows a
        // red 不可达 instead of 已示教.
        Text(
            if (onSingularityAppears.value) "不可达" else if (point.isValidPoint()) "已示教" else "点击示教",
            color = if (onSingularityAppears.value) Color.Red else labelColor,
            fontSize = 11.sp
        )
        // Only taught points get a hold button; an empty slot has no pose to move to.
        if (point.isValidPoint()) {
            // These lambdas capture this composition's point. HoldTextButton reads them through
            // rememberUpdatedState, so after a deletion the button at this slot moves to the point
            // now in that slot, not to the deleted point's pose.
            HoldTextButton(
                "按住移动",
                { weldViewModel.moveToMiddleWeldPoint(point.pose) },
                { weldViewModel.stopMoveToMiddleWeldPoint(point.pose) }
            )
        }
    }
}

/**
 * Continuous/interval weld length dialog, with the last three lengths saved on this tablet.
 */
@Composable
private fun WeldLengthDialog(weldViewModel: WeldProcessViewModel, visible: MutableState<Boolean>) {
    // Returning early drops the remembered fields while the dialog is hidden. Each opening
    // therefore starts from the view model's current lengths and a fresh read of the history.
    if (!visible.value) {
        return
    }
    val context = LocalContext.current
    val continuousWeldingText = remember { mutableStateOf(weldViewModel.continuousWeldLenState.lengthText()) }
    val intervalWeldingText = remember { mutableStateOf(weldViewModel.intervalWeldLenState.lengthText()) }
    // True only when both stored lengths are 0. In that case the first accepted edit in either
    // field clears a zero in the other field.
    val isFirstInput = remember {
        Ref.BooleanRef().apply {
            element = weldViewModel.continuousWeldLenState == 0f && weldViewModel.intervalWeldLenState == 0f
        }
    }
    // Read once per opening, through the context taken above.
    val records = remember { HistoryManager(context).getHistoryList() }
    Dialog(onDismissRequest = HideDialog(visible)) {
        Column(
            modifier = Modifier
                .width(420.dp)
                .background(Color(0xFF0D2B5F), RoundedCornerShape(16.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("焊接长度", color = Color.White, fontSize = 16.sp)
            LengthField(
                "连续焊长度(mm)", continuousWeldingText,
                ContinuousInputChange(isFirstInput, continuousWeldingText, intervalWeldingText),
                ContinuousFocusChange(continuousWeldingText, intervalWeldingText, isFirstInput)
            )
            LengthField(
                "间断焊长度(mm)", intervalWeldingText,
                IntervalInputChange(isFirstInput, intervalWeldingText, continuousWeldingText),
                IntervalFocusChange(continuousWeldingText, intervalWeldingText, isFirstInput)
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each record button gets a fill handler chosen by position. The first and second
                // records have their own handlers, and every later record uses the third.
                records.forEachIndexed { i, record ->
                    val recordRef = Ref.ObjectRef<HistoryRecord>().apply { element = record }
                    val fill = when (i) {
                        0 -> FillFromRecord1(continuousWeldingText, recordRef, intervalWeldingText)
                        1 -> FillFromRecord2(continuousWeldingText, recordRef, intervalWeldingText)
                        else -> FillFromRecord3(continuousWeldingText, recordRef, intervalWeldingText)
                    }
                    // The button text is the record's continuous and interval strings joined by a
                    // slash, for example 10/20.
                    FormButton("${record.continueStr}/${record.intervalStr}", onClick = fill)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                FormButton("清零", onClick = ResetWeldLengths(weldViewModel, visible))
                Spacer(Modifier.weight(1f))
                FormButton("取消", onClick = HideDialog(visible))
                FormButton(
                    "确定", fillColor = color1CA3FF,
                    onClick = ConfirmWeldLengths(
                        continuousWeldingText, intervalWeldingText, context, weldViewModel, visible
                    )
                )
            }
        }
    }
}

@Composable
private fun LengthField(
    label: String,
    text: MutableState<String>,
    onValueChange: (String) -> Unit,
    onFocusChanged: (androidx.compose.ui.focus.FocusState) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = labelColor, fontSize = 13.sp, modifier = Modifier.width(120.dp))
        // This is a controlled field. onValueChange decides whether typed text is stored, so a
        // rejected edit leaves the shown text unchanged.
        BasicTextField(
            value = text.value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
            cursorBrush = SolidColor(Color.White),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color(0xFF414E64), RoundedCornerShape(3.dp))
                .padding(8.dp)
                .onFocusChanged(onFocusChanged)
        )
    }
}

/**
 * Drops the fraction only when it is zero: 12.0 gives 12, and 12.5 gives 12.5.
 */
private fun Float.lengthText(): String = if (this % 1f == 0f) toInt().toString() else toString()

/**
 * A touch on the form counts as teaching: it restarts the teaching time after an idle stop.
 */
internal fun clickTeachTime(
    tag: String,
    isTeachTimePause: Ref.BooleanRef,
    addWeldViewModel: AddWeldViewModel,
    lastInteractionTimeState: MutableState<Long>
) {
    // The time is refreshed on every tap, paused or not, so the idle loop always measures from the
    // latest touch.
    lastInteractionTimeState.value = SystemClock.elapsedRealtime()
    // Resumes once and clears the flag, so later taps only refresh the time.
    if (isTeachTimePause.element) {
        Logger.d(tag, "teach time resumed")
        addWeldViewModel.resumeTeachTime()
        isTeachTimePause.element = false
    }
}

/**
 * Teaches weld point index at the current pose; teaching also counts as use of the form.
 */
internal fun updateMiddlePoint(
    weldProcessViewModel: WeldProcessViewModel,
    index: Int,
    addWeldViewModel: AddWeldViewModel,
    onSingularityAppears: (Boolean?, Boolean) -> Unit
) {
    // The teaching time is resumed before the view model teaches the point, whether it was paused
    // or not.
    addWeldViewModel.resumeTeachTime()
    weldProcessViewModel.updateMiddleWeldPoint(index, onSingularityAppears)
}

/**
 * Takes a typed continuous length (a non-negative number or nothing). The first length typed into
 * a zeroed form clears the other field's 0, so that both lengths are typed afresh.
 */
internal fun handleInputContinueWelding(
    isFirstInput: Ref.BooleanRef,
    continuousWeldingText: MutableState<String>,
    intervalWeldingText: MutableState<String>,
    it: String
) {
    // Rejects any text that is not empty and is not a non-negative number, and the field keeps its
    // old text. For example, 1. and .5 parse and are kept. 1a and a lone minus sign do not parse.
    // -5 parses but starts with a minus sign.
    if (it.isNotEmpty() && (it.toDoubleOrNull() == null || it.startsWith("-"))) {
        return
    }
    // Empty text is stored as well, so the field can be cleared.
    continuousWeldingText.value = it
    if (isFirstInput.element) {
        // The elvis operator binds tighter than ==, so empty or unparsable text counts as 0.0. An
        // other field holding 0, 0.0 or nothing is emptied, and a non-zero value is kept.
        if (intervalWeldingText.value.toDoubleOrNull() ?: 0.0 == 0.0) {
            intervalWeldingText.value = ""
        }
        // Cleared after the first accepted edit in either field, because both fields share this
        // flag.
        isFirstInput.element = false
    }
}

/**
 * The same as [handleInputContinueWelding] with the two fields' roles swapped.
 */
internal fun handleInputIntervalWelding(
    isFirstInput: Ref.BooleanRef,
    intervalWeldingText: MutableState<String>,
    continuousWeldingText: MutableState<String>,
    it: String
) {
    // Uses the same flag, with the two fields passed in swapped order.
    handleInputContinueWelding(isFirstInput, intervalWeldingText, continuousWeldingText, it)
}
