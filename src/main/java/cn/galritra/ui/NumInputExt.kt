/*
 * Provides Compose number-entry widgets: a stepper that holds its own integer state, a pill-shaped
 * field with a unit label, and two rounded fields that keep their text in caller-owned
 * MutableState. The text fields all use BasicTextField with a decorationBox, which draws a
 * placeholder behind the inner text while the text is empty and places optional leading and
 * trailing icons around it. The widgets differ in how they filter edits, whether callbacks may
 * veto or freeze an edit, and what they do when focus is lost.
 */
package cn.galritra.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowLeft
import androidx.compose.material.icons.sharp.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.galritra.ui.theme.colorFF7400

/**
 * Unit suffixes for angular speed and angular acceleration, shown as the unit label in
 * NumInputWithUnit.
 */
const val UNIT_DEGREE_PER_SECOND = "°/s"
const val UNIT_DEGREE_PER_SQUARE_SECOND = "°/s²"

/**
 * 数字框
 */
@Composable
fun NumSetTextField(num: Int, onValueChange: (Int) -> Unit) {
    // The value is remembered without a key, so it is seeded from num only when the stepper first
    // enters the composition; a later change to num does not reset what is shown.
    var intValue by remember { mutableStateOf(num) }

    Box(
        modifier = Modifier
            .borderColorRed(4.dp)
            .padding(2.dp)
            .width(146.dp)
            .height(27.dp)
    ) {
        // 左按钮
        Icon(
            imageVector = Icons.Sharp.KeyboardArrowLeft,
            contentDescription = "Decrease",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .background(color = colorFF7400, shape = RoundedCornerShape(4.dp))
                .width(21.dp)
                .padding(horizontal = 1.dp)
                .fillMaxHeight()
                .clickable {
                    // The arrows step by one with no bounds and report the new value at once, for
                    // example 5 becomes 4 and onValueChange(4) is called.
                    intValue -= 1
                    onValueChange(intValue)
                },
            tint = Color.White
        )
        // 输入框
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentHeight()
                .height(27.dp)
        ) {
            // Any text that does not parse as an Int becomes 0, so clearing the field or typing
            // "12a" both show and report 0.
            BasicTextField(
                value = intValue.toString(),
                onValueChange = {
                    intValue = it.toIntOrNull() ?: 0
                    onValueChange(intValue)
                },
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                textStyle = TextStyle(textAlign = TextAlign.Center),
            )
        }
        // 右按钮
        Icon(
            imageVector = Icons.Sharp.KeyboardArrowRight,
            contentDescription = "Increase",
            modifier = Modifier
                .clickable {
                    intValue += 1
                    onValueChange(intValue)
                }
                .background(color = colorFF7400, shape = RoundedCornerShape(4.dp))
                .width(21.dp)
                .fillMaxHeight()
                .align(Alignment.CenterEnd),
            tint = Color.White
        )
    }
}

/**
 * The text state defaults to rememberSaveable, so a caller that passes no state still keeps the
 * typed text across recreation of the saved state.
 */
@Composable
fun NumInputWithUnit(
    text: MutableState<String> = rememberSaveable { mutableStateOf("") },
    modifier: Modifier = Modifier,
    unit: String,
) {
    Row(
        modifier = modifier
            .height(28.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(30.dp)
            )
            .borderColor6654575C(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // This call resolves to the private overload, because placeholderText and fontSize exist
        // only there; it fills the row's remaining width before the unit label.
        NumInputWithUnit(
            text,
            Modifier.padding(start = 5.dp).weight(1f),
            placeholderText = "",
            fontSize = 13.sp,
        )
        // The unit label sits at the right end because the row uses SpaceBetween and the input
        // takes weight 1.
        Text(text = unit, modifier = Modifier.padding(end = 17.dp))
    }
}


/**
 * Stores every edit as typed. The number keyboard type is only a hint to the keyboard, and no
 * characters are filtered out here.
 */
@Composable
private fun NumInputWithUnit(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholderText: String = "Placeholder",
    fontSize: TextUnit = 20.sp,
) {
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    BasicTextField(
        value = text.value,
        onValueChange = { newText -> text.value = newText },
        modifier = modifier
            .background(Color.White, MaterialTheme.shapes.small)
            .fillMaxWidth(),
        textStyle = LocalTextStyle.current.copy(
            color = Color.Black,
            fontSize = fontSize
        ),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                leadingIcon?.invoke()

                // Weight 1 gives the text whatever width the optional icons leave. The placeholder
                // and the inner field share this Box, so the placeholder is drawn under the empty
                // field.
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder only shows while the text is empty and disappears once the
                    // first character is stored.
                    if (text.value.isEmpty()) {
                        Text(
                            text = placeholderText,
                            style = LocalTextStyle.current.copy(
                                color = Color.Black,
                                fontSize = fontSize
                            )
                        )
                    }

                    innerTextField()
                }

                trailingIcon?.invoke()
            }
        }
    )
}

/**
 * Numeric field whose text lives in the caller's state. Edits pass through an optional freeze
 * check, then a digit filter, then an optional veto callback. On losing focus, empty text falls
 * back to defaultValue.
 */
@Composable
fun NumInputRoundCornerd(
    textMutable: MutableState<String>,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholderText: String = "",
    fontSize: TextUnit = 20.sp,
    backgroundColor: Color = Color.Unspecified,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Start,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    keyboardType: KeyboardType = KeyboardType.Number,
    onTextChanged: ((String) -> Boolean)? = null,
    onFrozen: (() -> Boolean)? = null,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onLoseFocus: (() -> Unit)? = null,
    defaultValue: String = "",
) {
    val keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    var modifier2 = modifier
        .background(backgroundColor)
        .onFocusChanged {
            // This runs whenever the reported focus state is not focused. The empty-to-default
            // swap happens before onLoseFocus, so that callback already sees the default text.
            if (!it.isFocused) {
                if (textMutable.value.isEmpty()) {
                    textMutable.value = defaultValue
                }
                onLoseFocus?.invoke()
            }
        }

    // Order in onValueChange: if onFrozen returns true, the edit is dropped and the state is left
    // as it was. Otherwise every character that is not a digit or a dot is stripped, for example
    // "1,2a.5" becomes "12.5". Dots are not limited to one, so "1..2" passes unchanged.
    BasicTextField(
        value = textMutable.value,
        onValueChange = { newText: String ->
            val regex = Regex("[^\\d.]") // 匹配非数字且非小数点的字符
            if (onFrozen?.invoke() == true) return@BasicTextField
            val processedText = regex.replace(newText, "")
            if (onTextChanged?.invoke(processedText) != true) {
                // When onTextChanged returns true the callback has taken over and the state is
                // left untouched. A null callback or a false result stores the filtered text.
                textMutable.value = processedText
            }
        },
        modifier = modifier2,
        enabled = enabled,
        textStyle = LocalTextStyle.current.copy(
            color = textColor,
            fontSize = fontSize,
            letterSpacing = letterSpacing,
            textAlign = textAlign,
        ),
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,

        cursorBrush = SolidColor(Color.White),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                leadingIcon?.invoke()

                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder uses white at 0x66 alpha, a dimmed tone that goes with the
                    // white cursor brush.
                    if (textMutable.value.isEmpty()) {
                        Text(
                            text = placeholderText,
                            style = LocalTextStyle.current.copy(
                                color = Color(0x66ffffff),
                                fontSize = fontSize
                            )
                        )
                    }

                    innerTextField()
                }

                trailingIcon?.invoke()
            }
        }
    )
}

/**
 * Like NumInputRoundCornerd, but it holds a TextFieldValue so the selection can be controlled. It
 * applies no character filtering, and onTextChanged only observes the raw text and cannot veto it.
 */
@Composable
fun NumInputTextField(
    textMutable: MutableState<TextFieldValue>,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholderText: String = "",
    fontSize: TextUnit = 20.sp,
    backgroundColor: Color = Color.Unspecified,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Start,
    keyboardType: KeyboardType = KeyboardType.Number,
    onTextChanged: ((String) -> Unit)? = null,
    onFrozen: (() -> Boolean)? = null,
    enabled: Boolean = true,
    firstChange: MutableState<Boolean>,
    onLoseFocus: (() -> Unit)? = null,
) {
    val keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
    // Remembered, so the tracked status survives recomposition and starts at "Inactive" only
    // when the field first enters the composition.
    var formerStatus by remember { mutableStateOf("Inactive") }
    // Focus is tracked by the string form of the focus state. onLoseFocus fires only on a direct
    // change from "Active" to "Inactive", so the initial "Inactive" report does not trigger it.
    val modifier2 = modifier.background(backgroundColor).onFocusChanged {
        val newStatus = it.toString()
        if (formerStatus == "Active" && newStatus == "Inactive") {
            onLoseFocus?.invoke()
        }
        formerStatus = newStatus
    }

    // The onFrozen check comes first, so a frozen edit is dropped before firstChange is touched,
    // and the flag stays set until an edit is accepted.
    BasicTextField(
        value = textMutable.value,
        onValueChange = {
            if (onFrozen?.invoke() == true) return@BasicTextField
            if (firstChange.value) {
                // On the first accepted edit the selection is collapsed to the end of the text.
                // For example, typing into "10" gives "103" with the cursor at 3, wherever the
                // edit placed it.
                textMutable.value = TextFieldValue(it.text, TextRange(it.text.length))
            } else {
                // After the first edit, the field's own selection and composition are kept, so the
                // cursor stays where the user put it.
                textMutable.value = it
            }
            onTextChanged?.invoke(it.text)
            firstChange.value = false
        },
        modifier = modifier2,
        enabled = enabled,
        textStyle = LocalTextStyle.current.copy(
            color = textColor,
            fontSize = fontSize,
            textAlign = textAlign,
        ),
        keyboardOptions = keyboardOptions,
        cursorBrush = SolidColor(Color.White),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                leadingIcon?.invoke()

                Box(modifier = Modifier.weight(1f)) {
                    if (textMutable.value.text.isEmpty()) {
                        Text(
                            text = placeholderText,
                            style = LocalTextStyle.current.copy(
                                color = Color(0x66ffffff),
                                fontSize = fontSize
                            )
                        )
                    }
                    innerTextField()
                }
                trailingIcon?.invoke()
            }
        },
    )
}
