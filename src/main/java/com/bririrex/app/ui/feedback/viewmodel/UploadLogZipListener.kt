/*
 * Adapts the log zip upload callbacks to a suspended coroutine: progress is forwarded while the
 * coroutine is active, completion stores the remote path in the shared ref and resumes, and an
 * error is logged and also resumes, leaving the ref unchanged.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener
import com.bririrex.app.sdk.utils.VLog

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation

/**
 * 日志ZIP包上传监听器
 * 处理日志ZIP包上传的各种回调事件
 *
 */
internal class UploadLogZipListener(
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
        // A result that is not an UploadInfo stores null here.
        ref.element = (resObj as? UploadInfo)?.remotePath
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onUpError(resObj: Any?, ex: Exception?) {
        VLog.e("FeedbackSubmitVM", "uploadLogZipSync upload failed: $ex")
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
