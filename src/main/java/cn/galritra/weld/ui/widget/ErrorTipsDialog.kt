/*
 * Shows a modal error prompt in Jetpack Compose: an error icon, a title, two description lines and
 * one or two buttons on a dark gradient card. Whether it is shown depends only on the caller's
 * MutableState, which this code reads but never writes. The caller's button callbacks are
 * therefore where the dialog gets hidden. Clicks leave only through the optional callbacks, and
 * nothing is returned.
 */
package cn.galritra.weld.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.weld.R

/**
 * showDialog is the only parameter without a default. It is read during composition, so setting
 * its value to false removes the dialog on the next recomposition.
 */
@Composable
fun ErrorTipsDialog(
    positiveText: String = "确定",
    negativeText: String = "取消",
    description: String = "",
    description2: String = "",
    title: String = "",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    showDialog: MutableState<Boolean>,
    singleBtn: Boolean = false,
) {
    if (showDialog.value) {
        // Because onDismissRequest is empty, back presses and taps outside do not close the
        // dialog. Turning off usePlatformDefaultWidth lets the card take its content's width
        // instead of the platform's default dialog width.
        Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // The column centers its children horizontally, and each child also asks for center
            // alignment through its own modifier.
            Column(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(colors = listOf(Color(0xFF123065), Color(0xFF052254))),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .wrapContentSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_tips_error),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 21.dp),
                    contentDescription = null
                )
                // An empty title or description still renders a Text, so its top padding and a
                // blank line remain in the layout.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp),
                    text = title,
                    color = Color.White,
                    fontSize = 13.sp
                )

                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 8.dp),
                    text = description,
                    color = Color(0xFFA4B8CC),
                    fontSize = 11.sp
                )

                // The second description line uses the same color and size as the first, with only
                // 3.dp above it, so the two read as one block.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 3.dp),
                    text = description2,
                    color = Color(0xFFA4B8CC),
                    fontSize = 11.sp
                )

                // The 21.dp padding applies on all four sides, giving both the gap below
                // description2 and the card's bottom margin.
                Row(
                    modifier = Modifier
                        .padding(21.dp)
                        .align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // When singleBtn is true, only the positive button is drawn. Its 11.dp start
                    // padding stays, so the visible button sits slightly right of center.
                    if (!singleBtn) {
                        Box(
                            modifier = Modifier
                                .background(Color(0xFF3B537C), RoundedCornerShape(5.dp))
                                .clickable {
                                    // With no callback, the button still takes clicks but does
                                    // nothing. The dialog stays open unless the callback sets
                                    // showDialog to false.
                                    onNegativeClick?.invoke()
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(vertical = 8.dp, horizontal = 41.dp),
                                text = negativeText,
                                color = Color(0xFFF2F3F5),
                                fontSize = 13.sp
                            )
                        }
                    }

                    Box(
                        modifier = Modifier
                            .padding(start = 11.dp)
                            .background(Color(0xFF1CA3FF), RoundedCornerShape(5.dp))
                            .clickable {
                                // Like the negative button, this one does not hide the dialog by
                                // itself; onPositiveClick has to clear showDialog to close it.
                                onPositiveClick?.invoke()
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(vertical = 8.dp, horizontal = 41.dp),
                            text = positiveText,
                            color = Color.White,
                            fontSize = 13.sp
                        )
                    }
                }
            }
        }
    }
}
