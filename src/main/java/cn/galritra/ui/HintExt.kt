/*
 * Draws small hint rows made of an icon followed by text. Each public hint function passes only
 * its own mipmap icon to the private BaseHint, which builds the row from Icons.CommonIcon and a
 * Text. Callers choose the icon by picking a function and control size and placement through the
 * modifier.
 */
package cn.galritra.ui

import cn.galritra.weld.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun InfohHint(text: String, modifier: Modifier = Modifier) {
    BaseHint(modifier, R.mipmap.normal, text)
}

@Composable
fun WarnsHint(text: String, modifier: Modifier = Modifier) {
    BaseHint(modifier, R.mipmap.warning_icon, text)
}

@Composable
fun NoticeHint(text: String, modifier: Modifier = Modifier) {
    BaseHint(modifier, R.mipmap.prompt_icon, text)
}

@Composable
fun InfoHint(text: String, modifier: Modifier = Modifier) {
    BaseHint(modifier, R.mipmap.info_hint, text)
}

@Composable
fun ErrorHint(text: String, modifier: Modifier = Modifier) {
    BaseHint(modifier, R.mipmap.info_error, text)
}

@Composable
private fun BaseHint(
    modifier: Modifier,
    resId: Int,
    text: String,
) {
    // The caller's modifier goes on the Row, so any padding or width applies to the icon and text
    // together.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icons.CommonIcon(resId)
        // The text gets its own fresh Modifier, with 3dp on each side, so the gap from the icon is
        // the same for every hint.
        Text(
            text = text, modifier = Modifier
                .padding(horizontal = 3.dp), fontSize = 9.sp
        )
    }
}
