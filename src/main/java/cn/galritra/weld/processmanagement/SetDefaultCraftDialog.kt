/*
 * Shows a fixed-width modal dialog in which the user picks a default craft for flat welding (平焊)
 * and one for vertical welding (立焊), with a title, two dropdown fields and a footer of one or two
 * buttons. Visibility is driven entirely by the caller's showDialog state: while it is false
 * nothing is composed, and each time it turns true the view model is asked to load the default
 * craft lists. Both fields read the currently chosen crafts from holders owned by the view model.
 * Picking a flat-weld entry writes it into that holder and reports it to the view model through
 * changeCraftDefault; the vertical menu's entries come from SetDefaultCraftDialogVerticalsMenu.
 * The footer buttons only invoke the caller's callbacks, so closing the dialog is left to the
 * caller.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupProperties
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.commonBtnBorderColor
import cn.galritra.weld.R

/**
 * 设置默认工艺参数弹窗
 */
@Composable
fun SetDefaultCraftDialog(
    positiveText: String = "确定",
    negativeText: String = "取消",
    title: String = "",
    description: String = "",
    onNegativeClick: (() -> Unit)? = null,
    onPositiveClick: (() -> Unit)? = null,
    showDialog: MutableState<Boolean>,
    enablePositiveBtn: Boolean = true,
    singleBtn:Boolean=false,
    processManagementViewModel: ProcessManagementViewModel,
) {
    // Returning early removes the whole dialog from composition, so the remembered holders and
    // expand flags below are discarded and rebuilt on the next opening, and the LaunchedEffect
    // keyed on Unit starts again.
    if (!showDialog.value) return
    // Runs once each time the dialog opens, not on every recomposition, so the "— —" placeholder is
    // inserted only once.
    LaunchedEffect(Unit) {
        // The call runs in the effect's coroutine after the first composition, so the first frame
        // can still show the "— —" placeholder before the lists and current selections are filled
        // in.
        processManagementViewModel.getDefaultCraftList()
    }

    // The empty onDismissRequest means a back press or a tap outside does not close the dialog;
    // only the caller changing showDialog, typically inside a button callback, hides it.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // usePlatformDefaultWidth = false lets this fixed 522dp width take effect instead of the
        // platform's default dialog width.
        Column(
            modifier = Modifier
                .width(522.dp)
                .wrapContentHeight()
                .background(Color(0xFF0D2B5F), shape = RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(
                modifier = Modifier
                    .height(41.dp)
                    .fillMaxWidth(),
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = title,
                    fontSize = 16.sp,
                    color = Color.White
                )
            }
            Divider(
                thickness = 0.7.dp, color = Color(0xFF5D6C7B),
            )
            Spacer(modifier = Modifier.padding(top = 21.dp))
            // remember with no key captures the view model's holder object once per opening; if
            // the view model later swaps in a different holder, this dialog keeps writing to and
            // reading from the old one until it is reopened. The holder may be null, which is why
            // every access below is null-safe.
            var nowWeldHorizontal = remember { processManagementViewModel.nowWeldHorizontal }
            val nowWeldVertical = remember { processManagementViewModel.nowWeldVertical }
            // Each menu has its own local expand flag, so only one field's menu reacts to a click
            // and both start closed whenever the dialog is opened again.
            val expandHorizontal = remember { mutableStateOf(false) }
            val expandVertical = remember { mutableStateOf(false) }
            Row {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 21.dp),
                    text = "平焊：",
                    fontSize = 13.sp,
                    color = Color(0xFFA4B8CC)
                )
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .width(173.dp)
                        .wrapContentHeight(),
                ) {
                    Row(
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = Color(0xFF5F759B),
                                shape = RoundedCornerShape(3.dp)
                            )
                            .clickable {
                                // Tapping anywhere on the bordered field, text or arrow, opens the
                                // flat-weld menu; the menu itself closes it again on selection or
                                // dismissal.
                                expandHorizontal.value = true
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) makes the name take all width left over by the arrow icon,
                        // pushing the arrow to the right edge; the placeholder shows when the
                        // holder is null or holds no craft.
                        Text(
                            modifier = Modifier
                                .padding(start = 11.dp, top = 7.dp, bottom = 7.dp)
                                .weight(1f),
                            text = nowWeldHorizontal?.value?.nickname ?: "— —",
                            fontSize = 13.sp,
                            color = Color.White
                        )
                        Image(
                            modifier = Modifier.padding(end = 11.dp),
                            painter = painterResource(id = R.mipmap.ic_direction_down), // 指定箭头图标的资源
                            contentDescription = null,
                        )
                    }
                    // A focusable popup takes input while open, so a tap outside or a back press
                    // goes to onDismissRequest and only collapses the menu, not the dialog.
                    DropdownMenu(
                        modifier = Modifier.background(Color(0xFF0D2B5E)),
                        expanded = expandHorizontal.value,
                        onDismissRequest = {
                            expandHorizontal.value = false
                        }, properties = PopupProperties(focusable = true)
                    ) {
                        // The menu items are rebuilt from the view model's list on every
                        // recomposition; an empty list yields a menu that opens with no entries.
                        processManagementViewModel.horizontalsCraftList.forEach {
                            // The holder is updated first so the field shows the new nickname
                            // right away, then the menu closes, then the view model is told the
                            // chosen craft's id; if the holder is null only the view-model call
                            // and the menu closing take effect.
                            DropdownMenuItem(onClick = {
                                nowWeldHorizontal?.value = it
                                expandHorizontal.value = false
                                processManagementViewModel.changeCraftDefault(it.id, true)
                            }, text = {
                                Text(text = it.nickname)
                            })
                        }
                    }
                }
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 40.dp),
                    text = "立焊：",
                    fontSize = 13.sp,
                    color = Color(0xFFA4B8CC)
                )
                // Unlike the flat-weld column, the end padding here is applied after the 173dp
                // width, so the field itself gets 173 − 21 = 152dp and the remaining 21dp is an
                // inset from the dialog's right edge.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .width(173.dp)
                        .padding(end = 21.dp)
                        .wrapContentHeight(),
                ) {
                    Row(
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = Color(0xFF5F759B),
                                shape = RoundedCornerShape(3.dp)
                            )
                            .clickable {
                                expandVertical.value = true
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(start = 11.dp, top = 7.dp, bottom = 7.dp)
                                .weight(1f),
                            text = nowWeldVertical?.value?.nickname ?: "— —",
                            fontSize = 13.sp,
                            color = Color.White
                        )
                        Image(
                            modifier = Modifier.padding(end = 11.dp),
                            painter = painterResource(id = R.mipmap.ic_direction_down), // 指定箭头图标的资源
                            contentDescription = null,
                        )
                    }
                    // The menu body is produced by SetDefaultCraftDialogVerticalsMenu, called with
                    // the view model and this field's expand flag; the value it returns is invoked
                    // with the menu's own ColumnScope, so its content is placed as the menu's
                    // items.
                    DropdownMenu(
                        modifier = Modifier.background(Color(0xFF0D2B5E)),
                        expanded = expandVertical.value,
                        onDismissRequest = {
                            expandVertical.value = false
                        }, properties = PopupProperties(focusable = true),
                        content = { SetDefaultCraftDialogVerticalsMenu(processManagementViewModel, expandVertical)(this) }
                    )
                }
            }
            // Spacing of 21dp above and below the divider matches the 21dp gap under the top
            // divider, keeping the field row centred between the two rules.
            Spacer(modifier = Modifier.height(21.dp))

            Divider(
                thickness = 0.7.dp, color = Color(0xFF5D6C7B),
            )
            Spacer(modifier = Modifier.height(21.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 17.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // enablePositiveBtn affects only this single-button layout, where it both blocks
                // the click and turns the button grey.
                if(singleBtn){
                    TextButton(
                        onClick = {
                            if (enablePositiveBtn) {
                                // A null callback makes the click do nothing instead of failing.
                                onPositiveClick?.invoke()
                            }
                        },
                        modifier = Modifier
                            .width(120.dp)
                            .height(commonBtnHeight)
                            .background(
                                if (enablePositiveBtn) color1CA3FF else Color.Gray,
                                RoundedCornerShape(3.dp)
                            )
                            .clip(RoundedCornerShape(3.dp))
                    ) {
                        Text(
                            positiveText,
                            fontSize = 14.sp,
                            color = Color.White
                        )
                    }
                }else{
                    // The negative button is outlined instead of filled, so it reads as the
                    // secondary action next to the blue positive button.
                    TextButton(
                        onClick = { onNegativeClick?.invoke() },
                        modifier = Modifier
                            .width(120.dp)
                            .height(commonBtnHeight)
                            .border(1.dp, commonBtnBorderColor, RoundedCornerShape(3.dp))
                            .clip(RoundedCornerShape(3.dp))
                    ) {
                        Text(
                            negativeText,
                            fontSize = 14.sp,
                            color = Color.White
                        )
                    }
                    // Two 120dp buttons plus this 20dp gap take 260dp, centred in the 522 − 64 =
                    // 458dp left inside the row's horizontal padding, so about 99dp of space
                    // remains on each side.
                    Spacer(modifier = Modifier.width(20.dp))
                    // This click forwards to onPositiveClick whenever it is set, regardless of
                    // enablePositiveBtn, and the button is always painted blue.
                    TextButton(
                        onClick = {
                            onPositiveClick?.invoke()
                        },
                        modifier = Modifier
                            .width(120.dp)
                            .height(commonBtnHeight)
                            .background(
                                color = color1CA3FF,
                                shape = RoundedCornerShape(3.dp)
                            )
                            .clip(RoundedCornerShape(3.dp))
                    ) {
                        Text(
                            positiveText,
                            fontSize = 14.sp,
                            color = Color.White
                        )
                    }
                }
            }
        }

    }

}
