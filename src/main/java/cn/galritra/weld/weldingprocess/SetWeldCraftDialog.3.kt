package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.ui.NumInputRoundCornerd
import cn.galritra.ui.theme.commonBtnBorderColor

// Shared sizing constants and the common number input field built on a rounded,
// bordered box around the round-cornered numeric text input.

private val commonBtnHeight = 32.dp

private val commonBtnTextSize = 13.sp

/**
 * isDataLegal is only read here, never written. When it is null, the border always uses the common
 * color.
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

    // Order matters: the border comes before the padding, so it outlines the full 32dp box, while
    // the 9dp start padding and the clip shape only the inner input area.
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
    Box(
        modifier = myModifier, contentAlignment = Alignment.TopStart
    ) {
        // Fills the padded area, so with the default 100dp width the text field is 91dp wide.
        NumInputRoundCornerd(
            stringState = stringMutableState,
            modifier = Modifier.fillMaxSize(),
            keyboardType = keyboardType,
            hintText = placeholderText,
            textSizeValue = commonBtnTextSize,
            bgColorValue = Color.White,
            onTextChanged = onTextChanged,
            default = defaultValue,
        )
    }
}
