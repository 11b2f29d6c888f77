/*
 * Tick callback for the admin countdown started by the toggle: stores each remaining time and
 * leaves manager mode when it reaches zero.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class AdminTimerTickFromToggle(private val lastTime:MutableState<Int>, private val isManager:MutableState<Boolean>): (Int) -> Unit {
    override fun invoke(time: Int) {
        lastTime.value = time
        if (time==0){
            isManager.value = false
        }
    }
}
