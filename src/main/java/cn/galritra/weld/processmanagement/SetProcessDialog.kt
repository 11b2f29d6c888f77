package cn.galritra.weld.processmanagement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.ui.CommonTextButton
import com.google.accompanist.systemuicontroller.rememberSystemUiController

val commonBtnHeight = 32.dp

val commonBtnTextSize = 13.sp

const val TAG = "SetProcessDialog"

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

    // Returning before any remember call drops all remembered state, so burnBackPosition and the
    // scroll state are rebuilt every time the dialog is reopened.
    if (!visible.value) {
        return
    }
    // craftItemTemp is changed in place. The caller's object receives the id, the text fields and,
    // on confirm, the parsed numbers.
    craftItemTemp.id = craftId
    // The copy is taken before the text fields are filled below, so it holds the item as passed
    // in, apart from the id.
    val uuidNew = craftItemTemp.deepCopy()
    val curCraftItem = craftItemTemp
    // Each text field is filled from its number every time this body runs. An Int always gives
    // non-empty text, for example 0 gives "0".
    curCraftItem.thicknessText = curCraftItem.thickness.toString()
    curCraftItem.speedText = curCraftItem.speed.toString()
    curCraftItem.currentText = curCraftItem.current.toString()
    curCraftItem.voltageText = curCraftItem.voltage.toString()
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
    val systemUiController = rememberSystemUiController()


    // This only hides the system bars. It never sets visible to false, so a back press or an
    // outside tap leaves the dialog open; only the buttons close it.
    val dismiss: () -> Unit = remember(systemUiController) {
        {
            systemUiController.isNavigationBarVisible = false
            systemUiController.isSystemBarsVisible = false
            systemUiController.navigationBarDarkContentEnabled = false
        }
    }
    // With the platform default width turned off, the fixed 800.dp width below is used as given.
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
            // An attenuation of 0 selects position 0; any other value, negative or positive,
            // selects position 1.
            val index1 = if (curCraftItem.burnBackAttenuation == 0) 0 else 1
            // Read only on first composition. Later changes to burnBackAttenuation do not move the
            // selection while the dialog stays open.
            val burnBackPosition = remember {
                mutableStateOf(index1)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(330.dp)
                    .padding(start = 23.dp, top = 15.dp, end = 0.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val scrollEnable = remember {
                    mutableStateOf(true)
                }
                DialogBody(
                    scope = this,
                    curCraftItem,
                    uuidNew,
                    isEdit,
                    processManagementViewModel,
                    scrollEnable,
                    burnBackPosition
                )
            }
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
                if (isEdit) {
                    // The dialog is hidden before onDeleteClick runs, so the callback always sees
                    // visible as false.
                    val deleteClick = remember(visible, onDeleteClick) {
                        {
                            visible.value = false
                            if (onDeleteClick != null) {
                                onDeleteClick()
                            }
                        }
                    }
                    CommonTextButton(
                        null,
                        120.dp,
                        commonBtnHeight,
                        onDeleteClick = deleteClick,
                        imageIcon = R.drawable.clear_icon,
                        text = "删除",
                        commonBtnTextColor = Color.Red,
                    )
                }
                // The weight pushes the delete button to the left edge and the other two buttons
                // to the right.
                Spacer(Modifier.weight(1f))
                // The dialog is hidden first, and the callback is optional.
                val negativeClick = remember(visible, onNegativeClick) {
                    {
                        visible.value = false
                        onNegativeClick?.invoke()
                    }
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
                // Empty text keeps the current number. Any other text must parse as an Int, or
                // toInt throws NumberFormatException and nothing after that field is written.
                val positiveClick = {

                    curCraftItem.thickness = if (curCraftItem.thicknessText == "") {
                        curCraftItem.thickness
                    } else {
                        curCraftItem.thicknessText.toInt()
                    }
                    curCraftItem.speed = if (curCraftItem.speedText == "") {
                        curCraftItem.speed
                    } else {
                        curCraftItem.speedText.toInt()
                    }
                    curCraftItem.current = if (curCraftItem.currentText == "") {
                        curCraftItem.current
                    } else {
                        curCraftItem.currentText.toInt()
                    }
                    curCraftItem.voltage = if (curCraftItem.voltageText == "") {
                        curCraftItem.voltage
                    } else {
                        curCraftItem.voltageText.toInt()
                    }
                    curCraftItem.shape = if (curCraftItem.shapeText == "") {
                        curCraftItem.shape
                    } else {
                        curCraftItem.shapeText.toInt()
                    }
                    curCraftItem.frequency = if (curCraftItem.frequencyText == "") {
                        curCraftItem.frequency
                    } else {
                        curCraftItem.frequencyText.toInt()
                    }
                    curCraftItem.amplitude = if (curCraftItem.amplitudeText == "") {
                        curCraftItem.amplitude
                    } else {
                        curCraftItem.amplitudeText.toInt()
                    }
                    curCraftItem.offCurrent = if (curCraftItem.offCurrentText == "") {
                        curCraftItem.offCurrent
                    } else {
                        curCraftItem.offCurrentText.toInt()
                    }
                    curCraftItem.offVoltage = if (curCraftItem.offVoltageText == "") {
                        curCraftItem.offVoltage
                    } else {
                        curCraftItem.offVoltageText.toInt()
                    }
                    curCraftItem.burnBackTime = if (curCraftItem.burnBackTimeText == "") {
                        curCraftItem.burnBackTime
                    } else {
                        curCraftItem.burnBackTimeText.toInt()
                    }
                    curCraftItem.burnBackAttenuation =
                        if (curCraftItem.burnBackAttenuationText == "") {
                            // This fallback applies only to empty text. The sign step below then
                            // turns 1 into -1 for position 0 and 0 into 1 for position 1.
                            if (burnBackPosition.value == 0) {
                                1
                            } else {
                                0
                            }
                        } else {
                            curCraftItem.burnBackAttenuationText.toInt()
                        }
                    curCraftItem.leftStay = if (curCraftItem.leftStayText == "") {
                        curCraftItem.leftStay
                    } else {
                        curCraftItem.leftStayText.toInt()
                    }

                    curCraftItem.rightStay = if (curCraftItem.rightStayText == "") {
                        curCraftItem.rightStay
                    } else {
                        curCraftItem.rightStayText.toInt()
                    }
                    //回烧逻辑  0和负值的处理
                    curCraftItem.burnBackAttenuation = if (0 == burnBackPosition.value) {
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

                    //左弧 指数是负 右弧 指数是正
                    //左右指数指时间的延迟(弧坑)
                    curCraftItem.leftStay = if (curCraftItem.leftStay < 0) {
                        curCraftItem.leftStay
                    } else {
                        0
                    }
                    curCraftItem.rightStay = if (curCraftItem.rightStay < 0) {
                        0
                    } else {
                        curCraftItem.rightStay
                    }

                    curCraftItem.sideFlag = 0
                    curCraftItem.upFlag = 0

                    if (visible.value) {//已经是关闭状态 无操作
                        // The argument passed is always 0. This runs before visible is cleared, so
                        // a second call in the same frame does not fire the callback again.
                        onPositiveClick?.invoke(0)
                    }
                    visible.value = false
                }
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
