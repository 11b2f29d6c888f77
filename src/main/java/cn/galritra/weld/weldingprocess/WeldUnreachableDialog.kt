/*
 * Shows a modal dialog that lists the weld points which could not be reached, built from the view
 * model's weldPointsInfoItemList, and closes only through its confirm button by setting the shared
 * showDialog state to false. WeldUnreachableDialog draws a header image, two lines of text and a
 * LazyColumn that calls weldPointsInfoItemView once for each list entry. It passes false for the
 * divider flag only on the last entry. weldPointsInfoItemView joins an item's stepInfos into one
 * comma-separated label and shows it beside the item's weldNo. The caller owns showDialog, and
 * nothing is drawn while its value is false.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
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
import cn.galritra.weld.network.bean.WeldPointsInfoItem

@Composable
fun WeldUnreachableDialog(weldProcessViewModel: WeldProcessViewModel, showDialog: MutableState<Boolean>)
{
    // The whole dialog is composed only while this is true, so writing false from the button below
    // removes it from composition on the next recomposition.
    if (showDialog.value)
    {
        // The empty dismiss lambda means that outside taps and back presses do nothing.
        // usePlatformDefaultWidth = false lets the fixed 320.dp width below take effect instead of
        // the platform's default dialog width.
        Dialog(onDismissRequest = {/*点击弹窗之外不消失*/ }, properties = DialogProperties(usePlatformDefaultWidth = false))
        {
            Column(
                modifier = Modifier
                    .background(Brush.horizontalGradient(listOf(Color(0xff123065), Color(0xff052254))), shape = RoundedCornerShape(5.dp))
                    .width(320.dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            )
            {
                Image(
                    painter = painterResource(R.mipmap.icon_unreachable_tip),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 21.dp),
                )

                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 5.dp),
                    text = "请重新示教无法到达的点位",
                    color = Color.White,
                    fontSize = 13.sp
                )

                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 5.dp),
                    text = "以下点位无法到达，请调整机械臂姿态后，重新示教点位。",
                    color = Color(0xffA4B8CC),
                    fontSize = 11.sp
                )

                LazyColumn(
                    modifier = Modifier
                        .width(246.dp)
                        .wrapContentHeight()
                        .background(Color(0xff06162D), shape = RoundedCornerShape(5.dp))
                )
                {
                    // Rows are built by index. With three items, indices 0 and 1 get a divider and
                    // index 2 does not (2 + 1 == 3), so dividers appear only between rows. An
                    // empty list produces no rows.
                    items(weldProcessViewModel.weldPointsInfoItemList.size) { index ->
                        if (index + 1 == weldProcessViewModel.weldPointsInfoItemList.size) {
                            weldPointsInfoItemView(weldProcessViewModel.weldPointsInfoItemList[index], false)
                        } else {
                            weldPointsInfoItemView(weldProcessViewModel.weldPointsInfoItemList[index], true)
                        }
                    }
                }

                // Keyed on showDialog, the same lambda instance is kept across recompositions
                // until a different state object is passed in.
                val onClose = remember(showDialog) {
                    {
                        showDialog.value = false
                    }
                }
                // Because padding comes before background, the 21.dp margin sits outside the blue
                // button, and the clickable area covers only the coloured box.
                Box(
                    modifier = Modifier
                        .padding(21.dp)
                        .background(color = Color(0xFF1CA3FF), shape = RoundedCornerShape(5.dp))
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .clickable(onClick = onClose)
                )
                {
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(vertical = 8.dp),
                        text = "确定",
                        color = Color.White,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

@Composable
fun weldPointsInfoItemView(weldPointsInfoItem: WeldPointsInfoItem, isShowDivider: Boolean)
{
    // Steps are appended in stepInfos order, each followed by a full-width comma. Any type other
    // than "Front", "Back" or "Points" adds nothing.
    var stepInfoStr = ""
    weldPointsInfoItem.stepInfos.forEach()
    {
        when (it.type)
        {
            "Front" ->
            {
                stepInfoStr += "前移动点，"
            }

            "Back" ->
            {
                stepInfoStr += "后移动点，"
            }

            "Points" ->
            {
                // For example, the steps Front, Points with idx 2, and Back build 前移动点，焊点2，后移动点，
                // before the trailing comma is removed below.
                stepInfoStr += "焊点${it.idx}，"
            }
        }
    }
    if (stepInfoStr.isNotEmpty())
    {
        // Only the final separator is dropped, so commas remain only between steps.
        stepInfoStr = stepInfoStr.removeSuffix("，")
    }

    Column(
        modifier = Modifier.padding(horizontal = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        Row(modifier = Modifier.padding(vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top)
        {
            // The icon is centered vertically against the text, even though the row aligns its
            // children to the top.
            Image(
                painter = painterResource(R.mipmap.icon_unreachable_delete),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 5.dp),
            )

            // The weld number comes first, followed by the joined step label built above.
            Text(
                text = "第${weldPointsInfoItem.weldNo}条焊缝，$stepInfoStr",
                color = Color(0xffFF975E),
                fontSize = 9.sp
            )
        }

        // The divider is drawn under the row across the padded column width, so rows are separated
        // without a line after the last one.
        if (isShowDivider)
        {
            Divider(
                modifier = Modifier,
                color = Color(0xff1F467A),
                thickness = 1.dp
            )
        }
    }
}
