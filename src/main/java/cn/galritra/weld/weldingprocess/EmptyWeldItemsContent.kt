/*
 * Draws the placeholder shown when there are no welds: an icon above a short hint, stacked in the
 * middle of the enclosing box.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.galritra.ui.Icons
import cn.galritra.weld.R

/**
 * Holds the BoxScope because Modifier.align can only be called inside that scope, and invoke
 * itself runs outside it.
 */
private class EmptyWeldItemsContent(
    private val thisBox: BoxScope
) {
    @Composable
    fun invoke(items: LazyItemScope, index: Int) {
        // The column fills all available space and centres its children both vertically and
        // horizontally.
        Column(
            modifier = with(thisBox) { Modifier.align(Alignment.Center) }
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 56 dp gap above the icon shifts the centred group downward.
            Spacer(modifier = Modifier.height(56.dp))

            // The icon is drawn at a fixed size of 133 by 100 dp.
            Icons.CommonIcon(
                R.drawable.nothing_icon,
                Modifier.size(133.dp, 100.dp)
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The hint says that no welds have been added yet.
            Text(
                text = "你还没有添加任何焊缝",
                color = Color(0xFF758EAF),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
