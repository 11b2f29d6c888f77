/*
 * Builds Compose tab rows that show the selected tab by filling its background, with no indicator
 * line. The three public variants each choose colors, an outer modifier and sizes, then hand off
 * to one private builder. The builder reads and writes the caller's MutableState<Int>, so the
 * caller owns the selection and sees clicks through that state.
 */
package cn.galritra.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.ui.theme.color54575C
import cn.galritra.ui.theme.colorFF7400
import cn.galritra.ui.theme.colorFFF1E6
import cn.galritra.ui.theme.commonBtnBorderColor

/**
 * Applies borderColor6654575C to the caller's modifier, then uses one color for both unselected
 * text and the selected background, with white behind unselected tabs.
 */
@Composable
fun CommonTabRow(
    modifier: Modifier = Modifier,
    selectedTabIndex: MutableState<Int>,
    tabArray: ArrayList<String>
) {
    BaseTabRow(
        selectedTabIndex,
        modifier.borderColor6654575C(),
        tabArray,
        color54575C,
        color54575C,
        Color.White,
    )
}

@Composable
fun CommonRedTabRow(
    modifier: Modifier = Modifier,
    selectedTabIndex: MutableState<Int>,
    tabArray: ArrayList<String>
) {
    BaseTabRow(
        selectedTabIndex,
        modifier,
        tabArray,
        colorFF7400,
        colorFF7400,
        colorFFF1E6,
    )
}

/**
 * The border and the clip share the same 3dp rounded shape, so the filled tab backgrounds stay
 * inside the outline. Unspecified colors leave the container and the unselected tabs without a set
 * color.
 */
@Composable
fun CommonBlueTabRow(
    modifier: Modifier = Modifier,
    selectedTabIndex: MutableState<Int>,
    tabArray: ArrayList<String>,
    tabHeight: Dp = 26.dp
) {
    BaseTabRow(
        selectedTabIndex,
        modifier
            .border(
                1.dp, commonBtnBorderColor,
                RoundedCornerShape(3.dp)
            )
            .clip(RoundedCornerShape(3.dp)),
        tabArray,
        Color.White,
        color1CA3FF,
        Color.Unspecified,
        3.dp,
        tabHeight,
        containerColor = Color.Unspecified
    )
}

/**
 * With the default 26dp corner and 26dp height, the corner radius gets clamped to half the height,
 * so each tab gets fully rounded pill ends.
 */
@Composable
private fun BaseTabRow(
    selectedTabIndex: MutableState<Int>,
    modifier: Modifier,
    tabArray: ArrayList<String>,
    unselectedContentColor: Color,
    selectedBGColor: Color,
    unselectedBGColor: Color,
    tabBgCorner: Dp = 26.dp,
    tabHeight: Dp = 26.dp,
    selectedContentColor: Color = Color.White,
    containerColor: Color = Color.White,
) {
    TabRow(
        selectedTabIndex = selectedTabIndex.value,
        modifier = modifier.height(tabHeight),
        containerColor = containerColor,
        indicator = { tabPositions: List<TabPosition> ->
            Box(Modifier)
        },
        divider = {
            Spacer(Modifier)
        }) {
        // Each loop pass captures its own i, so a click writes that tab's index and every tab
        // recomposes against the new value.
        for (i in tabArray.indices) {
            Tab(
                selected = selectedTabIndex.value == i,
                onClick = { selectedTabIndex.value = i },
                modifier = Modifier
                    .background(
                        if (selectedTabIndex.value == i) selectedBGColor else unselectedBGColor,
                        RoundedCornerShape(tabBgCorner)
                    )
                    .height(tabHeight),
                text = { Text(tabArray[i]) },
                selectedContentColor = selectedContentColor,
                unselectedContentColor = unselectedContentColor
            )
        }
    }
}
