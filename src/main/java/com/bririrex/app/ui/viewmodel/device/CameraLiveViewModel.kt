/*
 * Drives a remote live-preview screen for a camera device. It decides which lens or networked
 * child device is streamed, and keeps three things in step: the UI status in statusLd, the camera
 * manager's session memory of the chosen lens, and the render sensor type. It also runs the talk,
 * hold-to-talk, recording, capture, flow-speed and vehicle-location features. Every real lens
 * change goes through cameraMgr.switchCam on an IO coroutine, guarded by isSwitchCamRunning and
 * reported through camSwitchingLd, and only a successful response updates both statusLd and
 * cameraMgr.sessionRemoteOptCam/sessionPilinkCam. A separate high-temperature mode shows the child
 * device without sending any switch, and it short-circuits the realign, auto-switch and
 * session-restore paths. Status refreshes reach applySessionCamIfNeeded and resumeSessionCamSync,
 * which act only after applyInitialCameraIfNeeded has marked the initial lens as handled.
 */
package com.bririrex.app.ui.viewmodel.device

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo
import com.bririrex.app.sdk.bz.map.modle.VLatLng
import com.bririrex.app.sdk.bz.map.util.MapKtUtils
import com.bririrex.app.sdk.device.bean.P2PResponse
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.GpsUtils
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FilePathUtils
import com.bririrex.app.sdk.utils.livedata.StrictMutableLiveData
import com.bririrex.app.ui.bean.QueryStatus
import com.bririrex.app.ui.bean.RefreshCarResult
import com.bririrex.app.ui.util.AlbumUtils
import com.bririrex.app.ui.util.AudioFocusHelper
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.VolumeUtils
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.widget.tutk.VideoQuality
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Builds on CameraRemoteBaseVieModel, whose statusLd, cameraMgr, device, launchIO, queryStatus and
 * LiveData fields are read and written here. Lens indices follow the code's own mapping: 0 front,
 * 1 rear, 2 inside. A status with pilinkCamStart 1 means the networked child device is being
 * previewed.
 */
class CameraLiveViewModel() : CameraRemoteBaseVieModel() {

    companion object {
        const val TAG = "CameraLiveViewModel"
        /**
         * Number of consecutive failed returns to the child device before onPilinkRestoreFailed
         * drops the child from session memory. With 3, the first and second failures still allow a
         * retry and the third gives up.
         */
        private const val PILINK_RESTORE_MAX_RETRY = 3
        /**
         * Pause used by switchToTargetPilinkCam between posting render type 3 and sending the
         * child-device switch to the device.
         */
        private const val PILINK_SWITCH_PREPARE_YUV_DELAY_MS = 700L
        /**
         * Text that normalizeFlowSpeed returns when the speed string is null or blank.
         */
        private const val ZERO_FLOW_SPEED = "0 B/s"
    }

    /**
     * Render sensor type for the preview surface. resolveLocalPreviewSensorType yields 3 for a
     * fisheye device and 0 otherwise, and persistPreviewSensorType also treats 3 as fisheye.
     */
    val currentPreviewSensorTypeLd by lazy { MutableLiveData<Int>() }
    /**
     * 从设备高温状态
     */
    val subDeviceHighTempLd by lazy { MutableLiveData(false) }

    /**
     * 摄像头切换中标识
     */
    val camSwitchingLd = MutableLiveData(true)

    /**
     * 切换摄像头是否正在执行（防重入）
     */
    @Volatile
    var isSwitchCamRunning = false

    /**
     * 是否保持高温从设备预览
     */
    var keepHighTempPiLinkPreview = false

    /**
     * 上一次已知的从设备预览状态
     */
    var lastKnownPiLinkPreview = false
    /**
     * Exposed through isLeavingHighTempPiLinkPreview. Both the high-temp exit path of switchCam
     * and setSubDeviceHighTemp(false) reset it to false.
     */
    @Volatile
    private var leavingHighTempPiLinkPreview = false

    /**
     * 切回组网从设备连续失败次数，超过上限后放弃恢复，保持主机镜头预览
     */
    var pilinkRestoreFailCount = 0

    private var offlineQueryStatusRetryMax = 4
    private var offlineQueryStatusFinishMax = 10
    val offlineRetryLd by lazy { MutableLiveData<Boolean>() }
    val offlineFinishLd by lazy { MutableLiveData<Boolean>() }

    /**
     * 追溯视频完整路径
     */
    var tempVideoPath: String? = null

    /**
     * 追溯最终视频完整路径
     */
    var finalTempVideoPath: String? = null

    /**
     * Set on the main thread by refreshLocationFromLast to the update time of the last devnet
     * status, or 0 when there is none.
     */
    var tempGpsUpdateTime = 0L

    /**
     * 标记初始摄像头是否已应用
     */
    internal var initialCamApplied = false

    /**
     * 初始摄像头（1 后路 / 2 内路），null 表示未指定
     */
    private var pendingInitialCam: Int? = null

    /**
     * 获取当前可用的摄像头索引列表
     * 前路始终可用
     */
    fun getAvailableCams(status: QueryStatus.Status? = null): List<Int> {
        // Prefers the argument over the current statusLd value. If both are null it returns an
        // empty list, so not even the front lens is listed.
        val t = status ?: (statusLd.value ?: return emptyList())
        val supportRear = t.rearState == 1
        val supportInner = t.interiorState == 1

        // Order is fixed as front, rear, inside, and any state other than 1 counts as unavailable.
        // For example, rearState 1 with interiorState 0 gives [0, 1].
        return buildList {
            add(0)
            if (supportRear) add(1)
            if (supportInner) add(2)
        }
    }

    /**
     * 是否可显示高温从设备预览
     */
    fun canShowHighTempPiLink(): Boolean {
        // True only when the child is flagged as hot and the host has at least one networked child
        // device.
        return subDeviceHighTempLd.value == true && hasLocalPiLinkChild()
    }

    /**
     * 本地设备是否可切到从设备预览。
     */
    fun canSwitchToPiLink(status: QueryStatus.Status? = statusLd.value): Boolean {
        // Either the status reports child-switch support or the hot-child view is available. A
        // null status still passes through the hot-child check.
        return status?.isSupportPiLinkSwitch() == true || canShowHighTempPiLink()
    }

    /**
     * 进入高温从设备预览
     */
    private fun enterHighTempPiLinkPreview(status: QueryStatus.Status?) {
        // Returns early unless the hot-child view can be shown, so keepHighTempPiLinkPreview is
        // only set while a hot child exists.
        if (!canShowHighTempPiLink()) return

        keepHighTempPiLinkPreview = true
        // Changes the given status object in place, or a fresh default one when null. Nothing is
        // sent to the device; only the UI state moves to child preview.
        val next = (status ?: QueryStatus.Status()).apply {
            remoteOptCam = null
            pilinkCamStart = 1
        }
        lastKnownPiLinkPreview = true
        // postValue lets this run from any thread, but observers see the new status only after the
        // main thread handles it.
        statusLd.postValue(next)
    }

    /**
     * 获取 DevnetStatus 对应的 CarStatus 值
     */
    @RefreshCarResult.CarStatus
    fun getCarStatusFromDevNetStatus(status: DevnetStatus?): Int {
        // Maps devnet status 1 to 1, both 2 and 3 to 2, and null or any other value to 0.
        return when (status?.status) {
            1 -> 1
            2, 3 -> 2
            else -> 0
        }
    }

    /**
     * Reads json[keyName]["Value"]. Gson's asJsonObject throws when the member exists but is not a
     * JSON object.
     */
    private fun getElement(json: JsonObject?, keyName: String): JsonElement? =
        json?.get(keyName)?.asJsonObject?.get("Value")

    /**
     * Gson's asInt throws when the "Value" element is not a number.
     */
    private fun getElementAsInt(json: JsonObject?, keyName: String) =
        getElement(json, keyName)?.asInt

    /**
     * 经纬度转换
     */
    fun getVLatLng(latitude: Double?, longitude: Double?): VLatLng? {
        // An exact 0.0 in either coordinate counts as no fix. For example, (0.0, 12.3) returns
        // null.
        return if (latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0) {
            VLatLng(latitude, longitude, 0)
        } else {
            null
        }
    }

    /**
     * Enabling cancels any previous ticker before starting a new one, so repeated enables never
     * run two timers at once. A total of Int.MAX_VALUE keeps it ticking until it is cancelled.
     * Each step posts the elapsed count to recordDuration, which switchRecordVideoEnable compares
     * against 4.
     */
    fun handleRecordDuration(enable: Boolean) {
        if (enable) {
            recordDurationJob?.cancel()
            recordDurationJob = TimeKtUtils.timeSchedule(
                total = Int.MAX_VALUE,
                onStep = { duration -> recordDuration.postValue(duration.toInt()) },
                onFinish = { recordDuration.postValue(-1) },
                scope = viewModelScope
            )
        } else {
            recordDurationJob?.cancel()
            recordDurationJob = null
        }
    }

    /**
     * A blank string such as " " becomes "0 B/s"; any non-blank text passes through unchanged.
     */
    private fun normalizeFlowSpeed(speedStr: String?): String =
        speedStr?.takeIf { it.isNotBlank() } ?: ZERO_FLOW_SPEED

    /**
     * Counts one failed return to the child, then immediately falls back to the main-lens render
     * type so the preview does not stay black.
     */
    private fun onPilinkRestoreFailed() {
        pilinkRestoreFailCount++
        restorePreviewRenderBySessionCam()
        // The counter is only reset by a successful switchToTargetPilinkCam. Until the limit is
        // reached, sessionPilinkCam stays set so a later requestPreviewSourceRealign can retry. At
        // the limit the status is rewritten in place to the session main lens.
        if (pilinkRestoreFailCount >= PILINK_RESTORE_MAX_RETRY) {
            VLog.d(TAG, "切回组网从设备连续失败 $pilinkRestoreFailCount 次，放弃恢复，保持主机镜头预览")
            cameraMgr.sessionPilinkCam = null
            statusLd.value?.let { value ->
                value.remoteOptCam = cameraMgr.sessionRemoteOptCam
                value.pilinkCamStart = 0
                lastKnownPiLinkPreview = false
                statusLd.postValue(value)
            }
        }
    }

    /**
     * 条件回写本地数据库 sensorType，仅当实际切换的是本地设备时生效。
     */
    fun persistPreviewSensorType(sensorType: Int) {
        // Without a device there is nothing to write.
        val targetDev = resolveCurrentLensDevice() ?: return
        val currentDev = device
        // Identity check. resolveCurrentLensDevice falls back to the host itself when it cannot
        // find the child or associated lens device. If that happens while the child or a non-front
        // lens is shown, the type belongs to another lens, so it must not overwrite the host's
        // record.
        if (targetDev === currentDev) {
            val isPiLink = statusLd.value?.isPilinkCamStart() == true
            val isMainCam = (statusLd.value?.remoteOptCam ?: 0) == 0
            if (isPiLink || !isMainCam) {
                VLog.d(TAG, "解析不到当前镜头对应的子设备，跳过 sensorType 回写，sensorType=$sensorType")
                return
            }
        }
        // Skips the database write when the stored type already matches.
        if (targetDev.sensorType == sensorType) return
        VLog.d(TAG, "远程预览回写镜头类型，bssid=${targetDev.bssid}, sensorType: ${targetDev.sensorType} -> $sensorType")
        targetDev.sensorType = sensorType
        // Type 3 marks fisheye, matching the mapping in resolveLocalPreviewSensorType.
        targetDev.isFishEye = sensorType == 3
        // The in-memory device object is changed first, then persisted by its bssid.
        AppLib.getInstance().devMgr.devDao.updateSensorTypeByBssid(targetDev)
    }

    /**
     * 根据镜头索引或 pilink 子设备位置解析本地预览渲染类型。
     */
    fun resolveLocalPreviewSensorType(remoteOptCam: Int?, pilinkCam: Int?): Int? {
        // pilinkCam takes priority over remoteOptCam, and only the first networked child is used
        // whatever pilinkCam's value is. When both are null, or the chosen device is missing, the
        // result is null.
        val localDev = when {
            pilinkCam != null -> device?.networkingChildDevice()?.firstOrNull()
            remoteOptCam != null -> device
            else -> null
        } ?: return null

        // For example, a fisheye child gives 3 and a non-fisheye host gives 0.
        return if (localDev.isFishEye) 3 else 0
    }

    /**
     * 按当前会话镜头恢复渲染类型，避免黑屏。
     */
    private fun restorePreviewRenderBySessionCam() {
        // No child is passed, so the type comes from the host device: 3 if it is fisheye,
        // otherwise 0. With no device the fallback 0 is used.
        val sessionCam = cameraMgr.sessionRemoteOptCam
        val sensorType = resolveLocalPreviewSensorType(remoteOptCam = sessionCam, pilinkCam = null) ?: 0
        VLog.d(TAG, "回退预览渲染类型，sensorType=$sensorType")
        currentPreviewSensorTypeLd.postValue(sensorType)
    }

    /**
     * Moves the temporary recording to its final path, adds it to the album for the device of the
     * current lens, and publishes the pair (uri, local path) on success.
     */
    fun saveRecordVideo() {
        launch {
            showProgress(15000)
            val tempFilePath = tempVideoPath
            if (tempFilePath.isNullOrEmpty()) {
                showToast(R.string.tips_record_fail_not_exist)
                return@launch
            }
            val oldFile = File(tempFilePath)
            val finalFilePath = finalTempVideoPath
            if (finalFilePath.isNullOrEmpty()) {
                showToast(R.string.tips_record_fail_not_exist)
                return@launch
            }
            val targetFile = File(finalFilePath)
            // The boolean result of renameTo is not used; success is judged below by whether the
            // target file exists.
            oldFile.renameTo(targetFile)
            if (!targetFile.exists()) {
                showToast(R.string.tips_record_fail_not_exist)
                return@launch
            }
            // The album entry belongs to the lens device resolved from the status, falling back to
            // the host device.
            val recordDev = resolveCurrentLensDevice() ?: device
            val localFilePath = AlbumUtils.getLocalFilePath(recordDev, targetFile)
            // The album insert runs on IO. With no device the uri is null, which leads to the
            // failure toast.
            val uri = withContext(Dispatchers.IO) { recordDev?.let { addRecordVideoToAlbum(it, targetFile) } }
            if (uri != null) {
                recordResult.value = Pair(uri, localFilePath)
                showToast(R.string.comm_msg_save_success)
            } else {
                showToast(R.string.comm_msg_save_failed)
            }
            hideProgress()
        }
    }

    /**
     * 是否应该保持高温从设备预览
     */
    private fun shouldKeepHighTempPiLinkPreview(): Boolean {
        // The keep flag alone is not enough, because it can stay true after the child is gone or
        // cools down, so availability is checked again here.
        return keepHighTempPiLinkPreview && canShowHighTempPiLink()
    }

    /**
     * Refused by judgeRecording while recording. Otherwise it moves to the next available view in
     * the fixed order front, rear, inside, child.
     */
    fun switchCam() {
        judgeRecording {
            val clientId = device?.devUuid
            // Checked before the statistics click is logged, so a repeated tap is neither counted
            // nor run.
            if (isSwitchCamRunning) {
                VLog.d(TAG, "摄像头切换中，忽略重复切换请求")
                return@judgeRecording
            }
            PreviewStatisticsMgr.instance.switchCameraClick(clientId)
            // Set synchronously before any async work, so a call that arrives in between is
            // rejected. Every exit path below clears it again.
            isSwitchCamRunning = true
            camSwitchingLd.postValue(true)
            val status = statusLd.value
            // 0:前路 1:后路 2:内路
            val remoteOptCam = status?.remoteOptCam ?: 0
            val isPilinkCamStart = status?.isPilinkCamStart() == true
            val supportPiLinkSwitch = status?.isSupportPiLinkSwitch() == true
            // The hot-child shortcut is used only when the status itself lacks child-switch
            // support. When support exists, a real switch is sent instead.
            val canSwitchToHighTempPiLink = !supportPiLinkSwitch && canShowHighTempPiLink()
            val canCyclePiLink = supportPiLinkSwitch || canSwitchToHighTempPiLink
            val supportRear = status?.rearState == 1
            val supportInner = status?.interiorState == 1
            VLog.d(TAG, "进行摄像头切换，remoteOptCam = $remoteOptCam，isPilinkCamStart = $isPilinkCamStart，isSupportPiLinkSwitch = $supportPiLinkSwitch，canSwitchToHighTempPiLink = $canSwitchToHighTempPiLink，isSupportRear = $supportRear，isSupportInner = $supportInner")
            // 固定扫描顺序：前路 → 后路 → 内路 → pilink
            // 当前 index 0→前路, 1→后路, 2→内路, 3→pilink
            val currentIndex = if (isPilinkCamStart) 3 else when (remoteOptCam) {
                1 -> 1
                2 -> 2
                else -> 0
            }
            // 从当前位置之后开始扫描，最多遍历 4 个位置
            var targetCam: Int? = null
            var targetPilinkCam: Int? = null
            // Offsets 1 to 4 wrap modulo 4, so the last offset returns to the current index. Front
            // always matches, so a target is always found. For example, on rear with inside
            // unsupported and child switching available: index 2 is skipped and index 3 yields
            // targetPilinkCam 0.
            for (offset in 1..4) {
                val nextIndex = (currentIndex + offset) % 4
                when (nextIndex) {
                    0 -> { targetCam = 0; break }
                    1 -> if (supportRear) { targetCam = 1; break }
                    2 -> if (supportInner) { targetCam = 2; break }
                    3 -> if (canCyclePiLink) { targetPilinkCam = 0; break }
                }
            }
            // The hot-child view is entered locally without calling switchCam, and statistics
            // still record the switch as successful.
            if (targetPilinkCam == 0 && canSwitchToHighTempPiLink) {
                VLog.d(TAG, "本地已组网且从设备高温，直接切换到从设备高温提示态")
                camSwitchingLd.postValue(false)
                PreviewStatisticsMgr.instance.switchCameraResult(clientId, true)
                enterHighTempPiLinkPreview(status)
                isSwitchCamRunning = false
                return@judgeRecording
            }
            // 之前处于高温从设备预览态，切换应脱离该态而非继续预览，直接更新状态后返回
            if (isHighTempPiLinkPreview() && targetPilinkCam != 0) {
                VLog.d(TAG, "从设备高温提示态切出，重新开流默认前路，不再下发切换")
                keepHighTempPiLinkPreview = false
                val resetStatus = (statusLd.value ?: QueryStatus.Status()).apply {
                    this.remoteOptCam = 0
                    pilinkCamStart = 0
                    lastKnownPiLinkPreview = false
                }
                leavingHighTempPiLinkPreview = false
                // Only the child memory is cleared; sessionRemoteOptCam keeps its earlier value.
                cameraMgr.sessionPilinkCam = null
                camSwitchingLd.postValue(false)
                PreviewStatisticsMgr.instance.switchCameraResult(clientId, true)
                statusLd.postValue(resetStatus)
                isSwitchCamRunning = false
                return@judgeRecording
            }
            // The device call runs on IO. UI state and session memory change only when the
            // response reports success.
            launchIO {
                var switched = false
                try {
                    val cam = targetCam
                    val pilinkCam = targetPilinkCam
                    if (cam != null) {
                        val queryStatusResult = cameraMgr.switchCam(cam, null)
                        if (queryStatusResult?.isSuccess() == true) {
                            switched = true
                            // 根据实际下发的镜头索引更新 UI
                            val next = (statusLd.value ?: QueryStatus.Status()).apply {
                                this.remoteOptCam = cam
                                pilinkCamStart = 0
                            }
                            lastKnownPiLinkPreview = false
                            // Session memory is what applySessionCamIfNeeded compares against
                            // after a status refresh, so it can bring this lens back.
                            cameraMgr.sessionRemoteOptCam = cam
                            cameraMgr.sessionPilinkCam = null
                            statusLd.postValue(next)
                        }
                    } else if (pilinkCam != null) {
                        // 走 pilink 组网从设备分支
                        val queryStatusResult = cameraMgr.switchCam(null, pilinkCam)
                        if (queryStatusResult?.isSuccess() == true) {
                            switched = true
                            val next = (statusLd.value ?: QueryStatus.Status()).apply {
                                pilinkCamStart = 1
                                this.remoteOptCam = null
                            }
                            lastKnownPiLinkPreview = true
                            cameraMgr.sessionPilinkCam = pilinkCam
                            // Stores the main lens that was active before entering the child, so
                            // restorePreviewRenderBySessionCam and a later give-up can fall back
                            // to it.
                            cameraMgr.sessionRemoteOptCam = remoteOptCam
                            statusLd.postValue(next)
                        }
                    }
                } catch (e: Exception) {
                    VLog.e(TAG, e)
                } finally {
                    // Runs after success, failure and exceptions alike, so the result is always
                    // reported and both the guard and the loading flag are released.
                    PreviewStatisticsMgr.instance.switchCameraResult(clientId, switched)
                    isSwitchCamRunning = false
                    camSwitchingLd.postValue(false)
                }
            }
        }
    }

    /**
     * 切换到指定镜头
     */
    fun switchToCam(targetRemoteOptCam: Int) {
        // Unlike switchCam, the target is given by the caller, and no availability or hot-child
        // check is made.
        judgeRecording {
            val clientId = device?.devUuid
            if (isSwitchCamRunning) {
                VLog.d(TAG, "摄像头切换中，忽略重复切换请求")
                return@judgeRecording
            }
            val status = statusLd.value
            val currentCam = status?.remoteOptCam ?: 0
            // Switches when the preview is on the child or on a different lens. For example, with
            // the child shown and target 0, a switch is still sent.
            if (status?.isPilinkCamStart() == true || currentCam != targetRemoteOptCam) {
                PreviewStatisticsMgr.instance.switchCameraClick(clientId)
                isSwitchCamRunning = true
                camSwitchingLd.postValue(true)
                launchIO {
                    var switched = false
                    try {
                        val queryStatusResult = cameraMgr.switchCam(targetRemoteOptCam, null)
                        if (queryStatusResult?.isSuccess() == true) {
                            switched = true
                            val next = (statusLd.value ?: QueryStatus.Status()).apply {
                                remoteOptCam = targetRemoteOptCam
                                pilinkCamStart = 0
                            }
                            lastKnownPiLinkPreview = false
                            cameraMgr.sessionRemoteOptCam = targetRemoteOptCam
                            cameraMgr.sessionPilinkCam = null
                            statusLd.postValue(next)
                        }
                    } catch (e: Exception) {
                        VLog.e(TAG, e)
                    } finally {
                        PreviewStatisticsMgr.instance.switchCameraResult(clientId, switched)
                        isSwitchCamRunning = false
                        camSwitchingLd.postValue(false)
                    }
                }
                return@judgeRecording
            }
            // Reached only when the main lens is already the requested one.
            VLog.d(TAG, "switchToCam: 当前已是目标镜头 $targetRemoteOptCam，无需切换")
        }
    }

    fun switchRecordVideoEnable(
        targetEnable: Boolean? = null,
        action: (enable: Boolean, path: String?) -> Boolean
    ) {
        // A null target toggles the current state; asking for the current state returns without
        // doing anything.
        val enable = recordVideoEnable.value == true
        val isEnable = targetEnable ?: !enable
        // 不需要切换
        if (enable == isEnable) return

        // 录制时间是否大于4秒钟
        if (!isEnable && (recordDuration.value ?: 0) <= 4) {
            // A stop at 4 seconds or less, with a null duration counting as 0: only an explicit
            // stop (targetEnable false) ends it here, with a null path and no worker call. A
            // toggle is ignored. For example, a toggle at 3 s does nothing, while a stop request
            // at 5 s goes to the worker.
            if (targetEnable == false) {
                recordVideoEnable.postValue(isEnable)
                handleRecordDuration(false)
                action(isEnable, null)
            }
        } else {
            launchIO {
                // Starting, or stopping after more than 4 seconds, is handed to
                // switchRecordVideoEnableWork on IO with this ViewModel and the action.
                switchRecordVideoEnableWork(this@CameraLiveViewModel, isEnable, action)
            }
        }
    }

    fun switchSpeakEnable(target: Boolean? = null) {
        // A null target toggles; a null current value counts as off.
        val enable = speakEnable.value == true
        val isEnable = target ?: !enable
        // 不需要切换
        if (enable == isEnable) return

        // setValue must run on the main thread, so this method is meant for main-thread callers.
        speakEnable.value = isEnable
        showToast(
            isEnable.matchTrue(R.string.camera_remote_live_speak_on, R.string.camera_remote_live_speak_off)
        )

        if (isEnable) {
            PreviewStatisticsMgr.instance.callBtnClick(device?.devUuid)

            // Restarts the talk timer from zero, as in handleRecordDuration.
            speakDurationJob?.cancel()
            speakDurationJob = TimeKtUtils.timeSchedule(
                total = Int.MAX_VALUE,
                onStep = { duration -> speakDuration.postValue(duration.toInt()) },
                onFinish = { speakDuration.postValue(-1) },
                scope = viewModelScope
            )
        } else {
            speakDurationJob?.cancel()
            speakDurationJob = null
        }

        val volumeEnable = isEnable
        // Playback follows talk: turning talk on requests audio focus and sets media volume, and
        // turning it off abandons focus and restores the volume.
        switchVoiceEnable(volumeEnable)
    }

    fun switchSpeakPressEnable(target: Boolean) {
        // Stores the press state, then asks the base class to query the device status again.
        speakPressEnable.value = target
        queryStatus()
    }

    fun switchSpeakPressIconEnable(target: Boolean) {
        // While the button is held, playback is switched off and focus is then requested again,
        // because switchVoiceEnable(false) has just abandoned it. Release switches playback back
        // on.
        speakPressIconEnable.postValue(target)
        if (target) {
            // 按下录音
            PreviewStatisticsMgr.instance.recordCallOrIntercom()

            speakPressDurationJob?.cancel()
            speakPressDurationJob = TimeKtUtils.timeSchedule(
                total = Int.MAX_VALUE,
                onStep = { duration -> speakPressDuration.postValue(duration.toInt()) },
                onFinish = { speakPressDuration.postValue(-1) },
                scope = viewModelScope
            )

            switchVoiceEnable(false)
            AudioFocusHelper.getInstance().requestFocus(true)
        } else {
            speakPressDurationJob?.cancel()
            speakPressDurationJob = null

            switchVoiceEnable(true)
        }
    }

    /**
     * 切换播放声音开关
     */
    fun switchVoiceEnable(target: Boolean? = null): Boolean {
        // A null target toggles, but when voiceEnable has no value yet the toggle yields false,
        // not true.
        val enable = voiceEnable.value
        val isEnable = target ?: (enable != null && !enable)

        val context = AppLib.getInstance().appContext
        if (isEnable) {
            // 请求焦点并设置媒体音量
            AudioFocusHelper.getInstance().requestFocus(true)
            // The !! throws if the application context is null.
            VolumeUtils.setMediaVolume(context!!)
        } else {
            // 释放焦点并恢复
            AudioFocusHelper.getInstance().abandonFocus()
            VolumeUtils.restoreOriginalVolume(context!!)
        }

        // setValue, so this too must be called on the main thread.
        voiceEnable.value = isEnable
        return isEnable
    }

    fun updateCurrentFlowSpeed(speedStr: String?) {
        // The normalized value also drives currentFlowAndSpeedLd through its second source.
        currentFlowSpeedLd.postValue(normalizeFlowSpeed(speedStr))
    }

    fun resetCurrentFlowSpeed() {
        // Passing null makes the posted speed "0 B/s".
        updateCurrentFlowSpeed(null)
    }

    fun resolveCurrentLensDevice(): Device? {
        // Without a status the host device is returned. In child preview it returns the first
        // networked child, or the host when there is none.
        val currentDev = device ?: return null
        val status = statusLd.value ?: return currentDev
        if (status.isPilinkCamStart()) {
            return currentDev.networkingChildDevice()?.firstOrNull() ?: currentDev
        }
        // Rear tries findRearCamDev, then the associated device at position 2. Inside tries
        // findInsideCamDev, then position 5. Each falls back to the host, and
        // persistPreviewSensorType relies on that fallback.
        return when (status.remoteOptCam ?: 0) {
            1 ->
                currentDev.findRearCamDev()
                    ?: currentDev.findAssociatedCamDevByPosition(2)
                    ?: currentDev
            2 ->
                currentDev.findInsideCamDev()
                    ?: currentDev.findAssociatedCamDevByPosition(5)
                    ?: currentDev
            else -> currentDev
        }
    }

    /**
     * 判断主机当前是否已经组网从设备。
     */
    fun hasLocalPiLinkChild(): Boolean {
        // A null or empty child list both count as having no child.
        return device?.networkingChildDevice()?.isNotEmpty() == true
    }

    /**
     * 当前是否处于从设备高温预览态。
     */
    fun isHighTempPiLinkPreview(): Boolean {
        // All three must hold: the keep flag, a hot child that is present, and a status that is in
        // child preview.
        return shouldKeepHighTempPiLinkPreview() && statusLd.value?.isPilinkCamStart() == true
    }

    fun isLeavingHighTempPiLinkPreview(): Boolean = leavingHighTempPiLinkPreview

    /**
     * 判断并显示退出提示
     */
    fun judgeCanFinish(context: Context, targetAction: () -> Unit) {
        // While hold-to-talk is active the request is dropped silently. During talk, targetAction
        // is handed to a confirm dialog instead of running directly.
        if (speakPressEnable.value == true) return
        if (speakEnable.value == true) {
            val title = context.getString(R.string.camera_remote_live_stop_speak_tips)
            XPopupCommonUtils.showConfirm(
                context, "",
                title,
                context.getString(R.string.common_continue),
                context.getString(R.string.comm_cancel),
                { targetAction() }
            )
        } else {
            targetAction()
        }
    }

    /**
     * 判断是否正在录制
     */
    fun judgeRecording(targetAction: () -> Unit) {
        // While recording, only a toast is shown and targetAction does not run.
        if (recordVideoEnable.value == true) {
            VToast.makeLong(R.string.common_recording_cant_switch)
        } else {
            targetAction()
        }
    }

    fun judgeSpeaking(context: Context, targetAction: () -> Unit) {
        // targetAction runs only when talk is not enabled.
        if (speakEnable.value == true) {
            val title = context.getString(R.string.camera_remote_live_stop_speak_tips)!!
        } else {
            targetAction()
        }
    }

    fun judgeSpeakingPress(targetAction: () -> Unit) {
        // A null press state counts as not pressed.
        if (speakPressEnable.value != true) {
            targetAction()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the three duration tickers when the ViewModel is cleared.
        speakDurationJob?.cancel()
        speakPressDurationJob?.cancel()
        recordDurationJob?.cancel()
    }

    /**
     * 刷新车辆位置
     *
     * @param showLoading 是否显示加载进度
     * @param queryServer 是否联网查询位置
     * @param translateCar 是否翻译位置到地图上
     */
    fun refreshLocation(showLoading: Boolean = false, queryServer: Boolean = false, translateCar: Boolean = false) {
        // queryServer is forwarded to lastDevnetStatus. The position is posted only when
        // translateCar is set, and progress is shown and hidden only when showLoading is set.
        launchIO {
            if (showLoading) {
                showProgress()
            }
            val carStatus = device?.lastDevnetStatus(queryServer)
            val carStatusValue = getCarStatusFromDevNetStatus(carStatus)
            // A null devnet status gives a null model and car status 0.
            val carStatusModel = if (carStatus != null) toP2PStatus(carStatus) else null
            withContext(Dispatchers.Main) {
                // refreshCarResult is assigned with setValue, which needs the main thread, hence
                // the switch to Main.
                refreshCarResult.value = RefreshCarResult(carStatusModel, carStatusValue, carStatus?.updateTime)
            }
            if (translateCar) {
                // 车辆位置
                ldCarTransLocation.postValue(GpsUtils.transLocation(carStatus?.lastLatlng))
            }
            if (showLoading) {
                hideProgress()
            }
        }
    }

    fun refreshLocationFromLast() {
        launchIO {
            // The async is awaited at once, so it runs in sequence. It always asks
            // lastDevnetStatus with true, unlike refreshLocation.
            val carStatus = async {
                device?.lastDevnetStatus(true)
            }.await()
            val carStatusValue = getCarStatusFromDevNetStatus(carStatus)
            val carStatusModel = if (carStatus != null) toP2PStatus(carStatus) else null
            val updateTime = carStatus?.updateTime ?: 0L
            VLog.d(
                TAG,
                "取上次数据刷新位置，carStatus = $carStatusValue，speed = ${carStatusModel?.speed}, updateTime = ${updateTime}"
            )
            withContext(Dispatchers.Main) {
                // Both fields are written together on Main, so a reader on the main thread sees
                // matching values.
                tempGpsUpdateTime = updateTime
                refreshCarResult.value = RefreshCarResult(carStatusModel, carStatusValue, updateTime)
            }
            // 车辆位置
            ldCarTransLocation.postValue(GpsUtils.transLocation(carStatus?.lastLatlng))
        }
    }

    /**
     * 拍照
     */
    fun remoteCapture() {
        // A capture that is still running blocks a new one.
        if (remoteCaptureJob?.isActive == true) return
        val status = statusLd.value
        val targetmode = ldCaptureMode.value ?: 0
        // In child preview it captures with lens 0 and type 4; otherwise it uses the current lens,
        // or 0, with type 2.
        val camStatus = if (status?.isPilinkCamStart() == true) {
            0
        } else {
            status?.remoteOptCam ?: 0
        }
        val type = if (status?.isPilinkCamStart() == true) {
            4
        } else {
            2
        }
        showProgress()
        // Clears the previous result before the request, so observers do not see an old capture.
        ldCaptureResult.postValue(null)
        remoteCaptureJob = viewModelScope.launch(Dispatchers.IO) {
            val rsp = cameraMgr.remoteCapture(type, null, camStatus, targetmode)
            if (rsp?.isSuccess() == true) {
                val data = rsp.data
                if (data == null) {
                    VLog.d("tutkDebug", "接口回调里面取不到 data，拍照失败，rsp = $rsp")
                    VToast.makeLong(R.string.snapshot_failed)
                    hideProgress()
                } else {
                    val serverFileName = data.get("fileName")?.asString ?: ""
                    // When the device returns a file name, the response is published first, then
                    // the photo is fetched through cameraMgr.downloadPhoto.
                    if (serverFileName.isNotEmpty()) {
                        VLog.d("tutkDebug", "remoteCapture 接口取得 fileName = $serverFileName，准备通过 P2P 下载")
                        launch(Dispatchers.Main) {
                            ldCaptureResult.value = rsp
                        }
                        cameraMgr.downloadPhoto(serverFileName)
                    } else {
                        // Otherwise the thumbnail path is taken from thumbUrl, then thumbUrlRear,
                        // then the empty string.
                        var path = data.get("thumbUrl")?.asString
                            ?: ""

                        if (path.isEmpty()) path = data.get("thumbUrlRear")?.asString ?: ""

                        val dir = FilePathUtils.getRemoteTakePhotoDir(path)
                        launch(Dispatchers.Main) {
                            VLog.d("tutkDebug", "remoteCapture 预览文件 $path 路径 $dir")
                            ldCaptureResult.value = rsp
                        }

                        hideProgress()
                    }
                }
            } else {
                VLog.d("tutkDebug", "接口请求不成功，拍照失败")
                VToast.makeLong(R.string.snapshot_failed)
                hideProgress()
            }
        }
    }

    /**
     * 确保预览码流与渲染模式一致。
     */
    fun requestPreviewSourceRealign() {
        // No realign happens during the hot view or while a switch is in progress.
        if (isHighTempPiLinkPreview()) return

        if (isSwitchCamRunning) return

        val sessionPilink = cameraMgr.sessionPilinkCam
        // The != false test treats a null status as supporting child switching, so a remembered
        // child is retried even when the status is unknown.
        val isLocalSupportPiLink = statusLd.value?.isSupportPiLinkSwitch() != false
        // Without a remembered child, or without support, the child memory is dropped and the
        // render falls back to the host lens.
        if (sessionPilink != null && isLocalSupportPiLink) {
            VLog.d(TAG, "预览码流与渲染模式不符，重新切回组网从设备 $sessionPilink")
            switchToTargetPilinkCam(sessionPilink)
        } else {
            VLog.d(TAG, "预览码流与渲染模式不符且无法恢复组网视角，回退渲染避免黑屏")
            cameraMgr.sessionPilinkCam = null
            restorePreviewRenderBySessionCam()
        }
    }

    /**
     * 重新切换到组网从设备视角，确保预览渲染类型与会话记忆一致。
     */
    private fun switchToTargetPilinkCam(camType: Int) {
        // Same re-entry guard as switchCam, so a restore never overlaps a manual switch.
        if (isSwitchCamRunning) {
            VLog.d(TAG, "switchToTargetPilinkCam: 摄像头切换中，忽略")
            return
        }
        isSwitchCamRunning = true
        camSwitchingLd.postValue(true)
        VLog.d(TAG, "switchToTargetPilinkCam: 重新切换到组网从设备 $camType")
        launchIO {
            var switched = false
            try {
                val localSensorType = resolveLocalPreviewSensorType(
                    remoteOptCam = null,
                    pilinkCam = camType
                )
                // A null local type, meaning no device or no child, also differs from 0. So render
                // type 3 is posted and the 700 ms pause runs unless the local child is known not
                // to be fisheye.
                if (localSensorType != 0) {
                    currentPreviewSensorTypeLd.postValue(3)
                    delay(PILINK_SWITCH_PREPARE_YUV_DELAY_MS)
                }
                val rsp = cameraMgr.switchCam(null, camType)
                switched = rsp?.isSuccess() == true
                if (switched) {
                    statusLd.postValue(statusLd.value?.apply {
                        remoteOptCam = null
                        pilinkCamStart = 1
                    })
                    lastKnownPiLinkPreview = true
                    cameraMgr.sessionPilinkCam = camType
                    // A successful restore resets the failure streak counted by
                    // onPilinkRestoreFailed.
                    pilinkRestoreFailCount = 0
                    // The device-reported sensor_type wins. A missing or non-integer value falls
                    // back to the local child's type, and only a device-reported value is written
                    // to the database.
                    val deviceSensorType = rsp?.data?.get("sensor_type")?.let { element ->
                        runCatching { element.asInt }.getOrNull()
                    }
                    val validSensorType = deviceSensorType
                            ?: resolveLocalPreviewSensorType(remoteOptCam = null, pilinkCam = camType)
                    if (validSensorType != null) {
                        deviceSensorType?.let { persistPreviewSensorType(it) }
                        currentPreviewSensorTypeLd.postValue(validSensorType)
                    }
                } else {
                    VLog.d(TAG, "switchToTargetPilinkCam: 切回组网从设备失败，回退渲染类型避免黑屏")
                    // A false or null response and an exception both count toward
                    // PILINK_RESTORE_MAX_RETRY.
                    onPilinkRestoreFailed()
                }
            } catch (e: Exception) {
                VLog.e(TAG, e)
                onPilinkRestoreFailed()
            } finally {
                isSwitchCamRunning = false
                if (switched) {
                    // The guard is released before the wait, and on success the loading flag stays
                    // visible for 800 ms more.
                    delay(800)
                }
                camSwitchingLd.postValue(false)
            }
        }
    }

    /**
     * 切换到目标镜头，确保设备镜头与会话记忆一致。
     */
    private fun switchToTargetCam(camType: Int, currentDeviceCam: Int) {
        if (isSwitchCamRunning) {
            VLog.d(TAG, "switchToTargetCam: 摄像头切换中，忽略")
            return
        }
        // A request for the lens the device already shows is skipped, and camSwitchingLd is not
        // touched.
        if (currentDeviceCam == camType) {
            VLog.d(TAG, "switchToTargetCam: 当前已是目标镜头 $camType")
            return
        }
        isSwitchCamRunning = true
        camSwitchingLd.postValue(true)
        VLog.d(TAG, "switchToTargetCam: 切换到目标镜头 $camType")
        launchIO {
            var switched = false
            try {
                val rsp = cameraMgr.switchCam(camType, null)
                if (rsp?.isSuccess() == true) {
                    switched = true
                    statusLd.postValue(statusLd.value?.apply {
                        remoteOptCam = camType
                        pilinkCamStart = 0
                    })
                    lastKnownPiLinkPreview = false
                    cameraMgr.sessionRemoteOptCam = camType
                    cameraMgr.sessionPilinkCam = null
                }
            } catch (e: Exception) {
                VLog.e(TAG, e)
            } finally {
                isSwitchCamRunning = false
                if (switched) {
                    // On success loading stays visible for 1500 ms after the guard is released.
                    delay(1500)
                }
                camSwitchingLd.postValue(false)
            }
        }
    }

    /**
     * 恢复会话镜头 UI，但不立即清除 loading，等待 queryStatus 返回确认镜头切换成功后再隐藏。
     */
    override fun resumeSessionCamSync() {
        // Does nothing in the hot view or before the initial lens has been handled.
        super.resumeSessionCamSync()
        if (isHighTempPiLinkPreview()) return

        if (!initialCamApplied) return
        val sessionCam = cameraMgr.sessionRemoteOptCam
        val curStatus = statusLd.value ?: return
        // Writes the session lens into the current status object in place. The loading flag is
        // left set; applySessionCamIfNeeded clears it once the device status matches.
        statusLd.postValue(curStatus.apply {
            remoteOptCam = sessionCam
            pilinkCamStart = 0
        })
        // setValue, so this override is expected to be called on the main thread.
        camSwitchingLd.value = true  // 保持 loading 显示
        VLog.d(TAG, "resumeSessionCamSync: 会话 $sessionCam，预写 UI + 显示 loading，等待 queryStatus 确认")
    }

    /**
     * 设置初始摄像头（消费外部 Intent 传入的值）
     */
    fun setInitialCamera(cameraType: String?) {
        // Ignored once the initial lens has been handled. "rear" maps to 1 and "interior" to 2;
        // anything else, null included, gives null, which applyInitialCameraIfNeeded treats as
        // nothing to apply.
        if (initialCamApplied) return
        pendingInitialCam = when (cameraType) {
            "rear" -> 1
            "interior" -> 2
            else -> null
        }
    }

    /**
     * 设置从设备高温状态
     */
    fun setSubDeviceHighTemp(highTemp: Boolean) {
        // setValue, so callers must be on the main thread.
        subDeviceHighTempLd.value = highTemp

        // Cooling down clears both hot-view flags, but leaves the status as it is.
        if (!highTemp) {
            keepHighTempPiLinkPreview = false
            leavingHighTempPiLinkPreview = false
            return
        }

        val status = statusLd.value
        // Enters the hot view when the preview is, or was last known to be, on the child, and a
        // child still exists.
        if ((status?.isPilinkCamStart() == true || lastKnownPiLinkPreview) && hasLocalPiLinkChild()) {
            enterHighTempPiLinkPreview(statusLd.value)
        }
    }

    /**
     * 设置视频质量
     */
    fun setVideoQuality(videoQuality: Int) {
        // The saved quality is published to ldQuality only when the response reports success.
        showProgress(15000) // 显示进度
        launchIO {
            val rsp = cameraMgr.saveSettings(mapOf("quality" to videoQuality))
            if (null != rsp) {
                if (rsp.isSuccess()) {
                    ldQuality.postValue(videoQuality)
                }
                hideProgress()
            }
        }
    }

    /**
     * 镜头断开时自动循环切换到下一个可用镜头
     */
    fun checkAndAutoSwitchOnDisconnect() {
        val status = statusLd.value ?: return
        if (isHighTempPiLinkPreview()) return

        if (isSwitchCamRunning) return

        // needsCamSwitch comes from the base class. The switch goes through switchCam, which is
        // still refused while recording.
        if (needsCamSwitch(status)) {
            VLog.d(TAG, "检测到镜头断开，自动循环切换到下一个可用镜头")
            switchCam()
        }
    }

    /**
     * 应用初始摄像头
     */
    fun applyInitialCameraIfNeeded() {
        // With no pending lens the initial step counts as done at once. Otherwise it waits for a
        // status before deciding.
        if (initialCamApplied) return
        val camType = pendingInitialCam ?: run {
            initialCamApplied = true
            return
        }
        val status = statusLd.value ?: return
        val linkStatus = when (camType) {
            1 -> status.rearState
            2 -> status.interiorState
            else -> 1
        }
        // A link state of 0 skips the lens and 1 switches to it. Any other value leaves it
        // pending, so a later status retries; for example, rearState 2 is retried.
        when (linkStatus) {
            0 -> {
                initialCamApplied = true
                VLog.d(TAG, "applyInitialCameraIfNeeded: 目标镜头 $camType 不支持，跳过")
            }
            1 -> {
                initialCamApplied = true
                // Child preview counts as lens 0 when comparing against the target.
                val currentCam = if (status.isPilinkCamStart()) 0 else status.remoteOptCam ?: 0
                switchToTargetCam(camType, currentCam)
            }
            // 状态未知时不标记已应用
            else -> {}
        }
    }

    /**
     * 取消远程拍摄
     */
    fun cancelRemoteCapture() {
        val job = remoteCaptureJob
        val isJobActive = job?.isActive == true
        // Nothing happens unless a capture is still running.
        if (!isJobActive){
            return
        }
        remoteCaptureJob?.cancel()
        remoteCaptureJob = null
        hideProgress()
    }

    /**
     * 判断当前选中的是否为前路摄像头
     */
    fun getIsFront(): Boolean {
        // Child preview is reported as front.
        return if (statusLd.value?.isPilinkCamStart() == true) {
            true
        } else {
            (statusLd.value?.remoteOptCam ?: 0) == 0
        }
    }

    /**
     * Pairs the used flow from the status with the normalized speed. Either source updating
     * rebuilds the pair, with 0.0 when there is no status; for example, (12.5, "0 B/s") before any
     * speed arrives. As a MediatorLiveData, its sources are only followed while it has an active
     * observer.
     */
    val currentFlowAndSpeedLd: MediatorLiveData<Pair<Double, String>> =
        MediatorLiveData<Pair<Double, String>>().apply {
            addSource(statusLd) { status ->
                val speedStr = normalizeFlowSpeed(currentFlowSpeedLd.value)
                val usedFlowDouble = status?.usedFlow ?: 0.0
                postValue((usedFlowDouble to speedStr))
            }
            addSource(currentFlowSpeedLd) { speedStr ->
                val currentUsedFlow = statusLd.value?.usedFlow ?: 0.0
                postValue((currentUsedFlow to normalizeFlowSpeed(speedStr)))
            }
        }

    /**
     * 临时拍照结果
     */
    val ldCaptureResult by lazy { MutableLiveData<P2PResponse<JsonObject>?>() }

    /**
     * 对讲时间
     */
    val speakDuration by lazy { MutableLiveData<Int>() }

    /**
     * 按住对讲时间
     */
    val speakPressDuration by lazy { MutableLiveData<Int>() }

    /**
     * 录制时间
     */
    val recordDuration by lazy { MutableLiveData<Int>() }

    /**
     * 刷新车辆位置结果
     */
    val refreshCarResult = StrictMutableLiveData<RefreshCarResult>()

    /**
     * 车辆位置
     */
    val ldCarTransLocation = MutableLiveData<VLocationInfo>()

    // 临时拍照任务
    private var remoteCaptureJob: Job? = null

    // 对讲任务
    private var speakDurationJob: Job? = null

    // 按住对讲任务
    private var speakPressDurationJob: Job? = null

    // 录制任务
    private var recordDurationJob: Job? = null

    /**
     * 码率转换
     */
    fun getVideoQualityStr(context: Context, videoQuality: VideoQuality) : String {
        // The when covers every VideoQuality constant, so each quality maps to exactly one string.
        return context.getString(when (videoQuality) {
            VideoQuality.HIGH -> R.string.common_quality_high
            VideoQuality.GOOD -> R.string.common_quality_good
            VideoQuality.SMOOTH -> R.string.common_quality_smooth
            VideoQuality.AUTO -> R.string.common_quality_auto
        })
    }

    /**
     * 按会话记忆的镜头同步设备当前镜头
     */
    override fun applySessionCamIfNeeded(status: QueryStatus.Status) {
        // The device's lens is read from the status before super runs, and child preview counts as
        // 0.
        val deviceCam = if (!status.isPilinkCamStart()) status.remoteOptCam ?: 0 else 0
        super.applySessionCamIfNeeded(status)
        if (isHighTempPiLinkPreview()) return

        if (!initialCamApplied) return
        val sessionPilinkCam = cameraMgr.sessionPilinkCam
        // A remembered child takes priority over the remembered main lens.
        if (sessionPilinkCam != null) {
            if (status.isPilinkCamStart()) {
                // The device is already on the child, so loading can end.
                camSwitchingLd.postValue(false)
            } else if (status.isSupportPiLinkSwitch()) {
                VLog.d(TAG, "applySessionCamIfNeeded: 会话停在组网从设备，设备已回到主机镜头，重新切回从设备 $sessionPilinkCam")
                // The status is rewritten in place to show the child before the restore switch is
                // sent.
                status.remoteOptCam = null
                status.pilinkCamStart = 1
                switchToTargetPilinkCam(sessionPilinkCam)
            } else {
                VLog.d(TAG, "applySessionCamIfNeeded: 组网已断开，放弃恢复从设备视角，按主机镜头渲染")
                // No child-switch support now, so the child memory is dropped and the host lens
                // render is used.
                cameraMgr.sessionPilinkCam = null
                restorePreviewRenderBySessionCam()
                camSwitchingLd.postValue(false)
            }
            return
        }
        val sessionRemoteOptCam = cameraMgr.sessionRemoteOptCam
        // For example, session 1 with the device on front 0: the status is pre-written to 1 and
        // switchToTargetCam(1, 0) runs, with its 1500 ms loading tail.
        if (sessionRemoteOptCam != deviceCam) {
            VLog.d(TAG, "applySessionCamIfNeeded: 会话 $sessionRemoteOptCam ≠ 设备 $deviceCam，触发 P2P 切流")
            status.remoteOptCam = sessionRemoteOptCam
            status.pilinkCamStart = 0
            switchToTargetCam(sessionRemoteOptCam, deviceCam)
        } else {
            camSwitchingLd.postValue(false)
        }
    }

    private fun toP2PStatus(status: DevnetStatus): QueryStatus.Status {
        // Only latitude and longitude are filled, each converted with MapKtUtils.convertToDDMM.
        // All other fields keep their defaults.
        return QueryStatus.Status(
            latitude = status.lastLatlng ?. let {
                MapKtUtils.convertToDDMM(it.latitude)
            },
            longitude = status.lastLatlng ?. let {
                MapKtUtils.convertToDDMM(it.longitude)
            }
        )
    }

    internal fun toP2PStatus(status: DevnetInfo): QueryStatus.Status {
        // gps is 1 when gpsSignal is above 0, else 0; the other fields are copied as they are.
        return QueryStatus.Status(
            gpsSignal = status.gpsSignal,
            gps = (status.gpsSignal > 0).matchTrue(1, 0),
            latitude = status.latitude,
            longitude = status.longitude,
            speed = status.speed,
            accState = status.accState
        )
    }
}
