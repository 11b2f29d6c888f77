/*
 * Shows the current date and time as small text, refreshed about once a second. A coroutine
 * started with the composition formats the time into remembered state, while a lifecycle observer
 * toggles a visibility flag on resume and pause so ticks that fall while paused leave the text
 * unchanged.
 */
package cn.galritra.weld.statusbar.time

import android.annotation.SuppressLint
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import cn.galritra.weld.SetLifecycleObserver
import kotlinx.coroutines.delay

@SuppressLint("SimpleDateFormat")
@Composable
internal fun ShowTime(modifier: Modifier) {
    val isVisible = remember { mutableStateOf(true) }
    val timeText = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        // Built once per effect launch and reused by every tick of the loop below.
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        // 每秒刷新一次，仅在可见时更新文本
        repeat(Int.MAX_VALUE) {
            if (isVisible.value) {
                val time = Calendar.getInstance().time
                val format = simpleDateFormat.format(time)
                timeText.value = format
            }
            // The wait also runs while paused, so after resume the text updates within about a
            // second.
            delay(1000)
        }
    }

    SetLifecycleObserver(
        "ShowTime",
        onResume = {
            isVisible.value = true
        },
        onPause = {
            isVisible.value = false
        }
    )

    Text(
        text = timeText.value,
        modifier = modifier,
        color = Color(0xFFABC8E7),
        fontSize = 11.sp
    )
}
