/*
 * Loads the playback list if storage is available; otherwise it shows a storage error and finishes
 * the activity after one second.
 */
package com.bririrex.app.ui.activity

import com.bririrex.app.ui.util.popup.XPopupUtils.showStorageErrorPlayback
import kotlinx.coroutines.delay

suspend fun queryStoragePlaybackOrFinish(activity: RemotePlaybackTutkActivity) {
    // A null result counts as no storage.
    if (activity.playbackViewModel.queryStorageEnable() == true) { // 1.若有存储卡
        activity.playbackViewModel.queryPlaybackList() // 1.1.可进入回放
    } else {
        showStorageErrorPlayback() // 1.2.若无存储卡, 提示错误信息并退出
        delay(1000)
        activity.finish()
    }
}
