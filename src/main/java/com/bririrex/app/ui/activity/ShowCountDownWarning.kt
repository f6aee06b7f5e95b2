package com.bririrex.app.ui.activity

import com.bririrex.app.VApplication
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R

import kotlinx.coroutines.delay

/**
 * Waits one second, then shows a single-confirm warning on whichever activity is current, which
 * may differ from this one.
 */
suspend fun RemoteLiveTutkActivity.showCountDownWarning() {
    delay(1000)
    val currentActivity = VApplication.getApplication().curActivity
    XPopupCommonUtils.showSingleConfirm(currentActivity, "", getString(R.string.remote_finish_count_down_warning), getString(com.bririrex.beltetix.app.sdk.R.string.common_i_know))
}
