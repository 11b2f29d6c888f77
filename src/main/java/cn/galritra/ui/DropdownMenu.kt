/*
 * Renders a rounded, bordered field that shows a text value with an arrow icon, and opens a
 * dropdown list of string options below it. The caller owns the text: textInput is copied into
 * local state on every recomposition, and changes are reported back through onTextChanged and
 * onItemSelect. In read-only mode, tapping the row or the arrow toggles the menu. In editable
 * mode, a number-keyboard text field replaces the label and only the arrow toggles the menu. An
 * optional onFrozen check can block both toggles. The menu width comes from the row's width, which
 * is captured during layout.
 */
package cn.galritra.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.DisplayUtil
import cn.galritra.ui.theme.commonBtnBorderColor

@Composable
fun DropdownMenu(
    textInput: String,
    modifier: Modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp),
    options: List<String>,
    selectedIndex: Int = 0,
    fontSize: TextUnit = TextUnit.Unspecified,   //文本字号
    fontColor: Color = Color.White,
    dropdownMenuBgColor: Color = Color(0xFF233B65), // 下拉框背景色
    onItemSelect: (Int) -> Unit,
    onTextChanged: (String) -> Unit,
    onFrozen: (() -> Boolean)? = null, // 用于检测判断当前模块是否被冻结，若被冻结则不响应点击
    isTextEditable: Boolean = false, // 显示内容是否可编辑
    cornerSize: Dp = 30.dp,  // 圆角大小
    borderColor: Color = commonBtnBorderColor,
    dividerColor: Color = Color(0xFF7389B0),
    textPaddingStart: Dp = 17.dp, // 文本的起始位置
) {
    // Seeded only once from selectedIndex, because remember has no key. After that, a new
    // selectedIndex from the caller is ignored and only a menu click changes it.
    val selectedIndexState = remember { mutableStateOf(selectedIndex) }
    val textInputState = remember { mutableStateOf("") }
    val showDropdown = remember { mutableStateOf(false) }
    // Overwrites the local text on every recomposition. Any local write, such as the focus-loss
    // default below, lasts only until the caller passes the next textInput.
    textInputState.value = textInput
    val roundedCorner = modifier.borderRoundedCorner(cornerSize, borderColor)

    Box(
        modifier = roundedCorner
    ) {

        // Holds the row's maximum width constraint in pixels. It is 0 until the first layout pass
        // runs.
        val dropdownMenuWidthPx = remember { mutableStateOf(0) }
        Row(
            modifier = Modifier.fillMaxSize()
                .clickable {
                    // 如果 被冻结，则 直接返回
                    val frozen = onFrozen?.invoke()
                    // A null onFrozen or a false result lets the click proceed. Only a true result
                    // stops the toggle.
                    frozen?.let {
                        if (it) {
                            return@clickable
                        }
                    }
                    // In editable mode, a tap on the row does not open the menu. Only the arrow
                    // icon opens it, so taps can reach the text field.
                    if (!isTextEditable) {
                        showDropdown.value = !showDropdown.value
                    }
                }
                .layout { measurable, constraints ->
                    dropdownMenuWidthPx.value = constraints.maxWidth
                    // The width stored just above is constraints.maxWidth, not the measured width.
                    // The child is measured with unchanged constraints and placed at the origin,
                    // so layout itself is not altered.
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, 0)
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!isTextEditable) {
                Text(
                    text = textInputState.value,
                    modifier = Modifier.padding(start = textPaddingStart).weight(1f),
                    color = fontColor,
                    fontSize = fontSize
                )
            } else {
                BasicTextField(
                    value = textInputState.value,
                    onValueChange = { onTextChanged(it) },
                    modifier = Modifier
                        .padding(start = textPaddingStart)
                        .weight(1f)
                        .onFocusChanged { focusState ->
                            if (!focusState.isFocused) {
                                //文本框失去焦点的时候，给一个默认值
                                val inputString = if (textInputState.value.isEmpty()) "6" else textInputState.value
                                textInputState.value = inputString
                                onTextChanged(inputString)
                            }
                        },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    textStyle = LocalTextStyle.current.copy(color = fontColor, fontSize = fontSize),
                    decorationBox = { innerTextField ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The black "0" is drawn underneath the inner text field only when the
                            // option at the selected index is an empty string. The indices check
                            // avoids a crash: with 3 options and selectedIndex 5, no placeholder
                            // appears.
                            Box() {
                                // 用于控制空字符串时 输入框占位符的显示
                                if (selectedIndexState.value in options.indices && options.get(selectedIndexState.value).isEmpty()) {
                                    Text("0", style = LocalTextStyle.current.copy(color = Color.Black, fontSize = fontSize))
                                }
                                innerTextField()
                            }
                        }
                    }
                )
            }
            // The arrow shows the open or closed state and toggles the menu in both modes. It
            // applies the same frozen check as the row.
            Icon(
                imageVector = if (showDropdown.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = "Refresh",
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 0.dp).size(21.dp)
                    .clickable {
                        val frozen = onFrozen?.invoke()
                        frozen?.let {
                            if (it) {
                                return@clickable
                            }
                        }
                        showDropdown.value = !showDropdown.value
                    },
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
        }
        // The recorded pixel width goes through DisplayUtil.px2dp and is then applied as dp, so
        // the menu lines up with the row. Before the first layout, the width is 0.
        DropdownMenu(
            expanded = showDropdown.value,
            onDismissRequest = { showDropdown.value = false },
            modifier = Modifier.width(DisplayUtil.px2dp(AppUtil.getApp(), dropdownMenuWidthPx.value).dp).background(dropdownMenuBgColor)
        ) {
            // Each item stores its index, closes the menu, and then calls onItemSelect. A divider
            // follows every item, including the last one.
            options.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = { Text(text = option, color = fontColor) },
                    onClick = {
                        selectedIndexState.value = index
                        showDropdown.value = false
                        onItemSelect(index)
                    },
                    modifier = Modifier.height(33.dp)
                )
                Divider(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    thickness = 1.dp,
                    color = dividerColor
                )
            }
        }
    }
}
