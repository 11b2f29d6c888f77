/*
 * Shows a modal tip dialog built with Compose: a message row with an icon, then a confirm button
 * and an optional cancel button. Visibility comes entirely from the caller's showDialog state,
 * which is read on each composition. The buttons never change that state themselves, so a callback
 * or other code must set showDialog.value to false to hide the dialog.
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

@Composable
fun TipsDialog(
    positiveText: String = "确定",
    negativeText: String = "取消",
    description: String = "",
    onNegativeClick: (()->Unit)? = null,
    onPositiveClick: (()->Unit)? = null,
    showDialog: MutableState<Boolean>,
    singleBtn: Boolean = false
) {

    // Reading the MutableState here makes the composable recompose when it changes; a false value
    // emits nothing, which removes the Dialog.
    if (!showDialog.value) return

    // The background fades across the dialog's width from the first color to the second.
    val brush = Brush.horizontalGradient(listOf(Color(0xFF123065), Color(0xFF052254)))

    // Dismissal is ignored; the dialog closes only through the buttons' callbacks
    Dialog(
        onDismissRequest = {
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Because the platform default width is turned off, wrapContentSize lets the dialog take
        // the width of its content.
        Column(
            modifier = Modifier
                .background(brush, RoundedCornerShape(5.dp))
                .wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The message row gets 30dp of padding on the left and right and 21dp above and below.
            Row (
                modifier = Modifier
                    .padding(30.dp, 21.dp)
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(id = R.mipmap.ic_dialog_blue),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    contentDescription = null
                )
                Text(
                    text = description,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 5.dp),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }
            // Top padding is zero because the message row's 21dp bottom padding already separates
            // the two rows.
            Row (
                modifier = Modifier
                    .padding(21.dp, 0.dp, 21.dp, 21.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // When singleBtn is true, only the confirm button is shown.
                if (!singleBtn) {
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF3B537C), RoundedCornerShape(5.dp))
                            .clickable {
                                // With a null callback the click does nothing and the dialog stays
                                // on screen.
                                onNegativeClick?.invoke()
                            }
                    ) {
                        // The 41dp by 8dp padding around the label sets the button's size.
                        Text(
                            text = negativeText,
                            modifier = Modifier
                                .padding(41.dp, 8.dp),
                            fontSize = 13.sp,
                            color = Color(0xFFF2F3F5)
                        )
                    }
                }
                // Padding comes before background and clickable, so the 11dp gap stays transparent
                // and does not respond to clicks.
                Box(
                    modifier = Modifier
                        .padding(start = 11.dp)
                        .background(Color(0xFF1CA3FF), RoundedCornerShape(5.dp))
                        .clickable {
                            onPositiveClick?.invoke()
                        }
                ) {
                    Text(
                        text = positiveText,
                        modifier = Modifier.padding(41.dp, 8.dp),
                        fontSize = 13.sp,
                        color = Color.White
                    )
                }
            }
        }
    }

}
