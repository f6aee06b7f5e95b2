/*
 * Reports a prebuilt-log feedback submission: result 0 calls only the success listener, with no
 * message, while any other code is logged, shown as the submit-failed message and passed to the
 * failure listener.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.app.sdk.utils.VLog
import com.bririrex.vcameraclient.R

/**
 * 预构建日志提交结果通知器
 * 成功时只调用成功监听器；失败时记录日志、提示失败并调用失败监听器
 *
 */
internal class PrebuiltLogOutcomeNotifier(
    private val result: Int,
    private val successListener: FeedbackSubmitViewModel.OnSubmitSuccessListener?,
    private val model: FeedbackSubmitViewModel,
    private val failedListener: FeedbackSubmitViewModel.OnSubmitFailedListener?,
    ) {
    fun execute() {
        if (result == 0) {
            successListener?.onSuccess()
        } else {
            VLog.e("FeedbackSubmitVM", "submitFeedback: submitFeedbackWithPreBuiltLog failed: $result")
            model.postMessage(R.string.feedback_submit_failed)
            failedListener?.onFailed()
        }
    }
}
