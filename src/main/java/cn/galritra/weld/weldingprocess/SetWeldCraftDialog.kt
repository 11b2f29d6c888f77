package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.R
import cn.galritra.weld.ui.CommonTextButton
import com.google.accompanist.systemuicontroller.rememberSystemUiController

val commonBtnHeight = 32.dp

val commonBtnTextSize = 13.sp

//内容区域默认的左侧距离
val valuePaddingStart = 3.dp

/**
 * Craft editing dialog with delete, reset, negative and positive actions. It draws nothing unless
 * visible is true.
 */
@Composable
fun SetWeldProcessDialog(
    positiveText: String,
    negativeText: String,
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: ((Int) -> Unit)? = null,
    onDeleteClick: (() -> Unit)? = null,
    onResetClick: (() -> Unit)? = null,
    visible: MutableState<Boolean>,
    weldProcessViewModel: WeldProcessViewModel
) {
    // While hidden, the dialog leaves composition, so reopening it runs the effect again and
    // rebuilds the remembered switch state.
    if (!visible.value) {
        return
    }
    val controller = rememberSystemUiController()
    LaunchedEffect(Unit) {
        // Runs once each time the dialog is shown. The '!!' throws if modifyWeldCraftState or its
        // craftParamId is null, so both must be set before visible becomes true.
        weldProcessViewModel.setCurrentCraftId(
            weldProcessViewModel.modifyWeldCraftState?.craftParamId!!
        )
    }
    Dialog(
        onDismissRequest = {
            //复位系统UI
            controller.setNavigationBarVisible(false)
            controller.setSystemBarsVisible(false)
            controller.setNavigationBarDarkContentEnabled(false)
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        Column(
            modifier = Modifier
                .width(800.dp)
                .wrapContentHeight()
                .background(
                    Color(0xFF0D2B5F),
                    shape = RoundedCornerShape(size = 16.dp),
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(modifier = Modifier
                .height(41.dp)
                .fillMaxWidth()) {

                Text(
                    color = Color.White,
                    text = "修改工艺-焊缝 #1",
                    modifier = Modifier.align(Alignment.Center),
                    fontSize = 16.sp
                )
            }

            Divider(thickness = 0.7.dp, color = Color(0xFF5D6C7B))

            val modifyWeldCraftState = weldProcessViewModel.modifyWeldCraftState
            // Rebuilt only when the view model exposes a different modifyWeldCraftState. A
            // burnBackAttenuation of 0 gives 0; any other value, or a null state, gives 1.
            val state = remember(modifyWeldCraftState) {
                mutableStateOf(if (modifyWeldCraftState?.burnBackAttenuation == 0) 0 else 1)
            }

            // A fixed 330dp height with scrolling keeps the button row in view however many fields
            // DialogBody adds.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 23.dp, top = 15.dp, end = 0.dp, bottom = 0.dp)
                    .height(330.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DialogBody(weldProcessViewModel, state)
            }
            Text(
                text = "------------------------------------------------------------------------------------------------------------------",
                color = Color(0xFF5F759B)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 0.dp, start = 32.dp, end = 32.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                CommonTextButton(
                    resId = R.drawable.clear_icon,
                    text = "删除",
                    width = 120.dp,
                    height = commonBtnHeight,
                    onClick = {
                        visible.value = false
                        onDeleteClick?.invoke()
                    },
                    textColor = Color.Red,
                    borderColor = Color.Red
                )
                Spacer(modifier = Modifier.width(20.dp))

                CommonTextButton(
                    resId = R.drawable.restore_icon,
                    width = 120.dp,
                    height = commonBtnHeight,
                    onClick = {
                        onResetClick?.invoke()
                    },
                    text = "重置",
                    textColor = Color.White,
                    borderColor = Color.White,
                    iconColor = Color.White
                )
                // Takes the free width, pushing the negative and positive buttons to the right
                // edge.
                Spacer(modifier = Modifier.weight(1f))
                TextButton(
                    onClick = {
                        onNegativeClick?.invoke()
                        visible.value = false
                    },
                    content = {
                        Text(text = negativeText, color = Color.White, fontSize = commonBtnTextSize)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .border(1.dp, commonBtnBorderColor, RoundedCornerShape(3.dp))
                        .clip(
                            shape = RoundedCornerShape(3.dp)
                        )
                )
                Spacer(modifier = Modifier.width(20.dp))
                TextButton(
                    onClick = {
                        onPositiveClick?.invoke(state.value)
                        visible.value = false
                    },
                    content = {
                        Text(text = positiveText, color = Color.White, fontSize = commonBtnTextSize)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(commonBtnHeight)
                        .background(color1CA3FF, shape = RoundedCornerShape(3.dp))
                        .clip(
                            shape = RoundedCornerShape(3.dp)
                        )
                )
            }
        }
    }
}
