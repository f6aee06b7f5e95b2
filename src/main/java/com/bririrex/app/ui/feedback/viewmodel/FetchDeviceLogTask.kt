/*
 * Records the outcome of a device log fetch on the view model: a non-empty regular file becomes
 * the ready log and sets READY, and anything else, including null, sets FAILED so the user can
 * retry.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.app.sdk.utils.VLog
import java.io.File

/**
 * 获取设备日志
 * 管理设备日志的获取和状态管理
 *
 */
internal class FetchDeviceLogTask(
    private val model: FeedbackSubmitViewModel,
    private val file: File?
) {
    fun execute() {
        // An existing ready log is kept, so a repeated call neither replaces it nor flips the
        // status to FAILED.
        if (model.logFetchStatusLiveData.value == FeedbackSubmitViewModel.LogFetchStatus.READY && model.hasReadyLogFile()) {
            return
        }
        if (file != null && file.isFile && file.length() > 0) {
            model.readyDeviceLogFile = file
            model.logFetchStatusLiveData.setValue(FeedbackSubmitViewModel.LogFetchStatus.READY)
            val size = file.length()
            val sizeMB = String.format("%.2f", size / 1024.0 / 1024.0)
            VLog.d("FeedbackSubmitVM", "fetchDeviceLog: 设备日志已准备就绪，大小=$size bytes ($sizeMB MB)")
        } else {
            model.logFetchStatusLiveData.setValue(FeedbackSubmitViewModel.LogFetchStatus.FAILED)
            VLog.w("FeedbackSubmitVM", "fetchDeviceLog: 设备日志获取失败或超时，等待用户重试")
        }
    }
}
