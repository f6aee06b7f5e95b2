/*
 * Runs a playback clock on the main thread. A ticker reposts itself every 50 ms, advances video
 * time by the real elapsed time scaled by speedMultiple, and reports whole seconds through
 * onTimeUpdate. nextTimeProvider decides each new time, and speedProvider picks the speed for the
 * reached second. Ticks run only after start or resume; pause and stop cancel pending ticks.
 */
package com.bririrex.app.ui.widget.ruler

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class PlaybackRulerTimer(
    private val speedProvider: (timeSec: Long) -> Int,
    private val nextTimeProvider: (timeMs: Long, delta: Long) -> Long,
    private val onTimeUpdate: (timeSec: Long) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    var speedMultiple: Int = 1
    var isPlaying: Boolean = false
        private set
    private var baseVideoTimeMs: Long = 0
    private var baseSystemTime: Long = 0

    private val ticker = object : Runnable {
        override fun run() {
            if (!isPlaying) return

            val now = SystemClock.elapsedRealtime()
            val elapsed = now - baseSystemTime
            // Rebasing on every tick makes elapsed the gap since the previous tick rather than
            // since start.
            baseSystemTime = now

            // For example, a 50 ms gap at speed 4 advances video time by 200 ms.
            val adjustedDelta = elapsed * speedMultiple
            baseVideoTimeMs = nextTimeProvider(baseVideoTimeMs, adjustedDelta)

            // Integer division truncates, so 1999 ms reports second 1.
            val timeSec = baseVideoTimeMs / 1000
            val newSpeed = speedProvider(timeSec)
            if (newSpeed != speedMultiple) {
                speedMultiple = newSpeed
            }

            onTimeUpdate(timeSec)

            handler.postDelayed(this, 50)
        }
    }

    val currentTimeSec: Long
        get() = baseVideoTimeMs / 1000

    fun start(startTime: Long) {
        baseVideoTimeMs = startTime * 1000
        baseSystemTime = SystemClock.elapsedRealtime()
        // While already playing, start only rebases the times, so a second ticker loop is never
        // posted.
        if (!isPlaying) {
            isPlaying = true
            handler.removeCallbacks(ticker)
            handler.post(ticker)
        }
    }

    fun stop() {
        isPlaying = false
        handler.removeCallbacks(ticker)
    }

    fun pause() {
        if (!isPlaying) return
        isPlaying = false
        handler.removeCallbacks(ticker)
    }

    fun resume() {
        if (isPlaying) return
        // Rebasing here keeps the wall time spent paused out of playback.
        baseSystemTime = SystemClock.elapsedRealtime()
        isPlaying = true
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    fun seek(time: Long) {
        baseVideoTimeMs = time * 1000
        baseSystemTime = SystemClock.elapsedRealtime()
    }
}
