package cn.galritra.weld.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// A cold flow that emits once at start and then emits again every five minutes.
fun everyFiveMinutesFlow(): Flow<Unit> = flow {
    emit(Unit)
    while (true) {
        // 300000 ms = 5 × 60 × 1000; cancelling collection stops this loop.
        delay(300000L)
        emit(Unit)
    }
}
