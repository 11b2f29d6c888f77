/*
 * Provides two Compose dialogs. The first is a bottom sheet: a dimmed backdrop fades in while the
 * content slides up from the bottom, and back, a tap outside or a downward drag past half the
 * sheet's height can dismiss it. The outer function handles back presses and the backdrop, then
 * hands its BoxScope to InnerDialog, which owns the drag offset and the measured height. The
 * second is SheetDialog, a fixed-size centred card with a title, two info rows, a caller-filled
 * lazy list and a Confirm button. It keeps its own visibility flag, and only Confirm clears that
 * flag.
 */
package cn.galritra.ui

import cn.galritra.weld.R
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.ui.extend.clickableNoRipple
import cn.galritra.ui.theme.colorFFDFC5
import kotlin.math.roundToInt

/**
 * 底部弹出对话框
 */
@Composable
fun ComposeBottomSheetDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    // Duration in milliseconds, shared by the backdrop fade and the sheet slide so both finish
    // together.
    val animationDuration = 320
    // Remembered per cancelable/onDismissRequest pair; when cancelable is false the lambda does
    // nothing, so a back press is swallowed rather than passed on.
    val cancelableOnClick = remember(cancelable, onDismissRequest) {
        { if (cancelable) onDismissRequest() }
    }
    // Only intercepts back while visible, so a hidden sheet lets back reach other handlers.
    BackHandler(enabled = visible, onBack = cancelableOnClick)
    // 外部容器
    Box(modifier) {
        // 背景遮罩
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(animationSpec = tween(animationDuration, easing = LinearEasing)),
            exit = fadeOut(animationSpec = tween(animationDuration, easing = LinearEasing))
        ) {
            // Taps on the backdrop dismiss only when canceledOnTouchOutside is true; otherwise the
            // clickable still absorbs them.
            val tapOutside = remember(canceledOnTouchOutside, onDismissRequest) {
                { if (canceledOnTouchOutside) onDismissRequest() }
            }
            // Alpha 0x99 is 153/255, about 60% black over the screen.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(0x99000000))
                    .clickableNoRipple(tapOutside)
            )
        }
        // 弹窗内容
        InnerDialog(
            this,
            visible,
            animationDuration,
            cancelable,
            onDismissRequest,
            content
        )
    }
}

/**
 * Renders the sliding panel aligned to the bottom of the caller's Box, so it needs that BoxScope
 * for align.
 */
@Composable
private fun InnerDialog(
    scope: BoxScope,
    visible: Boolean,
    animationDuration: Int,
    cancelable: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    // Target downward drag offset in pixels, where 0 is fully shown; it is remembered across show
    // and hide and is reset only on drag release or disposal.
    var offsetY = remember { mutableStateOf(0f) }
    // Animated follower of offsetY, so a release that sets the target back to 0 springs back
    // instead of jumping.
    val offsetYAnimate by animateFloatAsState(offsetY.value)
    // Last measured sheet height in pixels, used as the dismiss threshold.
    val bottomSheetHeight = remember { mutableStateOf(0f) }
    with(scope) {
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier
                .clickableNoRipple { /*居于空白地方会有事件穿透, 进行拦截*/ }
                .align(Alignment.BottomCenter)
                .onGloballyPositioned {
                    // Updated on every layout pass, e.g. an 800 px tall sheet gives a 400 px
                    // threshold on release.
                    bottomSheetHeight.value = it.size.height.toFloat()
                }
                .offset { IntOffset(0, offsetYAnimate.roundToInt()) }
                .draggable(
                    state = rememberDraggableState {
                        // Adds the delta truncated to Int and clamps at 0, so the sheet can't rise
                        // above its resting place, e.g. offset 10 with delta -25.7 gives -15,
                        // clamped to 0.
                        offsetY.value = (offsetY.value + it.toInt()).coerceAtLeast(0f)
                    },
                    orientation = Orientation.Vertical,
                    onDragStarted = { },
                    onDragStopped = {
                        if (cancelable && offsetY.value > bottomSheetHeight.value / 2) {
                            // E.g. height 800 and offset 450 > 400 dismisses; the offset is left
                            // as is here and cleared when the content is disposed.
                            onDismissRequest()
                        } else {
                            // Below half the height, or when not cancelable, the target returns to
                            // 0 and the animation snaps the sheet back.
                            offsetY.value = 0f
                        }
                    }
                ),
            enter = slideInVertically(
                animationSpec = tween(
                    animationDuration,
                    easing = LinearOutSlowInEasing
                ),
                initialOffsetY = { it }
            ),
            exit = slideOutVertically(
                animationSpec = tween(
                    animationDuration,
                    easing = LinearOutSlowInEasing
                ),
                targetOffsetY = { it }
            ),
            content = {
                // 弹窗消失时重置偏移量
                DisposableEffect(null) {
                    // Runs when the content leaves composition after the exit slide, so the next
                    // showing starts from offset 0.
                    onDispose { offsetY.value = 0f }
                }
                content()
            }
        )
    }
}

/**
 * Shows as soon as it is composed. Back or an outside tap calls onDismissRequest but leaves the
 * internal flag set, so the dialog stays until the caller stops composing it; Confirm hides it
 * itself.
 */
@Composable
fun SheetDialog(
    title: String,
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    // Starts true and is only set false by the Confirm button.
    val visible = remember {
        mutableStateOf(true)
    }
    if (visible.value) {
        // Lets the Dialog's content read the newest content lambda without being rebuilt when the
        // caller passes a new one.
        val currentContent by rememberUpdatedState(content)
        // Remembered per onDismissRequest, so the same wrapper is reused across recompositions.
        val onCancelClick = remember(onDismissRequest) { { onDismissRequest() } }
        // Turning off the platform default width lets the fixed 835 dp card be wider than the
        // platform's default dialog width.
        Dialog(
            onDismissRequest = onCancelClick, properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Passes the flag itself so the Confirm button can hide the dialog.
            configDialogContent(title, currentContent, onConfirmation, visible)
        }
    }
}

/**
 * Builds the fixed 835 x 518 dp card; the Box stacks the stretched background image under the
 * column of content.
 */
@Composable
private fun configDialogContent(
    title: String,
    currentContent: LazyListScope.() -> Unit,
    onConfirmation: () -> Unit,
    visible: MutableState<Boolean>
) {
    Card(
        modifier = Modifier
            .height(518.dp)
            .width(835.dp),
        shape = RoundedCornerShape(16.dp),
    ) {
        Box {
            // FillBounds stretches the image to the card's exact size, ignoring its aspect ratio.
            Image(
                painter = painterResource(id = R.mipmap.pop_bg),
                contentDescription = "",
                Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Column(
                Modifier
                    .wrapContentHeight()
                    .padding(horizontal = 37.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title centred with a 44 dp gap above the info row.
                Box(modifier = Modifier.padding(bottom = 44.dp)) {
                    Text(
                        text = title,
                        Modifier.align(Alignment.Center),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Two weight(1f) halves split the row width equally; the label and value texts are
                // fixed strings.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Row(modifier = Modifier.weight(1f)) {
                        Text(text = "Current connection：", fontSize = 15.sp)
                        Text(
                            text = "Robot_1",
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Row(modifier = Modifier.weight(1f)) {
                        Text(text = "Type：", fontSize = 15.sp)
                        Text(text = "i3", fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    }
                }
                // A Column measures each unweighted child against the space still free, so 0.9f
                // takes 90% of the height left after the title and info row and leaves room for
                // the button. The border is applied after the padding, so it is drawn inside the
                // 20/31 dp insets.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxHeight(0.9f)
                        .clip(
                            RoundedCornerShape(
                                topStart = 20.dp,
                                topEnd = 20.dp
                            )
                        )
                        .padding(top = 20.dp, bottom = 31.dp)
                        .border(1.dp, colorFFDFC5, RoundedCornerShape(6.dp))
                ) {
                    // Items come from the caller's LazyListScope builder.
                    currentContent()
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Hides the dialog before calling onConfirmation, so the callback runs with
                    // the flag already false.
                    TextButton(
                        onClick = {
                            visible.value = false
                            onConfirmation()
                        }, modifier = Modifier
                            .bgRedBtn()
                            .height(32.dp)
                    ) {
                        Text(text = "Confirm")
                    }
                }
            }
        }
    }
}
