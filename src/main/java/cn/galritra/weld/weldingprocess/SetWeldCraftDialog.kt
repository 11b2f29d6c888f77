/*
 * Builds the Compose dialog for editing one weld seam's process parameters, held in
 * WeldProcessViewModel.modifyWeldCraftState. SetWeldProcessDialog draws the frame and the buttons,
 * and DialogBody lays out the sections. Each numeric field follows the same loop: a remembered
 * text keyed on the state object, copied on every recomposition into a *Temp field, parsed into
 * the numeric field when it parses, and checked into a legality flag that colours the
 * CommonNumberInput border. Choosing another plate thickness replaces the whole state object,
 * which re-keys every remembered text so that the inputs reload. The extinguish-arc tab state is
 * created in the dialog and shared with DialogBody and the confirm action.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.R
import cn.galritra.weld.ui.CommonTextButton
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import android.text.TextUtils
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.common.utils.isAmplitudeLegal
import cn.galritra.common.utils.isBurnBackAttenuationLegal
import cn.galritra.common.utils.isCurrentLegal
import cn.galritra.common.utils.isDouble
import cn.galritra.common.utils.isFrequencyLegal
import cn.galritra.common.utils.isLeftStayLegal
import cn.galritra.common.utils.isRightStayLegal
import cn.galritra.common.utils.isSpeedLegal
import cn.galritra.common.utils.isVoltageLegal
import cn.galritra.common.utils.toDouble
import cn.galritra.common.utils.toInt
import cn.galritra.ui.DropdownMenu
import cn.galritra.ui.CommonBlueTabRow
import cn.galritra.weld.network.bean.SwingShape
import cn.galritra.weld.processmanagement.CraftListCache
import cn.galritra.weld.processmanagement.SetProcessDialogViewModel
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import cn.galritra.common.utils.isExtinguishArcTimeLegal
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.text.input.KeyboardType
import cn.galritra.ui.NumInputRoundCornerd

/**
 * Height shared by the dialog buttons, the dropdowns, the tab rows and CommonNumberInput, so that
 * every control in a row lines up.
 */
val commonBtnHeight = 32.dp

/**
 * Text size shared by the button labels, the dropdown text and the number input text.
 */
val commonBtnTextSize = 13.sp

//内容区域默认的左侧距离
val valuePaddingStart = 3.dp

/**
 * Modal editor for the current weld craft; it renders nothing while visible is false. Delete and
 * Cancel hide it through visible. Reset only calls its callback. Confirm uses the handler that
 * PositiveClickAction builds from the view model, the extinguish tab state, onPositiveClick and
 * visible.
 */
@Composable
fun SetWeldProcessDialog(
    positiveText: String,
    negativeText: String,
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((Int) -> Unit)? = null,
    onDeleteClick: (() -> Unit)? = null,
    onResetClick: (() -> Unit)? = null,
    visible: MutableState<Boolean>,
    weldProcessViewModel: WeldProcessViewModel
) {
    // Returning before any remember call means every remembered value below leaves the composition
    // while the dialog is hidden, so each new opening reads fresh values from the view model.
    if (!visible.value) {
        return
    }
    // Needed so that dismissing the dialog can reset the system bars, which the platform dialog
    // window may otherwise change.
    val controller = rememberSystemUiController()
    // Runs once each time the dialog enters the composition. It requires modifyWeldCraftState to
    // be set before visible becomes true, because the craft id is read with a non-null assertion.
    LaunchedEffect(Unit) {
        weldProcessViewModel.currentCraftId =
            weldProcessViewModel.modifyWeldCraftState?.craftParamId!!
    }
    // onDismissRequest only restores the system bar flags and never sets visible to false. A back
    // press or an outside tap therefore leaves the dialog open, and only the buttons close it.
    // usePlatformDefaultWidth = false lets the fixed 800 dp width apply.
    Dialog(
        onDismissRequest = {
            //复位系统UI
            controller.isNavigationBarVisible = false
            controller.isSystemBarsVisible = false
            controller.navigationBarDarkContentEnabled = false
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        // Fixed 800 dp width and content height, with a dark rounded background, because the
        // platform default width is disabled.
        Column(
            modifier = Modifier
                .width(800.dp)
                .wrapContentHeight()
                .background(
                    Color(0xFF0D2B5F),
                    shape = RoundedCornerShape(size = 16.dp),
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(modifier = Modifier
                .height(41.dp)
                .fillMaxWidth()) {

                Text(
                    color = Color.White,
                    text = "修改工艺-焊缝 #1",
                    modifier = Modifier.align(Alignment.Center),
                    fontSize = 16.sp
                )
            }

            Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))

            // Read once here so that the key of the remember below follows replacements of the
            // state object.
            val modifyWeldCraftState = weldProcessViewModel.modifyWeldCraftState
            // Selects the extinguish-arc tab: 0 (off voltage, current and time) when
            // burnBackAttenuation is exactly 0, otherwise 1 (attenuation ratio and time). A null
            // state gives null != 0, so it opens on tab 1. Keying on the state resets the tab when
            // a new craft is picked.
            val state = remember(modifyWeldCraftState) {
                mutableStateOf(if (modifyWeldCraftState?.burnBackAttenuation == 0) 0 else 1)
            }

            // The body is limited to 330 dp and scrolls, so all sections fit inside the dialog
            // frame.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 23.dp, top = 15.dp, end = 0.dp, bottom = 0.dp)
                    .height(330.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // DialogBody and the confirm handler receive the same tab state, so the confirm
                // action sees the tab the user left selected.
                DialogBody(weldProcessViewModel, state)
            }
            // A row of dash characters serves as the separator line above the buttons.
            Text(
                text = "------------------------------------------------------------------------------------------------------------------",
                color = Color(0xFF5F759B)
            )
            // Delete and Reset sit on the left. The weighted spacer pushes Cancel and Confirm to
            // the right edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 0.dp, start = 32.dp, end = 32.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                // Hides the dialog before calling onDeleteClick, so the callback runs while the
                // dialog is already leaving the composition.
                CommonTextButton(
                    resIdBtn = R.drawable.clear_icon,
                    text = "删除",
                    width = 120.dp,
                    height = commonBtnHeight,
                    onClick = {
                        visible.value = false
                        onDeleteClick?.invoke()
                    },
                    textColor = Color.Red,
                    borderColor = Color.Red
                )
                Spacer(modifier = Modifier.width(20.dp))

                // Reset does not touch visible, so the dialog stays open and shows whatever state
                // the callback leaves in the view model.
                CommonTextButton(
                    resIdBtn = R.drawable.restore_icon,
                    width = 120.dp,
                    height = commonBtnHeight,
                    onClick = {
                        onResetClick?.invoke()
                    },
                    text = "重置",
                    textColor = Color.White,
                    borderColor = Color.White,
                    iconTint = Color.White
                )
                // Takes up all the remaining width so that the two action buttons stay
                // right-aligned at any dialog width.
                Spacer(modifier = Modifier.weight(1f))
                // Cancel calls its callback first and then hides the dialog, which is the reverse
                // of the order used by Delete.
                TextButton(
                    onClick = {
                        onNegativeClick?.invoke()
                        visible.value = false
                    },
                    content = {
                        Text(text = negativeText, color = Color.White, fontSize = commonBtnTextSize)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .border(1.dp, commonBtnBorderColor, RoundedCornerShape(3.dp))
                        .clip(
                            shape = RoundedCornerShape(3.dp)
                        )
                )
                Spacer(modifier = Modifier.width(20.dp))
                // The click lambda is produced by calling PositiveClickAction during composition,
                // so it captures the current state and callback objects.
                TextButton(
                    onClick = PositiveClickAction(weldProcessViewModel, state, onPositiveClick, visible),
                    content = {
                        Text(text = positiveText, color = Color.White, fontSize = commonBtnTextSize)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .background(color1CA3FF, shape = RoundedCornerShape(3.dp))
                        .clip(
                            shape = RoundedCornerShape(3.dp)
                        )
                )
            }
        }
    }
}

/**
 * Lays out the Process, Welder, Swing and Extinguish-arc sections and writes every edit straight
 * back into model.modifyWeldCraftState. extinguishConfig chooses which extinguish fields are shown
 * and is changed by the tab row in this function.
 */
@Composable
private fun DialogBody(
    model: WeldProcessViewModel,
    extinguishConfig: MutableState<Int>
) {
    // Captured once for reading. Most field code below reads model.modifyWeldCraftState again, so
    // it sees an object replaced during this composition.
    val modifyWeldCraftState = model.modifyWeldCraftState
    val verticalPadding = 9.dp
    val sectionPadding = 27.dp
    val labelStartPadding = 10.dp
    val titleSize = 15.sp
    val textSize = 12.sp
    val textColor = Color(0xFFA4B8CC)
    val firstLabelWidth = 60.dp
    val firstValueWidth = 210.dp
    val secondLabelWidth = 60.dp
    val secondValueWidth = 210.dp
    val thirdLabelWidth = 60.dp
    // Gets the SetProcessDialogViewModel from the current ViewModelStoreOwner. Its first-show
    // flags and extinguish tab status therefore outlive a single opening of the dialog.
    val setProcessDialogViewModel: SetProcessDialogViewModel = viewModel()
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Title(labelStartPadding, "工艺", titleSize)
    }
    Spacer(modifier = Modifier.size(verticalPadding))
    // Read-only row that shows the seam type text from the state, or nothing when the state is
    // null.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(start = 7.dp)
    ) {
        Text("焊缝类型识别:", fontSize = textSize, color = textColor)
        Text(
            modifyWeldCraftState?.typeStr ?: "",
            fontSize = commonBtnTextSize,
            color = Color(0xFF48B5FF)
        )
    }

    Spacer(modifier = Modifier.size(verticalPadding))

    // Top offset applied to both dropdowns so they line up vertically with the number inputs
    // beside them.
    val dropdownTopPadding = 4.dp
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "板材厚度:",
            color = textColor, fontSize = textSize,
            modifier = Modifier.width(firstLabelWidth),
            textAlign = TextAlign.End
        )
        // widthIn with a minimum, rather than a fixed width, lets this cell grow when the
        // thickness dropdown and its unit need more room than 210 dp.
        Row(
            modifier = Modifier
                .widthIn(min = firstValueWidth)
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Type 0 chooses the horizontal craft list, and any other value, null included,
            // chooses the vertical one. The list is copied so that the indices passed to
            // onItemSelect refer to this snapshot.
            val options =
                if (modifyWeldCraftState?.type == 0) ArrayList(CraftListCache.horizontalCraftListPopConfig)
                else ArrayList(CraftListCache.verticalCraftListPopConfig)

            // On selection, the craft name is taken from between the first "(" and the last ")" of
            // the option. For "6 (ButtA)" the name is "ButtA". Each option must contain such a
            // pair, and the name must resolve in CraftListCache, which is asserted non-null. The
            // new item keeps the current state id. Its numeric values are copied into the *Text
            // fields, which feed placeholders and initial texts, and into the *Temp fields, which
            // hold raw input. Assigning the new object last re-keys every
            // remember(model.modifyWeldCraftState) below, so all the inputs reload from the chosen
            // craft.
            DropdownMenu(
                textInput = model.modifyWeldCraftState?.thicknessAndNickname ?: "",
                modifier = Modifier
                    .padding(start = 0.dp, top = dropdownTopPadding, end = 0.dp, bottom = 0.dp)
                    .width(136.dp)
                    .height(commonBtnHeight),
                options = options,
                fontSize = commonBtnTextSize,
                onItemSelect = {
                    val str = options[it]
                    val name = str.substring(str.indexOf("(") + 1, str.lastIndexOf(")"))
                    val craftByName = CraftListCache.getCraftByName(name)
                    val weldItem = CraftListCache.craftItemToWeldItem(
                        craftByName!!,
                        model.modifyWeldCraftState?.id
                    )
                    weldItem.thicknessAndNickname = str

                    weldItem.thicknessText =
                        weldItem.thickness.toString()
                    weldItem.speedText =
                        weldItem.speed.toString()
                    weldItem.currentText =
                        weldItem.current.toString()
                    weldItem.voltageText =
                        weldItem.voltage.toString()
                    weldItem.enableSwing =
                        weldItem.enableSwing
                    weldItem.shapeText =
                        weldItem.shape.toString()
                    weldItem.frequencyText =
                        weldItem.frequency.toString()
                    weldItem.amplitudeText =
                        weldItem.amplitude.toString()
                    weldItem.offCurrentText =
                        weldItem.offCurrent.toString()
                    weldItem.offVoltageText =
                        weldItem.offVoltage.toString()
                    weldItem.burnBackTimeText =
                        weldItem.burnBackTime.toString()
                    weldItem.burnBackAttenuationText =
                        weldItem.burnBackAttenuation.toString()
                    weldItem.leftStayText =
                        weldItem.leftStay.toString()
                    weldItem.rightStayText =
                        weldItem.rightStay.toString()

                    weldItem.thicknessAndNicknameText =
                        weldItem.thicknessAndNickname


                    weldItem.speedTemp =
                        weldItem.speed.toString()
                    weldItem.currentTemp =
                        weldItem.current.toString()
                    weldItem.voltageTemp =
                        weldItem.voltage.toString()

                    weldItem.frequencyTemp =
                        weldItem.frequency.toString()
                    weldItem.amplitudeTemp =
                        weldItem.amplitude.toString()

                    weldItem.offCurrentTemp =
                        weldItem.offCurrent.toString()
                    weldItem.offVoltageTemp =
                        weldItem.offVoltage.toString()
                    weldItem.burnBackTimeTemp =
                        weldItem.burnBackTime.toString()
                    weldItem.burnBackAttenuationTemp =
                        weldItem.burnBackAttenuation.toString()

                    weldItem.leftStayTemp =
                        weldItem.leftStay.toString()
                    weldItem.rightStayTemp =
                        weldItem.rightStay.toString()
                    model.modifyWeldCraftState = weldItem
                    model.currentCraftId = weldItem.craftParamId
                },
                onTextChanged = {},
                cornerSize = 3.dp,
                textPaddingStart = verticalPadding,
            )
            // Unit label for plate thickness, placed after the dropdown inside the same cell.
            Text(
                "毫米(mm)",
                modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )
        }

        Text(
            "速度:", modifier = Modifier.width(secondLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )

        // Fixed-width value cell, so the next label column starts at the same x in every row.
        Row(
            modifier = Modifier
                .width(secondValueWidth)
                .padding(start = valuePaddingStart), verticalAlignment = Alignment.CenterVertically
        ) {
            // Speed starts from speedText, while most other fields start from their numeric value.
            // Keying on the state object discards the user's typing when another thickness is
            // chosen.
            val selectedSpeed = remember(model.modifyWeldCraftState) {
                mutableStateOf(model.modifyWeldCraftState?.speedText ?: "")
            }
            // Despite its name, this holds true when the value passed the check, and
            // CommonNumberInput shows a red border when it is false. It has no key, so the flag
            // survives a change of the state object.
            val isIllegal = remember {
                mutableStateOf(true)
            }
            // Reading the state value here subscribes this composable to it, so every keystroke
            // reruns the parse and validation below.
            val selectedSpeedValue = selectedSpeed.value
            // The raw text is stored before parsing, so text that does not parse, such as "12a",
            // is still kept on the state object.
            model.modifyWeldCraftState?.speedTemp = selectedSpeedValue
            // Only digit strings are parsed. An empty string also passes isDigitsOnly, so it
            // reaches toInt. If that yields null, the field is marked not legal and the range
            // toast is shown.
            if (TextUtils.isDigitsOnly(selectedSpeedValue)) {
                val speed = selectedSpeedValue.toInt()
                speed?.let {
                    model.modifyWeldCraftState?.speed = it//更新临时变量值
                }
                // The speed field is updated for any parsed number, even one out of range.
                // Legality only drives the border and the toast.
                isIllegal.value = speed != null && speed.isSpeedLegal()
                if (!isIllegal.value) {
                    ToastUtil.showToast("取值范围1-100")
                }
            }


            // The saved speedText is the placeholder, shown while the field is empty.
            CommonNumberInput(
                selectedSpeed,
                isIllegal,
                placeholderText = model.modifyWeldCraftState?.speedText.toString()
            )


            Text(
                "毫米/秒(mm/s)",
                modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )
        }

    }

    Spacer(modifier = Modifier.size(sectionPadding))



    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Title(labelStartPadding, "焊机", titleSize)
    }
    Spacer(modifier = Modifier.size(verticalPadding))

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "电流:", modifier = Modifier.width(firstLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )
        Row(
            modifier = Modifier
                .width(firstValueWidth)
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Current starts from the numeric current through a string template. When the state is
            // replaced, the template is evaluated again for the new object.
            val selectCurrent = remember(model.modifyWeldCraftState) {
                mutableStateOf("${model.modifyWeldCraftState?.current}")
            }
            val isIllegal = remember {
                mutableStateOf(true)
            }
            val selectCurrentValue = selectCurrent.value
            // Same sequence as speed: raw text into currentTemp, then digits-only parsing into
            // current, then the legality flag and the toast.
            model.modifyWeldCraftState?.currentTemp = selectCurrentValue
            if (TextUtils.isDigitsOnly(selectCurrentValue)) {
                val current = selectCurrentValue.toInt()
                current?.let {
                    model.modifyWeldCraftState?.current = it//更新临时变量值
                }
                isIllegal.value = current != null && current.isCurrentLegal()
                if (!isIllegal.value) {
                    ToastUtil.showToast("取值范围1-999")
                }

            }

            CommonNumberInput(
                selectCurrent,
                isIllegal,
                placeholderText = model.modifyWeldCraftState?.currentText.toString()
            )

            Text(
                "安培（A）", modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )

        }

        Text(
            "电压:", modifier = Modifier.width(secondLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )
        Row(
            modifier = Modifier
                .width(secondValueWidth)
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Voltage follows the current pattern, from the numeric voltage into voltageTemp and
            // voltage, with its own legality check.
            val selectedVoltageValue = remember(model.modifyWeldCraftState) {
                mutableStateOf("${model.modifyWeldCraftState?.voltage}")
            }
            val isIllegal = remember {
                mutableStateOf(true)
            }
            val selectVoltage = selectedVoltageValue.value
            model.modifyWeldCraftState?.voltageTemp = selectVoltage
            if (TextUtils.isDigitsOnly(selectVoltage)) {
                val voltage = selectVoltage.toInt()
                voltage?.let {
                    model.modifyWeldCraftState?.voltage = it//更新临时变量值
                }
                isIllegal.value = voltage != null && voltage.isVoltageLegal()
                if (!isIllegal.value) {
                    ToastUtil.showToast("取值范围1-999")
                }

            }


            CommonNumberInput(
                selectedVoltageValue,
                isIllegal,
                placeholderText = model.modifyWeldCraftState?.voltageText.toString()
            )


            Text(
                "伏特（V）", modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )
        }

    }

    Spacer(modifier = Modifier.size(sectionPadding))
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Title(labelStartPadding, "摆焊", titleSize)
    }
    Spacer(modifier = Modifier.size(verticalPadding))


    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "开启摆焊:", modifier = Modifier.width(firstLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )

        Row(
            modifier = Modifier
                .width(firstValueWidth)
                .padding(start = valuePaddingStart), verticalAlignment = Alignment.CenterVertically
        ) {
            // Tab index 0 means swing welding is enabled, 1 means disabled
            val selectedLeftIsOn =
                remember(model.modifyWeldCraftState) {
                    // A state whose isEnableSwing is not exactly true, null included, starts on
                    // the "off" tab (index 1).
                    mutableStateOf(if (model.modifyWeldCraftState?.isEnableSwing == true) 0 else 1)
                }


            // Runs on every recomposition and maps the tab index back into the state: tab 0 writes
            // 1 and tab 1 writes 0. The tab row therefore drives the stored flag without a
            // callback.
            model.modifyWeldCraftState?.setEnableSwing(if (selectedLeftIsOn.value == 0) 1 else 0)
            CommonBlueTabRow(
                modifier = Modifier
                    .width(200.dp)
                    .height(commonBtnHeight),
                selectedTabIndex = selectedLeftIsOn,
                tabArray = arrayListOf("开", "关"),
                tabHeight = commonBtnHeight,
            )
        }

        Text(
            "摆动形状:", modifier = Modifier.width(secondLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )
        Row(
            modifier = Modifier
                .width(secondValueWidth)
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val data = SwingShape.getNames()
            // Keyed on the state, so replacing modifyWeldCraftState reloads the label from its
            // shape. A null shape is looked up as type 0.
            val selectedLeftValue = remember(model.modifyWeldCraftState) {
                mutableStateOf(SwingShape.getNameByType(model.modifyWeldCraftState?.shape ?: 0))
            }
            // Selecting an item updates both the label and the stored shape, through
            // SwingShape.getTypeByIdx on the same index into data. Typed text only changes the
            // label and leaves shape as it was.
            DropdownMenu(
                textInput = selectedLeftValue.value,
                modifier = Modifier
                    .padding(start = 0.dp, top = dropdownTopPadding, end = 0.dp, bottom = 0.dp)
                    .width(166.dp)
                    .height(commonBtnHeight),
                options = data,
                fontSize = textSize,
                onItemSelect = {
                    selectedLeftValue.value = data[it]
                    model.modifyWeldCraftState?.shape = SwingShape.getTypeByIdx(it)
                },
                onTextChanged = {
                    selectedLeftValue.value = it
                },
                cornerSize = 5.dp,
            )
        }

        Text(
            "摆幅:", modifier = Modifier.width(thirdLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )
        Row(
            modifier = Modifier.padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Amplitude accepts decimals, so it is checked with isDouble rather than isDigitsOnly,
            // unlike the integer fields.
            val selectedAmPlitudeValue = remember(model.modifyWeldCraftState) {
                mutableStateOf("${model.modifyWeldCraftState?.amplitude}")
            }
            val isIllegal = remember {
                mutableStateOf(true)
            }
            val selectAmPlitudeValue = selectedAmPlitudeValue.value
            model.modifyWeldCraftState?.amplitudeTemp = selectAmPlitudeValue
            // Text that is not a number leaves amplitude and the legality flag unchanged, so the
            // border keeps its last colour.
            if (selectAmPlitudeValue.isDouble()) {
                selectAmPlitudeValue.toDouble().run {
                    model.modifyWeldCraftState?.amplitude = this//更新临时变量值

                    // Legality is read back from the field just assigned. It relies on the state
                    // being non-null, which holds whenever the assignment above took effect.
                    isIllegal.value = model.modifyWeldCraftState?.amplitude!!.isAmplitudeLegal()

                    if (!isIllegal.value) {
                        ToastUtil.showToast("取值范围0-50")
                    }
                }
            }



            CommonNumberInput(
                selectedAmPlitudeValue,
                isIllegal,
                placeholderText = model.modifyWeldCraftState?.amplitudeText.toString()
            )


            Text(
                "毫米(mm)", modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )
        }

    }

    Spacer(modifier = Modifier.size(verticalPadding))
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "频率:", modifier = Modifier.width(firstLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )

        Row(
            modifier = Modifier
                .width(firstValueWidth)
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Frequency is parsed as a decimal like amplitude. For example, "2.5" is stored as 2.5
            // and then checked by isFrequencyLegal.
            val selectedFrequencyValue = remember(model.modifyWeldCraftState) {
                mutableStateOf("${model.modifyWeldCraftState?.frequency}")
            }
            val isIllegal = remember {
                mutableStateOf(true)
            }
            val selectedFrequency = selectedFrequencyValue.value
            model.modifyWeldCraftState?.frequencyTemp = selectedFrequency
            // Text such as "0." or "abc" that fails isDouble leaves frequency and its border as
            // they were.
            if (selectedFrequency.isDouble()) {
                selectedFrequency.toDouble().run {
                    model.modifyWeldCraftState?.frequency = this//更新临时变量值

                    // Legality is computed through safe calls and then asserted non-null for the
                    // toast, so this path expects a non-null state.
                    val frequencyLegal = model.modifyWeldCraftState?.frequency?.isFrequencyLegal()
                    frequencyLegal?.let { isIllegal.value = it }

                    if (!frequencyLegal!!) {
                        ToastUtil.showToast("取值范围0.1-10")
                    }
                }
            }

            CommonNumberInput(
                selectedFrequencyValue,
                isIllegal,
                placeholderText = model.modifyWeldCraftState?.frequencyText.toString()
            )


            Text(
                "赫兹 (Hz)", modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )
        }

        Text(
            "左停:", modifier = Modifier.width(secondLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )

        Row(
            modifier = Modifier
                .width(secondValueWidth)
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left stay is an integer field and follows the same sequence as speed, storing into
            // leftStayTemp and leftStay.
            val selectedLeftStayValue = remember(model.modifyWeldCraftState) {
                mutableStateOf("${model.modifyWeldCraftState?.leftStay}")
            }
            val isIllegal = remember {
                mutableStateOf(true)
            }
            val selectedLeftStay = selectedLeftStayValue.value
            model.modifyWeldCraftState?.leftStayTemp = selectedLeftStay
            // Only digits reach toInt, so signs and decimal points leave leftStay unchanged while
            // leftStayTemp still records the text.
            if (TextUtils.isDigitsOnly(selectedLeftStay)) {
                val leftStay = selectedLeftStay.toInt()
                leftStay?.let {
                    model.modifyWeldCraftState?.leftStay = it//更新临时变量值
                }
                isIllegal.value = leftStay != null && leftStay.isLeftStayLegal()
                if (!isIllegal.value) {
                    ToastUtil.showToast("取值范围0-30000")
                }
            }


            CommonNumberInput(
                selectedLeftStayValue,
                isIllegal,
                placeholderText = model.modifyWeldCraftState?.leftStayText.toString()
            )

            Text(
                "毫秒(ms)", modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )
        }

        Text(
            "右停:", modifier = Modifier.width(thirdLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )

        Row(
            modifier = Modifier
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Right stay mirrors left stay, storing into rightStayTemp and rightStay with its own
            // legality check.
            val selectedRightStayValue = remember(model.modifyWeldCraftState) {
                mutableStateOf("${model.modifyWeldCraftState?.rightStay}")
            }
            val isIllegal = remember {
                mutableStateOf(true)
            }
            val selectedRightStay = selectedRightStayValue.value
            model.modifyWeldCraftState?.rightStayTemp = selectedRightStay
            if (TextUtils.isDigitsOnly(selectedRightStay)) {
                val rightStay = selectedRightStay.toInt()
                rightStay?.let {
                    model.modifyWeldCraftState?.rightStay = it//更新临时变量值
                }
                isIllegal.value = rightStay != null && rightStay.isRightStayLegal()
                if (!isIllegal.value) {
                    ToastUtil.showToast("取值范围0-30000")
                }
            }
            CommonNumberInput(
                selectedRightStayValue,
                isIllegal,
                placeholderText = model.modifyWeldCraftState?.rightStayText.toString()
            )
            Text(
                "毫秒(ms)", modifier = Modifier.padding(start = valuePaddingStart),
                color = textColor,
                fontSize = textSize
            )
        }

    }
    Spacer(modifier = Modifier.size(verticalPadding))

    // The tab row writes extinguishConfig directly. Changing it recomposes the branch below and
    // swaps the visible fields.
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            "熄弧:", modifier = Modifier.width(firstLabelWidth),
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.End
        )

        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = valuePaddingStart),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Tab 0 shows off current, off voltage and burn-back time. Tab 1 shows attenuation
            // ratio and burn-back time.
            CommonBlueTabRow(
                modifier = Modifier
                    .width(350.dp)
                    .height(commonBtnHeight),
                selectedTabIndex = extinguishConfig,
                tabHeight = commonBtnHeight,
                tabArray = arrayListOf("熄弧电压、电流、时间", "熄弧衰减比例、时间"),
            )

        }


    }

    Spacer(modifier = Modifier.size(verticalPadding))



    // Runs during composition, before the fields read their texts, so a branch entered with zero
    // values shows and stores defaults. On tab 0 they are 200 for current and 16 for voltage, and
    // on tab 1 they are 100 for attenuation. Only zero is replaced, so values the user entered are
    // never overwritten.
    if (extinguishConfig.value == 0) {
        if (model.modifyWeldCraftState?.offCurrent == 0) {
            model.modifyWeldCraftState?.offCurrent = 200
            model.modifyWeldCraftState?.offCurrentText = "200"
        }
        if (model.modifyWeldCraftState?.offVoltage == 0) {
            model.modifyWeldCraftState?.offVoltage = 16
            model.modifyWeldCraftState?.offVoltageText = "16"
        }
    } else {
        // A null state skips the default entirely, and only an attenuation of exactly 0 becomes
        // 100.
        val attenuation = model?.modifyWeldCraftState?.burnBackAttenuation
        if (attenuation != null) {
            if (attenuation == 0) {
                model.modifyWeldCraftState?.burnBackAttenuation = 100
                model.modifyWeldCraftState?.burnBackAttenuationText = "100"
            }
        }
    }

    //切换收弧tab也会触发这里的赋值
    if (extinguishConfig.value == 0) {//收弧点电压配置
        // Called on every composition of this branch with the tab index. The other branch passes
        // 1.
        setProcessDialogViewModel.resetExtinguishArcTabStatus(0)
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {


            Text(
                "熄弧电流:", modifier = Modifier.width(firstLabelWidth),
                color = textColor,
                fontSize = textSize,
                textAlign = TextAlign.End
            )

            Row(
                modifier = Modifier
                    .width(firstValueWidth)
                    .padding(start = valuePaddingStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Starts from offCurrentText, which may hold the default of "200" written just
                // above. Because the branch leaves the composition when the tab switches, this
                // text is recreated on each return to tab 0.
                val selectedExtinguishArcCurrentValue =
                    remember(
                        model.modifyWeldCraftState
                    ) {
                        mutableStateOf("${model.modifyWeldCraftState?.offCurrentText}")
                    }

                val isIllegal = remember {
                    mutableStateOf(true)
                }
                val extinguishArcCurrent = selectedExtinguishArcCurrentValue.value
                model.modifyWeldCraftState?.offCurrentTemp = extinguishArcCurrent
                // Off current uses the same parsing as the welding current and is validated with
                // isCurrentLegal.
                if (TextUtils.isDigitsOnly(extinguishArcCurrent)) {
                    val offCurrent = extinguishArcCurrent.toInt()
                    offCurrent?.let {
                        model.modifyWeldCraftState?.offCurrent = it//更新临时变量值
                    }
                    isIllegal.value = offCurrent != null && offCurrent.isCurrentLegal()
                    if (!isIllegal.value) {
                        // The range toast is suppressed while firstShowExtinguishArcCurrent is
                        // true, so an out-of-range value present when the field first appears only
                        // turns the border red.
                        if (!setProcessDialogViewModel.firstShowExtinguishArcCurrent) {
                            ToastUtil.showToast("取值范围1-999")
                        }
                    }
                }
                // Cleared after the first check, so later out-of-range edits in this view model
                // instance show the toast.
                setProcessDialogViewModel.firstShowExtinguishArcCurrent = false//避免一开始打开弹窗就显示错误提示信息

                CommonNumberInput(
                    selectedExtinguishArcCurrentValue,
                    isIllegal,
                    placeholderText = model.modifyWeldCraftState?.offCurrentText.toString()
                )

                Text(
                    "安培（A）",
                    modifier = Modifier.padding(start = valuePaddingStart),
                    color = textColor,
                    fontSize = textSize
                )

            }
            Text(
                "熄弧电压:", modifier = Modifier.width(secondLabelWidth),
                color = textColor,
                fontSize = textSize,
                textAlign = TextAlign.End
            )
            Row(
                modifier = Modifier
                    .padding(start = valuePaddingStart)
                    .width(secondValueWidth),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Starts from offVoltageText, which may hold the default of "16" written above.
                val selectedExtinguishArcVoltageValue =
                    remember(model.modifyWeldCraftState) {
                        mutableStateOf("${model.modifyWeldCraftState?.offVoltageText}")
                    }
                val isIllegal = remember {
                    mutableStateOf(true)
                }
                val extinguishArcVoltage = selectedExtinguishArcVoltageValue.value
                model.modifyWeldCraftState?.offVoltageTemp = extinguishArcVoltage
                if (TextUtils.isDigitsOnly(extinguishArcVoltage)) {
                    val offVoltage = extinguishArcVoltage.toInt()
                    offVoltage?.let {
                        model.modifyWeldCraftState?.offVoltage = it//更新临时变量值
                    }
                    isIllegal.value = offVoltage != null && offVoltage.isVoltageLegal()
                    if (!isIllegal.value) {
                        if (!setProcessDialogViewModel.firstShowExtinguishArcVoltage) {
                            ToastUtil.showToast("取值范围1-999")
                        }
                    }

                }
                // Same first-show suppression as off current, but with its own flag, so the two
                // fields are silenced independently.
                setProcessDialogViewModel.firstShowExtinguishArcVoltage = false

                CommonNumberInput(
                    selectedExtinguishArcVoltageValue,
                    isIllegal,
                    placeholderText = model.modifyWeldCraftState?.offVoltageText.toString()
                )

                Text(
                    "伏特（V）",
                    modifier = Modifier.padding(start = valuePaddingStart),
                    color = textColor,
                    fontSize = textSize
                )
            }
            // The burn-back time cell completes the row in the third column.
            ExtinguishArcTime(thirdLabelWidth, textSize, textColor, model, setProcessDialogViewModel)

        }
    } else {
        // Tab 1 branch: attenuation ratio and burn-back time replace the voltage and current
        // fields.
        setProcessDialogViewModel.resetExtinguishArcTabStatus(1)
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {


            Text(
                "衰减比例:", modifier = Modifier.width(firstLabelWidth),
                color = textColor,
                fontSize = textSize,
                textAlign = TextAlign.End
            )

            Row(
                modifier = Modifier
                    .width(firstValueWidth)
                    .padding(start = valuePaddingStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Starts from burnBackAttenuationText, which may hold the "100" default written
                // above. It is recreated each time tab 1 is entered.
                val selectedExtinguishArcDecayRatioValue =
                    remember(
                        model.modifyWeldCraftState
                    ) {
                        mutableStateOf("${model.modifyWeldCraftState?.burnBackAttenuationText}")
                    }
                val isIllegal = remember {
                    mutableStateOf(true)
                }
                val selectedExtinguishArcDecayRatio = selectedExtinguishArcDecayRatioValue.value
                model.modifyWeldCraftState?.burnBackAttenuationTemp = selectedExtinguishArcDecayRatio
                // Logs every recomposition of this field with the current raw text.
                Logger.d("selectedRightStayValue", "selectedRightStayValue:${selectedExtinguishArcDecayRatio}")
                // The attenuation ratio is an integer percentage, parsed only from digit strings
                // and checked with isBurnBackAttenuationLegal.
                if (TextUtils.isDigitsOnly(selectedExtinguishArcDecayRatio)) {
                    val attenuationValue = selectedExtinguishArcDecayRatio.toInt()
                    attenuationValue?.let {
                        model.modifyWeldCraftState?.burnBackAttenuation = it//更新临时变量值
                    }
                    isIllegal.value = attenuationValue != null && attenuationValue.isBurnBackAttenuationLegal()
                    if (!isIllegal.value) {
                        if (!setProcessDialogViewModel.firstShowBurnBackAttenuation) {
                            ToastUtil.showToast("取值范围0-100")
                        }
                    }
                }
                // Cleared after the first check, so only the first composition after the flag was
                // set stays silent.
                setProcessDialogViewModel.firstShowBurnBackAttenuation = false

                CommonNumberInput(
                    selectedExtinguishArcDecayRatioValue,
                    isIllegal,
                    placeholderText = model.modifyWeldCraftState?.burnBackAttenuationText.toString()
                )

                Text(
                    "%",
                    modifier = Modifier.padding(start = valuePaddingStart),
                    color = textColor,
                    fontSize = textSize
                )

            }
            // On this tab, burn-back time moves into the second column, using the second label
            // width.
            ExtinguishArcTime(secondLabelWidth, textSize, textColor, model, setProcessDialogViewModel)

        }
    }
}

/**
 * Renders the burn-back time label and its input, and writes the parsed value into burnBackTime.
 * It is used by both extinguish tabs, so the field appears in the second or third column depending
 * on the tab.
 */
@Composable
private fun ExtinguishArcTime(
    fifthColumnWidth :Dp,
    commonBtnDescriptonSize: TextUnit,
    commonBtnDescriptonColor: Color,
    weldProcessViewModel: WeldProcessViewModel,
    setProcessDialogViewModel: SetProcessDialogViewModel,
) {
    //回烧时间
    Text(
        text = "回烧时间:",
        modifier = Modifier.width(fifthColumnWidth),
        color = commonBtnDescriptonColor,
        fontSize = commonBtnDescriptonSize,
        textAlign = TextAlign.End
    )
    Row(
        modifier = Modifier.padding(start = valuePaddingStart),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Legality starts as true, so the border is not red before the first check.
        val isNewValueLegal = remember { mutableStateOf(true) }
        val modifyWeldCraftState = weldProcessViewModel.modifyWeldCraftState
        // Starts from the numeric burnBackTime. Keying on the state object reloads the text when a
        // different craft is chosen.
        val newValue =
            remember(modifyWeldCraftState) { mutableStateOf(weldProcessViewModel.modifyWeldCraftState?.burnBackTime.toString()) }

        // Each recomposition stores the raw text in burnBackTimeTemp, then parses it only when
        // isDouble accepts it.
        newValue.value.let {
            weldProcessViewModel.modifyWeldCraftState?.burnBackTimeTemp = it

            // Text that does not parse leaves burnBackTime and the legality flag unchanged.
            if (it.isDouble()) {
                val parsed = it.toDoubleOrNull()
                parsed?.let {
                    weldProcessViewModel.modifyWeldCraftState?.burnBackTime = it
                }
                isNewValueLegal.value =
                    parsed?.isExtinguishArcTimeLegal() ?: false

                if (isNewValueLegal.value.not()) {
                    ToastUtil.showToast("取值范围0-10")
                }
            }
        }
        // Cleared on every composition. This field's toast is not gated by the flag, so an
        // out-of-range time shows the toast on the first composition as well.
        setProcessDialogViewModel.firstShowExtinguishArcTime = false

        // The saved burnBackTimeText is the placeholder, shown while the field is empty.
        CommonNumberInput(
            newValue,
            isNewValueLegal,
            placeholderText = weldProcessViewModel.modifyWeldCraftState?.burnBackTimeText.toString()
        )
        Text(
            text = "秒(s)",
            modifier = Modifier.padding(start = valuePaddingStart),
            color = commonBtnDescriptonColor,
            fontSize = commonBtnDescriptonSize,
        )
    }
}

// Returns the string with its numeric value, or null and 0.0 when it is empty or not a number.
private fun String.stringDoublePair(): Pair<String?, Double> {
    var s: String? = this
    // For example, "1.5" gives ("1.5", 1.5), while "" or "abc" gives (null, 0.0). The emptiness
    // test runs before isDouble.
    val d = if (this.isNotEmpty() && this.isDouble()) this.toDouble() else {
        s = null
        0.0
    }
    return Pair(s, d)
}


/**
 * Section heading made of a red asterisk, a spacer of the given size and white text. Callers place
 * it inside a Row, so the three pieces sit on one line.
 */
@Composable
private fun Title(
    commonSmallHorizontalSpacerSize: Dp,
    text: String,
    commonTitleSize: TextUnit,
) {
    Text(
        text = "*",
        color = Color.Red,
    )
    Spacer(modifier = Modifier.size(commonSmallHorizontalSpacerSize))
    Text(
        text = text,
        color = Color.White,
        fontSize = commonTitleSize,
    )
}

// Shared sizing constants and the common number input field built on a rounded,
// bordered box around the round-cornered numeric text input.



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

    // Modifier order matters here. The border is drawn around the full width and height, the 9 dp
    // start padding insets the text inside that border, and the clip then applies to the padded
    // content area. With no legality state the border is never red.
    val myModifier = Modifier
        .height(commonBtnHeight)
        .width(width)
        .border(
            width = 1.dp,
            // Red border only when legality is tracked and the value is illegal
            color = if (isDataLegal == null || isDataLegal.value) commonBtnBorderColor else Color.Red,
            shape = RoundedCornerShape(3.dp)
        )
        .padding(start = 9.dp)
        .clip(RoundedCornerShape(3.dp))
    // The Box takes the sized, bordered modifier, and the inner input fills it, so width and
    // height are controlled only by the caller's width and commonBtnHeight.
    Box(
        modifier = myModifier, contentAlignment = Alignment.TopStart
    ) {
        // Edits go straight into stringMutableState. Callers observe that state and run their own
        // parsing and validation on recomposition.
        NumInputRoundCornerd(
            textMutable = stringMutableState,
            modifier = Modifier.fillMaxSize(),
            keyboardType = keyboardType,
            placeholderText = placeholderText,
            fontSize = commonBtnTextSize,
            textColor = Color.White,
            onTextChanged = onTextChanged,
            defaultValue = defaultValue,
        )
    }
}
