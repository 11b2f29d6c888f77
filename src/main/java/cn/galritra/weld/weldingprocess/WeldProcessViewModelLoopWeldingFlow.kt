package cn.galritra.weld.weldingprocess

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits Int.MAX_VALUE and then each lower value, waiting one second before every emit.
 */
internal suspend fun FlowCollector<Int>.emitWeldingCountdown() {
    for (i in Int.MAX_VALUE downTo 0) {
        delay(1000)
        emit(i)
    }
}
