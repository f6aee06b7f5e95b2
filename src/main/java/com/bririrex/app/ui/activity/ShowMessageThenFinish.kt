/*
 * Toast a message on the main thread, wait three seconds, then finish the activity on the main
 * thread. One version serves the live activity and the other the playback activity.
 */
package com.bririrex.app.ui.activity

import com.bririrex.app.ui.util.VToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun RemoteLiveTutkActivity.showMessageThenFinish(message: String) {
    withContext(Dispatchers.Main) {
        // An empty message only skips the toast; the wait and finish still happen.
        if (message.isNotEmpty()) {
            VToast.makeLong(message)
        }
    }
    // The wait runs on the caller's dispatcher, between the two main-thread blocks.
    delay(3000)
    withContext(Dispatchers.Main) {
        finish()
    }
}

suspend fun showMessageThenFinish(activity: RemotePlaybackTutkActivity, message: String) {
    withContext(Dispatchers.Main) {
        if (message.isNotEmpty()) {
            VToast.makeLong(message)
        }
    }
    delay(3_000)
    withContext(Dispatchers.Main) {
        activity.finish()
    }
}
