package cn.galritra.weld.processmanagement

import android.text.TextUtils
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.utils.ToastUtil
import cn.galritra.common.utils.isAmplitudeLegal
import cn.galritra.common.utils.isBurnBackAttenuationLegal
import cn.galritra.common.utils.isCurrentLegal
import cn.galritra.common.utils.isDouble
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
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.SwingShape
import cn.galritra.weld.network.bean.WeldDirection
import cn.galritra.weld.settings.SettingInfoCacher

private val commonBtnHeight = 32.dp
private val commonBtnTextSize = 13.sp

/**
 * Edits are written straight into craftItem during composition, so craftItem always holds the
 * current field values and raw text. craftItemTemp is only read, as the source of placeholders in
 * edit mode and of fallback values on mode switch. extinguishConfig 0 shows arc-off current,
 * voltage and time; any other value shows attenuation and time.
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
    // The flags read below live in this view model, so they survive recomposition, unlike values
    // held by remember.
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
            // The cursor starts after the existing name.
            val nameInputText = remember {
                mutableStateOf(
                    TextFieldValue(
                        text = craftItem.nickname,
                        selection = TextRange(craftItem.nickname.length)
                    )
                )
            }
            // Starts as the initial nickname, so reporting the unchanged name does not trigger
            // validation.
            val lastLegalCraftName = remember { mutableStateOf(craftItem.nickname) }
            val nameHint = remember { mutableStateOf("") }
            // Runs on every recomposition, so craftItem always mirrors the field. When the field
            // is empty, the suggested name from the hint becomes the nickname. With a null view
            // model the hint is never filled.
            craftItem.nickname =
                if (nameInputText.value.text.isNotEmpty()) nameInputText.value.text else nameHint.value
            val nameIsValid = remember { mutableStateOf(true) }
            if (!isEdit) {
                // The key is constant, so the new-name request runs once per entry into
                // composition, and only when creating. Its result only sets the hint and never
                // overwrites typed text.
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
                    // lastLegalCraftName holds the last value handled, legal or not. A repeated
                    // report of the same text is ignored, so the checks and toasts do not run
                    // twice for one value.
                    if (lastLegalCraftName.value == it) {
                        return@CommonNumberTextField
                    }
                    lastLegalCraftName.value = it
                    // The nickname is set before the checks, so isNameLegal below sees the new
                    // name.
                    craftItem.nickname = it
                    //1.验证输入合法性
                    nameIsValid.value = CraftListCache.containsInvalidCharacters(it)
                    if (!nameIsValid.value) {
                        ToastUtil.showToast("请输入下划线、#、中英文、短横杠、中英文括号以及数字")
                        return@CommonNumberTextField
                    }
                    //2.验证重复
                    nameIsValid.value = isNameLegal(craftItem)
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
            val type = remember {
                mutableStateOf(craftItem.type)
            }
            // CommonBlueTabRow changes type; the write-back on recomposition carries the new value
            // into craftItem.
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
            // The options come from the shared settings cache and are read again on every
            // recomposition.
            val options = SettingInfoCacher.getInstance().weldCraftThicknessWithStrFormat
            // thickness is a Double, so toString gives text such as "2.0". The '.' fails the
            // digits-only check below, so the starting value is not re-validated. It is checked
            // only once the text is whole digits: typing "3" stores 3.0 and validates it.
            val selectedBoardThickness = remember { mutableStateOf(craftItem.thickness.toString()) }
            val thicknessIsValid = remember { mutableStateOf(true) }
            val thicknessText = selectedBoardThickness.value
            // Only whole-digit text passes here. Decimal text reaches craftItem.thickness only
            // through onSelected below.
            if (TextUtils.isDigitsOnly(thicknessText)) {
                val thickness = thicknessText.toDouble()
                craftItem.thickness = thickness
                val legal = thickness.isThicknessLegal()
                thicknessIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围0.1-200")
                }
            }
            DropdownMenu(
                value = selectedBoardThickness.value,
                modifier = Modifier
                    .padding(start = 0.dp, top = dropdownTopPadding, end = 0.dp, bottom = 0.dp)
                    .width(100.dp)
                    .height(commonBtnHeight),
                options = options,
                textSize = commonBtnTextSize,
                onSelected = {
                    selectedBoardThickness.value = options[it]
                    craftItem.thickness = options[it].toDouble()
                },
                onValueChange = { selectedBoardThickness.value = it },
                editable = true,
                cornerRadius = 3.dp,
                horizontalPadding = 9.dp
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
            // The raw text is stored even when empty or out of range, so craftItem keeps what was
            // typed alongside the last parsed value.
            craftItem.speedText = speedText.value
            if (TextUtils.isDigitsOnly(speedValue)) {
                val speed = speedValue.toInt()
                // Text the parser cannot read leaves craftItem.speed at its previous value, but
                // the field is still marked invalid.
                if (speed != null) {
                    craftItem.speed = speed
                }
                // Validation runs in the composition body, so the toast can show again on any
                // recomposition while the value stays out of range.
                val legal = speed != null && speed.isSpeedLegal()
                speedIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围1-100")
                }
            }
            CommonNumberInput(
                speedText,
                speedIsValid,
                normalPlaceHolder = if (isEdit) craftItemTemp.speed.toString() else "5"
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
            // Tab index 0 gives enableSwing = 1 and index 1 gives 0. It is written on every
            // recomposition, so a tab change reaches craftItem without a callback.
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
            // The stored shape is mapped to its display name here. Selection maps the index back
            // through getTypeByIdx, so the order of getNames must match the index order
            // getTypeByIdx uses.
            val selectedSwingShape = remember { mutableStateOf(SwingShape.getNameByType(craftItem.shape)) }
            // Not editable, so the text changes only through a selection.
            DropdownMenu(
                value = selectedSwingShape.value,
                modifier = Modifier
                    .padding(start = 0.dp, top = dropdownTopPadding, end = 0.dp, bottom = 0.dp)
                    .width(166.dp)
                    .height(commonBtnHeight),
                options = optionsSwingShape,
                textSize = tipsTxtSize,
                onSelected = {
                    selectedSwingShape.value = optionsSwingShape[it]
                    craftItem.shape = SwingShape.getTypeByIdx(it)
                },
                onValueChange = { selectedSwingShape.value = it },
                editable = false,
                cornerRadius = 5.dp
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
            // Amplitude accepts decimals, unlike the digit-only integer fields.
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
                normalPlaceHolder = if (isEdit) craftItemTemp.amplitude.toString() else "10"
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
                // The range check reads craftItem.intFrequency rather than the Double stored on
                // the line above.
                val legal = craftItem.intFrequency.isFrequencyLegal()
                frequencyIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围0.1-10")
                }
            }
            CommonNumberInput(
                frequencyText,
                frequencyIsValid,
                normalPlaceHolder = if (isEdit) craftItemTemp.frequency.toString() else "1"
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
            // An empty string counts as digits-only, so it reaches the parser. If the parser
            // returns null, the old leftStay is kept and the field is marked invalid.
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
                normalPlaceHolder = if (isEdit) craftItemTemp.leftStay.toString() else "0"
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
                normalPlaceHolder = if (isEdit) craftItemTemp.rightStay.toString() else "0"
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
        // A non-zero mode means the attenuation fields are on screen, so the current and voltage
        // are the ones reset.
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
            // Mode 0 means current and voltage are on screen, so only the attenuation is reset.
            if (craftItemTemp.burnBackAttenuation == 0) {
                craftItem.burnBackAttenuation = 100
            } else {
                craftItem.burnBackAttenuation = craftItemTemp.burnBackAttenuation
            }
            craftItem.burnBackTime = craftItemTemp.burnBackTime
        }
    }

    // Called on each recomposition with the current mode index, before the rows below read the
    // first-show flags.
    if (extinguishConfig.value == 0) {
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
                // This row sits inside the mode branch, so its remembered state is dropped when
                // the mode changes. On return, the text is re-read from craftItem. That picks up
                // the values the effect above wrote while the other mode was shown.
                val offCurrentIsValid = remember { mutableStateOf(true) }
                // Starts from offCurrentStr rather than toString of the number.
                val offCurrentText = remember { mutableStateOf(craftItem.offCurrentStr) }
                val selectedOffCurrentValue = offCurrentText.value
                // Raw text is kept on craftItem even when it does not parse.
                craftItem.offCurrentText = offCurrentText.value
                if (TextUtils.isDigitsOnly(selectedOffCurrentValue)) {
                    val offCurrent = selectedOffCurrentValue.toInt()
                    if (offCurrent != null) {
                        craftItem.offCurrent = offCurrent
                    }
                    val legal = offCurrent != null && offCurrent.isCurrentLegal()
                    offCurrentIsValid.value = legal
                    // firstShowExtinguishArcCurrent suppresses the range toast on the first pass
                    // that composes this row. It is cleared just below, so later passes do report
                    // out-of-range values.
                    if (!legal && !viewModel.firstShowExtinguishArcCurrent) {
                        ToastUtil.showToast("取值范围1-999")
                    }
                }
                // Cleared after the check rather than before it. Clearing first would let the
                // toast fire on the very first pass.
                viewModel.firstShowExtinguishArcCurrent = false
                CommonNumberInput(
                    offCurrentText,
                    offCurrentIsValid,
                    normalPlaceHolder = if (isEdit) craftItemTemp.offCurrent.toString() else "200"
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
                    // Same first-show suppression as the current field, using its own flag.
                    if (!legal && !viewModel.firstShowExtinguishArcVoltage) {
                        ToastUtil.showToast("取值范围1-999")
                    }
                }
                // Cleared after the check, for the same reason as the current flag.
                viewModel.firstShowExtinguishArcVoltage = false
                CommonNumberInput(
                    offVoltageText,
                    offVoltageIsValid,
                    normalPlaceHolder = if (isEdit) craftItemTemp.offVoltage.toString() else "16"
                )
                Text(
                    text = "伏特（V）",
                    modifier = Modifier.padding(start = inputStartPadding),
                    fontSize = tipsTxtSize,
                    color = tipsTxtColor
                )
            }

            // The arc-off time row is shared by both modes and receives the same craftItem and
            // template.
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
                // Like the other mode's fields, this state is re-created from craftItem each time
                // the mode is switched back.
                val attenuationText = remember { mutableStateOf(craftItem.burnBackAttenuation.toString()) }
                val attenuationValue = attenuationText.value
                craftItem.burnBackAttenuationText = attenuationText.value
                // Out-of-range values, such as 101, are still stored in burnBackAttenuation; only
                // the valid flag and the toast reflect the 0-100 range.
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
                    normalPlaceHolder = if (isEdit) craftItemTemp.burnBackAttenuation.toString() else "100"
                )
                Text(
                    text = "%",
                    modifier = Modifier.padding(start = inputStartPadding),
                    fontSize = tipsTxtSize,
                    color = tipsTxtColor
                )
            }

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
            val currentIsValid = remember { mutableStateOf(true) }
            val currentText = remember { mutableStateOf(craftItem.current.toString()) }
            val currentValue = currentText.value
            craftItem.currentText = currentText.value
            if (TextUtils.isDigitsOnly(currentValue)) {
                val current = currentValue.toInt()
                if (current != null) {
                    craftItem.current = current
                }
                // The welding current uses the same 1-999 check as the arc-off current, but its
                // toast is not gated by a first-show flag.
                val legal = current != null && current.isCurrentLegal()
                currentIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围1-999")
                }
            }
            CommonNumberInput(
                currentText,
                currentIsValid,
                normalPlaceHolder = if (isEdit) craftItemTemp.current.toString() else "200"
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
            val voltageIsValid = remember { mutableStateOf(true) }
            val voltageText = remember { mutableStateOf(craftItem.voltage.toString()) }
            val voltageValue = voltageText.value
            craftItem.voltageText = voltageText.value
            if (TextUtils.isDigitsOnly(voltageValue)) {
                val voltage = voltageValue.toInt()
                if (voltage != null) {
                    craftItem.voltage = voltage
                }
                // The welding voltage shares isVoltageLegal with the arc-off voltage.
                val legal = voltage != null && voltage.isVoltageLegal()
                voltageIsValid.value = legal
                if (!legal) {
                    ToastUtil.showToast("取值范围1-999")
                }
            }
            CommonNumberInput(
                voltageText,
                voltageIsValid,
                normalPlaceHolder = if (isEdit) craftItemTemp.voltage.toString() else "16"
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
