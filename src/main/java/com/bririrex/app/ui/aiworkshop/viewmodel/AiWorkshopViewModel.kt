/*
 * Runs an AI video workshop screen. It loads templates, the daily quota and the task list. Its
 * creation pipeline checks eligibility, uploads the recorded video to a presigned URL, creates a
 * server task and polls that task until it reaches a terminal state. Every result, stage and
 * failure is published with postValue on MutableLiveData fields, so coroutines on Dispatchers.IO
 * can update them directly. One Job is kept for creation and one for polling: a new createTask
 * cancels the previous creation, and startTaskPolling stops any earlier poller. A volatile cancel
 * flag and the currently open upload connection let cancelPendingCreation interrupt the pipeline
 * from another thread, and the pipeline checks that flag between its steps.
 */
package com.bririrex.app.ui.aiworkshop.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.GlobalConfig
import com.bririrex.app.sdk.net.BaseResponse
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.params.GetRequestParams
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.FileUtils
import com.bririrex.app.sdk.utils.SystemUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.gson.GsonUtils
import com.bririrex.app.sdk.utils.video.VideoMcLib
import com.bririrex.app.ui.aiworkshop.AiTaskFailureResolver
import com.bririrex.app.ui.aiworkshop.AiWorkshopApiConst
import com.bririrex.app.ui.aiworkshop.bean.AiCreateTaskData
import com.bririrex.app.ui.aiworkshop.bean.AiDailyQuotaData
import com.bririrex.app.ui.aiworkshop.bean.AiPresignedUploadData
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.app.ui.aiworkshop.bean.AiTaskCheckData
import com.bririrex.app.ui.aiworkshop.bean.AiTaskListData
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.app.ui.aiworkshop.bean.AiTemplateListData
import com.bririrex.app.ui.util.NetworkUtils
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import com.bririrex.vcameraclient.R
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds all workshop screen state. It talks to the server through the shared HttpHelper using
 * blocking calls, which are only ever made from IO coroutines.
 */
class AiWorkshopViewModel : BaseKtViewModel() {

    /**
     * Payload posted to taskFailure. errorCode is either a server code or a local one: -3 means
     * the device has no connection, and LOCAL_ERROR_UPLOAD_FAILED means the upload failed.
     */
    data class AiTaskFailure(
        val errorCode: Int = 0,
        val errorMsg: String = ""
    )

    /**
     * Outcome posted through postCancelTaskResult. Only cancelTaskAfterRefreshingStatus sets
     * shouldMoveToWorkshop, and it does so for a task that can no longer be cancelled, leaving
     * success false.
     */
    data class AiTaskCancelResult(
        val taskId: String = "",
        val success: Boolean = false,
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val shouldMoveToWorkshop: Boolean = false
    )

    companion object {
        private const val APP_CAP_VERSION = 1

        /**
         * Stages posted to createTaskStage in this order: detectFace posts DETECTING, then
         * createTask posts UPLOADING and CREATING. postTaskFailure posts FAILED on any failure.
         */
        const val CREATE_STAGE_DETECTING = 0
        const val CREATE_STAGE_UPLOADING = 1
        const val CREATE_STAGE_CREATING = 2
        const val CREATE_STAGE_FAILED = 3
        /**
         * Posted by postUploadFailure while the device is online. If connectivity is lost,
         * shouldShowNoNetworkMessage replaces its message with the network error.
         */
        const val LOCAL_ERROR_UPLOAD_FAILED = -1
        /**
         * Server codes compared with response.errorCode. isBusinessFailure treats every one except
         * ERROR_CODE_TASK_NOT_FOUND as a server verdict that an offline device must not mask.
         */
        const val ERROR_CODE_FEATURE_DISABLED = 524289
        const val ERROR_CODE_HAS_PROCESSING_TASK = 524290
        const val ERROR_CODE_DAILY_QUOTA_EXHAUSTED = 524291
        const val ERROR_CODE_TASK_NOT_FOUND = 524293
        const val ERROR_CODE_HALF_HOUR_LIMIT = 524299
        const val ERROR_CODE_SYSTEM_BUSY = 524300
        const val ERROR_CODE_CONTENT_REJECTED = 524292
        /**
         * Makes requestGetDataWithSessionRetry refresh the cookie and retry.
         */
        const val ERROR_CODE_NO_LOGIN = 629144
        private const val UPLOAD_SCENE_AIGC_VIDEO = "aigc_video"
        private const val DEFAULT_PCODE = "0x1002"
        private const val DEFAULT_FILE_EXT = "mp4"
        private const val CRLF = "\r\n"
        private const val HEADER_CONTENT_TYPE = "Content-Type"
        private const val HTTP_METHOD_POST = "POST"
        private const val HTTP_METHOD_PUT = "PUT"
        /**
         * Pause between two status requests while polling. The first request is sent at once.
         */
        private const val TASK_POLL_INTERVAL_MS = 5000L
        /**
         * Applied as both connect and read timeout on each upload connection.
         */
        private const val NETWORK_TIMEOUT_MS = 30000
        /**
         * Size of one copy chunk. The cancel flag is checked before each chunk, so a cancel stops
         * the copy at the next 8 KiB boundary.
         */
        private const val DEFAULT_UPLOAD_BUFFER_SIZE = 8 * 1024
        private const val TAG = "AiWorkshopViewModel"
        /**
         * Together these allow at most 2 retries, which is 3 requests in total, with 1 s between
         * them. A session that stays expired therefore adds about 2 s before the failed response
         * is returned.
         */
        private const val SESSION_TIMEOUT_RETRY_COUNT = 2
        private const val SESSION_TIMEOUT_RETRY_DELAY_MS = 1000L
    }

    /**
     * Filled from the template list payload. An absent list is posted as empty.
     */
    val templates = MutableLiveData<List<AiTemplate>>()
    /**
     * false while a template request is running, and set back to true in finally whatever the
     * outcome.
     */
    val templateListLoaded = MutableLiveData(false)
    val templateLoadError = MutableLiveData<String?>()
    val quotaRemaining = MutableLiveData<Int>()
    val quotaTotal = MutableLiveData<Int>()
    val tasks = MutableLiveData<List<AiTask>>()
    val taskListLoaded = MutableLiveData(false)
    val taskLoadError = MutableLiveData<String?>()
    /**
     * cancelTaskResult and cancelTaskEvent are always posted together by postCancelTaskResult: the
     * first carries only success, the second the full result.
     */
    val cancelTaskResult = MutableLiveData<Boolean>()
    val cancelTaskEvent = MutableLiveData<AiTaskCancelResult?>()
    val deleteTaskResult = MutableLiveData<Boolean>()
    val createTaskResult = MutableLiveData<String?>()
    val createTaskStage = MutableLiveData<Int>()
    /**
     * Posted true when a creation stops because of cancelPendingCreation before a server task
     * exists to cancel.
     */
    val pendingCreationCancelEvent = MutableLiveData<Boolean?>()
    val taskDetail = MutableLiveData<AiTask?>()
    val taskFailure = MutableLiveData<AiTaskFailure?>()
    /**
     * null means detection is pending. false is posted both for "no face" and for a detection
     * error, so the flow can go on either way.
     */
    val faceDetected = MutableLiveData<Boolean?>()
    /**
     * Reset to null at the start of each preCheck. preCheckError holds the resolved message when
     * the check fails.
     */
    val preCheckPassed = MutableLiveData<Boolean?>()
    val preCheckError = MutableLiveData<String?>()

    /**
     * The single status poller. startTaskPolling and stopTaskPolling replace and clear it.
     */
    private var taskPollingJob: Job? = null
    /**
     * The running creation pipeline. Its completion handler clears it only while it is still the
     * current job.
     */
    private var createTaskJob: Job? = null
    @Volatile
    private var cancelCreationRequested = false
    /**
     * The connection being uploaded. It is exposed so cancelPendingCreation can disconnect it and
     * unblock a write, and each upload clears it in finally only if it still points to its own
     * connection.
     */
    @Volatile
    private var activeUploadConnection: HttpURLConnection? = null

    private val httpHelper = HttpHelper.getInstance()

    /**
     * Used to resolve every user-facing string resource in this class.
     */
    private val appContext: Context
        get() = AppLib.getInstance().appContext

    /**
     * Builds the lang parameter from the default locale, for example en_US. A locale with no
     * country yields "en_".
     */
    private fun getLang(): String {
        val locale = Locale.getDefault()
        return "${locale.language}_${locale.country}"
    }

    /**
     * Failures of the task check always use the resolver's message, whatever the server sent.
     */
    private fun handleCheckFailure(errorCode: Int) {
        postTaskFailure(errorCode, resolveCheckFailureMessage(errorCode))
    }

    /**
     * A non-blank server message always wins. Content rejection and system busy get their own
     * fallback text and skip the offline check. Any other code goes through
     * postNetworkAwareTaskFailure, so an offline device shows the network error instead.
     */
    private fun handleCreateFailure(errorCode: Int, message: String) {
        when (errorCode) {
            ERROR_CODE_CONTENT_REJECTED -> {
                val failureMsg = message.ifBlank {
                    appContext.getString(R.string.ai_workshop_failure_content_violation)
                }
                postTaskFailure(errorCode, failureMsg)
            }
            ERROR_CODE_SYSTEM_BUSY -> {
                val failureMsg = message.ifBlank {
                    appContext.getString(R.string.ai_workshop_failure_content_generic)
                }
                postTaskFailure(errorCode, failureMsg)
            }
            else -> {
                val failureMsg = message.ifBlank {
                    appContext.getString(R.string.ai_workshop_create_failed)
                }
                postNetworkAwareTaskFailure(errorCode, failureMsg)
            }
        }
    }

    /**
     * Only logs. The message falls back to the throwable's message, and the exception name is
     * logged as "null" when there is no throwable.
     */
    private fun logTaskCheckFailure(response: BaseResponse<*>) {
        val url = com.bririrex.app.ui.aiworkshop.AiWorkshopApiConst.TASK_CHECK
        val throwable = response.throwable
        val message = response.message.orEmpty().ifBlank { throwable?.message.orEmpty() }
        val exceptionName = throwable?.javaClass?.name ?: "null"
        VLog.e(
            TAG,
            "task/check failed, url=$url, errorCode=${response.errorCode}, " +
                "throwable=$exceptionName, message=$message"
        )
    }

    private fun postCancelTaskResult(result: AiTaskCancelResult) {
        cancelTaskResult.postValue(result.success)
        cancelTaskEvent.postValue(result)
    }

    /**
     * Switches to the no-network code -3 only when the device is offline and the code is not a
     * business failure. For example, offline with ERROR_CODE_SYSTEM_BUSY keeps the given message,
     * but offline with code 500 posts -3.
     */
    private fun postNetworkAwareTaskFailure(errorCode: Int, message: String) {
        val shouldShowNetworkError = !NetworkUtils.isInternetConnected() && !isBusinessFailure(errorCode)
        if (shouldShowNetworkError) {
            val noNetworkMessage = appContext.getString(R.string.common_empty_network_error)
            postTaskFailure(
                errorCode = -3,
                failureMessage = noNetworkMessage
            )
            return
        }
        postTaskFailure(errorCode, message)
    }

    private fun postPendingCreationCancelled() {
        pendingCreationCancelEvent.postValue(true)
    }

    /**
     * Stops polling first, so a running poller sends no further status requests after a failure
     * has been shown. The failure is posted before the FAILED stage.
     */
    private fun postTaskFailure(errorCode: Int, failureMessage: String) {
        stopTaskPolling()
        // This can still replace the message here, even for callers that have already chosen one.
        val finalMessage = if (shouldShowNoNetworkMessage(errorCode, failureMessage)) {
            appContext.getString(R.string.common_empty_network_error)
        } else {
            failureMessage
        }
        taskFailure.postValue(AiTaskFailure(errorCode, finalMessage))
        createTaskStage.postValue(CREATE_STAGE_FAILED)
    }

    /**
     * A failed upload is reported as -3 when offline and as LOCAL_ERROR_UPLOAD_FAILED when online.
     */
    private fun postUploadFailure() {
        if (!NetworkUtils.isInternetConnected()) {
            postTaskFailure(
                errorCode = -3,
                failureMessage = appContext.getString(R.string.common_empty_network_error)
            )
            return
        }
        postTaskFailure(
            errorCode = LOCAL_ERROR_UPLOAD_FAILED,
            failureMessage = appContext.getString(R.string.ai_workshop_upload_failed)
        )
    }

    /**
     * Reads a field from an untyped JSON map that may hold either a number or a numeric string.
     * For example, 3.0 gives 3, "12" gives 12, and "abc", null or a missing key give 0.
     */
    private fun readInt(map: Map<*, *>, key: String): Int {
        return when (val value = map[key]) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: 0
            else -> 0
        }
    }

    /**
     * Same rules as readInt, widened to Long.
     */
    private fun readLong(map: Map<*, *>, key: String): Long {
        return when (val value = map[key]) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull() ?: 0L
            else -> 0L
        }
    }

    /**
     * Used only to log an upload error body. A null stream or a read error yields "" instead of
     * throwing.
     */
    private fun readStreamText(stream: InputStream?): String {
        if (stream == null) {
            return ""
        }
        return try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * A missing or null value gives "", and any other value gives its toString.
     */
    private fun readString(map: Map<*, *>, key: String): String {
        return map[key]?.toString().orEmpty()
    }

    /**
     * Reads the user manager's cookie again on every call, so a session renewed during the retry
     * delay is sent on the next attempt. A null cookie is sent as "".
     */
    private fun refreshRequestCookie(params: GetRequestParams) {
        val cookie = AppLib.getInstance().userMgr.cookie
        params.setParams("Cookie", cookie ?: "")
    }

    /**
     * Blocking cancel request. success means errorCode is 0, and shouldMoveToWorkshop stays false.
     */
    private fun requestCancelTaskInternal(taskId: String): AiTaskCancelResult {
        val params = NetRequestUtils.getPostParams(true)
            .setParams("taskId", taskId)
        val response = httpHelper.postSyn<Any>(
            TAG,
            AiWorkshopApiConst.TASK_CANCEL,
            params
        )
        val errorCode = response.errorCode
        return AiTaskCancelResult(
            taskId = taskId,
            success = errorCode == 0,
            errorCode = errorCode,
            errorMsg = response.message.orEmpty()
        )
    }

    /**
     * Must run in a coroutine because it delays between retries. It retries only on
     * ERROR_CODE_NO_LOGIN. For example, the sequence NO_LOGIN, NO_LOGIN, success makes 3 requests
     * and returns the success. A third NO_LOGIN is returned unchanged.
     */
    private suspend fun <T> requestGetDataWithSessionRetry(
        url: String,
        params: GetRequestParams,
        responseType: Class<T>
    ): BaseResponse<T> {
        refreshRequestCookie(params)
        // Fetched as Any, so errorInfo arrives as a generic JSON structure. toTypedResponse
        // converts it into responseType afterwards.
        var response = httpHelper.getSyn<Any>(TAG, url, params, Any::class.java)
        var retryCount = 0
        while (shouldRetryForSessionTimeout(response) && retryCount < SESSION_TIMEOUT_RETRY_COUNT) {
            retryCount++
            VLog.w(TAG, "requestGetDataWithSessionRetry: session timeout, url=$url, retry=$retryCount")
            delay(SESSION_TIMEOUT_RETRY_DELAY_MS)
            refreshRequestCookie(params)
            response = httpHelper.getSyn<Any>(TAG, url, params, Any::class.java)
        }
        return toTypedResponse(response, responseType)
    }

    /**
     * Eligibility and quota check. It has no session retry, and its untyped errorInfo is read by
     * toTaskCheckData.
     */
    private fun requestTaskCheck(): BaseResponse<Any> {
        return httpHelper.getSyn(
            TAG,
            AiWorkshopApiConst.TASK_CHECK,
            NetRequestUtils.getGetParams(true),
            Any::class.java
        )
    }

    private suspend fun requestTaskStatus(taskId: String): BaseResponse<AiTask> {
        val params = NetRequestUtils.getGetParams(true)
            .setParams("taskId", taskId)
        return requestGetDataWithSessionRetry(
            AiWorkshopApiConst.TASK_STATUS,
            params,
            AiTask::class.java
        )
    }

    private fun resolveCheckFailureMessage(errorCode: Int): String {
        return AiTaskFailureResolver.resolveCheckFailureMessage(appContext, errorCode)
    }

    /**
     * Prefers the server's downloadUrl. Otherwise it strips the query from the upload URL, so
     * "a/b.mp4?x=1" becomes "a/b.mp4". A blank result is null, which createTask treats as an
     * upload failure.
     */
    private fun resolveDownloadUrl(uploadData: AiPresignedUploadData): String? {
        return when {
            uploadData.downloadUrl.isNotBlank() -> uploadData.downloadUrl
            else -> uploadData.url.substringBefore("?").ifBlank { null }
        }
    }

    /**
     * Offline, or a -3 response, gives the network error line followed by the generic load
     * failure. Every other case, including a null response from an exception, gives the generic
     * line alone unless the device is offline.
     */
    private fun resolvePageLoadError(response: BaseResponse<*>?): String {
        val noNetworkPrefix = appContext.getString(R.string.common_empty_network_error)
        val baseMessage = appContext.getString(R.string.failed_to_load)
        if (!NetworkUtils.isInternetConnected() || response?.errorCode == -3) {
            return "$noNetworkPrefix\n$baseMessage"
        }
        return baseMessage
    }

    /**
     * Names the numeric status for the AiTask that createTask builds locally. An unknown value
     * gives "".
     */
    private fun resolveStatusDesc(status: Int): String {
        return when (status) {
            0 -> "SECURITY_CHECKING"
            1 -> "SECURITY_PASSED"
            2 -> "AI_PROCESSING"
            3 -> "AI_SUCCESS"
            4 -> "SCRIPT_PROCESSING"
            5 -> "SUCCESS"
            6 -> "FAILED"
            7 -> "CANCELLED"
            else -> ""
        }
    }

    private fun shouldRetryForSessionTimeout(response: BaseResponse<*>): Boolean {
        return when (response.errorCode) {
            ERROR_CODE_NO_LOGIN -> true
            else -> false
        }
    }

    /**
     * Three cases show the network message: code -3; an upload failure while offline; or offline
     * with a blank message and a code that is not a business failure.
     */
    private fun shouldShowNoNetworkMessage(errorCode: Int, message: String): Boolean {
        return errorCode == -3 ||
            (errorCode == LOCAL_ERROR_UPLOAD_FAILED && !NetworkUtils.isInternetConnected()) ||
            (!NetworkUtils.isInternetConnected() && message.isBlank() && !isBusinessFailure(errorCode))
    }

    /**
     * Replaces any earlier poller. Each pass requests the status, then posts the task and stops
     * once it is terminal. Any failed response is posted as a network-aware failure and ends the
     * loop.
     */
    private fun startTaskPolling(taskId: String) {
        stopTaskPolling()
        taskPollingJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                val response = requestTaskStatus(taskId)
                // The status request blocks, so the job may have been cancelled while it ran. This
                // check keeps a stale result from being posted after stopTaskPolling.
                if (!isActive) break
                if (response.isSuccess() && response.errorInfo != null) {
                    val task = response.errorInfo
                    taskDetail.postValue(task)
                    if (task.isTerminal) break
                } else {
                    postNetworkAwareTaskFailure(
                        errorCode = response.errorCode,
                        message = response.message.orEmpty()
                    )
                    break
                }
                delay(TASK_POLL_INTERVAL_MS)
            }
        }
    }

    /**
     * Returns true and posts the cancel event when a cancel was requested. Callers then return
     * from the pipeline at once.
     */
    private fun stopIfPendingCreationCancelled(): Boolean {
        if (!cancelCreationRequested) {
            return false
        }
        postPendingCreationCancelled()
        return true
    }

    /**
     * Returns null when the payload is not a map or its taskId is blank. createTask treats a null
     * result as "no task was created".
     */
    private fun toAiCreateTaskData(value: Any?): AiCreateTaskData? {
        val map = value as? Map<*, *> ?: return null
        return AiCreateTaskData().apply {
            taskId = readString(map, "taskId")
            status = readInt(map, "status")
            estimatedWaitTime = readInt(map, "estimatedWaitTime")
        }.takeIf { it.taskId.isNotBlank() }
    }

    /**
     * Returns null only when the payload is not a map. Missing fields read as 0.
     */
    private fun toTaskCheckData(value: Any?): AiTaskCheckData? {
        val map = value as? Map<*, *> ?: return null
        return AiTaskCheckData().apply {
            todayUsed = readLong(map, "todayUsed")
            dailyQuota = readInt(map, "dailyQuota")
        }
    }

    /**
     * Converts a generic map by writing it to JSON and parsing it back into clazz. Any conversion
     * error is logged and gives null, which callers see as a missing payload.
     */
    private fun <T> toTypedData(value: Any?, clazz: Class<T>): T? {
        if (value == null) return null
        return try {
            val json = GsonUtils.getGson().toJson(value)
            GsonUtils.getGson().fromJson(json, clazz)
        } catch (e: Exception) {
            VLog.e(TAG, "toTypedData failed: ${e.message}")
            null
        }
    }

    /**
     * Copies code, message and throwable unchanged and converts only the payload. A failed
     * conversion leaves errorInfo null even when errorCode reports success.
     */
    private fun <T> toTypedResponse(response: BaseResponse<Any>, clazz: Class<T>): BaseResponse<T> {
        return BaseResponse<T>().apply {
            errorCode = response.errorCode
            message = response.message
            throwable = response.throwable
            errorInfo = toTypedData(response.errorInfo, clazz)
        }
    }

    /**
     * Remaining quota is dailyQuota minus todayUsed, clamped at 0. For example, 5 and 2 give 3,
     * and 5 and 7 give 0. A payload that is not a map is logged and changes nothing.
     */
    private fun updateQuotaFromTaskCheck(response: BaseResponse<*>) {
        val taskCheckData = toTaskCheckData(response.errorInfo)
        if (taskCheckData == null) {
            VLog.w(TAG, "updateQuotaFromTaskCheck: unexpected errorInfo=${response.errorInfo}")
            return
        }
        quotaTotal.postValue(taskCheckData.dailyQuota)
        quotaRemaining.postValue((taskCheckData.dailyQuota - taskCheckData.todayUsed).coerceAtLeast(0L).toInt())
    }

    /**
     * Blocking upload. It rejects a missing or empty file, asks the server for a presigned target,
     * uploads by that target's method and returns the download URL. Every failure or cancel
     * returns null.
     */
    private fun uploadVideoToCdn(localPath: String): String? {
        val localFile = File(localPath)
        if (!localFile.exists() || localFile.length() <= 0L) {
            VLog.e(TAG, "uploadVideoToCdn file invalid: $localPath")
            return null
        }

        // The file extension falls back to mp4 when the path has none, and pcode falls back to
        // DEFAULT_PCODE when no app mode is set.
        val params = NetRequestUtils.getPostParams(true)
            .setParams("scene", UPLOAD_SCENE_AIGC_VIDEO)
            .setParams("pcode", GlobalConfig.appMode?.pcode ?: DEFAULT_PCODE)
            .setParams(
                "fileExt",
                FileUtils.getFileExtension(localPath).ifBlank { DEFAULT_FILE_EXT }
            )
            .setParams("appCapVersion", APP_CAP_VERSION)

        val response = httpHelper.postSyn<AiPresignedUploadData>(
            TAG,
            AiWorkshopApiConst.PRESIGNED_UPLOAD_URL,
            params,
            AiPresignedUploadData::class.java
        )
        if (!response.isSuccess() || response.errorInfo == null) {
            VLog.e(TAG, "request presigned upload url failed, code=${response.errorCode}, message=${response.message}")
            return null
        }

        val uploadData = response.errorInfo
        // The method is compared in upper case, so "put" and "PUT" both pick the PUT upload. Any
        // method other than PUT or POST fails.
        val uploadSuccess = when (uploadData.method.uppercase(Locale.US)) {
            HTTP_METHOD_PUT -> uploadWithPut(uploadData, localFile)
            HTTP_METHOD_POST -> uploadWithMultipart(uploadData, localFile)
            else -> {
                VLog.e(TAG, "unsupported upload method=${uploadData.method}")
                false
            }
        }
        // A cancel that arrives after a successful upload still discards the URL, so no task gets
        // created for it.
        if (cancelCreationRequested || !uploadSuccess) {
            return null
        }
        return resolveDownloadUrl(uploadData)
    }

    /**
     * Posts the file as a multipart form with fields key, token and file. The boundary includes a
     * random UUID, which keeps it unique for each upload.
     */
    private fun uploadWithMultipart(uploadData: AiPresignedUploadData, localFile: File): Boolean {
        val boundary = "----DDPAIAIGC${UUID.randomUUID()}"
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(uploadData.url).openConnection() as HttpURLConnection).apply {
                requestMethod = HTTP_METHOD_POST
                connectTimeout = NETWORK_TIMEOUT_MS
                readTimeout = NETWORK_TIMEOUT_MS
                doOutput = true
                doInput = true
                useCaches = false
                setRequestProperty(
                    HEADER_CONTENT_TYPE,
                    "multipart/form-data; boundary=$boundary"
                )
            }
            // Registered before any bytes are written, so cancelPendingCreation can disconnect the
            // connection during the body write.
            activeUploadConnection = connection
            var success = false
            // The closing boundary is written only after the file part completes. A cancelled copy
            // leaves the body unterminated and returns false.
            DataOutputStream(connection.outputStream).use { output ->
                writeFormField(output, boundary, "key", uploadData.key)
                writeFormField(output, boundary, "token", uploadData.token)
                success = writeFileField(output, boundary, localFile)
                if (success) {
                    output.writeBytes("--$boundary--$CRLF")
                    output.flush()
                }
            }
            if (!success || cancelCreationRequested) {
                return false
            }

            // Reading responseCode completes the request. Only 2xx counts as success, and the
            // error body is logged for any other code.
            val responseCode = connection.responseCode
            if (responseCode !in 200..299) {
                VLog.e(
                    TAG,
                    "multipart upload failed, code=$responseCode, body=${readStreamText(connection.errorStream)}"
                )
            }
            return responseCode in 200..299
        } catch (e: Exception) {
            if (cancelCreationRequested) {
                VLog.w(TAG, "multipart upload cancelled")
            } else {
                VLog.e(TAG, "multipart upload exception: ${e.message}")
            }
            return false
        } finally {
            // Clears the field only if it still holds this connection, so another upload's
            // registration is never wiped.
            if (activeUploadConnection === connection) {
                activeUploadConnection = null
            }
            connection?.disconnect()
        }
    }

    /**
     * Streams the raw file as the PUT body. It uses the server's content type, or one guessed from
     * the path when that is blank.
     */
    private fun uploadWithPut(uploadData: AiPresignedUploadData, localFile: File): Boolean {
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(uploadData.url).openConnection() as HttpURLConnection).apply {
                requestMethod = HTTP_METHOD_PUT
                connectTimeout = NETWORK_TIMEOUT_MS
                readTimeout = NETWORK_TIMEOUT_MS
                doOutput = true
                doInput = true
                useCaches = false
                setRequestProperty(
                    HEADER_CONTENT_TYPE,
                    uploadData.contentType.ifBlank { SystemUtils.getContentType(localFile.absolutePath) }
                )
                // Fixed-length streaming sends the body as it is written, so the whole file is
                // never buffered in memory. The length must match the bytes written.
                setFixedLengthStreamingMode(localFile.length())
            }
            activeUploadConnection = connection

            // Both streams are closed by use. The output is flushed only when the copy completed.
            val copied = FileInputStream(localFile).use { input ->
                connection.outputStream.use { output ->
                    copyStreamInterruptibly(input, output).also { success ->
                        if (success) {
                            output.flush()
                        }
                    }
                }
            }
            // A cancel after a complete copy still fails the upload before the response is read.
            if (!copied || cancelCreationRequested) {
                return false
            }

            val responseCode = connection.responseCode
            if (responseCode !in 200..299) {
                VLog.e(
                    TAG,
                    "put upload failed, code=$responseCode, body=${readStreamText(connection.errorStream)}"
                )
            }
            return responseCode in 200..299
        } catch (e: Exception) {
            if (cancelCreationRequested) {
                VLog.w(TAG, "put upload cancelled")
            } else {
                VLog.e(TAG, "put upload exception: ${e.message}")
            }
            return false
        } finally {
            if (activeUploadConnection === connection) {
                activeUploadConnection = null
            }
            connection?.disconnect()
        }
    }

    /**
     * Writes the file part's headers, streams the file, then writes the trailing CRLF. The
     * filename line is encoded as UTF-8, because writeBytes keeps only the low byte of each char.
     */
    private fun writeFileField(output: DataOutputStream, boundary: String, localFile: File): Boolean {
        output.writeBytes("--$boundary$CRLF")
        output.write(
            "Content-Disposition: form-data; name=\"file\"; filename=\"${localFile.name}\"$CRLF"
                .toByteArray(Charsets.UTF_8)
        )
        output.writeBytes("Content-Type: ${SystemUtils.getContentType(localFile.absolutePath)}$CRLF$CRLF")
        FileInputStream(localFile).use { input ->
            if (!copyStreamInterruptibly(input, output)) {
                return false
            }
        }
        output.writeBytes(CRLF)
        // Returns false if a cancel arrived after the copy finished.
        return !cancelCreationRequested
    }

    /**
     * Writes one text field: boundary, disposition header, blank line, value and CRLF.
     */
    private fun writeFormField(output: DataOutputStream, boundary: String, name: String, value: String) {
        output.writeBytes("--$boundary$CRLF")
        output.writeBytes("Content-Disposition: form-data; name=\"$name\"$CRLF$CRLF")
        output.writeBytes(value)
        output.writeBytes(CRLF)
    }

    /**
     * Copies in 8 KiB chunks until read returns 0 or -1 (true), or until the cancel flag is seen
     * before the next chunk (false).
     */
    private fun copyStreamInterruptibly(input: InputStream, output: OutputStream): Boolean {
        val buffer = ByteArray(DEFAULT_UPLOAD_BUFFER_SIZE)
        while (!cancelCreationRequested) {
            val read = input.read(buffer)
            if (read <= 0) {
                return true
            }
            output.write(buffer, 0, read)
        }
        return false
    }

    /**
     * Resets faceDetected to null and posts the DETECTING stage, then reports the result
     * asynchronously through the listener. Any detection failure or thrown exception posts false,
     * so the caller can go on to upload.
     */
    fun detectFace(videoPath: String, tempDir: String) {
        VLog.d(TAG, "detectFace: start, videoPath=$videoPath, tempDir=$tempDir")
        faceDetected.postValue(null)
        createTaskStage.postValue(CREATE_STAGE_DETECTING)
        try {
            VLog.d(TAG, "detectFace: FaceDetectorMlKit set, calling detectFromVideoLastFrame")
            VideoMcLib.getInstance().detectFromVideoLastFrame(
                videoPath, tempDir,
                object : VideoMcLib.OnDetectionListener {
                    override fun onDetectionResult(detectedTypes: MutableList<VideoMcLib.DetectionType>) {
                        val hasFace = detectedTypes.contains(VideoMcLib.DetectionType.FACE)
                        VLog.d(TAG, "detectFace: onDetectionResult=$detectedTypes, hasFace=$hasFace")
                        faceDetected.postValue(hasFace)
                    }

                    override fun onDetectionFailed(errorCode: Int) {
                        VLog.e(TAG, "detectFace: onDetectionFailed, errorCode=$errorCode, will proceed with upload")
                        faceDetected.postValue(false)
                    }
                }
            )
        } catch (e: Exception) {
            VLog.e(TAG, "detectFace: exception=${e.message}, will proceed with upload")
            faceDetected.postValue(false)
        }
    }

    /**
     * Resets the loaded flag only when showLoading is set or no load has finished yet, so
     * background refreshes keep the list visible. With postError false, the existing error state
     * is neither cleared nor replaced. The loaded flag returns to true in finally.
     */
    fun loadTasks(showLoading: Boolean = false, postError: Boolean = true) {
        if (showLoading || taskListLoaded.value != true) {
            taskListLoaded.postValue(false)
        }
        if (postError) {
            taskLoadError.postValue(null)
        }
        launchIO {
            try {
                VLog.d(TAG, "loadTasks: start")
                val params = NetRequestUtils.getGetParams(true)
                    .setParams("lang", getLang())
                val response = requestGetDataWithSessionRetry(
                    AiWorkshopApiConst.TASK_LIST,
                    params,
                    AiTaskListData::class.java
                )
                if (response.isSuccess() && response.errorInfo != null) {
                    VLog.d(TAG, "loadTasks: success, size=${response.errorInfo.tasks?.size ?: 0}")
                    taskLoadError.postValue(null)
                    tasks.postValue(response.errorInfo.tasks ?: emptyList())
                } else {
                    if (postError) {
                        taskLoadError.postValue(resolvePageLoadError(response))
                    }
                    VLog.e(TAG, "loadTasks: failed, code=${response.errorCode}, message=${response.message}")
                }
            } catch (e: Exception) {
                if (postError) {
                    taskLoadError.postValue(resolvePageLoadError(null))
                }
                VLog.e(TAG, "loadTasks failed: ${e.message}")
            } finally {
                taskListLoaded.postValue(true)
            }
        }
    }

    /**
     * Reloads templates and resets their error. It also starts a separate quota refresh, which
     * runs in parallel and is not awaited.
     */
    fun loadTemplates() {
        templateListLoaded.postValue(false)
        templateLoadError.postValue(null)
        launchIO {
            try {
                val params = NetRequestUtils.getGetParams(true)
                    .setParams("lang", getLang())
                val response = requestGetDataWithSessionRetry(
                    AiWorkshopApiConst.TEMPLATE_LIST,
                    params,
                    AiTemplateListData::class.java
                )
                if (response.isSuccess() && response.errorInfo != null) {
                    templates.postValue(response.errorInfo.templates ?: emptyList())
                } else {
                    templateLoadError.postValue(resolvePageLoadError(response))
                    VLog.w(
                        TAG,
                        "loadTemplates: template request failed, code=${response.errorCode}, message=${response.message}"
                    )
                }
            } catch (e: Exception) {
                templateLoadError.postValue(resolvePageLoadError(null))
                VLog.e(TAG, "loadTemplates failed: ${e.message}")
            } finally {
                templateListLoaded.postValue(true)
            }
        }
        refreshDailyQuota()
    }

    /**
     * A successful check also updates the quota fields from the same response before posting true.
     */
    fun preCheck() {
        preCheckPassed.postValue(null)
        preCheckError.postValue(null)
        launchIO {
            val response = requestTaskCheck()
            if (response.isSuccess()) {
                updateQuotaFromTaskCheck(response)
                preCheckPassed.postValue(true)
            } else {
                preCheckError.postValue(resolveCheckFailureMessage(response.errorCode))
                preCheckPassed.postValue(false)
            }
        }
    }

    /**
     * Pipeline order: task check, upload, create, then polling. Each blocking step is followed by
     * a check of both job cancellation and the cancel flag. Any failure goes through a failure
     * helper that posts the FAILED stage.
     */
    fun createTask(videoPath: String, templateId: Long) {
        // Clears the flag before the new job starts. A cancel left over from an earlier creation
        // would otherwise stop this one immediately.
        cancelCreationRequested = false
        createTaskJob?.cancel()
        val currentJob = viewModelScope.launch(Dispatchers.IO) {
            // Clears the previous creation's outputs so observers do not see them as this one's.
            taskFailure.postValue(null)
            taskDetail.postValue(null)
            createTaskResult.postValue(null)

            val runtimeCheckResponse = requestTaskCheck()
            // A blocking request cannot be interrupted, so cancellation is only observed after it
            // returns.
            if (!isActive || stopIfPendingCreationCancelled()) return@launch
            if (!runtimeCheckResponse.isSuccess()) {
                logTaskCheckFailure(runtimeCheckResponse)
                handleCheckFailure(runtimeCheckResponse.errorCode)
                return@launch
            }
            updateQuotaFromTaskCheck(runtimeCheckResponse)

            createTaskStage.postValue(CREATE_STAGE_UPLOADING)
            val videoUrl = uploadVideoToCdn(videoPath)
            if (!isActive || stopIfPendingCreationCancelled()) return@launch
            if (videoUrl.isNullOrBlank()) {
                postUploadFailure()
                return@launch
            }

            if (!isActive || stopIfPendingCreationCancelled()) return@launch
            createTaskStage.postValue(CREATE_STAGE_CREATING)
            val params = NetRequestUtils.getPostParams(true)
                .setParams("videoUrl", videoUrl)
                .setParams("templateId", templateId)
                .setParams("lang", getLang())
                .setParams("appCapVersion", APP_CAP_VERSION)
            if (!isActive || stopIfPendingCreationCancelled()) return@launch
            val response = httpHelper.postSyn<Any>(
                TAG,
                AiWorkshopApiConst.TASK_CREATE,
                params,
                Any::class.java
            )
            // The payload is parsed before the cancel check. If a cancel raced with the create
            // request, the task that was created can then be cancelled on the server.
            val createTaskData = toAiCreateTaskData(response.errorInfo)
            val createdTaskId = createTaskData?.taskId
            // A task that exists is cancelled on the server and reported as a cancel result.
            // Otherwise only the pending-cancel event is posted.
            if (cancelCreationRequested || !isActive) {
                if (!createdTaskId.isNullOrBlank()) {
                    postCancelTaskResult(requestCancelTaskInternal(createdTaskId))
                } else {
                    postPendingCreationCancelled()
                }
                return@launch
            }
            // Posts the new id and a local AiTask built from the create payload, so the UI shows
            // the task before the first poll returns.
            if (response.isSuccess() && createTaskData != null && !createdTaskId.isNullOrBlank()) {
                createTaskResult.postValue(createdTaskId)
                val task = AiTask(
                    taskId = createdTaskId,
                    templateId = templateId,
                    status = createTaskData.status,
                    statusDesc = resolveStatusDesc(createTaskData.status),
                    estimatedWaitTime = createTaskData.estimatedWaitTime
                )
                taskDetail.postValue(task)
                startTaskPolling(createdTaskId)
            } else {
                handleCreateFailure(response.errorCode, response.message.orEmpty())
            }
        }
        // A newer createTask may already have replaced the field, so it is cleared only while it
        // still refers to this job.
        currentJob.invokeOnCompletion {
            if (createTaskJob === currentJob) {
                createTaskJob = null
            }
        }
        createTaskJob = currentJob
    }

    /**
     * Cancels without checking status first. The result arrives through both cancel LiveData
     * fields.
     */
    fun cancelTask(taskId: String) {
        launchIO {
            postCancelTaskResult(requestCancelTaskInternal(taskId))
        }
    }

    /**
     * Refreshes the status first. A terminal task posts only the detail, and a task that cannot be
     * cancelled posts shouldMoveToWorkshop. A failed status request still falls through to the
     * cancel request.
     */
    fun cancelTaskAfterRefreshingStatus(taskId: String) {
        launchIO {
            val response = requestTaskStatus(taskId)
            val task = response.errorInfo
            if (response.isSuccess() && task != null) {
                taskDetail.postValue(task)
                if (task.isTerminal) return@launchIO
                if (!task.isCancelable) {
                    postCancelTaskResult(
                        AiTaskCancelResult(taskId = taskId, shouldMoveToWorkshop = true)
                    )
                    return@launchIO
                }
            }
            postCancelTaskResult(requestCancelTaskInternal(taskId))
        }
    }

    /**
     * Safe to call from any thread. Disconnecting unblocks a write in progress, and the flag stops
     * the copy loops and every later pipeline step.
     */
    fun cancelPendingCreation() {
        cancelCreationRequested = true
        activeUploadConnection?.disconnect()
    }

    /**
     * Removes the task from the shown list at once, before the server answers. The server outcome
     * is reported only through deleteTaskResult.
     */
    fun deleteTask(taskId: String) {
        val current = tasks.value?.toMutableList() ?: mutableListOf()
        current.removeAll { it.taskId == taskId }
        tasks.postValue(current)

        launchIO {
            val params = NetRequestUtils.getPostParams(true)
                .setParams("taskId", taskId)
            val response = httpHelper.postSyn<Any>(TAG, AiWorkshopApiConst.TASK_DELETE, params)
            deleteTaskResult.postValue(response.errorCode == 0)
        }
    }

    /**
     * Shows the given task and polls it only when it has an id and is not terminal. Otherwise it
     * stops any running poller.
     */
    fun observeTask(task: AiTask) {
        taskFailure.postValue(null)
        taskDetail.postValue(task)
        if (task.taskId.isNotBlank() && !task.isTerminal) {
            startTaskPolling(task.taskId)
        } else {
            stopTaskPolling()
        }
    }

    /**
     * Uses the session-aware request. A failure is only logged and leaves the current quota values
     * unchanged.
     */
    fun refreshDailyQuota() {
        launchIO {
            val params = NetRequestUtils.getGetParams(true)
            val response = requestGetDataWithSessionRetry(
                AiWorkshopApiConst.DAILY_QUOTA,
                params,
                AiDailyQuotaData::class.java
            )
            if (response.isSuccess() && response.errorInfo != null) {
                quotaRemaining.postValue(response.errorInfo.remainCount.toInt())
                quotaTotal.postValue(response.errorInfo.dailyQuota)
            } else {
                VLog.w(
                    TAG,
                    "refreshDailyQuota: quota request failed, code=${response.errorCode}, message=${response.message}"
                )
            }
        }
    }

    /**
     * These codes are server verdicts. The network-aware paths never replace them with the offline
     * message.
     */
    private fun isBusinessFailure(errorCode: Int): Boolean {
        return errorCode == ERROR_CODE_FEATURE_DISABLED
            || errorCode == ERROR_CODE_HAS_PROCESSING_TASK
            || errorCode == ERROR_CODE_DAILY_QUOTA_EXHAUSTED
            || errorCode == ERROR_CODE_HALF_HOUR_LIMIT
            || errorCode == ERROR_CODE_CONTENT_REJECTED
            || errorCode == ERROR_CODE_SYSTEM_BUSY
    }

    fun stopTaskPolling() {
        taskPollingJob?.cancel()
        taskPollingJob = null
    }

    /**
     * Cancels the upload first so that a blocked write is released. It then cancels the creation
     * job and polling before the base class cleanup.
     */
    override fun onCleared() {
        cancelPendingCreation()
        createTaskJob?.cancel()
        stopTaskPolling()
        super.onCleared()
    }
}
