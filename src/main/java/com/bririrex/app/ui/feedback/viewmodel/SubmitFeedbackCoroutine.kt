/*
 * Submits user feedback, optionally with a packaged log, and reports the outcome through the view
 * model's listeners. invoke first tries to acquire a cellular network, then uploads attachments,
 * then takes one of two submit paths depending on login state and withLog. Progress stages are
 * posted to the view model's LiveData as it goes. Whatever happens, the finally block releases any
 * acquired cellular network and resets submit state on the main thread.
 */
package com.bririrex.app.ui.feedback.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class SubmitFeedbackCoroutine(
    private val context: Context,
    private val model: FeedbackSubmitViewModel,
    private val withLog: Boolean,
    private val content: String,
    private val attachments: List<Int>,
    private val device: Device?,
    private val id: Long?,
    private val successListener: FeedbackSubmitViewModel.OnSubmitSuccessListener?,
    private val failedListener: FeedbackSubmitViewModel.OnSubmitFailedListener?,
) {
    /**
     * Must be called from a coroutine; listener callbacks are switched to Dispatchers.Main, while
     * the network and upload calls run on the caller's dispatcher.
     */
    suspend operator fun invoke() {
        var cellNetwork: Network? = null
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        try {
            // A missing ConnectivityManager is treated the same as no cellular network, so
            // submission falls back to the default network.
            val acquiredNetwork = cm?.let { model.acquireCellularNetwork(it) }
            cellNetwork = acquiredNetwork
            if (acquiredNetwork == null) {
                VLog.i("FeedbackSubmitVM", "submitFeedback: no cellular, using default network")
            }

            // Attachments are uploaded before either submit path; an empty result is sent as null
            // through takeIf.
            val uploadedUrls = model.uploadAttachments(context)

            val logEnabled = withLog
            val serviceLoggedIn = model.accountService.user != null
            // The log path needs both a logged-in user and withLog; if either is false the plain
            // submit below is used.
            if (serviceLoggedIn && logEnabled) {
                model._submitProgress.postValue(
                    FeedbackSubmitViewModel.SubmitProgress(FeedbackSubmitViewModel.SubmitStage.LOG_PACKAGING)
                )
                val logZip = model.createFeedbackLogZip(content)
                // A null zip skips the upload, so logUrl is null for both a packaging failure and
                // an upload failure.
                val logUrl: String? = if (logZip != null) model.uploadLogZipSync(logZip) else null

                if (logUrl == null) {
                    // The cloud manager is reinitialised only when a zip existed but its upload
                    // failed.
                    if (logZip != null) {
                        AppLib.getInstance().cloudMgr.initALiYunMgr()
                    }
                    withContext(Dispatchers.Main) {
                        notifyLogUploadFailed(failedListener)
                    }
                    // Returning here still runs the finally block, so network cleanup and state
                    // reset happen.
                    return
                }

                model._submitProgress.postValue(
                    FeedbackSubmitViewModel.SubmitProgress(FeedbackSubmitViewModel.SubmitStage.SUBMITTING)
                )
                val ret = model.fbServer.submitFeedbackWithPreBuiltLog(
                    logUrl, content, attachments, device, id, uploadedUrls.takeIf { it.isNotEmpty() }
                )

                withContext(Dispatchers.Main) {
                    notifyPreBuiltResult(ret, successListener)
                }
                return
            }

            model._submitProgress.postValue(
                FeedbackSubmitViewModel.SubmitProgress(FeedbackSubmitViewModel.SubmitStage.SUBMITTING)
            )
            VLog.d("FeedbackSubmitVM", "submitFeedback: 执行不带日志提交")
            val ret = model.fbServer.submitFeedback(
                content, attachments, device, id, uploadedUrls.takeIf { it.isNotEmpty() }
            )

            withContext(Dispatchers.Main) {
                model.onSubmitResult(ret, successListener, failedListener)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception is reported through the same failure listener as a failed log
            // upload.
            VLog.e("FeedbackSubmitVM", "submitFeedback failed", e)
            withContext(Dispatchers.Main) {
                notifyLogUploadFailed(failedListener)
            }
        } finally {
            try {
                // Release the cellular network used for the upload, if one was acquired
                if (cellNetwork != null) {
                    try {
                        model.cellularNetworkCallback?.let { cb ->
                            cm?.unregisterNetworkCallback(cb)
                        }
                        model.cellularNetworkCallback = null
                        AppLib.getInstance().cloudMgr.setUploadNetwork(null)
                        VLog.i("FeedbackSubmitVM", "submitFeedback: cellular network cleared")
                    } catch (e: Exception) {
                        VLog.e("FeedbackSubmitVM", "submitFeedback: cellular network cleanup failed", e)
                    }
                }
            } finally {
                // NonCancellable lets the reset run even when the coroutine was cancelled.
                withContext(NonCancellable + Dispatchers.Main) {
                    model.resetSubmitState()
                }
            }
        }
    }

    private fun notifyLogUploadFailed(failedListener: FeedbackSubmitViewModel.OnSubmitFailedListener?) {
        model.onSubmitFailed(failedListener)
    }

    /**
     * Forwards the class's own failedListener along with the given success listener.
     */
    private fun notifyPreBuiltResult(ret: Int, successListener: FeedbackSubmitViewModel.OnSubmitSuccessListener?) {
        model.onSubmitResult(ret, successListener, failedListener)
    }

}
