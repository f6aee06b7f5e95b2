/*
 * Waits 800 ms in the calling coroutine, then finishes the live activity.
 */
package com.bririrex.app.ui.activity

import kotlinx.coroutines.delay

suspend fun RemoteLiveTutkActivity.finishAfterConnectTimeOut() {
    delay(800)
    finish()
}
