/*
 * Backs the help and feedback page. It parses FAQ JSON into devFaqBeanList and supplies the steps
 * of a submission: an optional cellular network, attachment upload, log zip creation and upload.
 * Progress goes out through submitProgress. submitFeedback takes the submitting flag and runs
 * SubmitFeedbackCoroutine on the IO dispatcher in viewModelScope. The result, failure and cleanup
 * calls each hand off to a small helper class. Device log fetching keeps its state in
 * logFetchStatusLiveData and the two log file fields.
 */
package com.bririrex.app.ui.feedback.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.feedback.service.FeedBackService
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.bz.usermgr.service.AccountService
import com.bririrex.app.sdk.utils.FileUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.feedback.DevFaqBean
import com.bririrex.app.ui.feedback.model.FeedbackAttachment
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 帮助与反馈：常见问题列表，以及意见反馈的提交（附件上传、日志打包上传、走蜂窝网络）。
 * 提交流程在 SubmitFeedbackCoroutine 中，本类持有状态并提供各步骤。
 */
class FeedbackSubmitViewModel : BaseKtViewModel() {

    fun interface OnSubmitSuccessListener {
        fun onSuccess()
    }

    fun interface OnSubmitFailedListener {
        fun onFailed()
    }

    /** 上传进度回调，resObj 为上传中的 UploadInfo。 */
    fun interface UploadProgressReporter {
        fun onProgress(resObj: Any?)
    }

    enum class LogFetchStatus { IDLE, FETCHING, READY, FAILED }

    enum class SubmitStage { ATTACHMENT_UPLOADING, LOG_PACKAGING, LOG_UPLOADING, SUBMITTING }

    /** percent 为 -1 时表示该阶段没有进度。 */
    data class SubmitProgress(val stage: SubmitStage, val percent: Int = -1)

    // ==================== 常见问题 ====================

    @JvmField
    val devFaqBeanList = MutableLiveData<List<DevFaqBean>>()

    /** 把页面收到的 JSON 数组文本解析为常见问题列表；无法解析时发布空列表。 */
    fun convertDevFaqData(data: String?) {
        /**
         * Gson returns null for null or empty text and throws on malformed text; both cases end as
         * an empty list, so observers always receive a non-null list.
         */
        val list: List<DevFaqBean>? = try {
            gson.fromJson(data, DevFaqListTypeToken().type)
        } catch (e: Exception) {
            VLog.e(TAG, "convertDevFaqData: parse failed", e)
            null
        }
        devFaqBeanList.value = list ?: emptyList()
    }

    // ==================== 提交状态 ====================

    val fbServer: FeedBackService
        get() = AppLib.getInstance().fbserver
    val accountService: AccountService
        get() = AppLib.getInstance().userMgr

    /** 待上传的附件（图片 / 视频）。 */
    @JvmField
    val attachments = MutableLiveData<List<FeedbackAttachment>>(emptyList())

    /**
     * While true, any further submitFeedback call returns at once without calling either listener.
     */
    val submitting = AtomicBoolean(false)
    /**
     * Written with postValue, which can be called from the IO coroutine and from upload callbacks
     * on any thread.
     */
    val _submitProgress = MutableLiveData<SubmitProgress?>()
    val submitProgress: LiveData<SubmitProgress?> = _submitProgress

    /**
     * Holds the callback of the pending cellular request; cleared when requestNetwork throws.
     */
    internal var cellularNetworkCallback: CellularNetworkCallback? = null

    /**
     * 提交反馈。同一时间只进行一次提交；withLog 为 true 且已登录时先打包并上传日志。
     * types 为反馈类型列表，occurTime 为问题发生时间。
     */
    fun submitFeedback(
        context: Context,
        withLog: Boolean,
        content: String,
        types: List<Int>,
        device: Device?,
        occurTime: Long?,
        successListener: OnSubmitSuccessListener?,
        failedListener: OnSubmitFailedListener?,
    ) {
        // compareAndSet checks and sets the flag in one atomic step, so two quick taps cannot both
        // start a submission.
        if (!submitting.compareAndSet(false, true)) {
            VLog.w(TAG, "submitFeedback: already submitting, skip")
            return
        }
        // Only the application context goes into the coroutine, which may outlive the page.
        val appContext = context.applicationContext
        // viewModelScope cancels the submission if the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            SubmitFeedbackCoroutine(appContext, this@FeedbackSubmitViewModel, withLog, content, types, device,
                occurTime, successListener, failedListener)()
        }
    }

    fun postMessage(resId: Int) = showToast(resId)

    fun onSubmitResult(ret: Int, successListener: OnSubmitSuccessListener?, failedListener: OnSubmitFailedListener?) {
        SubmitOutcomeNotifier(ret, this, successListener, failedListener).execute()
    }

    fun onSubmitFailed(failedListener: OnSubmitFailedListener?) {
        SubmitFailedNotifier(this, failedListener).execute()
    }

    fun resetSubmitState() {
        SubmitFinishedCleanup(this).execute()
    }

    /**
     * 请求一条蜂窝网络用于上传（手机可能连着记录仪的无网 Wi-Fi）。拿到后上传走该网络；
     * 超时或不可用时返回 null，上传走默认网络。
     */
    suspend fun acquireCellularNetwork(cm: ConnectivityManager): Network? =
        withTimeoutOrNull(CELLULAR_TIMEOUT_MS) {
            // After 5 s the timeout cancels this suspension, which runs the release handler
            // registered below, and the call returns null.
            suspendCancellableCoroutine<Network?> { cont ->
                val callback = CellularNetworkCallback(cont)
                cellularNetworkCallback = callback
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                try {
                    // If the request throws, the coroutine resumes with null at once and no
                    // release handler is registered.
                    cm.requestNetwork(request, callback)
                } catch (e: Exception) {
                    VLog.e(TAG, "acquireCellularNetwork: request failed", e)
                    cellularNetworkCallback = null
                    if (cont.isActive) cont.resumeWith(Result.success(null))
                    return@suspendCancellableCoroutine
                }
                cont.invokeOnCancellation(CellularNetworkReleaseHandler(cm, callback, this@FeedbackSubmitViewModel))
            }
        }

    /** 逐个上传还没有远端地址的附件，返回全部已上传的远端地址（失败的跳过）。 */
    suspend fun uploadAttachments(context: Context): List<String> {
        // Works on the list as it is now; attachments added during the upload are not part of this
        // run.
        val list = attachments.value.orEmpty()
        val urls = ArrayList<String>()
        // Uploads run one after another in list order. An attachment that already has a remotePath
        // is not uploaded again, and a new address is written back to it, so a repeated submit
        // skips it. Failed uploads are left out of the result.
        list.forEachIndexed { index, att ->
            val remote = att.remotePath ?: uploadSingleAttachment(att, index, list.size)?.also { att.remotePath = it }
            if (remote != null) urls.add(remote)
        }
        VLog.d(TAG, "uploadAttachments: ${urls.size}/${list.size} uploaded")
        return urls
    }

    private suspend fun uploadSingleAttachment(att: FeedbackAttachment, index: Int, count: Int): String? {
        // The listener receives ref; whatever it stores there is the result, and it stays null if
        // nothing is stored.
        val ref = Ref.ObjectRef<String?>()
        suspendCancellableCoroutine<Unit> { cont ->
            val info = UploadInfo().apply {
                resType = if (att.isVideo) UploadInfo.RES_TYPE_VIDEO else UploadInfo.RES_TYPE_IMG
                localPath = att.localPath
            }
            // Each file takes an equal share of the overall percent: the second of 4 files (index
            // 1) at 50% gives (100 + 50) / 4 = 37.
            AppLib.getInstance().cloudMgr.upload(info, UploadSingleAttachmentListener(cont, { resObj ->
                _submitProgress.postValue(SubmitProgress(SubmitStage.ATTACHMENT_UPLOADING,
                    (index * 100 + percentOf(resObj)) / count))
            }, ref))
        }
        return ref.element
    }

    /** 打包应用与设备日志；没有生成文件时返回 null。 */
    fun createFeedbackLogZip(content: String): File? {
        // bssid is null when no device is connected, and is passed on as null.
        val bssid = AppLib.getInstance().devMgr.curConnectDev?.bssid
        // A missing or zero-byte file counts as no zip.
        return fbServer.createUploadZipFile(content, bssid)?.takeIf { it.exists() && it.length() > 0 }
    }

    /** 上传日志包，返回远端文件名；失败返回 null。 */
    suspend fun uploadLogZipSync(zip: File): String? {
        val ref = Ref.ObjectRef<String?>()
        suspendCancellableCoroutine<Unit> { cont ->
            val info = UploadInfo().apply {
                resType = UploadInfo.RES_TYPE_LOGS
                localPath = zip.absolutePath
            }
            AppLib.getInstance().cloudMgr.upload(info, UploadLogZipListener(cont, { resObj ->
                _submitProgress.postValue(SubmitProgress(SubmitStage.LOG_UPLOADING, percentOf(resObj)))
            }, ref))
        }
        return ref.element
    }

    /**
     * Anything that is not an UploadInfo, or has a total of 0, counts as 0%; current 300 of total
     * 1200 gives 25.
     */
    private fun percentOf(resObj: Any?): Int {
        val info = resObj as? UploadInfo ?: return 0
        return if (info.total > 0) (info.current * 100 / info.total).toInt() else 0
    }

    // ==================== 设备日志 ====================

    val logFetchStatusLiveData = MutableLiveData(LogFetchStatus.IDLE)

    /** 已下载完成、可随反馈上传的设备日志。 */
    @Volatile
    var readyDeviceLogFile: File? = null

    /** 最近一次向设备请求的日志文件。 */
    @Volatile
    var requestedDeviceLogFile: File? = null

    /**
     * False when no file is set, or when it is not a non-empty regular file.
     */
    fun hasReadyLogFile(): Boolean = readyDeviceLogFile?.let { isRequestedLogReady(it) } == true

    fun isRequestedLogReady(file: File): Boolean = file.isFile && file.length() > 0

    /** 让当前连接的设备开始传日志到 StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG。 */
    fun requestDeviceLogDownload(device: Device) {
        // The name comes from the device's bssid after forceTrimFileName, so each device has its
        // own log file in the temp folder.
        val fileKey = FileUtils.forceTrimFileName(device.bssid)
        requestedDeviceLogFile = File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG + fileKey + ".log")
        // postValue lets this run off the main thread; the status is set to FETCHING before the
        // download is requested.
        logFetchStatusLiveData.postValue(LogFetchStatus.FETCHING)
        AppLib.getInstance().devMgr.deviceAssistMgr.downloadCameraLogs(device)
    }

    /** 打开或关闭设备的高速下载，返回设备是否接受。 */
    fun setSuperDownloadEnabled(device: Device, enabled: Boolean): Boolean =
        AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), enabled)

    companion object {
        private const val TAG = "FeedbackSubmitVM"
        // How long acquireCellularNetwork waits for a cellular network, in ms.
        private const val CELLULAR_TIMEOUT_MS = 5_000L
    }
}
