package cn.galritra.weld.processmanagement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.weld.R
import cn.galritra.weld.network.bean.CraftRecycleItem
import cn.galritra.weld.network.bean.ResumeCraftRecycleItemID
import cn.galritra.weld.network.bean.ThoroughDeleteCraft
import cn.galritra.weld.settings.CommonDialog

private val deleteLineColor = Color(0xFF244375) //分割线颜色

private val textItemColor = Color(0xFFABC8E7)
/**
 * Dimmed colour for swing labels and values when swing is off.
 */
private val textBlackItemColor = Color(0xFF404C62)

private val boxHorizontallyColor = Color(0xFF1FA0DF)
private val boxVerticalColor = Color(0xFF00AF83)

/**
 * Ideographic full-width space. Two of them pad a two-character label such as "板厚：" to the width
 * of a four-character label such as "创建时间：", so the values line up.
 */
private val fullSpace = "　"

@Composable
fun DeletedCraftItemView(deletedCraftListViewModel: DeletedCraftListViewModel, craftRecycleItem: CraftRecycleItem){
    // Each item keeps its own dialog flag. The dialog is driven by this MutableState and opens
    // when the recover button sets it to true.
    val showRecoverDialog = remember { mutableStateOf(false) }
    CommonDialog(
        title = "提示",
        content = "是否恢复数据？",
        onDismiss = {
            showRecoverDialog.value = false
        },
        onConfirm = {
            deletedCraftListViewModel.postResumeSingleCraft(ResumeCraftRecycleItemID(craftRecycleItem.id))
            showRecoverDialog.value = false
        },
        showDialog = showRecoverDialog
    )
    val showDeleteDialog = remember { mutableStateOf(false) }
    CommonDialog(
        title = "提示",
        content = "是否彻底删除工艺？",
        onDismiss = {
            showDeleteDialog.value = false
        },
        onConfirm = {
            deletedCraftListViewModel.postDeleteThoroughSingleCraft(ThoroughDeleteCraft(listOf(craftRecycleItem.id)))
            showDeleteDialog.value = false
        },
        showDialog = showDeleteDialog
    )

    Column (verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Row (modifier = Modifier.padding(start = 16.dp, top = 11.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = craftRecycleItem.nickname, color = Color.White, fontSize = 13.sp)
            // Type is compared as the string "0". Only "0" gets the flat-weld colour. Any other
            // value, including an unexpected one, is drawn as vertical weld.
            val boxColor = if (craftRecycleItem.type == "0") boxHorizontallyColor else boxVerticalColor
            // The first padding is outside the background and separates the badge from the name.
            // The second padding is inside and sizes the coloured pill around the text.
            Box(modifier = Modifier
                .padding(start = 11.dp)
                .background(boxColor, RoundedCornerShape(5.dp))
                .padding(start = 8.dp, end = 8.dp, top = 1.dp, bottom = 1.dp)
                .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // Must use the same test as the colour above, so the label and badge colour always
                // agree.
                Text(text = if (craftRecycleItem.type == "0") "平焊" else "立焊"
                    , color = Color.White, fontSize = 9.sp)
            }
        }

        Divider(thickness = 1.dp,
            modifier = Modifier.padding(top = 11.dp),
            color = deleteLineColor)

        Row (modifier = Modifier.padding(start = 16.dp, top = 21.dp)) {
            // A fixed width keeps the right-hand column at the same x (242 + 85 dp) in both info
            // rows, so the two right columns align.
            Column(modifier = Modifier.width(242.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row (horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = "板" + fullSpace + fullSpace + "厚：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.thickness} 毫米（mm）", color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "创建时间：", color = textItemColor, fontSize = 11.sp)
                    Text(text = craftRecycleItem.createTime.toString(), color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "删除时间：", color = textItemColor, fontSize = 11.sp)
                    // Delete time may be null. An empty string is shown then, so the row label
                    // stays with no value.
                    Text(text = craftRecycleItem.deleteTime ?: "", color = Color.White, fontSize = 11.sp)
                }
            }
            Column(modifier = Modifier.padding(start = 85.dp)) {
                Row {
                    Text(text = "速" + fullSpace + fullSpace + "度：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.speed} 毫米/秒（mm/s）", color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "更新时间：", color = textItemColor, fontSize = 11.sp)
                    Text(text = craftRecycleItem.updateTime.toString(), color = Color.White, fontSize = 11.sp)
                }
            }

        }

        Row (modifier = Modifier.padding(start = 16.dp, top = 21.dp)) {
            // Same 242 dp width as the row above, so the right columns of both rows start at the
            // same x.
            Column(modifier = Modifier.width(242.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "焊机参数", color = Color.White, fontSize = 11.sp)
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "电" + fullSpace + fullSpace + "流：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.current} 安培（A）", color = Color.White, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "电" + fullSpace + fullSpace + "压：", color = textItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.voltage} 伏特（V）", color = Color.White, fontSize = 11.sp)
                }
                // A non-zero attenuation shows burn-back time and attenuation ratio. Zero shows
                // burn-back time with the arc-off current and voltage instead, so this block is
                // either three rows or five.
                if (craftRecycleItem.burnBackAttenuation!= 0){
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "回烧时间：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.burnBackTime} 秒（S）", color = Color.White, fontSize = 11.sp)
                    }
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "衰减比例：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.burnBackAttenuation} %", color = Color.White, fontSize = 11.sp)
                    }
                }else{
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "回烧时间：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.burnBackTime} 秒（S）", color = Color.White, fontSize = 11.sp)
                    }
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "熄弧电流：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.offCurrent} 安培（A）", color = Color.White, fontSize = 11.sp)
                    }
                    Row (modifier = Modifier.padding(top = 5.dp)) {
                        Text(text = "熄弧电压：", color = textItemColor, fontSize = 11.sp)
                        Text(text = "${craftRecycleItem.offVoltage} 伏特（V）", color = Color.White, fontSize = 11.sp)
                    }
                }
            }
            Column(modifier = Modifier.padding(start = 85.dp)) {
                Row {
                    Text(text = "摆" + fullSpace + fullSpace + "焊：", color = textItemColor, fontSize = 11.sp)
                    // Only enableSwing == 1 counts as on. The dot, the text and the dimmed rows
                    // below all use this same test.
                    Box(modifier = Modifier
                        .size(8.dp)
                        .background(
                            if (craftRecycleItem.enableSwing == 1) Color(0xFF00D52F) else Color(
                                0xFFAEC7E7
                            ), CircleShape)
                        .align(Alignment.CenterVertically)
                    )
                    Text(text = if (craftRecycleItem.enableSwing == 1) "开启" else "关闭",
                        color = if (craftRecycleItem.enableSwing == 1) Color(0xFF00D52F) else Color(
                            0xFFAEC7E7
                        ), fontSize = 11.sp, modifier = Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.CenterVertically))
                }
                // Swing detail rows are always shown. When swing is off (enableSwing other than
                // 1), both label and value are dimmed to textBlackItemColor instead of being
                // hidden.
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "摆动形状：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    // The shape is converted to Int before lookup. Codes outside 0..5 fall through
                    // to the unknown label.
                    Text(text = getSwingShape(craftRecycleItem.shape.toInt()),
                        color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "摆" + fullSpace + fullSpace + "幅：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.amplitude} 毫米（mm）",
                        color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "频" + fullSpace + fullSpace + "率：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.frequency} 赫兹（Hz）",
                        color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "左" + fullSpace + fullSpace + "停：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.leftStay} 毫秒（ms）", color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
                Row (modifier = Modifier.padding(top = 5.dp)) {
                    Text(text = "右" + fullSpace + fullSpace + "停：",
                        color = if (craftRecycleItem.enableSwing == 1) textItemColor else textBlackItemColor, fontSize = 11.sp)
                    Text(text = "${craftRecycleItem.rightStay} 毫秒（ms）", color = if (craftRecycleItem.enableSwing == 1) Color.White else textBlackItemColor, fontSize = 11.sp)
                }
            }
        }


        Row(modifier = Modifier.padding(top = 72.dp, start = 16.dp)) {
            // Clickable comes first in the chain, so the whole padded, filled area is the tap
            // target.
            Row (modifier = Modifier.clickable {
                showRecoverDialog.value = true
            }
                .background(Color(0xFF1CA3FF), RoundedCornerShape(5.dp))
                .padding(start = 21.dp, end = 21.dp, top = 8.dp, bottom = 8.dp)
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_craftdelete_recover),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    contentDescription = null
                )

                Text(
                    text = "恢复数据",
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }

            // The first padding sits outside the border and acts as the gap from the recover
            // button. Because clickable is applied before it, that gap is also tappable.
            Row (modifier = Modifier.clickable {
                showDeleteDialog.value = true
            }
                .padding(start = 21.dp)
                .border(1.dp, Color(0xFFFF3737), RoundedCornerShape(5.dp))
                .padding(start = 21.dp, end = 21.dp, top = 8.dp, bottom = 8.dp)
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_craftdelete_delete),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    contentDescription = null
                )

                Text(
                    text = "删除",
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFFF3737),
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Maps a swing shape code to its display label. Any code other than 0..5 returns "未知摆动" rather
 * than failing.
 */
fun getSwingShape(shape:Int):String{
    return when(shape){
        0->"不摆动"
        1->"正弦摆动"
        2->"螺旋摆动"
        3->"月牙摆动"
        4->"锯齿摆动"
        5->"点焊摆动"
        else->"未知摆动"
    }
}
