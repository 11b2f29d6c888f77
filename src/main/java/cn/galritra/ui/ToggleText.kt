/*
 * Two composables draw rounded orange labels that switch between two colour schemes each time they
 * are tapped. Each keeps its own remembered boolean, and on every recomposition it works out the
 * text and background colours from that boolean and writes them into remembered states that feed
 * the Text or Button. The toggle state lives only inside the composable, so callers cannot read or
 * reset it. ToggleColorButton also passes each tap on to the caller's onClick.
 */
package cn.galritra.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ToggleText(text: String, modifier: Modifier = Modifier) {
    // Starts unselected, and remember keeps the flag across recompositions but not once the
    // composable leaves the composition.
    val isClicked = remember { mutableStateOf(false) }

    // 文本颜色可以根据你的需求进行调整
    val textColor = remember {
        mutableStateOf(if (isClicked.value) Color.White else Color(0xFFFF7400))
    }
    // The remember block runs only once, so this reassignment is what keeps the colour matching
    // isClicked after each toggle.
    textColor.value = if (isClicked.value) Color.White else Color(0xFFFF7400)

    // 背景颜色根据点击状态变化
    val backgroundColor = remember {
        mutableStateOf(
            if (isClicked.value) Color(0xFFFF7400) else Color(0x1AFF7400),
        )
    }
    backgroundColor.value = if (isClicked.value) Color(0xFFFF7400) else Color(0x1AFF7400)

    // 文字
    Text(
        text = text,
        modifier = modifier
            .background(backgroundColor.value, shape = RoundedCornerShape(30.dp))
            .clickable {
                isClicked.value = !isClicked.value // 点击时切换状态
            },
        color = textColor.value,
        fontSize = 14.sp,
        textAlign = TextAlign.Center

    )
}

@Composable
fun ToggleColorButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val isClicked = remember { mutableStateOf(false) } // 控制是否点击

    // 文本颜色可以根据你的需求进行调整
    val textColor = remember {
        mutableStateOf(if (isClicked.value) Color.White else Color(0xFFFF7400))
    }
    // This works the same way as in ToggleText: without this line the button would keep the colour
    // from its first composition.
    textColor.value = if (isClicked.value) Color.White else Color(0xFFFF7400)

    // 背景颜色根据点击状态变化
    val backgroundColor = remember {
        mutableStateOf(
            if (isClicked.value) Color(0xFFFF7400) else Color(0x1AFF7400),
        )
    }
    backgroundColor.value = if (isClicked.value) Color(0xFFFF7400) else Color(0x1AFF7400)

    // A tap toggles isClicked, which recolours the button, then runs the caller's onClick.
    Button(
        onClick = {
            isClicked.value = !isClicked.value // 点击时切换状态
            onClick()
        },
        modifier = modifier,
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor.value, // 使用动态背景颜色
            contentColor = textColor.value // 文本颜色
        )
    ) {
        // The text colour comes from contentColor set above, so no colour argument is passed here.
        Text(
            text = text,
            textAlign = TextAlign.Center,
        )
    }
}
