/*
 * Lays out a search page made of a toolbar with a back button, pushed below the system bars.
 * SearchRoute forwards straight to SearchScreen, which stacks an inset spacer above SearchToolbar.
 * The back callback passes unchanged through all three functions and fires only when the icon
 * button is tapped.
 */
package cn.galritra.weld.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import cn.galritra.weld.R

@Composable
fun SearchRoute(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
) {
    SearchScreen(modifier = modifier, onBackClick = onBackClick)
}

/**
 * Defaults to a no-op onBackClick, so the screen can be called without a handler; SearchRoute
 * always passes one.
 */
@Composable
fun SearchScreen(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Takes the height of the top safe-drawing inset, so the toolbar starts below the status
        // bar and cutout instead of under them.
        Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.safeDrawing))
        SearchToolbar(onBackClick = onBackClick)
    }
}

@Composable
private fun SearchToolbar(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row spans the full width but keeps the button at its start; a tap calls the handler
        // passed down from SearchRoute.
        IconButton(onClick = { onBackClick() }) {
            Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = null)
        }
    }
}
