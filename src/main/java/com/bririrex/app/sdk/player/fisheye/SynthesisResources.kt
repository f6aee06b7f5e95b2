/*
 * Collects named cleanup callbacks and runs them once, in reverse order of registration, logging
 * any failure instead of throwing. A closer added after releaseAll has started runs at once.
 */
package com.bririrex.app.sdk.player.fisheye

import com.bririrex.app.sdk.utils.VLog

class SynthesisResources(
    private val tag: String,
) {
    private val closers = mutableListOf<Pair<String, () -> Unit>>()
    private var released = false

    fun add(name: String, closer: () -> Unit) {
        val closeNow = synchronized(this) {
            if (released) {
                true
            } else {
                closers += name to closer
                false
            }
        }
        if (closeNow) {
            runCloser(name, closer)
        }
    }

    fun releaseAll() {
        val pending = synchronized(this) {
            if (released) return
            released = true
            closers.toList().also { closers.clear() }
        }
        // Closers run outside the lock, so add calls from other threads are not held up; reversing
        // releases the newest resources first.
        pending.asReversed().forEach { (name, closer) -> runCloser(name, closer) }
    }

    private fun runCloser(name: String, closer: () -> Unit) {
        runCatching(closer).onFailure { error ->
            VLog.e(tag, "release $name failed", error)
        }
    }
}
