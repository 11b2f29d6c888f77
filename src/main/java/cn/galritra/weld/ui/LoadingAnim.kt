/*
 * Shows a modal loading overlay in Jetpack Compose: a dark rounded card holding a spinning refresh
 * icon, an optional caption and an optional close icon beneath the card. Both dialog composables
 * render only while the caller's MutableState<Boolean> is true, so the caller opens and hides them
 * by changing that flag. They differ in how closing works: one hands the click to an onCloseClick
 * callback, the other sets the flag to false itself. The spinner composable supplies the animation
 * to both, and a preview shows the self-closing variant.
 */
package cn.galritra.weld.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import cn.galritra.weld.R
import cn.galritra.weld.ui.theme.WeldingRobotTheme

@Composable
fun LoadingScreenAnimDialog(description:String="", showDialog: MutableState<Boolean>,showCloseIcon:Boolean=true,onCloseClick:()->Unit={}){
    // Nothing in this variant clears showDialog; the overlay stays until onCloseClick or other
    // code sets it false, and with the default empty callback the close icon does nothing.
    if(showDialog.value){
        // The empty onDismissRequest means a back press or an outside tap leaves the dialog open,
        // and usePlatformDefaultWidth = false lets the content keep its own size instead of the
        // platform dialog width.
        androidx.compose.ui.window.Dialog(onDismissRequest = { },properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Column(modifier = Modifier.wrapContentSize(),verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                // The card is fixed at 120dp wide, so the 100dp spinner plus 10dp padding on each
                // side fills it exactly: 100 + 2 × 10 = 120.
                Column(modifier=Modifier.background(color = Color(0xFF0D2B5F), shape = RoundedCornerShape(16.dp)).width(120.dp).padding(10.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                    LoadingAnim()
                    // An empty description skips both the caption and its bottom spacer, so the
                    // card holds only the spinner.
                    if(description.isNotEmpty()){
                        Text(text = description, modifier = Modifier.padding(horizontal = 0.dp), color = Color.White,textAlign=TextAlign.Center, maxLines = 5)
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
                // The close icon sits outside the card, 20dp below it.
                if(showCloseIcon){
                    Spacer(modifier = Modifier.height(20.dp))
                    Icon(imageVector =Icons.Rounded.Close, contentDescription = "Close", modifier = Modifier.size(30.dp).clickable { onCloseClick() },tint= Color.White)
                }
            }
        }
    }
}


@Composable
fun LoadingAnimDialog(description:String="", showDialog: MutableState<Boolean>,showCloseIcon:Boolean=true){
    if(showDialog.value){
        androidx.compose.ui.window.Dialog(onDismissRequest = { },properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Column(modifier = Modifier.wrapContentSize(),verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                Column(modifier=Modifier.background(color = Color(0xFF0D2B5F), shape = RoundedCornerShape(16.dp)).width(120.dp).padding(10.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                    LoadingAnim()
                    if(description.isNotEmpty()){
                        // The caption wraps inside the 100dp inner width and is cut off after five
                        // lines.
                        Text(text = description, modifier = Modifier.padding(horizontal = 0.dp), color = Color.White,textAlign=TextAlign.Center, maxLines = 5)
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
                if(showCloseIcon){
                    Spacer(modifier = Modifier.height(20.dp))
                    // Setting the shared flag false recomposes this function, the showDialog check
                    // then fails, and the Dialog leaves composition.
                    Icon(imageVector =Icons.Rounded.Close, contentDescription = "Close", modifier = Modifier.size(30.dp).clickable { showDialog.value=false },tint= Color.White)
                }
            }
        }

    }
}

@Preview
@Composable
private fun PreviewLoadingAnimDialog(){
    WeldingRobotTheme() {
        // The state starts as true so the preview renders the dialog at once.
        LoadingAnimDialog(description = stringResource(R.string.loading),showDialog = mutableStateOf(true))
    }

}

// Spinner: a refresh icon rotating endlessly
@Composable
fun LoadingAnim(){
    // The remembered transition keeps running across recompositions, so the angle does not restart
    // from zero each time the caller recomposes.
    val infiniteTransition = rememberInfiniteTransition()
    // One linear turn takes 700ms, about 514 degrees per second (360 / 0.7). Restart jumps from
    // 360 back to 0, which looks the same on screen.
    val angle by infiniteTransition.animateFloat(initialValue = 0.0f, targetValue =360f , animationSpec = infiniteRepeatable(animation = tween(700,easing= LinearEasing), repeatMode = RepeatMode.Restart))
    Icon(imageVector =Icons.Rounded.Refresh, contentDescription = "Refresh", modifier = Modifier.rotate(angle).size(100.dp),tint= Color.White)

}
