package com.bririrex.app.ui.activity

import com.bririrex.app.ui.util.VToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun showMessageThenFinish(activity: RemotePlaybackTutkActivity, message: String) {
    withContext(Dispatchers.Main) {
        // An empty message skips the toast, but the screen still closes after the delay.
        if (message.isNotEmpty()) {
            VToast.makeLong(message)
        }
    }
    // Only the toast and finish run on the main thread. The wait itself does not.
    delay(3_000)
    withContext(Dispatchers.Main) {
        activity.finish()
    }
}
