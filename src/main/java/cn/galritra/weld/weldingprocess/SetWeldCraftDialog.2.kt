package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import cn.galritra.common.utils.ToastUtil
import cn.galritra.common.utils.isDouble
import cn.galritra.common.utils.isExtinguishArcTimeLegal
import cn.galritra.common.utils.toDouble
import cn.galritra.weld.processmanagement.SetProcessDialogViewModel

private val valuePaddingStart = 3.dp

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
        val isNewValueLegal = remember { mutableStateOf(true) }
        val modifyWeldCraftState = weldProcessViewModel.modifyWeldCraftState
        // Keyed on the current craft state, so switching to another state resets the field to that
        // state's burnBackTime, while edits survive ordinary recomposition.
        val newValue =
            remember(modifyWeldCraftState) { mutableStateOf(weldProcessViewModel.modifyWeldCraftState?.burnBackTime.toString()) }

        // Runs on every recomposition. The raw text always goes to burnBackTimeTemp, but
        // burnBackTime changes only when the text parses, so non-numeric input keeps the last
        // number and leaves the legality flag as it was.
        newValue.value.let {
            weldProcessViewModel.modifyWeldCraftState?.burnBackTimeTemp = it

            if (it.isDouble()) {
                val parsed = it.toDoubleOrNull()
                parsed?.let {
                    // Stored even when out of range. The range result goes to isNewValueLegal,
                    // which the input receives.
                    weldProcessViewModel.modifyWeldCraftState?.burnBackTime = it
                }
                isNewValueLegal.value =
                    parsed?.isExtinguishArcTimeLegal() ?: false

                if (isNewValueLegal.value.not()) {
                    ToastUtil.showToast("取值范围0-10")
                }
            }
        }
        setProcessDialogViewModel.firstShowExtinguishArcTime = false

        CommonNumberInput(
            newValue,
            isNewValueLegal,
            text = weldProcessViewModel.modifyWeldCraftState?.burnBackTimeText.toString()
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
    // For example, "2.5" gives ("2.5", 2.5), while "" or "abc" give (null, 0.0).
    val d = if (this.isNotEmpty() && this.isDouble()) this.toDouble() else {
        s = null
        0.0
    }
    return Pair(s, d)
}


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
