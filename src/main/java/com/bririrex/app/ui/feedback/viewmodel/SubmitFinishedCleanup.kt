/*
 * Ends a submission by clearing the submitting flag and resetting progress to null.
 */
package com.bririrex.app.ui.feedback.viewmodel

/**
 * 提交完成清理器
 * 在提交流程结束后重置提交状态和进度
 *
 */
internal class SubmitFinishedCleanup(
    private val model: FeedbackSubmitViewModel
) {
    fun execute() {
        model.submitting.set(false)
        model._submitProgress.value = null
    }
}
