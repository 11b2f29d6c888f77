/*
 * Shows a modal card dialog with a dark title bar, a content slot and two side-by-side buttons,
 * drawn only while a caller-held boolean state is true. CommonDialog puts a plain text description
 * into that slot and passes everything else to BaseDialog, which places the card in a Compose
 * Dialog window and leaves the layout to configDialogContent. The shared visible state is the
 * single switch: either button sets it to false before running its callback, so the dialog
 * disappears on the next recomposition.
 */
package cn.galritra.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import cn.galritra.ui.theme.color54575C

/**
 * Uses BaseDialog's default button labels; to open the dialog, the caller passes a state it also
 * sets to true itself.
 */
@Composable
fun CommonDialog(
    title: String,
    description: String,
    onDismissRequest: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
    visible: MutableState<Boolean> = remember { mutableStateOf(false) }
){
    BaseDialog(
        title,
        onDismissRequest = onDismissRequest,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
        visible = visible
    ){
        Text(description)
    }

}

/**
 * Nothing is composed while visible is false. With the default remembered state nothing outside
 * can set it to true, so callers pass their own state.
 */
@Composable
fun BaseDialog(
    title: String,
    positiveText: String? = "确定",
    negativeText: String? = "取消",
    onDismissRequest: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
    visible: MutableState<Boolean> = remember { mutableStateOf(false) },
    content: @Composable () -> Unit
){
    // Returning early removes the Dialog from composition, which is how both buttons close it.
    if (!visible.value){ return }
    // Keeps the newest content lambda for the Dialog window's composition, so a recomposition with
    // new content updates the open dialog.
    val currentContent by rememberUpdatedState(content)
    // Dismissal by back press or an outside tap only runs the callback and leaves visible
    // unchanged, so the dialog stays open unless onDismissRequest clears it.
    Dialog(onDismissRequest = { onDismissRequest?.invoke() }) {
        Card(
            modifier = Modifier
                .wrapContentHeight()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            // Arguments are positional and ordered as configDialogContent declares them, with the
            // negative callback before the positive one.
            configDialogContent(title,positiveText,negativeText,currentContent,onNegativeClick,onPositiveClick,visible)
        }
    }

}

@Composable
private fun configDialogContent(
    title: String,
    positiveText: String?,
    negativeText: String?,
    content: @Composable () -> Unit,
    onNegativeClick: (() -> Unit)?,
    onPositiveClick: (() -> Unit)?,
    visible: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fixed 36dp-high title bar; the title is centred inside it despite the box's TopStart
        // alignment.
        Box(
            Modifier
                .background(color54575C)
                .height(36.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = title, modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 14.sp
            )
        }
        // Caller content gets 36dp of padding on every side.
        Box(
            modifier = Modifier.padding(36.dp),
            contentAlignment = Alignment.TopStart
        ) {
            content.invoke()
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(0.dp, 0.dp, 0.dp, 23.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {

            // Visibility is cleared first, so a callback that sets visible back to true keeps the
            // dialog open.
            TextButton(
                onClick = {
                    visible.value = false
                    onPositiveClick?.invoke()
                },
                modifier = Modifier
                    .bgRedBtn()
                    .height(32.dp)
            ) {
                // A null label gives an empty string, yet the button still shows and stays
                // clickable.
                Text(
                    text = positiveText.orEmpty(), color = Color.White,
                    fontSize = 12.sp,
                )
            }
            // Fixed 36dp gap between the two centred buttons.
            Box(
                modifier = Modifier.width(36.dp)
            )
            // Same close-then-callback order as the positive button, with the negative callback.
            TextButton(
                onClick = {
                    visible.value = false
                    onNegativeClick?.invoke()
                },
                modifier = Modifier
                    .borderColorRed(16.dp)
                    .height(32.dp)
            ) {
                Text(
                    text = negativeText.orEmpty(),
                    fontSize = 12.sp,
                )
            }
        }
    }

}
