/*
 * Holds the shared state of a camera remote page: the bound device, LiveData for the device's
 * settings and status, and the detection of a lost stream. querySettings reads setting values from
 * the camera manager once and posts each one. startQueryStatusJob then calls queryStatus every
 * three seconds. Each call either resets or raises a miss counter that can ask the page to
 * reconnect or close, and it posts the parsed status. Before the first status of a session is
 * posted, its selected camera is replaced by the session's recorded camera. resumeSessionCamSync
 * re-arms that override.
 */
package com.bririrex.app.ui.viewmodel.device

import android.net.Uri
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.resumeWhenActive
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.bean.QueryStatus
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 摄像头远程控制 通用模块
 */
open class CameraRemoteBaseVieModel: BaseKtViewModel() {
    protected val kYCameraMgr by lazy { KYCameraMgr.getInstance() }
    /**
     * Alias for kYCameraMgr, so subclasses can use either name for the same manager.
     */
    protected val cameraMgr get() = kYCameraMgr
    protected val devNetMgr by lazy { AppLib.getInstance().devnetMgr }
    @JvmField
    var device: Device? = null
    //本次会话是否已应用过摄像头位置（只应用一次）
    @Volatile
    private var sessionCamApplied = false

    /**
     * Receives every status parsed by queryStatus, after the session camera override has been
     * applied.
     */
    val statusLd by lazy { MutableLiveData<QueryStatus.Status?>() }
    val speakEnable by lazy { MutableLiveData<Boolean>() }
    val speakPressEnable by lazy { MutableLiveData<Boolean>() }
    val speakPressIconEnable by lazy { MutableLiveData<Boolean>() }
    val voiceEnable = MutableLiveData<Boolean>()
    val recordVideoEnable = MutableLiveData<Boolean>()
    val recordResult = MutableLiveData<Pair<Uri?, String>>() //录像结果
    val currentFlowSpeedLd by lazy { MutableLiveData<String?>() }

    val ldQuality by lazy { MutableLiveData<Int>() }
    val ldAudioSupport by lazy { MutableLiveData<Boolean>() }
    val ldSpeakSupport by lazy { MutableLiveData<Int?>() }
    val ldPilinkSupport by lazy { MutableLiveData<Boolean>() }
    val ldPilinkSnapSupport by lazy { MutableLiveData<Boolean>() }
    val ldCaptureMode by lazy { MutableLiveData<Int>() }
    val ldPlaybackSupport by lazy { MutableLiveData<Boolean>() }

    //断流重连
    val ldOfflineRetry  by lazy { MutableLiveData<Boolean>() }
    /**
     * Posted true on every miss once the counter is at least offlineQueryStatusFinishMax, unless
     * that count also equals a retry threshold.
     */
    val ldOfflineFinish by lazy { MutableLiveData<Boolean>() }

    private var queryStatusJob: Job? = null
    private var offlineQueryStatusCount: Int = 0 //没有收到 queryStatus 回调，计数第 X 次
    // 可由 delayTimeout / resetTimeout 修改
    private var offlineQueryStatusRetryMax = 4  //连续这么多次（及其两倍次）没收到 queryStatus 回调，判定为断流，重连
    private var offlineQueryStatusFinishMax = 10 //连续这么多次没收到 queryStatus 回调，关闭页面

    fun delayTimeout() {
        // With 8, a retry fires at 8 misses and finish is posted from 10 onward; the finish limit
        // is not changed here.
        offlineQueryStatusRetryMax = 8
    }

    fun resetTimeout() {
        offlineQueryStatusRetryMax = 4
    }

    /**
     * Expects nested values such as {"quality":{"Value":2}}, which gives the element 2. A missing
     * key or a null object gives null.
     */
    private fun getElement(obj: JsonObject?, keyName: String): JsonElement? {
        val element = obj?.get(keyName)
        val jsonObject = if (obj != null && element != null) element.asJsonObject else null
        return jsonObject?.get("Value")
    }

    private fun getElementAsInt(obj: JsonObject?, keyName: String): Int? {
        val valueElement = getElement(obj, keyName)
        return valueElement?.asInt
    }

    //---------------------- logic

    fun getDevice() = device
    fun setDevice(device: Device?) {
        this.device = device
    }

    /**
     * Lets subclasses read or reset the miss counter that queryStatus keeps.
     */
    protected fun getOfflineQueryStatusCount() = offlineQueryStatusCount

    protected fun setOfflineQueryStatusCount(offlineQueryStatusCount: Int) {
        this.offlineQueryStatusCount = offlineQueryStatusCount
    }

    /**
     * 设备当前选中的镜头是否不可用：piLink 不支持切换，或选中的后摄/内摄未接入
     */
    protected fun needsCamSwitch(status: QueryStatus.Status): Boolean = when {
        // Examples: remoteOptCam 1 with rearState 0, or remoteOptCam 2 with interiorState 0, both
        // count as unusable.
        status.isPilinkCamStart() && status.isSupportPiLinkSwitch().not() -> true
        //选中后摄，但 rearState 为 0
        status.remoteOptCam == 1 && status.rearState == 0 -> true
        //选中内摄，但 interiorState 为 0
        status.remoteOptCam == 2 && status.interiorState == 0 -> true
        else -> false
    }

    /**
     * 按通道解析目标设备：1 后摄，2 内摄；找不到时返回当前设备
     */
    fun resolveCamDevice(cam: Int): Device? {
        // Returns null only when no device is bound. Every other path falls back to the current
        // device.
        val current = getDevice() ?: return null
        return when (cam) {
            // Example: for cam 1, the rear camera device is tried first, then the associated
            // device at position 2, then the current device.
            1 -> current.findRearCamDev() ?: current.findAssociatedCamDevByPosition(2) ?: current
            2 -> current.findInsideCamDev() ?: current.findAssociatedCamDevByPosition(5) ?: current
            else -> current
        }
    }

    fun initData(device: Device) {
        this.device = device
        launchIO {
            val isSupportTutk = devNetMgr.isSupportTutk(device.devUuid)
            // The camera manager is initialized with the device's P2P region only when the device
            // supports TUTK. Otherwise this method just stores the device.
            if (isSupportTutk) {
                kYCameraMgr.init(AppLib.getInstance().appContext, devNetMgr.getP2PRegion(device.devUuid))
            }
        }
    }

    fun querySettings() {
        launchIO {
            val response = kYCameraMgr.querySettings()
            val valueJsonObject = response?.data as JsonObject?
            val quality = getElementAsInt(valueJsonObject, "quality")
            // Each setting is posted only when it is present, so its LiveData keeps its last value
            // when the key is missing.
            if (quality != null) {
                ldQuality.postValue(quality)
            }
            val audioSupport = getElementAsInt(valueJsonObject, "audio_support")
            if (audioSupport != null) {
                ldAudioSupport.postValue(audioSupport == 1)
            }
            val speakSupport = getElementAsInt(valueJsonObject, "speak_support")
            if (speakSupport != null) {
                ldSpeakSupport.postValue(speakSupport)
                val previewStatsMgr = PreviewStatisticsMgr.instance
                previewStatsMgr.setCallType(speakSupport)
            }
            val pilinkSupport = getElementAsInt(valueJsonObject, "pilink_support")
            if (pilinkSupport != null) {
                ldPilinkSupport.postValue(pilinkSupport == 1)
            }

            val pilinkSnapSupport = getElementAsInt(valueJsonObject, "pilink_snap_support")
            if (pilinkSnapSupport != null) {
                ldPilinkSnapSupport.postValue(pilinkSnapSupport == 1)
            }
            val captureMode = getElementAsInt(valueJsonObject, "capture_mode")
            if (captureMode != null) {
                ldCaptureMode.postValue(captureMode)
            }
            val playbackSupport = getElementAsInt(valueJsonObject, "playback_support")
            // Unlike the settings above, this one is always posted: a missing value gives false.
            ldPlaybackSupport.postValue(playbackSupport == 1)
        }
    }

    fun startQueryStatusJob(lifecycleScope: LifecycleCoroutineScope) {
        // Cancels any earlier ticker, so repeated calls never run two query loops.
        queryStatusJob?.cancel()
        queryStatusJob = null
        queryStatusJob = flow {
            var count = 0
            while (true) {
                //每 3 秒发一次 queryStatus
                if (count % 3 == 0) emit("queryStatus")
                count++
                delay(1000)
            }
        }.flowOn(Dispatchers.IO)
            .onEach {
                if (it == "queryStatus") {
                    // The loop stops only when the job is cancelled or lifecycleScope ends.
                    queryStatus()
                }
            }//接收数据
            .onCompletion {
                VLog.v("tutkDebug", "发送心跳的 Job 停止了")
            }
            .launchIn(lifecycleScope)
    }

    /**
     * 查询设备状态 queryStatus
     */
    fun queryStatus() {
        launchIO {
            val response = kYCameraMgr.queryStatus()

            //这里需要判断是否收到 queryStatus 的回调
            if (response == null) {
                // A null response counts as a missed reply. Any non-null response resets the
                // counter to 0.
                offlineQueryStatusCount++
                VLog.d("queryStatusCountJudge", "判断没有收到 queryStatus 回调，计数加一并开始判断，offlineQueryStatusCount = $offlineQueryStatusCount")

                // The retry check comes first. With the default limits, retry is posted at 4 and 8
                // misses and finish at 10 and every later miss.
                if (offlineQueryStatusCount == offlineQueryStatusRetryMax || offlineQueryStatusCount == (2 * offlineQueryStatusRetryMax)) {
                    //断流重连
                    VLog.d("queryStatusCountJudge", "大于一定次数没有收到 queryStatus，调用断线重连")
                    ldOfflineRetry.postValue(true)
                }
                else if (offlineQueryStatusCount >= offlineQueryStatusFinishMax) { //关闭页面
                    VLog.d("queryStatusCountJudge", "大于一定次数没有收到 queryStatus，调用退出页面")
                    ldOfflineFinish.postValue(true)
                }

            } else {
                offlineQueryStatusCount = 0 //重置
            }

            try {
                // When the response is null, the text passed here is "null", which Gson parses to
                // null, so nothing is posted.
                val queryStatus: QueryStatus? = gson.fromJson((response?.data as JsonObject?).toString(), QueryStatus::class.java)
                if (queryStatus?.status != null) {
                    val status = gson.fromJson(queryStatus.status, QueryStatus.Status::class.java)

                    // Runs before postValue, so observers never see the device's camera choice on
                    // the first status of a session when it differs from the session record.
                    applySessionCamIfNeeded(status)

                    statusLd.postValue(status)
                }
            } catch (e: Throwable) {
                VLog.e(
                    "tutkDebug",
                    "queryStatus 出错，message = ${e.message}"
                )
            }

        }

    }

    /**
     * 每次会话只应用一次：设备返回的镜头与会话记录不一致时，以会话记录为准。
     */
    protected open fun applySessionCamIfNeeded(status: QueryStatus.Status) {
        if (sessionCamApplied) return
        // The flag is set even when no override is needed, so later statuses pass through
        // unchanged. It is volatile because each query runs in its own launched coroutine.
        sessionCamApplied = true
        val intendedCam = kYCameraMgr.sessionRemoteOptCam
        if (status.remoteOptCam == null || status.remoteOptCam != intendedCam) {
            VLog.d(getTag(), "applySessionCamIfNeeded: 设备返回 ${status.remoteOptCam}，会话记录 $intendedCam，以会话为准")
            // A null camera from the device is also replaced by the session value.
            status.remoteOptCam = intendedCam
        }
    }

    open fun resumeSessionCamSync() {
        // Clearing the flag makes the next parsed status take the session camera again.
        sessionCamApplied = false
    }

    /**
     * 查询 queryStatus 里的存储是否可用
     */
    suspend fun queryStorageEnable() = suspendCancellableCoroutine<Boolean?> { continuation ->
        launchIO {
            // Issues its own query, separate from the polling job, and does not touch the miss
            // counter.
            val queryStatus = kYCameraMgr.queryStatus()
            try {
                val queryStatusBean = gson.fromJson((queryStatus?.data as JsonObject?).toString(), QueryStatus::class.java)
                if (queryStatusBean?.status != null) {
                    val status = gson.fromJson(queryStatusBean.status, QueryStatus.Status::class.java)
                    // The caller gets the status's storage flag. A missing status, a null response
                    // or a parse error resumes with false instead.
                    continuation.resumeWhenActive(status.isStorageEnable())
                }
                else continuation.resumeWhenActive(false)
            } catch (e: Throwable) {
                VLog.e("tutkDebug", "检查存储状态时，queryStatus 出错，message = ${e.message}")
                continuation.resumeWhenActive(false)
            }
        }
    }

}
