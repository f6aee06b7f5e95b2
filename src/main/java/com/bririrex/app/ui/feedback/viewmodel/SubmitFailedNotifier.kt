/*
 * Shows the submit-failed message through the view model, then calls the failure listener if one
 * is set.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.vcameraclient.R

/**
 * 提交失败通知器
 * 通知失败并调用失败监听器
 *
 */
internal class SubmitFailedNotifier(
    private val model: FeedbackSubmitViewModel,
    private val failedListener: FeedbackSubmitViewModel.OnSubmitFailedListener?
) {
    fun execute() {
        model.postMessage(R.string.feedback_submit_failed)
        failedListener?.onFailed()
    }
}
