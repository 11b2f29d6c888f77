/*
 * Builds the 800 dp modal used to add or edit one welding process record, a CraftItem, in Jetpack
 * Compose. SetProcessDialog fills the item's text mirrors from its numbers, takes a deep copy to
 * serve as a read-only snapshot, and hosts a scrollable DialogBody. DialogBody's fields write user
 * input straight back into the same item while they compose, most of them with their own
 * remembered text and legality state. The extinguish-mode index is created in SetProcessDialog and
 * passed down, so the tab row in the body and the confirm handler read one shared state. On
 * confirm, the text mirrors are parsed back into numbers, the burn-back and stay values are
 * normalized, and the result goes to SetProcessPositiveClick; delete and cancel only change the
 * visible flag and call the caller's callbacks.
 */
package cn.galritra.weld.processmanagement

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.utils.ToastUtil
import cn.galritra.common.utils.isAmplitudeLegal
import cn.galritra.common.utils.isBurnBackAttenuationLegal
import cn.galritra.common.utils.isCurrentLegal
import cn.galritra.common.utils.isDouble
import cn.galritra.common.utils.isExtinguishArcTimeLegal
import cn.galritra.common.utils.isFrequencyLegal
import cn.galritra.common.utils.isLeftStayLegal
import cn.galritra.common.utils.isRightStayLegal
import cn.galritra.common.utils.isSpeedLegal
import cn.galritra.common.utils.isThicknessLegal
import cn.galritra.common.utils.isVoltageLegal
import cn.galritra.common.utils.toDouble
import cn.galritra.common.utils.toInt
import cn.galritra.ui.CommonBlueTabRow
import cn.galritra.ui.DropdownMenu
import cn.galritra.ui.NumInputRoundCornerd
import cn.galritra.ui.NumInputTextField
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.SwingShape
import cn.galritra.weld.network.bean.WeldDirection
import cn.galritra.weld.settings.SettingInfoCacher
import cn.galritra.weld.ui.CommonTextButton
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Shared height for the dialog's buttons, number inputs, tab rows and dropdowns, so every row
 * lines up; CommonNumberInput and CommonNumberTextField also size themselves with it.
 */
val commonBtnHeight = 32.dp

/**
 * Label size for the cancel and confirm buttons, the thickness dropdown and the text inside both
 * shared input composables.
 */
val commonBtnTextSize = 13.sp

const val TAG = "SetProcessDialog"

/**
 * Shows the add/edit dialog while visible is true. It edits craftItemTemp in place, so the
 * caller's object receives every change as it is typed, not only on confirm. onPositiveClick is
 * handed to SetProcessPositiveClick together with the extinguish tab state. onDeleteClick is only
 * reachable in edit mode.
 */
@Composable
fun SetProcessDialog(
    positiveText: String,
    negativeText: String,
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((Int) -> Unit)? = null,
    onDeleteClick: (() -> Unit)? = null,
    visible: MutableState<Boolean>,
    isEdit: Boolean,
    craftId: Long,
    craftItemTemp: CraftItem,
    processManagementViewModel: ProcessManagementViewModel
) {

    // While the dialog is hidden nothing below is composed, so all remembered state in the dialog
    // and its body is dropped, and reopening starts again from the item's current values.
    if (!visible.value) {
        return
    }
    // The id is set before the copy is made, so the snapshot carries the same id as the edited
    // item.
    craftItemTemp.id = craftId
    // This copy is not remembered, so each recomposition of this function takes a fresh snapshot
    // of the item as it stands then. DialogBody receives it as craftItemTemp and uses it for
    // edit-mode placeholders and for the extinguish-mode fill values.
    val uuidNew = craftItemTemp.deepCopy()
    // A plain alias, not a copy: every write through curCraftItem lands on the caller's object.
    val curCraftItem = craftItemTemp
    // Every text mirror is reset from its number each time this function composes. The confirm
    // handler parses these mirrors, so a field that DialogBody is not currently showing, such as
    // those on the hidden extinguish tab, still yields the number it holds.
    curCraftItem.thicknessText = curCraftItem.thickness.toString()
    curCraftItem.speedText = curCraftItem.speed.toString()
    curCraftItem.currentText = curCraftItem.current.toString()
    curCraftItem.voltageText = curCraftItem.voltage.toString()
    // shapeText holds the numeric shape type as text, the same form the swing-shape dropdown
    // writes when an option is picked.
    curCraftItem.shapeText = curCraftItem.shape.toString()
    curCraftItem.frequencyText = curCraftItem.frequency.toString()
    curCraftItem.amplitudeText = curCraftItem.amplitude.toString()
    curCraftItem.offCurrentText = curCraftItem.offCurrent.toString()
    curCraftItem.offVoltageText = curCraftItem.offVoltage.toString()
    curCraftItem.burnBackTimeText = curCraftItem.burnBackTime.toString()
    curCraftItem.burnBackAttenuationText =
        curCraftItem.burnBackAttenuation.toString()
    curCraftItem.leftStayText = curCraftItem.leftStay.toString()
    curCraftItem.rightStayText = curCraftItem.rightStay.toString()
    // Used only by the dismiss lambda below, to hide the system bars again.
    val systemUiController = rememberSystemUiController()


    // Remembered per controller so Dialog gets the same lambda on every recomposition. A dismiss
    // request, such as a back press or a tap outside, only hides the status and navigation bars;
    // it does not touch visible, so the dialog stays open until a button changes that flag.
    val dismiss: () -> Unit = remember(systemUiController) {
        {
            systemUiController.isNavigationBarVisible = false
            systemUiController.isSystemBarsVisible = false
            systemUiController.navigationBarDarkContentEnabled = false
        }
    }
    // With usePlatformDefaultWidth off, the platform's dialog width limit is not applied and the
    // fixed-width column below sets the size.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {

        val dialogWith = 800.dp
        Column(
            modifier = Modifier
                .width(dialogWith)
                .wrapContentHeight()
                .background(color = Color(0xFF0D2B5F), shape = RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Fixed-height header bar; the centered title reads "edit process" when isEdit is true
            // and "add process" otherwise.
            Box(
                modifier = Modifier
                    .height(41.dp)
                    .fillMaxWidth()

            ) {
                Text(
                    text = if (isEdit) "编辑工艺" else "添加工艺",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }

            Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))
            // An attenuation of 0 or below selects position 0; a positive value selects
            // position 1.
            val index1 = if (curCraftItem.burnBackAttenuation <= 0) 0 else 1
            // remember reads index1 only on the first composition, so later changes to the
            // attenuation's sign do not move the tab. The same state is the body's
            // extinguishConfig and the burnBackPosition read by the confirm handler.
            val burnBackPosition = remember {
                mutableStateOf(index1)
            }
            // The body is a fixed 330 dp tall and scrolls vertically, so all four groups fit
            // inside the dialog; there is no end padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(330.dp)
                    .padding(start = 23.dp, top = 15.dp, end = 0.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reaches CommonNumberTextField as firstChangeCraftName and is then passed on as
                // NumInputTextField's firstChange flag. Within this file it is not used to switch
                // scrolling.
                val scrollEnable = remember {
                    mutableStateOf(true)
                }
                // Argument order matters: the live item comes first and the snapshot second, as
                // craftItemTemp, so edits go to the caller's object while placeholders read the
                // untouched copy.
                DialogBody(
                    curCraftItem,
                    uuidNew,
                    isEdit,
                    processManagementViewModel,
                    scrollEnable,
                    burnBackPosition
                )
            }
            // A line of dashes in a muted color serves as the divider above the buttons.
            Text(
                text = "------------------------------------------------------------------------------------------------------------------",
                color = Color(0xFF5F759B)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The delete button exists only when editing; in add mode the row holds just the
                // spacer, cancel and confirm.
                if (isEdit) {
                    // The dialog is hidden before the callback runs, so a null callback still
                    // closes it. The lambda is remembered and rebuilt only when the flag or the
                    // callback changes.
                    val deleteClick = remember(visible, onDeleteClick) {
                        {
                            visible.value = false
                            if (onDeleteClick != null) {
                                onDeleteClick()
                            }
                        }
                    }
                    CommonTextButton(
                        Modifier,
                        120.dp,
                        commonBtnHeight,
                        onClick = deleteClick,
                        resIdBtn = R.drawable.clear_icon,
                        text = "删除",
                        textColor = Color.Red,
                    )
                }
                // The weighted spacer takes all free width, pushing cancel and confirm to the
                // right edge even though the row's arrangement is centered.
                Spacer(Modifier.weight(1f))
                // SetProcessNegativeClick builds the cancel handler from the visibility flag and
                // the callback. It is remembered, so a new handler is made only when either input
                // changes.
                val negativeClick = remember(visible, onNegativeClick) {
                    SetProcessNegativeClick(visible, onNegativeClick)
                }
                TextButton(
                    onClick = negativeClick,

                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .border(1.dp, commonBtnBorderColor, shape = RoundedCornerShape(3.dp))
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(
                        negativeText,
                        fontSize = commonBtnTextSize, fontWeight = FontWeight.Normal,
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentHeight(Alignment.CenterVertically),
                        color = Color.White
                    )
                }
                Spacer(modifier = Modifier.width(20.dp))
                // Empty text, or text that does not parse, keeps the current number.
                val positiveClick = {

                    curCraftItem.thickness = if (curCraftItem.thicknessText == "") {
                        curCraftItem.thickness
                    } else {
                        curCraftItem.thicknessText.toDouble()
                    }
                    curCraftItem.speed = if (curCraftItem.speedText == "") {
                        curCraftItem.speed
                    } else {
                        curCraftItem.speedText.toInt() ?: curCraftItem.speed
                    }
                    curCraftItem.current = if (curCraftItem.currentText == "") {
                        curCraftItem.current
                    } else {
                        curCraftItem.currentText.toInt() ?: curCraftItem.current
                    }
                    curCraftItem.voltage = if (curCraftItem.voltageText == "") {
                        curCraftItem.voltage
                    } else {
                        curCraftItem.voltageText.toInt() ?: curCraftItem.voltage
                    }
                    curCraftItem.shape = if (curCraftItem.shapeText == "") {
                        curCraftItem.shape
                    } else {
                        curCraftItem.shapeText.toInt() ?: curCraftItem.shape
                    }
                    curCraftItem.frequency = if (curCraftItem.frequencyText == "") {
                        curCraftItem.frequency
                    } else {
                        curCraftItem.frequencyText.toDouble()
                    }
                    curCraftItem.amplitude = if (curCraftItem.amplitudeText == "") {
                        curCraftItem.amplitude
                    } else {
                        curCraftItem.amplitudeText.toDouble()
                    }
                    curCraftItem.offCurrent = if (curCraftItem.offCurrentText == "") {
                        curCraftItem.offCurrent
                    } else {
                        curCraftItem.offCurrentText.toInt() ?: curCraftItem.offCurrent
                    }
                    curCraftItem.offVoltage = if (curCraftItem.offVoltageText == "") {
                        curCraftItem.offVoltage
                    } else {
                        curCraftItem.offVoltageText.toInt() ?: curCraftItem.offVoltage
                    }
                    curCraftItem.burnBackTime = if (curCraftItem.burnBackTimeText == "") {
                        curCraftItem.burnBackTime
                    } else {
                        curCraftItem.burnBackTimeText.toDouble()
                    }
                    curCraftItem.burnBackAttenuation =
                        if (curCraftItem.burnBackAttenuationText == "") {
                            // Empty attenuation text takes a seed that depends on the tab, and the
                            // sign step below then normalizes it. On tab 0 the seed 1 becomes -1;
                            // on tab 1 the seed 0 becomes 1.
                            if (burnBackPosition.value == 0) {
                                1
                            } else {
                                0
                            }
                        } else {
                            curCraftItem.burnBackAttenuationText.toInt() ?: curCraftItem.burnBackAttenuation
                        }
                    curCraftItem.leftStay = if (curCraftItem.leftStayText == "") {
                        curCraftItem.leftStay
                    } else {
                        curCraftItem.leftStayText.toInt() ?: curCraftItem.leftStay
                    }

                    curCraftItem.rightStay = if (curCraftItem.rightStayText == "") {
                        curCraftItem.rightStay
                    } else {
                        curCraftItem.rightStayText.toInt() ?: curCraftItem.rightStay
                    }
                    //回烧逻辑  0和负值的处理
                    curCraftItem.burnBackAttenuation = if (0 == burnBackPosition.value) {
                        // Sign rule for the stored attenuation: tab 0 keeps it at zero or below,
                        // tab 1 keeps it positive. For example, tab 0 with 30 stores -30 and with
                        // -30 stays -30; tab 1 with 40 stays 40, and with 0 or -5 stores 1. This
                        // matches the sign test that picks the initial tab when the dialog opens.
                        if (curCraftItem.burnBackAttenuation > 0) {
                            -curCraftItem.burnBackAttenuation
                        } else {
                            curCraftItem.burnBackAttenuation
                        }
                    } else {
                        if (curCraftItem.burnBackAttenuation > 0) {
                            curCraftItem.burnBackAttenuation
                        } else {
                            1
                        }
                    }

                    //左右指数指时间的延迟(弧坑)
                    curCraftItem.leftStay = if (curCraftItem.leftStay < 0) {
                        // Negative stays are clamped, so -20 ms becomes 0 while 0 and positive
                        // values pass through; the same rule follows for the right stay.
                        0
                    } else {
                        curCraftItem.leftStay
                    }
                    curCraftItem.rightStay = if (curCraftItem.rightStay < 0) {
                        0
                    } else {
                        curCraftItem.rightStay
                    }

                    if (visible.value) {//已经是关闭状态 无操作
                        // Only legal data closes the dialog and passes the chosen extinguish tab on.
                        SetProcessPositiveClick(curCraftItem, burnBackPosition, visible, onPositiveClick)()
                    }
                }
                // Confirm is a filled button, while cancel is only outlined; the handler is
                // rebuilt on every composition and captures the current item and tab state.
                TextButton(
                    onClick = positiveClick,
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .background(
                            color1CA3FF,
                            RoundedCornerShape(3.dp)
                        )
                        .clip(RoundedCornerShape(3.dp))
                ) {
                    Text(
                        text = positiveText,
                        fontSize = commonBtnTextSize,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentHeight(Alignment.CenterVertically),
                        color = Color.White
                    )
                }
            }

        }

    }
}

/**
 * Lays out four groups, process, swing, arc extinguish and welder, in label-and-input rows with
 * two fixed-width columns. Most numeric fields follow one pattern: a remembered text seeded from
 * the item; copying that text into the matching text mirror; parsing it when it passes a format
 * test and writing the number back; checking the range; showing a range toast when the value is
 * out of range; and drawing an input whose border turns red. Because all of this runs during
 * composition, the item always holds the last parsed values. In edit mode the placeholders show
 * the snapshot's values; otherwise they show fixed defaults.
 */
@Composable
private fun ColumnScope.DialogBody(
    craftItem: CraftItem,
    craftItemTemp: CraftItem,
    isEdit: Boolean,
    processManagementViewModel: ProcessManagementViewModel?,
    firstChangeCraftName: MutableState<Boolean>,
    extinguishConfig: MutableState<Int>
) {
    // Holds the first-show flags that hold back range toasts on the first composition of the
    // extinguish fields. It comes from viewModel(), so it lives beyond this body's remembered
    // state.
    val viewModel: SetProcessDialogViewModel = viewModel()
    val commonSpace = 9.dp
    val groupSpace = 27.dp
    val titlePadding = 10.dp
    val titleTextSize = 15.sp
    val tipsTxtSize = 12.sp
    val tipsTxtColor = Color(0xFFA4B8CC)
    val labelWidth = 60.dp
    val firstColumnWidth = 210.dp
    val inputStartPadding = 3.dp
    val secondColumnWidth = 200.dp
    val dropdownTopPadding = 4.dp

    Row(verticalAlignment = Alignment.CenterVertically) {
        Title(titlePadding, "工艺", titleTextSize)
    }
    Spacer(Modifier.size(commonSpace))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "工艺名称:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(firstColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.Top
        ) {
            // The name field starts with the item's nickname and the cursor placed after its last
            // character.
            val nameInputText = remember {
                mutableStateOf(
                    TextFieldValue(
                        text = craftItem.nickname,
                        selection = TextRange(craftItem.nickname.length)
                    )
                )
            }
            // Tracks the last text the change handler processed, legal or not, so a repeated
            // callback with unchanged text neither shows a toast nor checks the name again.
            val lastLegalCraftName = remember { mutableStateOf(craftItem.nickname) }
            val nameHint = remember { mutableStateOf("") }
            // An empty field falls back to the hint. In add mode the generated name therefore
            // becomes the nickname unless the user types one; in edit mode the hint stays empty,
            // so clearing the field leaves an empty nickname.
            craftItem.nickname =
                if (nameInputText.value.text.isNotEmpty()) nameInputText.value.text else nameHint.value
            val nameIsValid = remember { mutableStateOf(true) }
            if (!isEdit) {
                // Keyed on a constant, so it runs once each time the body enters composition. The
                // callback sets the hint, which recomposes the row and lets the assignment above
                // pick up the generated name.
                LaunchedEffect("getNewCraftName") {
                    processManagementViewModel?.getNewCraftName { nameHint.value = it }
                }
            }
            CommonNumberTextField(
                nameInputText,
                nameIsValid,
                KeyboardType.Text,
                nameHint.value,
                173.dp,
                {
                    if (lastLegalCraftName.value == it) {
                        return@CommonNumberTextField
                    }
                    lastLegalCraftName.value = it
                    craftItem.nickname = it
                    //1.验证输入合法性
                    nameIsValid.value = CraftListCache.containsInvalidCharacters(it)
                    // The result of containsInvalidCharacters is used directly as the validity
                    // flag. When it is false, the allowed-characters toast is shown and the
                    // duplicate check is skipped.
                    if (!nameIsValid.value) {
                        ToastUtil.showToast("请输入下划线、#、中英文、短横杠、中英文括号以及数字")
                        return@CommonNumberTextField
                    }
                    //2.验证重复
                    nameIsValid.value = isNameLegal(craftItem)
                    // The duplicate check uses the whole item, with the nickname already set to
                    // the new text, and shows a "name already exists" toast naming the text.
                    if (!nameIsValid.value) {
                        ToastUtil.showToast("“${it}”已存在")
                    }
                },
                firstChangeCraftName
            )
        }

        Text(
            text = "焊缝类型:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(secondColumnWidth)
                .padding(start = inputStartPadding)
        ) {
            // Seeded once from the item's type; the tab row is given this state, and whatever it
            // holds is copied into craftItem.type on every composition. The tab labels come from
            // WeldDirection.
            val type = remember {
                mutableStateOf(craftItem.type)
            }
            craftItem.type = type.value
            val tabArray = WeldDirection.getNames()
            CommonBlueTabRow(
                Modifier
                    .width(160.dp)
                    .height(commonBtnHeight),
                type,
                tabArray,
                commonBtnHeight
            )
        }
    }
    Spacer(Modifier.size(commonSpace))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "板材厚度:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .widthIn(min = firstColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Preset thickness strings come from the settings cache; picking one writes both the
            // number and its mirror at once.
            val options = SettingInfoCacher.getInstance().weldCraftThicknessWithStrFormat
            val selectedBoardThickness = remember { mutableStateOf(craftItem.thickness.toString()) }
            val thicknessIsValid = remember { mutableStateOf(true) }
            val thicknessText = selectedBoardThickness.value
            // Only text made of digits alone is parsed here. Text with a decimal point or a sign
            // skips this block and leaves the thickness and its border state as they were.
            if (TextUtils.isDigitsOnly(thicknessText)) {
                val thickness = thicknessText.toDouble()
                craftItem.thickness = thickness
                craftItem.thicknessText = thickness.toString()
                val legal = thickness.isThicknessLegal()
                thicknessIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围0.1-200")
                }
            }
            // The dropdown is editable. Typing only updates the remembered text, which the block
            // above then parses on recomposition. Selecting an option writes the item directly.
            DropdownMenu(
                textInput = selectedBoardThickness.value,
                modifier = Modifier
                    .padding(start = 0.dp, top = dropdownTopPadding, end = 0.dp, bottom = 0.dp)
                    .width(100.dp)
                    .height(commonBtnHeight),
                options = options,
                fontSize = commonBtnTextSize,
                onItemSelect = {
                    selectedBoardThickness.value = options[it]
                    craftItem.thickness = options[it].toDouble()
                    craftItem.thicknessText = craftItem.thickness.toString()
                },
                onTextChanged = { selectedBoardThickness.value = it },
                isTextEditable = true,
                cornerSize = 3.dp,
                textPaddingStart = 9.dp
            )
            Text(
                text = "毫米(mm)",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }

        Text(
            text = "速度:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(secondColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val speedText = remember { mutableStateOf(craftItem.speed.toString()) }
            val speedIsValid = remember { mutableStateOf(true) }
            val speedValue = speedText.value
            craftItem.speedText = speedText.value
            // The same digits-only test guards speed. A null parse keeps the old speed but still
            // marks the field illegal, so the border turns red and the range toast is shown.
            if (TextUtils.isDigitsOnly(speedValue)) {
                val speed = speedValue.toInt()
                if (speed != null) {
                    craftItem.speed = speed
                }
                val legal = speed != null && speed.isSpeedLegal()
                speedIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围1-100")
                }
            }
            // In edit mode the placeholder shows the snapshot's speed; when adding it shows "5".
            CommonNumberInput(
                speedText,
                speedIsValid,
                placeholderText = if (isEdit) craftItemTemp.speed.toString() else "5"
            )
            Text(
                text = "毫米/秒(mm/s)",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }
    }
    Spacer(Modifier.size(groupSpace))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Title(titlePadding, "摆焊", titleTextSize)
    }
    Spacer(Modifier.size(commonSpace))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "开启摆焊:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(firstColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 选项 0 为“开”，1 为“关”
            val swingSwitch = remember { mutableStateOf(if (!craftItem.isEnableSwing) 1 else 0) }
            // The tab index is inverted into the flag: tab 0 stores 1 and tab 1 stores 0. An item
            // whose isEnableSwing is false therefore opens on tab 1 and keeps enableSwing at 0
            // until the user switches tabs.
            craftItem.enableSwing = if (swingSwitch.value == 0) 1 else 0
            CommonBlueTabRow(
                Modifier
                    .width(200.dp)
                    .height(commonBtnHeight),
                swingSwitch,
                arrayListOf("开", "关"),
                commonBtnHeight
            )
        }

        Text(
            text = "摆动形状:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(secondColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val optionsSwingShape = SwingShape.getNames()
            // The label is seeded from the stored type code. The dropdown cannot be typed into, so
            // the text changes only by selection, which maps the option index back to a type code
            // through SwingShape and refreshes the mirror for the confirm parse.
            val selectedSwingShape = remember { mutableStateOf(SwingShape.getNameByType(craftItem.shape)) }
            DropdownMenu(
                textInput = selectedSwingShape.value,
                modifier = Modifier
                    .padding(start = 0.dp, top = dropdownTopPadding, end = 0.dp, bottom = 0.dp)
                    .width(166.dp)
                    .height(commonBtnHeight),
                options = optionsSwingShape,
                fontSize = tipsTxtSize,
                onItemSelect = {
                    selectedSwingShape.value = optionsSwingShape[it]
                    craftItem.shape = SwingShape.getTypeByIdx(it)
                    craftItem.shapeText = craftItem.shape.toString()
                },
                onTextChanged = { selectedSwingShape.value = it },
                isTextEditable = false,
                cornerSize = 5.dp
            )
        }

        Text(
            text = "摆幅:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier.padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val amplitudeIsValid = remember { mutableStateOf(true) }
            val amplitudeText = remember { mutableStateOf(craftItem.amplitude.toString()) }
            val amplitudeValue = amplitudeText.value
            craftItem.amplitudeText = amplitudeText.value
            // Amplitude uses isDouble as its format test instead of the digits-only test, so
            // decimal text such as "2.5" is parsed and stored.
            if (amplitudeValue.isDouble()) {
                craftItem.amplitude = amplitudeValue.toDouble()
                val legal = craftItem.amplitude.isAmplitudeLegal()
                amplitudeIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围0-50")
                }
            }
            CommonNumberInput(
                amplitudeText,
                amplitudeIsValid,
                placeholderText = if (isEdit) craftItemTemp.amplitude.toString() else "10"
            )
            Text(
                text = "毫米(mm)",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }
    }
    Spacer(Modifier.size(commonSpace))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "频率:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(firstColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val frequencyIsValid = remember { mutableStateOf(true) }
            val frequencyText = remember { mutableStateOf(craftItem.frequency.toString()) }
            val frequencyValue = frequencyText.value
            craftItem.frequencyText = frequencyText.value
            if (frequencyValue.isDouble()) {
                craftItem.frequency = frequencyValue.toDouble()
                // The range is checked on the item's intFrequency rather than on the double that
                // was just stored.
                val legal = craftItem.intFrequency.isFrequencyLegal()
                frequencyIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围0.1-10")
                }
            }
            CommonNumberInput(
                frequencyText,
                frequencyIsValid,
                placeholderText = if (isEdit) craftItemTemp.frequency.toString() else "1"
            )
            Text(
                text = "赫兹 (Hz)",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }

        Text(
            text = "左停:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(secondColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val leftStayIsValid = remember { mutableStateOf(true) }
            val leftStayText = remember { mutableStateOf(craftItem.leftStay.toString()) }
            val leftStayValue = leftStayText.value
            craftItem.leftStayText = leftStayText.value
            // Stays are whole milliseconds; text with a sign or a point is not parsed here, and a
            // null parse keeps the old value but marks the field illegal.
            if (TextUtils.isDigitsOnly(leftStayValue)) {
                val leftStay = leftStayValue.toInt()
                if (leftStay != null) {
                    craftItem.leftStay = leftStay
                }
                val legal = leftStay != null && leftStay.isLeftStayLegal()
                leftStayIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围0-30000")
                }
            }
            CommonNumberInput(
                leftStayText,
                leftStayIsValid,
                placeholderText = if (isEdit) craftItemTemp.leftStay.toString() else "0"
            )
            Text(
                text = "毫秒(ms)",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }

        Text(
            text = "右停:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier.padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val rightStayIsValid = remember { mutableStateOf(true) }
            val rightStayText = remember { mutableStateOf(craftItem.rightStay.toString()) }
            val rightStayValue = rightStayText.value
            craftItem.rightStayText = rightStayText.value
            // Same handling as the left stay, with its own text, legality state and range check.
            if (TextUtils.isDigitsOnly(rightStayValue)) {
                val rightStay = rightStayValue.toInt()
                if (rightStay != null) {
                    craftItem.rightStay = rightStay
                }
                val legal = rightStay != null && rightStay.isRightStayLegal()
                rightStayIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围0-30000")
                }
            }
            CommonNumberInput(
                rightStayText,
                rightStayIsValid,
                placeholderText = if (isEdit) craftItemTemp.rightStay.toString() else "0"
            )
            Text(
                text = "毫秒(ms)",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }
    }
    Spacer(Modifier.size(commonSpace))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "熄弧:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This tab row drives the shared extinguish state: index 0 shows off current, off
            // voltage and time, and index 1 shows attenuation ratio and time.
            CommonBlueTabRow(
                Modifier
                    .width(350.dp)
                    .height(commonBtnHeight),
                extinguishConfig,
                arrayListOf("熄弧电压、电流、时间", "熄弧衰减比例、时间"),
                commonBtnHeight
            )
        }
    }
    Spacer(Modifier.size(commonSpace))

    // 熄弧方式切换时，用模板中的值（为 0 时用默认值）填充熄弧参数
    LaunchedEffect(extinguishConfig.value) {
        // Runs when the body first composes and after every tab change. For tab 1 it fills off
        // current and voltage from the snapshot, with 0 replaced by 200 and 16; for tab 0 it fills
        // attenuation, with 0 replaced by 100. Both copy the burn-back time. Only the numbers are
        // written, not the text mirrors, and the fields filled are those of the tab not being
        // shown.
        if (extinguishConfig.value != 0) {
            if (craftItemTemp.offCurrent == 0) {
                craftItem.offCurrent = 200
            } else {
                craftItem.offCurrent = craftItemTemp.offCurrent
            }
            if (craftItemTemp.offVoltage == 0) {
                craftItem.offVoltage = 16
            } else {
                craftItem.offVoltage = craftItemTemp.offVoltage
            }
            craftItem.burnBackTime = craftItemTemp.burnBackTime
        } else {
            if (craftItemTemp.burnBackAttenuation == 0) {
                craftItem.burnBackAttenuation = 100
            } else {
                craftItem.burnBackAttenuation = craftItemTemp.burnBackAttenuation
            }
            craftItem.burnBackTime = craftItemTemp.burnBackTime
        }
    }

    // Each branch owns its remembered text states, so switching tabs discards the other branch's
    // inputs, and switching back seeds them again from the item.
    if (extinguishConfig.value == 0) {
        // Called on every composition of this branch, with the index of the tab being shown.
        viewModel.resetExtinguishArcTabStatus(0)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "熄弧电流:",
                modifier = Modifier.width(labelWidth),
                textAlign = TextAlign.End,
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
            Row(
                modifier = Modifier
                    .width(firstColumnWidth)
                    .padding(start = inputStartPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val offCurrentIsValid = remember { mutableStateOf(true) }
                // Seeded from offCurrentStr rather than from the number converted to text.
                val offCurrentText = remember { mutableStateOf(craftItem.offCurrentStr) }
                val selectedOffCurrentValue = offCurrentText.value
                craftItem.offCurrentText = offCurrentText.value
                if (TextUtils.isDigitsOnly(selectedOffCurrentValue)) {
                    val offCurrent = selectedOffCurrentValue.toInt()
                    if (offCurrent != null) {
                        craftItem.offCurrent = offCurrent
                    }
                    val legal = offCurrent != null && offCurrent.isCurrentLegal()
                    offCurrentIsValid.value = legal
                    // The range toast is held back while the first-show flag is set; the flag is
                    // cleared just below, so an illegal value shows the toast from the next
                    // recomposition on, while the red border appears at once.
                    if (!legal && !viewModel.firstShowExtinguishArcCurrent) {
                        ToastUtil.showToast("取值范围1-999")
                    }
                }
                viewModel.firstShowExtinguishArcCurrent = false
                CommonNumberInput(
                    offCurrentText,
                    offCurrentIsValid,
                    placeholderText = if (isEdit) craftItemTemp.offCurrent.toString() else "200"
                )
                Text(
                    text = "安培（A）",
                    modifier = Modifier.padding(start = inputStartPadding),
                    fontSize = tipsTxtSize,
                    color = tipsTxtColor
                )
            }

            Text(
                text = "熄弧电压:",
                modifier = Modifier.width(labelWidth),
                textAlign = TextAlign.End,
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
            Row(
                modifier = Modifier
                    .padding(start = inputStartPadding)
                    .width(secondColumnWidth),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val offVoltageIsValid = remember { mutableStateOf(true) }
                // Seeded from offVoltageStr, and handled like the off current with its own
                // first-show flag.
                val offVoltageText = remember { mutableStateOf(craftItem.offVoltageStr) }
                val selectedVoltageValue = offVoltageText.value
                craftItem.offVoltageText = offVoltageText.value
                if (TextUtils.isDigitsOnly(selectedVoltageValue)) {
                    val offVoltage = selectedVoltageValue.toInt()
                    if (offVoltage != null) {
                        craftItem.offVoltage = offVoltage
                    }
                    val legal = offVoltage != null && offVoltage.isVoltageLegal()
                    offVoltageIsValid.value = legal
                    if (!legal && !viewModel.firstShowExtinguishArcVoltage) {
                        ToastUtil.showToast("取值范围1-999")
                    }
                }
                viewModel.firstShowExtinguishArcVoltage = false
                CommonNumberInput(
                    offVoltageText,
                    offVoltageIsValid,
                    placeholderText = if (isEdit) craftItemTemp.offVoltage.toString() else "16"
                )
                Text(
                    text = "伏特（V）",
                    modifier = Modifier.padding(start = inputStartPadding),
                    fontSize = tipsTxtSize,
                    color = tipsTxtColor
                )
            }

            // The burn-back time field fills the third column of this row and is shared with the
            // attenuation branch.
            ExtinguishArcTime(
                labelWidth,
                tipsTxtSize,
                tipsTxtColor,
                inputStartPadding,
                craftItem,
                craftItemTemp,
                viewModel,
                isEdit
            )
        }
    } else {
        // Attenuation branch: the same status reset with index 1, followed by the ratio field and
        // the shared burn-back time field.
        viewModel.resetExtinguishArcTabStatus(1)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "衰减比例:",
                modifier = Modifier.width(labelWidth),
                textAlign = TextAlign.End,
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
            Row(
                modifier = Modifier
                    .width(firstColumnWidth)
                    .padding(start = inputStartPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val attenuationIsValid = remember { mutableStateOf(true) }
                // Seeded from the stored attenuation; a negative value turns into text with a
                // minus sign, which the digits-only test below does not parse.
                val attenuationText = remember { mutableStateOf(craftItem.burnBackAttenuation.toString()) }
                val attenuationValue = attenuationText.value
                craftItem.burnBackAttenuationText = attenuationText.value
                if (TextUtils.isDigitsOnly(attenuationValue)) {
                    val attenuation = attenuationValue.toInt()
                    if (attenuation != null) {
                        craftItem.burnBackAttenuation = attenuation
                    }
                    val legal = attenuation != null && attenuation.isBurnBackAttenuationLegal()
                    attenuationIsValid.value = legal
                    if (!legal) {
                        ToastUtil.showToast("取值范围0-100")
                    }
                }
                viewModel.firstShowBurnBackAttenuation = false
                CommonNumberInput(
                    attenuationText,
                    attenuationIsValid,
                    placeholderText = if (isEdit) craftItemTemp.burnBackAttenuation.toString() else "100"
                )
                Text(
                    text = "%",
                    modifier = Modifier.padding(start = inputStartPadding),
                    fontSize = tipsTxtSize,
                    color = tipsTxtColor
                )
            }

            // Same time field as in the other branch; its remembered text is new each time this
            // branch enters composition.
            ExtinguishArcTime(
                labelWidth,
                tipsTxtSize,
                tipsTxtColor,
                inputStartPadding,
                craftItem,
                craftItemTemp,
                viewModel,
                isEdit
            )
        }
    }
    Spacer(Modifier.size(20.dp))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Title(titlePadding, "焊机", titleTextSize)
    }
    Spacer(Modifier.size(commonSpace))

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "电流:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(firstColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Welding current follows the common pattern with no first-show suppression, so an
            // illegal value shows the range toast on every recomposition.
            val currentIsValid = remember { mutableStateOf(true) }
            val currentText = remember { mutableStateOf(craftItem.current.toString()) }
            val currentValue = currentText.value
            craftItem.currentText = currentText.value
            if (TextUtils.isDigitsOnly(currentValue)) {
                val current = currentValue.toInt()
                if (current != null) {
                    craftItem.current = current
                }
                val legal = current != null && current.isCurrentLegal()
                currentIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围1-999")
                }
            }
            CommonNumberInput(
                currentText,
                currentIsValid,
                placeholderText = if (isEdit) craftItemTemp.current.toString() else "200"
            )
            Text(
                text = "安培（A）",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }

        Text(
            text = "电压:",
            modifier = Modifier.width(labelWidth),
            textAlign = TextAlign.End,
            fontSize = tipsTxtSize,
            color = tipsTxtColor
        )
        Row(
            modifier = Modifier
                .width(secondColumnWidth)
                .padding(start = inputStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Welding voltage, handled like the current, with the snapshot's voltage or "16" as
            // placeholder.
            val voltageIsValid = remember { mutableStateOf(true) }
            val voltageText = remember { mutableStateOf(craftItem.voltage.toString()) }
            val voltageValue = voltageText.value
            craftItem.voltageText = voltageText.value
            if (TextUtils.isDigitsOnly(voltageValue)) {
                val voltage = voltageValue.toInt()
                if (voltage != null) {
                    craftItem.voltage = voltage
                }
                val legal = voltage != null && voltage.isVoltageLegal()
                voltageIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围1-999")
                }
            }
            CommonNumberInput(
                voltageText,
                voltageIsValid,
                placeholderText = if (isEdit) craftItemTemp.voltage.toString() else "16"
            )
            Text(
                text = "伏特（V）",
                modifier = Modifier.padding(start = inputStartPadding),
                fontSize = tipsTxtSize,
                color = tipsTxtColor
            )
        }
    }
}

/**
 * Emits the burn-back time label and input into the caller's row and binds the text to
 * craftItem.burnBackTime. The parameters take the caller's label width, text style, padding, both
 * items, the view model and the edit flag.
 */
@Composable
private fun ExtinguishArcTime(
    fifthColumnWidth: Dp,
    commonBtnDescriptonSize: TextUnit, commonBtnDescriptonColor: Color,
    valuePaddingStart: Dp, craftItem: CraftItem, craftItemTemp: CraftItem,
    setProcessDialogViewModel: SetProcessDialogViewModel,
    isEditSate: Boolean
) {
    Text(
        modifier = Modifier.width(fifthColumnWidth),
        text = "回烧时间:",
        fontSize = commonBtnDescriptonSize,
        color = commonBtnDescriptonColor,
        textAlign = TextAlign.End,
    )
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(start = valuePaddingStart)
    ) {
        // Drives the red border; it is set only when the text passes isDouble, so other text keeps
        // the previous state.
        var isContentSuccess = remember {
            mutableStateOf(true)
        }
        val mutableState = remember {
            mutableStateOf(craftItem.burnBackTime.toString())
        }
        val newValue = mutableState.value
        craftItem.burnBackTimeText = newValue
        if (newValue.isDouble()) {
            // 双向绑定：输入值直接写回 craftItem
            val value = newValue.toDoubleOrNull()
            value?.let {
                craftItem.burnBackTime = value
            }
            isContentSuccess.value = value != null && value.isExtinguishArcTimeLegal()
            if (!isContentSuccess.value) ToastUtil.showToast("取值范围0-10")
        }
        // This first-show flag is cleared on every composition; the range toast above does not
        // consult it.
        setProcessDialogViewModel.firstShowExtinguishArcTime = false
        // The snapshot's time, or "0.0" when adding, goes in as defaultValue, while
        // placeholderText keeps its empty default.
        CommonNumberInput(
            stringMutableState = mutableState,
            isDataLegal = isContentSuccess,
            defaultValue = if (isEditSate) craftItemTemp.burnBackTime.toString() else "0.0"
        )
        Text(
            text = "秒(s)",
            fontSize = commonBtnDescriptonSize,
            color = commonBtnDescriptonColor,
            modifier = Modifier.padding(start = valuePaddingStart)
        )
    }
}

/**
 * Frames NumInputRoundCornerd in a fixed-height bordered box. The caller owns the text state. The
 * border is red only when a legality state is given and it is false. onTextChanged returns a
 * Boolean, which is passed through as is.
 */
@Composable
fun CommonNumberInput(
    stringMutableState: MutableState<String>,
    isDataLegal: MutableState<Boolean>? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    placeholderText: String = "",
    width: Dp = 100.dp,
    onTextChanged: ((String) -> Boolean)? = null,
    defaultValue: String = "",
) {
    val modifier = Modifier
        .height(commonBtnHeight)
        .width(width)
    // Modifier order matters: the border is drawn before the padding, so it outlines the whole
    // box; the 9 dp padding then insets the text, and the clip applies only to the padded content.
    Box(modifier = modifier
        .border(
            width = 1.dp,
            color = if (isDataLegal != null && !isDataLegal.value) Color.Red else commonBtnBorderColor,
            shape = RoundedCornerShape(3.dp)
        )
        .padding(start = 9.dp)
        .clip(RoundedCornerShape(3.dp)),
        contentAlignment = Alignment.TopStart)
    {
        NumInputRoundCornerd(
            modifier = Modifier.fillMaxSize(),
            textMutable = stringMutableState,
            placeholderText = placeholderText,
            fontSize = commonBtnTextSize,
            textColor = Color.White,
            keyboardType = keyboardType,
            onTextChanged = onTextChanged,
            defaultValue = defaultValue
        )
    }
}

/**
 * The same bordered frame as CommonNumberInput, but around NumInputTextField. It holds a
 * TextFieldValue so the selection is kept, its callback returns nothing, and it requires a
 * first-change flag that is passed straight through.
 */
@Composable
fun CommonNumberTextField(
    textMutable: MutableState<TextFieldValue>,
    isDataLegal: MutableState<Boolean>? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    placeholderText: String = "",
    width: Dp = 100.dp,
    onTextChanged: ((String) -> Unit)? = null,
    firstChangeCraftName: MutableState<Boolean>
) {
    // The border turns red only when a legality state is given and it is false
    Box(
        modifier = Modifier
            .height(commonBtnHeight)
            .width(width)
            .border(
                1.dp,
                if (isDataLegal != null && !isDataLegal.value) Color.Red else commonBtnBorderColor,
                RoundedCornerShape(3.dp)
            )
            .padding(start = 9.dp)
            .clip(RoundedCornerShape(3.dp))
    ) {
        NumInputTextField(
            textMutable = textMutable,
            modifier = Modifier.fillMaxSize(),
            placeholderText = placeholderText,
            fontSize = commonBtnTextSize,
            textColor = Color.White,
            keyboardType = keyboardType,
            onTextChanged = onTextChanged,
            firstChange = firstChangeCraftName
        )
    }
}

/**
 * Emits a red asterisk, a spacer and the title as sibling nodes with no container of its own, so
 * the layout comes from the caller; each call site wraps it in a Row.
 */
@Composable
private fun Title(
    commonSmallHorizontalSpacerSize: Dp,
    text: String,
    commonTitleSize: TextUnit
) {
    Text("*", color = Color.Red)
    Spacer(Modifier.size(commonSmallHorizontalSpacerSize))
    Text(text, color = Color.White, fontSize = commonTitleSize)
}

// 验证工艺名称是否合法
fun isNameLegal(craftItem: CraftItem): Boolean {
    // The name counts as legal only when CraftListCache.containCraft returns false for the whole
    // item, with its nickname already set.
    return !CraftListCache.containCraft(craftItem)
}
