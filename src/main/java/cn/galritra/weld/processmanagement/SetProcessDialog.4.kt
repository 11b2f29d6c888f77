package cn.galritra.weld.processmanagement

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.ui.NumInputTextField
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.network.bean.CraftItem

private val commonBtnHeight = 32.dp
private val commonBtnTextSize = 13.sp

/**
 * Passing no isDataLegal leaves the border in its normal color.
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
        // The 9 dp start padding is applied after the border, so text sits inset from the left
        // edge while the border still covers the full box.
        NumInputTextField(
            textMutable = textMutable,
            modifier = Modifier.fillMaxSize(),
            placeholderText = placeholderText,
            fontSize = commonBtnTextSize,
            textColor = Color.White,
            keyboardType = keyboardType,
            onTextChanged = onTextChanged,
            firstChangeCraftName = firstChangeCraftName
        )
    }
}

@Composable
private fun Title(
    commonSmallHorizontalSpacerSize: Dp,
    text: String,
    commonTitleSize: TextUnit
) {
    // Title has no Row of its own, so these three pieces line up only when the caller places it
    // inside a horizontal container. The red asterisk marks the field as required.
    Text("*", color = Color.Red)
    Spacer(Modifier.size(commonSmallHorizontalSpacerSize))
    Text(text, color = Color.White, fontSize = commonTitleSize)
}

// 验证工艺名称是否合法
fun isNameLegal(craftItem: CraftItem): Boolean {
    // Legal here only means the cache does not already hold this craft item; the name's content is
    // not checked.
    return !CraftListCache.containCraft(craftItem)
}
