/*
 * Draws a compact battery icon with Compose: a rounded outlined box holding a linear progress
 * fill, plus a half-circle terminal on its right, all colored by charge state. ShowBattery keeps
 * the level and charging flag in remembered states, connects them to the BatteryHelper singleton
 * through a lifecycle observer, and passes the current values to showLevel. The helper is
 * initialized on create, starts listening and gets a listener that writes into the states on
 * start, and stops listening on stop, so each battery change triggers recomposition.
 */
package cn.galritra.weld.statusbar.battery

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cn.galritra.common.utils.AppUtil
import cn.galritra.weld.SetLifecycleObserver

@Composable
fun ShowBattery(
    modifier: Modifier = Modifier,
) {
    // Starts at 1f, so the icon shows a full bar until the first update arrives; the value goes
    // straight into progress as a fraction.
    val batteryLevel = remember { mutableStateOf(1f) }
    val isCharging = remember { mutableStateOf(false) }
    configLifecycleObserver(batteryLevel, isCharging)
    showLevel(modifier, batteryLevel.value, isCharging.value)
}

@Composable
private fun configLifecycleObserver(
    timeText: MutableState<Float>,
    isCharging: MutableState<Boolean>
) {
    // Starts listening and pushes battery updates into the given states
    val onStart = remember(timeText, isCharging) {
        {
            BatteryHelper.getInstance().startListening()
            BatteryHelper.getInstance().setListener(object : BatteryChangeListener {
                override fun onBatteryChanged(level: Float, charging: Boolean) {
                    // timeText holds the battery level here.
                    timeText.value = level
                    isCharging.value = charging
                }
            })
        }
    }
    SetLifecycleObserver(
        tag = "ShowBattery",
        onCreate = {
            val app = AppUtil.getApp()
            BatteryHelper.getInstance().init(app)
        },
        onStart = onStart,
        onStop = {
            BatteryHelper.getInstance().stopListening()
        },
    )
}

@Composable
fun showLevel(
    modifier: Modifier = Modifier,
    batteryLevel: Float,
    isCharging: Boolean
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.size(23.dp, 12.dp).clip(RoundedCornerShape(2.dp))
                .border(0.7.dp, getColor(batteryLevel, isCharging), RoundedCornerShape(2.dp))
                .padding(2.5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The requested 23x12dp size is clamped by the parent's constraints, so the fill
            // occupies the area left inside the 2.5dp padding.
            LinearProgressIndicator(
                progress = batteryLevel,
                modifier = Modifier
                    .size(
                        width = 23.dp,
                        height = 12.dp
                    )
                    .align(Alignment.Center),
                color = getColor(batteryLevel, isCharging),
                trackColor = Color.Transparent
            )
        }
        // The terminal is centered vertically against the body.
        HalfCircle(batteryLevel, Modifier.align(Alignment.CenterVertically), isCharging)
    }
}

@Composable
fun HalfCircle(
    batteryLevel: Float,
    modifier: Modifier,
    isCharging: Boolean
) {
    // Example: width 2.5dp, sideSize 5dp gives topLeft x = -1.25dp and y = 0, so the arc's center
    // sits 1.25dp in and its right half reaches 3.75dp; the sweep from -90 to 90 degrees draws
    // only that right half.
    Canvas(
        modifier = modifier.width(2.5.dp).height(5.dp), onDraw = {
            val width = size.width
            val height = size.height
            val sideSize = 5.dp.toPx()
            // 半圆
            drawArc(
                color = getColor(batteryLevel, isCharging),
                startAngle = -90f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset((width - sideSize) / 2, (height - sideSize) / 2),
                size = Size(sideSize, sideSize)
            )
        })
}

/**
 * Charging always wins with green. Otherwise every level above 0.2 falls into one of the three
 * white branches and anything at or below 0.2 is red; for example 0.35 is white and exactly 0.2 is
 * red.
 */
private fun getColor(level: Float, isCharging: Boolean): Color {
    if (isCharging) {
        return Color.Green;
    }
    return if (level >= 0.8f) {
        Color.White
    } else if (0.5f <= level && level <= 0.8f) {
        Color.White
    } else if (0.2 < level && level <= 0.5f) {
        Color.White
    } else {
        Color.Red
    }
}
