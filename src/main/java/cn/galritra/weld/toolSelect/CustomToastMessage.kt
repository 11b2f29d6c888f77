/*
 * Shows one toast at a time through a Compose state that both methods share. showToast writes the
 * config into that state and starts a timer that clears it. ToastMessage reads the state and draws
 * the toast near the bottom of the screen whenever the state is non-null. ToastMessage must be
 * placed in a composition for showToast to have any visible effect.
 */
package cn.galritra.weld.toolSelect

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Toast消息显示组件
 * 支持图标、自定义文字颜色、背景颜色等功能
 */
object CustomToastMessage {
    // 当前显示的消息配置
    private val currentToastConfig = mutableStateOf<ToastConfig?>(null)

    // 当前的隐藏定时任务
    private var hideJob: Job? = null

    // 显示Toast消息
    fun showToast(config: ToastConfig) {
        currentToastConfig.value = config
        // 启动定时器，超时后自动隐藏
        hideJob?.cancel()
        // The previous timer is cancelled first so that only the latest toast's timer clears the
        // state. For example, suppose toast A (3000 ms) is shown and then toast B (3000 ms) 1000
        // ms later. Without the cancel, A's timer would hide B at 3000 ms instead of at 4000 ms.
        hideJob = GlobalScope.launch {
            // delay takes milliseconds, so duration is in milliseconds. A zero or negative
            // duration makes delay return at once, so the toast is cleared almost immediately.
            delay(config.duration)
            // Setting the state back to null makes ToastMessage draw nothing on its next
            // recomposition.
            currentToastConfig.value = null
        }
    }

    // 渲染Toast组件
    @Composable
    fun ToastMessage() {
        // Reading .value here subscribes this composable to the state, so it recomposes whenever
        // showToast or the timer changes it.
        currentToastConfig.value?.let { config ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 70.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Toast容器
                Row(
                    modifier = Modifier
                        .shadow(elevation = 4.dp, shape = RoundedCornerShape(5.dp))
                        .background(
                            color = config.bgColor,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(
                            horizontal = 16.dp,
                            vertical = 9.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 显示图标（如果有）
                    config.iconId?.let { iconId ->
                        Image(
                            painter = painterResource(iconId),
                            contentDescription = null,
                        )
                    }

                    // 显示文字消息
                    Text(
                        text = config.message,
                        modifier = Modifier.padding(start = 5.dp),
                        color = config.textColor,
                        fontSize = config.textSize.sp
                    )
                }
            }
        }
    }
}
