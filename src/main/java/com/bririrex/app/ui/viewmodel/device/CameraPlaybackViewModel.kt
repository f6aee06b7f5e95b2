/*
 * Drives the camera playback screen. It keeps track of which lens (0, 1 or 2) is selected, asks
 * the device for that lens's playback event list, and answers timeline lookups over playbackData.
 * It also saves snapshots and recordings to the phone album, and meters playback seconds against a
 * quota that it reports to the server. The selected lens lives in two places,
 * statusLd.remoteOptCam and kYCameraMgr.sessionRemoteOptCam, and every switch path writes both.
 * pendingSeekTime carries the play position across a switch, while autoSwitchLoadingLd shows
 * loading until the switch is done. For metering, setPlaybackQuota should be called before
 * startPlaybackCounting, and stopPlaybackCounting (also run from onCleared) flushes any seconds
 * not yet reported.
 */
package com.bririrex.app.ui.viewmodel.device

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.device.bean.P2PResponse
import com.bririrex.app.sdk.extentions.queryPlaybackEventList
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FilePathUtils
import com.bririrex.app.ui.bean.QueryStatus
import com.bririrex.app.ui.util.AlbumUtils
import com.bririrex.app.ui.util.AudioFocusHelper
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.viewmodel.device.bean.PlaybackQuotaResponse
import com.bririrex.app.ui.widget.ruler.DatePart
import com.bririrex.app.ui.widget.ruler.ThumbBean
import com.bririrex.app.ui.widget.ruler.TimePart
import com.bririrex.app.ui.widget.tutk.VideoQuality
import com.bririrex.vcameraclient.R
import java.io.File
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class CameraPlaybackViewModel : CameraRemoteBaseVieModel() {

    private val httpHelper = HttpHelper.getInstance()

    /**
     * Path handed to the recorder when a recording starts; each new start deletes the previous
     * file and makes a new path, and saveRecordVideo renames this file to finalTempVideoPath.
     */
    private var tempVideoPath: String? = null

    /**
     * Target name for the finished recording, generated only after the device has accepted a
     * start.
     */
    private var finalTempVideoPath: String? = null

    // ========== 配额追踪 ==========
    /** 播放期间累计播放时长（秒），每秒自增 */
    private var accumulatedSec = 0
    /** 每 N 秒 flush 到服务端 */
    private companion object { private const val FLUSH_INTERVAL_SEC = 30 }
    /**
     * Non-null while counting runs; stopPlaybackCounting treats null as nothing to flush or
     * cancel.
     */
    private var playbackCountJob: Job? = null
    /**
     * Device and timezone are captured when counting starts, so every flush reports against the
     * values in effect when playback began.
     */
    private var countingUuid = ""
    private var countingTimezone = ""

    /**
     * A value of -1 means no quota has been set; usage is then still reported, but nothing is ever
     * counted down or marked exhausted.
     */
    private var quotaTotalSec = -1
    /**
     * A local countdown, decremented once per tick; nothing in this class refreshes it from the
     * server except setPlaybackQuota.
     */
    private var localRemainingSec = -1
    /**
     * Once set, this stays true until setPlaybackQuota clears it.
     */
    private var quotaExhausted = false

    /** 配额耗尽事件，true=已耗尽 */
    val playbackQuotaExhaustedLd: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val _playbackQuota = MutableLiveData<PlaybackQuotaResponse>()
    val thumbUri = MutableLiveData<Uri>()

    /**
     * Merges usedFlow from statusLd with the speed string; whichever source changes re-posts the
     * pair using the other's latest value, with 0.0 and "" as defaults.
     */
    val currentFlowAndSpeedLd = MediatorLiveData<Pair<Double, String>>().apply {
        addSource(statusLd) {
            this.postValue(Pair(it?.usedFlow ?: 0.0, currentFlowSpeedLd.value ?: ""))
        }
        addSource(currentFlowSpeedLd) {
            this.postValue(Pair(statusLd.value?.usedFlow ?: 0.0, it ?: ""))
        }
    }

    val captureThumbLd by lazy {
        MutableLiveData<P2PResponse<JsonObject>>()
    }

    val recordDuration: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Date parts, each holding a timePartList; the lookups below walk this list in order and treat
     * that order as time order.
     */
    val playbackData = MutableLiveData<List<DatePart>>()
    val dragTime = MutableLiveData<com.bririrex.app.ui.widget.ruler.ThumbBean>()
    val startPlaybackTime: MutableLiveData<Pair<Long, Int>> by lazy {
        MutableLiveData<Pair<Long, Int>>()
    }
    val seekPlaybackTime: MutableLiveData<Pair<Long, Int>> by lazy {
        MutableLiveData<Pair<Long, Int>>()
    }

    var isPermissionRequest = false

    private var recordDurationJob: Job? = null

    /**
     * Index of the last selected date; it starts at 0, so a first update for index 0 does not
     * trigger a date-bar refresh.
     */
    private var lastPosition = 0

    /** 由外部注入：获取当前播放时间戳 */
    var playbackCurrentTimeProvider: (() -> Long)? = null

    /**
     * Play position saved before a lens switch; switchCamTo's timeout fallback clears it if it is
     * still set after PLAYBACK_LIST_TIMEOUT.
     */
    var pendingSeekTime: Long? = null
    var pendingStreamResume = false  // 切换镜头后需重启视频流
    val autoSwitchLoadingLd = MutableLiveData<Boolean>(true)  // 切换镜头时显示 loading

    /** 自动切换镜头正在执行中 */
    @Volatile
    private var isAutoSwitchCamRunning = false

    /**
     * 播放回放流断开时调用：检测当前镜头是否需要切换，需要则切换到下一个可用镜头
     * 0 → 1 → 2 → 循环
     */
    fun checkAndAutoSwitchOnDisconnect() {
        val status = statusLd.value ?: return
        if (isAutoSwitchCamRunning) return  // 切换正在执行，跳过
        if (!needsCamSwitch(status)) return  // 当前镜头可用，无需切换
        // The position is read before anything changes, so it still refers to the lens that
        // dropped.
        val currentPlayTime = playbackCurrentTimeProvider?.invoke()
        isAutoSwitchCamRunning = true
        autoSwitchLoadingLd.postValue(true)
        VLog.d(getTag(), "回放检测到镜头断开，自动循环切换，pendingSeekTime=$currentPlayTime")
        pendingSeekTime = currentPlayTime
        val nextCam = findNextAvailableCam(status)
        if (nextCam != null) {
            // Both the local status and the session copy are updated so that resumeSessionCamSync
            // sees them agree.
            status.remoteOptCam = nextCam
            kYCameraMgr.sessionRemoteOptCam = nextCam
            statusLd.postValue(status)
            launchIO {
                try {
                    // The finally block resets the guard and hides loading even if the query
                    // throws.
                    kYCameraMgr.kYCamera.queryPlaybackEventList(camId = nextCam.toByte())
                } finally {
                    isAutoSwitchCamRunning = false
                    autoSwitchLoadingLd.postValue(false)
                }
            }
        } else {
            // 没有其他可用镜头
            isAutoSwitchCamRunning = false
            autoSwitchLoadingLd.postValue(false)
        }
    }

    /**
     * 按顺序查找下一个可用镜头：0（始终可用）→ 1（rearState == 1）→ 2（interiorState == 1）→ 循环
     */
    private fun findNextAvailableCam(status: QueryStatus.Status): Int? {
        // A current value outside 0..2 gives indexOf -1, which is coerced to 0, so the search then
        // starts just after lens 0.
        val current = status.remoteOptCam ?: 0
        val rearOk = status.rearState == 1
        val interiorOk = status.interiorState == 1
        val allCams = listOf(0, 1, 2)
        val currentIdx = allCams.indexOf(current).coerceAtLeast(0)
        // The search tries the other two lenses in cycle order and lands on the current lens last.
        // Because lens 0 always counts as available, some lens is always found. Example: current
        // 0, rear off, interior on, so 1 is skipped and 2 is returned.
        for (i in 1..allCams.size) {
            val candidate = allCams[(currentIdx + i) % allCams.size]
            val available = when (candidate) {
                0 -> true
                1 -> rearOk
                2 -> interiorOk
                else -> false
            }
            if (available) return candidate
        }
        return null
    }

    /**
     * Returns the first day whose range contains the time, or null when nothing matches or no list
     * has loaded yet.
     */
    fun findDatePartBySelectedTime(selectedTime: Long): DatePart? {
        return playbackData.value?.firstOrNull {
            it.isTimeOnIt(selectedTime)
        }
    }

    /**
     * Scans every day and returns the first segment that contains the time.
     */
    fun findTimePartBySelectedTime(selectedTime: Long): TimePart? {
        val playbacks = playbackData.value ?: return null
        for (datePart in playbacks) {
            val timePart = datePart.timePartList
                .firstOrNull {
                    it.isTimeOnIt(selectedTime)
                }
            if (timePart != null) return timePart
        }
        return null
    }

    /**
     * Returns the end of the unbroken run of segments that contains selectedTime, plus the start
     * of the next segment after a gap (null when none follows). Example: segments 10–20, 20–30 and
     * 40–50 with time 15. The first step sets end=20, but the next segment starts at 20, so the
     * walk continues. The second step sets end=30, and the next segment starts at 40, so the
     * result is (30, 40). A time not covered by any segment gives (0, null).
     */
    fun findEndTimeAndNextStartTimeBySelectedTime(selectedTime: Long): Pair<Long, Long?> {
        var endTime = 0L
        var startTime: Long? = null
        val playbacks = playbackData.value ?: return Pair(0, null)

        val datePart = playbacks.firstOrNull {
            it.isTimeOnIt(selectedTime)
        } ?: return Pair(0, null)

        val timePartList = datePart.timePartList

        var dIndex = playbacks.indexOfFirst { it.isTimeOnIt(selectedTime) }
        var tIndex = timePartList.indexOfFirst { it.isTimeOnIt(selectedTime) }
        if (dIndex == -1 || tIndex == -1) return Pair(0, null)
        // The walk moves from segment to segment, crossing into the next day when it reaches the
        // last segment of the current one. It stops at the first gap or when it runs past the last
        // day.
        while (startTime == null && dIndex < playbacks.size) {
            val tList = playbacks[dIndex].timePartList
            // 从当前片段继续查找
            if (tIndex < tList.size - 1) {
                endTime = tList[tIndex].endTime
                tIndex += 1
                val next = tList.getOrNull(tIndex)?.startTime
                if (next == null || endTime != next) {
                    startTime = next
                }
            } else {
                // 当前日期已到最后一个片段，找下一个日期
                val lastEnd = tList.getOrNull(tIndex)?.endTime
                endTime = lastEnd ?: endTime
                dIndex ++
                tIndex = 0
                val next = playbacks.getOrNull(dIndex)?.timePartList?.firstOrNull()?.startTime
                // If the next day begins exactly where this day ended, startTime stays null and
                // the run carries on into that day.
                if (lastEnd != null && next != null && lastEnd != next) {
                    startTime = next
                }
            }
        }
        return Pair(endTime, startTime)
    }

    /**
     * Lens 0 counts as the front lens; this choice decides which recording folder is used.
     */
    private fun getIsFront(): Boolean = (statusLd.value?.remoteOptCam ?: 0) == 0

    fun queryPlaybackList() {
        val targetCam = kYCameraMgr.sessionRemoteOptCam
        kYCameraMgr.kYCamera.queryPlaybackEventList(camId = targetCam.toByte())
        launchIO {
            delay(PLAYBACK_LIST_TIMEOUT)
            // 超时后仍没有数据则发布空列表
            if (playbackData.value?.isEmpty() != false) {
                playbackData.postValue(emptyList())
            }
        }
    }

    /**
     * 回放拍照：由 takeAction 截图到指定路径，再添加到手机相册
     */
    fun remoteCapture(takeAction: ((String) -> Boolean)) {
        VLog.d("tutkDebug", "回放拍照，播放器准备截图")
        launch {
            showProgress()
            val targetCam = statusLd.value?.remoteOptCam ?: 0
            val appSavePath = FilePathUtils.getRemotePlaybackTakePhotoDir(targetCam)
            val result = withContext(Dispatchers.IO) {
                takeAction.invoke(appSavePath)
                VLog.d("tutkDebug", "回放拍照，播放器截图，appSavePath = $appSavePath")
                val file = File(appSavePath)
                if (file.exists()) {
                    // 本地相册添加
                    val localUri = AlbumUtils.addToLocalAlbum(device, file)
                    file.delete()
                    VLog.d("tutkDebug", "回放拍照，文件存在，添加到手机相册并删除缓存文件")
                    localUri
                } else {
                    null
                }
            }
            if (result != null) {
                thumbUri.setValue(result)
                showToast(R.string.common_snapshot_success)
            } else {
                showToast(R.string.common_snapshot_failed)
            }
            hideProgress()
        }
    }

    /**
     * Needs both tempVideoPath and finalTempVideoPath. The temp file is renamed, and only the
     * existence of the target file counts as success; the return value of renameTo is ignored.
     */
    private fun saveRecordVideo() {
        launch {
            showProgress()
            val tempVideoPath = tempVideoPath
            if (tempVideoPath.isNullOrEmpty()) {
                showToast(R.string.tips_record_fail_not_exist)
                hideProgress()
                return@launch
            }
            val tempVideoFile = File(tempVideoPath)
            val finalTempVideoPath = finalTempVideoPath
            if (finalTempVideoPath.isNullOrEmpty()) {
                showToast(R.string.tips_record_fail_not_exist)
                hideProgress()
                return@launch
            }
            val finalTempVideoFile = File(finalTempVideoPath)
            tempVideoFile.renameTo(finalTempVideoFile)
            if (!finalTempVideoFile.exists()) {
                showToast(R.string.tips_record_fail_not_exist)
                hideProgress()
                return@launch
            }
            // The local path is taken before the file is added to the album and deleted, and
            // recordResult pairs it with the album Uri.
            val localPath = AlbumUtils.getLocalFilePath(device, finalTempVideoFile)
            val result = withContext(Dispatchers.IO) {
                val localUri = AlbumUtils.addToLocalAlbum(device, finalTempVideoFile)
                finalTempVideoFile.delete()
                return@withContext localUri
            }
            if (result != null) {
                // 添加到录制结果
                recordResult.setValue(Pair(result, localPath))
                showToast(R.string.comm_msg_save_success)
            } else {
                showToast(R.string.comm_msg_save_failed)
            }
            hideProgress()
        }
    }

    fun setVideoQuality(mode: Int) {
        showProgress()
        launchIO {
            // ldQuality changes only when the device confirms; the progress indicator is hidden
            // either way.
            val result = kYCameraMgr.saveSettings(mapOf("quality" to mode))
            result?.let {
                if (it.isSuccess()) {
                    ldQuality.postValue(mode)
                }
            }
            hideProgress()
        }
    }

    fun getVideoQualityStr(context: Context, videoQuality: VideoQuality): String {
        return context.getString(
            when (videoQuality) {
                VideoQuality.HIGH -> R.string.common_quality_high
                VideoQuality.GOOD -> R.string.common_quality_good
                VideoQuality.SMOOTH -> R.string.common_quality_smooth
                VideoQuality.AUTO -> R.string.common_quality_auto
            }
        )
    }

    fun judgeRecording(targetAction: () -> Unit) {
        // While recording is on, the action is replaced by a toast, which is how lens switches are
        // blocked during recording.
        if (recordVideoEnable.value == true) {
            VToast.makeLong(R.string.common_recording_cant_switch)
        } else {
            targetAction.invoke()
        }
    }

    /**
     * Lens 0 is always included; 1 needs rearState == 1 and 2 needs interiorState == 1. Returns an
     * empty list when there is no status at all.
     */
    fun getAvailableCams(status: QueryStatus.Status? = null): List<Int> {
        val currentStatus = status ?: statusLd.value ?: return emptyList()
        val available = mutableListOf(0)
        if (currentStatus.rearState == 1) {
            available.add(1)
        }
        if (currentStatus.interiorState == 1) {
            available.add(2)
        }
        return available
    }

    fun switchCamTo(target: Int, getCurrentPlayTime: () -> Long) {
        val devUuid = device?.devUuid
        // The click statistic is logged before the recording check, so blocked attempts are
        // counted too.
        PreviewStatisticsMgr.instance.switchCameraClick(devUuid)
        // 如果正在录像则提示不能切换
        judgeRecording {
            val status = statusLd.value
            val currentTarget = status?.remoteOptCam
            // Picking the lens already selected does nothing and shows no loading.
            if (currentTarget != null && target == currentTarget) return@judgeRecording
            autoSwitchLoadingLd.postValue(true)
            val currentPlayTime = getCurrentPlayTime()
            pendingSeekTime = currentPlayTime
            status?.remoteOptCam = target
            kYCameraMgr.sessionRemoteOptCam = target
            statusLd.postValue(status)
            PreviewStatisticsMgr.instance.switchCameraResult(devUuid, true)
            launchIO {
                kYCameraMgr.kYCamera.queryPlaybackEventList(camId = target.toByte())
                delay(PLAYBACK_LIST_TIMEOUT) // 兜底：查询超时后隐藏 loading
                if (pendingSeekTime != null) { pendingSeekTime = null; autoSwitchLoadingLd.postValue(false) }
            }
        }
    }

    /**
     * Example: current 0 with available [0, 2] gives candidates 1, 2, 0, so 2 is chosen. If only 0
     * is available the result is 0 itself, and switchCamTo ignores it because it is the current
     * lens.
     */
    fun switchCam(getCurrentPlayTime: () -> Long) {
        val status = statusLd.value ?: return
        val current = status.remoteOptCam ?: 0
        val allCams = listOf(0, 1, 2)
        val currentIdx = allCams.indexOf(current).coerceAtLeast(0)
        val availableCams = getAvailableCams(status)
        // 按 0 → 1 → 2 顺序找下一个可用镜头
        val next = (1..allCams.size)
            .map { allCams[(currentIdx + it) % allCams.size] }
            .firstOrNull { it in availableCams }
        if (next != null) switchCamTo(next, getCurrentPlayTime)
    }

    /**
     * With a null targetEnable the call toggles the recording. Asking for the state recording is
     * already in does nothing.
     */
    fun switchRecordVideoEnable(targetEnable: Boolean? = null, action: (Boolean, String?) -> Boolean) {
        val currentEnable = recordVideoEnable.value ?: false
        val finalEnable = targetEnable ?: !currentEnable
        if (currentEnable == finalEnable) return
        // 结束录制时判断计时是否超过 4 秒
        if (!finalEnable && (recordDuration.value ?: 0) <= 4) {
            // 明确要求关闭时直接在这里 post 结果
            if (targetEnable == false) {
                recordVideoEnable.postValue(false)
                handleRecordDuration(false)
                action.invoke(false, null)
            }
            return
        }
        launchIO {
            var success = false
            (if (!finalEnable) { // 录制结束
                success = action.invoke(false, null)
                saveRecordVideo()
                success
            } else {
                // 录制开始
                showProgress()
                tempVideoPath?.let {
                    File(it).delete()
                }
                // The old temp file is deleted before the new path is made, so a failed earlier
                // attempt does not leave its file behind.
                tempVideoPath = FilePathUtils.getRecordVideoDir(getIsFront())
                VLog.d(tag, "开始录制，产生 tempVideoPath = ${tempVideoPath}")
                // The device gets 10 seconds to accept the start; a timeout counts as failure, and
                // a stop is then sent so the device does not go on recording.
                success = withTimeoutOrNull(10000) {
                    return@withTimeoutOrNull action.invoke(true, tempVideoPath)
                } ?: false
                hideProgress()
                if (success) {
                    finalTempVideoPath?.let {
                        File(it).delete()
                    }
                    finalTempVideoPath = FilePathUtils.getRecordVideoDir(getIsFront())
                    VLog.d(tag, "开始录制成功，产生 finalTempVideoPath = ${finalTempVideoPath}")
                } else {
                    // 录制开启失败，告知设备停止录制
                    action.invoke(false, null)
                    showToast(R.string.recoding_fail_plz_retry)
                }
                success
            }).let {
                success = it
                // The flag ends up true only for a successful start, so a failed stop also leaves
                // recording shown as off.
                val tempEnable = success && finalEnable
                recordVideoEnable.postValue(tempEnable)
                handleRecordDuration(tempEnable)
                if (!success && !finalEnable) {
                    showToast(R.string.recoding_fail_plz_retry)
                }
            }
        }
    }

    private fun handleRecordDuration(enable: Boolean) {
        if (enable) {
            // The tick callback posts its counter minus one, and the finish callback posts -1; the
            // job is cancelled when recording is turned off.
            recordDurationJob = TimeKtUtils.timeSchedule(Int.MAX_VALUE, {
                recordDuration.postValue(it - 1)
            }, {
                recordDuration.postValue(-1)
            })
        } else {
            recordDurationJob?.cancel()
            recordDurationJob = null
        }
    }

    fun switchVoiceEnable(target: Boolean? = null): Boolean {
        val oldEnable = voiceEnable.value
        // A null target toggles, but only an explicit false turns into true; a null old value
        // turns into false. Audio focus is requested or abandoned only when the state actually
        // changes, and the call returns the resulting state.
        val finalEnable = target ?: (oldEnable == false)
        if (oldEnable != finalEnable) {
            if (finalEnable) {
                AudioFocusHelper.getInstance().requestFocus(true)
            } else {
                AudioFocusHelper.getInstance().abandonFocus()
            }
            voiceEnable.postValue(finalEnable)
        }
        return finalEnable
    }

    fun updateDateBar(datePart: DatePart, dateBarUpdateAction: (Int) -> Unit) {
        val playbacks = playbackData.value
        if (playbacks != null) {
            // The index is -1 when the date part is not in the list. Selection is matched by
            // dateStr, not by identity.
            val index = playbacks.indexOf(datePart)
            // 位置变化时更新日期选中状态
            if (lastPosition != index) {
                for (part in playbacks) {
                    part.isSelected = part.dateStr == datePart.dateStr
                }
                dateBarUpdateAction.invoke(index)
            }
            lastPosition = index
        }
    }

    fun updateSelectStatus(datePart: DatePart, timePart: TimePart?, time: Long, dateBarUpdateAction: (Int) -> Unit) {
        // The drag thumb only moves when the time falls inside a segment; the date bar is updated
        // in every case.
        if (timePart != null) {
            val bean = ThumbBean(time, timePart.event)
            dragTime.setValue(bean)
        }
        updateDateBar(datePart, dateBarUpdateAction)
    }

    /**
     * 进入回放时通知设备
     */
    fun notifyEnter() {
        // Paired with notifyExit: the same channel is sent a second value of 1 on entering and 2
        // on leaving.
        launch(Dispatchers.IO) {
            KYCameraMgr.getInstance().sendNotify(2, 1)
        }
    }

    /**
     * 退出回放时通知设备
     */
    fun notifyExit() {
        launch(Dispatchers.IO) {
            KYCameraMgr.getInstance().sendNotify(2, 2)
        }
    }

    override fun onCleared() {
        // Reports any seconds not yet flushed before the ViewModel is torn down.
        stopPlaybackCounting()
        super.onCleared()
    }

    // ========== 配额初始化 ==========

    fun setPlaybackQuota(remaining: Int, total: Int) {
        // Clears the exhausted flag but does not start counting; startPlaybackCounting has to be
        // called for that.
        quotaTotalSec = total
        localRemainingSec = remaining
        quotaExhausted = false
        VLog.d(tag, "setPlaybackQuota: remaining=$remaining total=$total")
    }

    // ========== 配额追踪 ==========

    /**
     * 停止播放时上报并停止计时。
     */
    fun stopPlaybackCounting() {
        if (playbackCountJob == null) return
        // Flushes before cancelling so that the seconds since the last 30-second flush are not
        // lost.
        flushPlaybackUsage()
        playbackCountJob?.cancel()
        playbackCountJob = null
        VLog.d(tag, "stopPlaybackCounting: uuid=$countingUuid")
    }

    /**
     * 开始播放时启动计时。
     * 配额已耗尽时直接通知 UI，否则每秒自增并每 30 秒 flush 一次。
     */
    fun startPlaybackCounting() {
        val uuid = device?.devUuid
        if (uuid.isNullOrEmpty()) {
            VLog.w(tag, "startPlaybackCounting: uuid is empty, skip")
            return
        }
        // A restart reports the earlier session's seconds before the counters are reset.
        if (playbackCountJob != null) {
            flushPlaybackUsage()
            playbackCountJob?.cancel()
        }
        countingUuid = uuid
        countingTimezone = TimeZone.getDefault().id
        accumulatedSec = 0
        // With a quota set and already used up, this only notifies the UI and starts no timer.
        if (quotaTotalSec != -1 && quotaExhausted) {
            playbackQuotaExhaustedLd.postValue(true)
            VLog.d(tag, "startPlaybackCounting: quota already exhausted, notify only")
            return
        }
        // Each tick adds one second to the counter and flushes every 30 seconds. When a quota is
        // set, each tick also counts it down. Example: remaining=5 reaches 0 on the fifth tick,
        // which marks the quota exhausted, flushes 5 seconds and posts true. After that the ticks
        // keep adding seconds, but nothing is counted down any more.
        playbackCountJob = TimeKtUtils.timeSchedule(Int.MAX_VALUE, {
            // 每秒：累加用量、定时 flush、配额耗尽检测
            accumulatedSec++
            if (accumulatedSec >= FLUSH_INTERVAL_SEC) {
                flushPlaybackUsage()
            }
            if (quotaTotalSec != -1 && !quotaExhausted) {
                localRemainingSec--
                if (localRemainingSec <= 0) {
                    VLog.d(tag, "startPlaybackCounting: quota exhausted")
                    quotaExhausted = true
                    flushPlaybackUsage()
                    playbackQuotaExhaustedLd.postValue(true)
                }
            }
        }, { })
        VLog.d(tag, "startPlaybackCounting: uuid=$countingUuid timezone=$countingTimezone")
    }

    /**
     * 上报累计的播放时长。
     */
    private fun flushPlaybackUsage() {
        val duration = accumulatedSec
        if (duration <= 0) return
        // The counter is reset before the uuid check, so seconds counted with no device uuid are
        // dropped rather than kept.
        accumulatedSec = 0
        if (countingUuid.isEmpty()) return
        VLog.d(tag, "flushPlaybackUsage: delta=$duration uuid=$countingUuid")
        reportPlaybackUsage(countingUuid, countingTimezone, duration)
    }

    private fun reportPlaybackUsage(uuid: String, timezone: String, delta: Int) {
        // The report runs without waiting for an answer: a failure is only logged, and the
        // reported seconds are not put back into the counter.
        launchIO {
            val params = NetRequestUtils.getPostParams(true)
            params.setParams("uuid", uuid)
            params.setParams("timezone", timezone)
            params.setParams("delta", delta)
            val resp = httpHelper.postSyn<Any>(tag, ServerApiV1.SUBSCRIPTION_PLAYBACK_REPORT, params, Any::class.java)
            if (resp != null && resp.isSuccess()) {
                VLog.d(tag, "reportPlaybackUsage: uuid=$uuid delta=$delta success")
            } else {
                VLog.w(tag, "reportPlaybackUsage failed: uuid=$uuid delta=$delta code=${resp?.errorCode ?: -1}")
            }
        }
    }

    fun resume() {
        // 通道已连接时重新查询回放列表
        if (kYCameraMgr.isChannel0Connected()) {
            queryPlaybackList()
        }
    }

    /**
     * 以会话中的镜头为准校正本地 remoteOptCam。
     */
    override fun resumeSessionCamSync() {
        // The session's lens is the one that counts; when the local copy differs it is overwritten
        // and that lens's event list is requested again.
        super.resumeSessionCamSync()
        val sessionCam = kYCameraMgr.sessionRemoteOptCam
        val status = statusLd.value ?: return
        if (status.remoteOptCam != sessionCam) {
            VLog.d(tag, "resumeSessionCamSync: 本地 ${status.remoteOptCam} → 会话 $sessionCam")
            status.remoteOptCam = sessionCam
            statusLd.postValue(status)
            launchIO {
                kYCameraMgr.kYCamera.queryPlaybackEventList(camId = sessionCam.toByte())
            }
        }
    }

    /**
     * 30 seconds; used as the wait for an empty list in queryPlaybackList and as the fallback for
     * hiding loading in switchCamTo.
     */
    private val PLAYBACK_LIST_TIMEOUT = 30 * 1000L
}
