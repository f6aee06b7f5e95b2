/*
 * Show a count-down warning popup after a one-second pause. One version extends the live activity
 * and the other takes the playback activity. Each anchors a single-confirm dialog with an empty
 * title to the application's current activity.
 */
package com.bririrex.app.ui.activity

import com.bririrex.app.VApplication
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R

import kotlinx.coroutines.delay
import android.app.Activity
import com.bririrex.app.ui.util.popup.XPopupCommonUtils.showSingleConfirm

suspend fun RemoteLiveTutkActivity.showCountDownWarning() {
    delay(1000)
    // The current activity is read after the delay, so it is whichever screen is in front at that
    // moment.
    val currentActivity = VApplication.getApplication().curActivity
    XPopupCommonUtils.showSingleConfirm(currentActivity, "", getString(R.string.remote_finish_count_down_warning), getString(com.bririrex.beltetix.app.sdk.R.string.common_i_know))
}

//停留告警, 退出播放界面
suspend fun showCountDownWarning(activity: RemotePlaybackTutkActivity) {
    delay(1000 * 1)

    val curActivity: Activity = VApplication.getApplication().curActivity
    showSingleConfirm(
        curActivity,
        "",
        activity.getString(com.bririrex.vcameraclient.R.string.remote_finish_count_down_warning),
        activity.getString(com.bririrex.beltetix.app.sdk.R.string.common_i_know)
    )
}
