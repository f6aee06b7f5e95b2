/*
 * Suspends one attachment upload until the uploader reports completion or error: progress reaches
 * the reporter only while the coroutine is active, onFinish writes the remote path into the
 * caller's ref, and onUpError only logs, so the ref keeps its earlier value.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener
import com.bririrex.app.sdk.utils.VLog

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation

/**
 * 单附件上传监听器
 * 处理单个附件上传的各种回调事件
 *
 */
internal class UploadSingleAttachmentListener(
    private val continuation: CancellableContinuation<Unit>,
    private val reporter: FeedbackSubmitViewModel.UploadProgressReporter,
    private val ref: Ref.ObjectRef<String?>
) : ISvrUploadListener {
    override fun onStart(resObj: Any?) {
    }

    override fun onUploadSize(resObj: Any?) {
        if (continuation.isActive) {
            reporter.onProgress(resObj)
        }
    }

    override fun onFinish(resObj: Any?) {
        ref.element = (resObj as? UploadInfo)?.remotePath
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onUpError(resObj: Any?, ex: Exception?) {
        VLog.e("FeedbackSubmitVM", "uploadSingleAttachment failed: $ex")
        // Success and error both resume with Unit; the guard blocks a resume after cancellation.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
