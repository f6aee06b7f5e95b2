/*
 * Waits 800 milliseconds in the calling coroutine, then closes the activity.
 */
package com.bririrex.app.ui.activity

import kotlinx.coroutines.delay

internal suspend fun RemotePlaybackTutkActivity.finishAfterConnectTimeOut() {
    delay(800)
    finish()
}
