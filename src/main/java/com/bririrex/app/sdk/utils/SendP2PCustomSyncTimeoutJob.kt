/*
 * Builds a cold countdown flow of ticks.
 */
package com.bririrex.app.sdk.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 定时器：先发出 0，之后每隔 [interval] 毫秒依次发出 1..[last]
 */
private fun timeoutTicks(
    last: Long,
    interval: Long
): Flow<Long> {
    return flow {
        emit(0L)
        // With last 5 and interval 500, tick 5 arrives after 2500 ms. If last is below 1, only 0
        // is emitted.
        for (tick in 1L..last) {
            delay(interval)
            emit(tick)
        }
    }
}
