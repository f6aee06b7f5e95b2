/*
 * Failure path with no condition: posts the submit-failed message through the view model, then
 * invokes the optional failure listener.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.vcameraclient.R

/**
 * 提交失败通知器（副本）
 * 职责：通知用户提交失败并调用失败监听器
 */
internal class SubmitFailedNotifierCopy(
    private val model: FeedbackSubmitViewModel,
    private val failedListener: FeedbackSubmitViewModel.OnSubmitFailedListener?
) {
    fun execute() {
        model.postMessage(R.string.feedback_submit_failed)
        failedListener?.onFailed()
    }
}
