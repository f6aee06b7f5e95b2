/*
 * Shows the no-playback-files prompt, suspends one second so it stays readable, then finishes the
 * given activity.
 */
package com.bririrex.app.ui.activity

import com.bririrex.app.ui.util.popup.XPopupUtils.showNoPlaybackFiles
import kotlinx.coroutines.delay

/**
 * 异常退出分支
 */
suspend fun finishAfterNoPlaybackFiles(activity: RemotePlaybackTutkActivity) {
    showNoPlaybackFiles()
    delay(1000)
    activity.finish()
}
