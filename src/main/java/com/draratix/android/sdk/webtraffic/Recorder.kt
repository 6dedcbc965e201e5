/*
 * Sums running time on the elapsed-realtime clock. A startedAt of -1 means stopped, and a repeated
 * start or an unmatched stop does nothing.
 */
package com.draratix.android.sdk.webtraffic

import android.os.SystemClock

/**
 * Measures time: [elapsed] gives the milliseconds between each start and stop, summed.
 */
interface Recorder {
    fun start()
    fun stop()
    fun elapsed(): Long
}

internal class RecorderImpl : Recorder {
    private var startedAt = -1L
    private var total = 0L

    override fun start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime()
        }
    }

    override fun stop() {
        if (startedAt >= 0) {
            total += SystemClock.elapsedRealtime() - startedAt
            startedAt = -1L
        }
    }

    /**
     * Start at 1000, stop at 1500, start at 2000: elapsed at 2300 is 500 + 300 = 800.
     */
    override fun elapsed(): Long =
        total + if (startedAt >= 0) SystemClock.elapsedRealtime() - startedAt else 0L
}
