/*
 * Draws a snapping wheel that looks endless by repeating the data ten thousand times in a
 * LazyColumn and starting in the middle copy. Each row maps its virtual index back into the data
 * with a floor modulo. It reads the list's current layout to fade, shrink and tilt rows by
 * distance from the center line, and reports the row covering that line through onSelect.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.roundToInt

@Composable
fun <T> WheelPicker(
    data: List<T>,
    selectIndex: Int,
    visibleCount: Int,
    modifier: Modifier = Modifier,
    onSelect: (Int, T) -> Unit,
    content: @Composable (T) -> Unit
) {
    BoxWithConstraints(modifier, propagateMinConstraints = true) {

        val density = LocalDensity.current

        val size = data.size
        val listSize = size * 10000
        val listCenterPosition = listSize / 2
        // The center, size × 5000, is already a multiple of size, so the row at listCenterIndex +
        // selectIndex shows data[selectIndex]; with 3 items, index 15001 maps to item 1.
        val listCenterIndex = listCenterPosition - listCenterPosition.floorMod(size)
        val pickerHeight = with(density) { maxHeight.toPx() }
        val pickerCenterLine = pickerHeight / 2F
        val itemHeight = maxHeight / visibleCount
        val itemHeightPx = pickerHeight / visibleCount

        // Start in the middle of the virtual list so it can scroll both ways
        val state = rememberLazyListState(listCenterIndex + selectIndex, ((itemHeightPx - pickerHeight) / 2F).roundToInt())
        val layoutInfo by remember { derivedStateOf { state.layoutInfo } }
        LazyColumn(
            modifier = Modifier,
            state = state,
            flingBehavior = rememberSnapFlingBehavior(lazyListState = state)
        ) {
            items(listSize) { index ->
                val itemIndex = (index - listCenterPosition).floorMod(size)

                val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
                val alpha = if (itemInfo == null) {
                    1F
                } else {
                    val itemCenterY = itemInfo.offset + itemInfo.size / 2
                    // Ramps from 0 at an edge to 1 at the center line, and rows centered inside
                    // the picker end between 0.75 and 1; a row centered at 75 px in a 300 px
                    // picker gets 0.5, then 0.875.
                    val alpha = if (itemCenterY < pickerCenterLine) {
                        itemCenterY / pickerCenterLine
                    } else {
                        1 - (itemCenterY - pickerCenterLine) / pickerCenterLine
                    }
                    // Runs during composition, so onSelect can fire again each time the layout
                    // info changes while a row spans the center line.
                    if (itemInfo.offset < pickerCenterLine && itemInfo.offset + itemInfo.size > pickerCenterLine) {
                        onSelect(itemIndex, data[itemIndex])
                    }
                    0.75F + alpha * 0.25F
                }

                val modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .graphicsLayer {
                        this.alpha = alpha
                        this.scaleX = alpha
                        this.scaleY = alpha
                        // For alpha 0.75 to 1 this gives 315° to 360°, tilting off-center rows by
                        // up to 45°.
                        this.rotationX = 180F * (1 + alpha)
                    }
                Box(modifier = modifier, contentAlignment = Alignment.Center) {
                    content(data[itemIndex])
                }
            }
        }
    }
}

/**
 * For positive other the result lies in 0 until other, e.g. −1 floorMod 3 = −1 − (−1)·3 = 2; zero
 * returns the receiver.
 */
private fun Int.floorMod(other: Int): Int = when (other) {
    0    -> this
    else -> this - floorDiv(other) * other
}
