/*
 * Builds the Compose buttons for a bottom bar and for icon-plus-text actions. BottomButton turns
 * raw touches into click, long-press and long-press-end callbacks through detectTapGestures, and
 * recolours its background and content while a finger is down. CommonBlueTextButton is a
 * fixed-size blue button that leaves click throttling to globalNoRapidClick. The public
 * CommonTextButton folds width and height into the modifier and hands everything to a private
 * overload. That overload draws the border, fill and row of content, and drops clicks that come
 * within 300 ms of the last accepted one.
 */
package cn.galritra.weld.ui

import android.os.SystemClock
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.common.log.Logger
import cn.galritra.ui.Icons
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.weld.globalNoRapidClick

/**
 * Content tint for a button that is not pressed; releasedColor reuses it so the pressed and
 * released pair reads together at each use.
 */
val buttonColor = Color(0xFFADC8E7)
val pressedColor = Color.White
val releasedColor = buttonColor

/**
 * 底部按钮
 */
@Composable
fun BottomButton(
    iconId: Int,
    text: String,
    speed: String = "",
    onClick: () -> Unit,
    onLongPress: (() -> Unit)? = null,
    onStopLongPress: (() -> Unit)? = null
) {
    // Compose state, so setting it in onPress recomposes the highlight background and every tint
    // below.
    var isPressed by remember {
        mutableStateOf(false)
    }
    // Plain local rather than state, captured by the gesture lambdas; it records that onLongPress
    // fired so the release in onPress knows to report the end of the long press.
    var isLongPress = false
    // The gesture loop below keeps running across recompositions, so it reads the latest lambdas
    // through these, not those of the composition that first saw a touch.
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongPress by rememberUpdatedState(onLongPress)
    val currentOnStopLongPress by rememberUpdatedState(onStopLongPress)
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(80.dp)
            .pointerInput(Unit) {
                // onPress runs on every touch down, onLongPress once the long-press timeout passes
                // with the finger still down, and onTap on a short release. Because onDoubleTap is
                // supplied, onTap waits until the double-tap window passes; a quick second tap
                // goes to onDoubleTap instead, which only logs, so a double tap never reaches
                // onClick.
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        Logger.d("detectTapGestures, onPress before tryAwaitRelease")
                        tryAwaitRelease()
                        Logger.d("detectTapGestures, onPress after tryAwaitRelease")
                        if (isLongPress) {
                            // Only a press that became a long press reports its end, so ordinary
                            // taps never call onStopLongPress. tryAwaitRelease also returns on
                            // cancellation, so a cancelled long press still gets its stop call.
                            // The flag is then cleared so the next press starts fresh.
                            currentOnStopLongPress?.invoke()
                            isLongPress = false
                        }
                        isPressed = false
                    },
                    onTap = {
                        Logger.d("detectTapGestures, onTap")
                        currentOnClick()
                    },
                    onDoubleTap = {
                        Logger.d("detectTapGestures, onDoubleTap")
                    },
                    onLongPress = {
                        Logger.d("detectTapGestures, onLongPress")
                        currentOnLongPress?.invoke()
                        isLongPress = true
                    }
                )
            }
            .background(if (isPressed) color1CA3FF else Color.Unspecified),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A non-blank speed replaces the icon with a bold number and a percent sign; for example
        // "50" shows as "50%". The default empty string shows the icon.
        if (speed.isNotBlank()) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = speed,
                    color = if (isPressed) pressedColor else releasedColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "%",
                    color = if (isPressed) pressedColor else releasedColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            Icon(
                painter = painterResource(id = iconId),
                contentDescription = null,
                modifier = Modifier.size(27.dp),
                tint = if (isPressed) pressedColor else releasedColor
            )
        }
        // The label sits under the speed or the icon in both cases and takes the same pressed or
        // released tint.
        Text(
            text = text,
            modifier = Modifier.padding(top = 6.dp),
            color = if (isPressed) pressedColor else releasedColor,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * 蓝色按钮
 */
@Composable
fun CommonBlueTextButton(
    onClick: () -> Unit,
    resIdBtn: Int,
    text: String
) {
    // Fixed 99 by 40 dp with a rounded blue fill; repeat-click filtering is left entirely to
    // globalNoRapidClick.
    Row(
        modifier = Modifier
            .size(99.dp, 40.dp)
            .background(color1CA3FF, RoundedCornerShape(3.dp))
            .globalNoRapidClick {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icons.CommonIcon(
            resId = resIdBtn,
            Modifier.size(16.dp)
        )
        Spacer(
            Modifier.size(3.dp)
        )
        Text(
            text = text,
            color = Color.White,
            fontSize = 12.sp
        )
    }
}

/**
 * 通用文字统一按钮
 */
@Composable
fun CommonTextButton(
    modifier: Modifier = Modifier,
    width: Dp = 99.dp,
    height: Dp = 40.dp,
    onClick: () -> Unit,
    resIdBtn: Int,
    iconSize: Dp = 16.dp,
    text: String,
    textColor: Color = Color.White,
    textSize: TextUnit = 12.sp,
    spacerSize: Dp = 3.dp,
    borderColor: Color = Color(0xFF414E64),
    cornerSize: Dp = 3.dp,
    fillColor: Color = Color.Unspecified,
    iconTint: Color = Color.Unspecified
) {
    // Width and height are appended after the caller's modifier, so a size the caller already set
    // takes precedence over these.
    CommonTextButton(
        modifier.width(width).height(height),
        onClick,
        resIdBtn,
        iconSize,
        text,
        textColor,
        textSize,
        spacerSize,
        borderColor,
        cornerSize,
        fillColor,
        iconTint
    )
}

@Composable
private fun CommonTextButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    resIdBtn: Int,
    iconSize: Dp = 16.dp,
    text: String,
    textColor: Color = Color.White,
    textSize: TextUnit = 12.sp,
    spacerSize: Dp = 3.dp,
    borderColor: Color = Color(0xFF414E64),
    cornerSize: Dp = 3.dp,
    fillColor: Color = Color.Unspecified,
    iconTint: Color = Color.Unspecified
) {
    // Border and fill use the same rounded shape so the outline and background corners line up.
    Row(
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(cornerSize))
            .background(fillColor, RoundedCornerShape(cornerSize))
            .composed {
                // The indication is read from the composition, which is why this runs inside
                // composed; remember keeps one interaction source for the life of the button.
                val indication = LocalIndication.current
                val interactionSource = remember { MutableInteractionSource() }
                composed {
                    // 记录上次点击时间，防快速点击
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(interactionSource, indication) {
                        // 拦截快速点击
                        val currentTime = SystemClock.elapsedRealtime()
                        // Uses elapsedRealtime, which counts up steadily and ignores wall-clock
                        // changes. Rejected clicks do not move lastClickTime, so the window counts
                        // from the last accepted click. With clicks at 1000, 1200 and 1350 ms, the
                        // first passes, the second is 200 ms after it and is dropped, and the
                        // third is 350 ms after it and passes.
                        if (currentTime - lastClickTime > 300) { // 300ms
                            lastClickTime = currentTime
                            onClick.invoke() // 执行原逻辑
                        }
                    }
                }
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon, spacer and text are each centred vertically in the row, and the row's horizontal
        // arrangement centres the whole group.
        Icons.CommonIcon(
            resId = resIdBtn,
            Modifier.size(iconSize).align(Alignment.CenterVertically),
            iconTint
        )
        Spacer(
            Modifier.size(spacerSize)
        )
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = textColor,
            fontSize = textSize,
        )
    }
}
