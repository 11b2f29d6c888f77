/*
 * Compose helpers. SetLifecycleObserver forwards lifecycle events of the composing owner to
 * optional callbacks and logs each event under tag. globalNoRapidClick shares one timestamp across
 * every use, so a fast click anywhere blocks clicks everywhere.
 */
package cn.galritra.weld

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cn.galritra.common.log.Logger

/** 注册到当前 LifecycleOwner 的生命周期回调，离开组合时移除 */
@Composable
fun SetLifecycleObserver(
    tag: String,
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner gets a new observer and the old one is removed.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            Logger.d(tag, "$event")
            when (event) {
                Lifecycle.Event.ON_CREATE -> onCreate?.invoke()
                Lifecycle.Event.ON_START -> onStart?.invoke()
                Lifecycle.Event.ON_RESUME -> onResume?.invoke()
                Lifecycle.Event.ON_PAUSE -> onPause?.invoke()
                Lifecycle.Event.ON_STOP -> onStop?.invoke()
                Lifecycle.Event.ON_DESTROY -> onDestroy?.invoke()
                else -> {}
            }
        }
        // The lifecycle replays the events up to its current state, so added while resumed it
        // still calls onCreate, onStart and onResume.
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}

/**
 * Top-level, so every modifier that uses it shares it on the main thread.
 */
private var lastGlobalClickTime = 0L

/** 全局防连点：任意两次点击间隔不足 500ms 时忽略后一次 */
fun Modifier.globalNoRapidClick(onClick: () -> Unit): Modifier = clickable {
    val now = SystemClock.elapsedRealtime()
    // With clicks at 1000, 1400 and 1600 ms, the second is ignored and the third runs, since
    // ignored clicks do not move the timestamp. A gap of exactly 500 ms is ignored.
    if (now - lastGlobalClickTime > 500L) {
        lastGlobalClickTime = now
        onClick()
    }
}
