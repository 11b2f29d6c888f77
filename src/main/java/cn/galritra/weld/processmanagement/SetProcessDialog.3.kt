package cn.galritra.weld.processmanagement

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.galritra.common.utils.ToastUtil
import cn.galritra.common.utils.isDouble
import cn.galritra.common.utils.isExtinguishArcTimeLegal
import cn.galritra.ui.NumInputRoundCornerd
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.network.bean.CraftItem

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
        var isContentSuccess = remember {
            mutableStateOf(true)
        }
        val mutableState = remember {
            // Seeded only once; later changes to craftItem.burnBackTime do not reset the field.
            mutableStateOf(craftItem.burnBackTime.toString())
        }
        // Reading the state here makes this block re-run on every edit, so craftItem follows the
        // field without a change callback.
        val newValue = mutableState.value
        // The raw text is stored even when it does not parse, so callers can see exactly what was
        // typed.
        craftItem.burnBackTimeText = newValue
        // Non-numeric text leaves burnBackTime and the legality flag at their previous values and
        // shows no toast.
        if (isDouble(newValue)) {
            // 双向绑定：输入值直接写回 craftItem
            val value = newValue.toDoubleOrNull()
            value?.let {
                craftItem.burnBackTime = value
            }
            // This flag is shared with CommonNumberInput, which draws a red border while it is
            // false.
            isContentSuccess.value = value != null && isExtinguishArcTimeLegal(value)
            if (!isContentSuccess.value) ToastUtil.showToast("取值范围0-10")
        }
        setProcessDialogViewModel.firstShowExtinguishArcTime = false
        // In edit state the default comes from craftItemTemp; otherwise it is "0.0".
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

private val commonBtnHeight = 32.dp
private val commonBtnTextSize = 13.sp

/**
 * With isDataLegal null the border never turns red.
 */
@Composable
fun CommonNumberInput(
    stringMutableState: MutableState<String>,
    isDataLegal: MutableState<Boolean>? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    placeholderText: String? = "",
    width: Dp = 100.dp,
    onTextChanged: ((String) -> Boolean)? = null,
    defaultValue: String? = "",
) {
    val modifier = Modifier
        .height(commonBtnHeight)
        .width(width)
    // The border is applied before the padding, so the 9dp inset moves only the text, not the
    // outline.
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
            basicTextFieldViewModel = stringMutableState,
            placeholderText = placeholderText,
            fontSize = commonBtnTextSize,
            textColor = Color.White,
            keyboardType = keyboardType,
            onTextChanged = onTextChanged,
            defaultValue = defaultValue
        )
    }
}
