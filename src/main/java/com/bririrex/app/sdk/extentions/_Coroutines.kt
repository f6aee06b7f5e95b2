/*
 * Fire-and-forget launch helpers that run Runnables or suspend blocks on the IO or Main
 * dispatcher, plus a guard for resuming continuations.
 */
package com.bririrex.app.sdk.extentions

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun execute(context: CoroutineContext, runnable: Runnable) {
    // Each call creates a new MainScope, and the dispatcher in the given context replaces that
    // scope's Main dispatcher.
    MainScope().launch(context) { runnable.run() }
}

fun io(runnable: Runnable) {
    execute(Dispatchers.IO, runnable)
}

fun main(runnable: Runnable) {
    execute(Dispatchers.Main, runnable)
}

fun <T> CancellableContinuation<T>.resumeWhenActive(target: T) {
    // The resume is skipped once the continuation is cancelled or already resumed, so it never
    // resumes twice.
    if (isActive) resume(target)
}

fun execute(context: CoroutineContext, action: suspend () -> Unit) {
    MainScope().launch(context) { action() }
}

fun io(action: suspend () -> Unit) {
    execute(Dispatchers.IO, action)
}

fun main(action: suspend () -> Unit) {
    execute(Dispatchers.Main, action)
}
