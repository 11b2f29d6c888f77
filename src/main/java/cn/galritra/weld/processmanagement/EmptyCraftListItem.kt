/*
 * Draws the placeholder for an empty craft list. It is a column that fills the space and is
 * centered in the Box whose BoxScope is passed in. The column holds a 56 dp spacer, a 133×100 dp
 * icon, a 16 dp spacer and a centered 13 sp message in a muted blue saying that no crafts have
 * been added yet. invoke takes a LazyItemScope and an index, so it can serve as the content of a
 * lazy-list item.
 */
package cn.galritra.weld.processmanagement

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

/** Placeholder item shown when the craft list is empty. */
internal class EmptyCraftListItem(
    private val boxScope: BoxScope,
) {
    @Composable
    fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) = with(receiver = boxScope) {
        // Modifier.align can only be used with a BoxScope receiver. That is why the body runs
        // inside with(boxScope).
        Column(
            modifier = Modifier.align(Alignment.Center)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Because the column is centered vertically, this top gap moves the icon and text
            // about 28 dp (half of 56) below the true center.
            Spacer(modifier = Modifier.height(56.dp))
            Icons.CommonIcon(
                resId = R.drawable.nothing_icon,
                modifier = Modifier.size(
                    width = 133.dp,
                    height = 100.dp,
                ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "你还没有添加任何工艺",
                color = Color(0xFF758EAF),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
