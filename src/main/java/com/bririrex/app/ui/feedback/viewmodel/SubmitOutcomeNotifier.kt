/*
 * Turns a submission result code into user feedback: 0 posts the success message and calls the
 * success listener, and any other value posts the failure message and calls the failure listener;
 * null listeners are skipped.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.vcameraclient.R

/**
 * 提交结果通知器
 * 根据提交结果提示成功或失败，并调用对应的监听器
 *
 */
internal class SubmitOutcomeNotifier(
    private val result: Int,
    private val model: FeedbackSubmitViewModel,
    private val successListener: FeedbackSubmitViewModel.OnSubmitSuccessListener?,
    private val failedListener: FeedbackSubmitViewModel.OnSubmitFailedListener?,
) {
    fun execute() {
        if (result == 0) {
            model.postMessage(R.string.feedback_submit_success)
            successListener?.onSuccess()
        } else {
            model.postMessage(R.string.feedback_submit_failed)
            failedListener?.onFailed()
        }
    }
}
