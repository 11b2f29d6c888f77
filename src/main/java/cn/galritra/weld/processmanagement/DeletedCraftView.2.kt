package cn.galritra.weld.processmanagement

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.common.utils.TimeUtils
import cn.galritra.weld.network.bean.CraftRecycleItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private val deleteLineColor = Color(0xFF244375)

private val textItemColor = Color(0xFFABC8E7)

private val boxHorizontallyColor = Color(0xFF1FA0DF)

private val boxVerticalColor = Color(0xFF00AF83)

@Composable
fun DeletedCraftListItemView(craftRecycleItem: CraftRecycleItem, onClick: (item: CraftRecycleItem) -> Unit) {
    Column(
        modifier = Modifier.clickable {
            onClick(craftRecycleItem)
        },
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The current time is read on each recomposition, so the "today" marker only changes when
        // this item recomposes, not at midnight.
        val currentDate = Calendar.getInstance().time
        // Formatted with the same pattern as the fallback date, so both strings handed to
        // isSameStrDay share one layout.
        val currentDateStr =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(currentDate)
        // A missing delete time falls back to a fixed past date, so it never counts as today
        val onlyDate = if (TimeUtils.isSameStrDay(
                craftRecycleItem.deleteTime ?: "1994-10-01 10:00:00",
                currentDateStr
            )
        ) "(今天)" else ""
        // A missing delete time shows as empty. The suffix is always appended after a space, so
        // the text ends in a space when the item is not from today.
        Text(
            text = (craftRecycleItem.deleteTime ?: "") + " $onlyDate",
            modifier = Modifier.padding(start = 16.dp, top = 11.dp),
            color = textItemColor, fontSize = 11.sp
        )
        Text(
            text = craftRecycleItem.nickname,
            modifier = Modifier.padding(start = 16.dp, top = 3.dp),
            color = Color.White, fontSize = 13.sp
        )
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only a type of exactly "0" gets the horizontal color; every other value, including
            // unexpected ones, falls to the vertical color. The label below uses the same test, so
            // color and label always agree.
            Box(
                modifier = Modifier
                    .background(
                        if (craftRecycleItem.type == "0") boxHorizontallyColor else boxVerticalColor,
                        RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 1.dp)
                    .align(alignment = Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = if (craftRecycleItem.type == "0") "平焊" else "立焊",
                    color = Color.White,
                    fontSize = 9.sp
                )
            }
            Text(
                text = "${craftRecycleItem.thickness}mm",
                modifier = Modifier.padding(start = 11.dp, end = 11.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )
            // A 1dp by 17dp vertical bar separating thickness, current, voltage and shape. The
            // same bar repeats between each pair.
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .background(textItemColor)
                    .height(17.dp)
            )
            Text(
                text = "${craftRecycleItem.current}A",
                modifier = Modifier.padding(start = 13.dp, end = 11.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .background(textItemColor)
                    .height(17.dp)
            )
            Text(
                text = "${craftRecycleItem.voltage}V",
                modifier = Modifier.padding(start = 11.dp, end = 11.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .background(textItemColor)
                    .height(17.dp)
            )
            Text(
                text = getSwingShape(craftRecycleItem.shape.toInt()).toString(),
                modifier = Modifier.padding(start = 13.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = textItemColor, fontSize = 9.sp,
            )

        }
        // Drawn under every item, including the last, so it separates entries in a list.
        Divider(
            modifier = Modifier.padding(top = 11.dp),
            thickness = 1.dp,
            color = deleteLineColor
        )
    }
}
