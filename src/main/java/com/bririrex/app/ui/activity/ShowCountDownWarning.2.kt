package com.bririrex.app.ui.activity

import android.app.Activity
import com.bririrex.app.VApplication
import com.bririrex.app.ui.util.popup.showSingleConfirm
import kotlinx.coroutines.delay

//停留告警, 退出播放界面
suspend fun showCountDownWarning(activity: RemotePlaybackTutkActivity) {
    delay(1000 * 1)

    // The dialog attaches to the current foreground activity. The passed activity only supplies
    // the strings.
    val curActivity: Activity = VApplication.getApplication().curActivity
    showSingleConfirm(
        curActivity,
        "",
        activity.getString(com.bririrex.vcameraclient.R.string.remote_finish_count_down_warning),
        activity.getString(com.bririrex.beltetix.app.sdk.R.string.common_i_know)
    )
}
