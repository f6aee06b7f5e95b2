/*
 * Tracks one playback session and reports its events, working out durations from timestamps kept
 * between calls. The expected order is reportPlaybackView, which records page entry, then optional
 * wakeup and P2P start/result pairs, then reportPlaybackLoadSuccess, which reports load time minus
 * additionalTime and starts the watch. After that come addFrame samples during play, and finally
 * reportPlaybackExit, which reports watch time and calls reset. A timestamp of -1 means "not
 * started", so a result reported without its start gives 0 ms.
 */
package com.bririrex.app.sdk.utils.statistics

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.collection.service.CollectionService
import com.bririrex.app.sdk.utils.VLog

/**
 * 回看模块统计管理工具类
 */
class PlaybackStatisticsMgr private constructor() {
    companion object {
        const val TAG = "PlaybackStatisticsMgr"

        @JvmStatic
        val instance: PlaybackStatisticsMgr by lazy { PlaybackStatisticsMgr() }
    }

    private val reportService: CollectionService by lazy {
        AppLib.getInstance().reportService
    }

    /**
     * Set by reportPlaybackView. It is the baseline for loadMs, and reportPlaybackLoadSuccess
     * reports nothing while it is -1.
     */
    private var enterPageTimestamp: Long = -1
    /**
     * Each P2P or wakeup result report reads its start time, then sets it back to -1. A second
     * result without a new start therefore reports 0.
     */
    private var p2pStartTimestamp: Long = -1
    private var wakeupStartTimestamp: Long = -1
    /**
     * Milliseconds subtracted from load time. It is fed by addAdditionalTime and
     * reportWakeupSuccess, and only reset() clears it.
     */
    private var additionalTime: Long = 0
    /**
     * Set on load success. reportPlaybackExit computes watch time only when this is positive.
     */
    private var watchStartTimestamp: Long = -1
    private var currentUuid: String = ""
    /**
     * reset() leaves this flag alone, unlike the rest of the state, so entry exposure is sent once
     * per process.
     */
    private var entryExposureReported = false
    /**
     * Frame counts, one per sample. The list is cleared on load success and on reset, and its
     * positive entries are counted on exit.
     */
    private val frameList = mutableListOf<Int>()

    /**
     * 记录一次帧数采样，退出时每个大于 0 的采样计 1 秒观看时长
     * @param frame 帧数
     */
    fun addFrame(frame: Int) {
        // Samples added before load success are dropped, because that call clears the list.
        frameList.add(frame)
    }

    /**
     * 累加不计入加载耗时的额外时间
     * @param time 时长ms，不大于 0 时忽略
     */
    fun addAdditionalTime(time: Long) {
        // Zero and negative values are ignored, so they cannot raise the computed load time.
        if (time > 0) {
            additionalTime += time
        }
    }

    /**
     * 回看 - 额度限制 数据统计
     * @param uuid 为空时不统计
     * @param limitStage 限制阶段
     * @param subStatus 订阅状态
     * @param deviceSubStatus 设备订阅状态
     */
    fun reportCreditLimit(uuid: String?, limitStage: String, subStatus: String, deviceSubStatus: String) {
        // Every report method runs this guard first: a null or empty uuid logs and returns before
        // any state changes.
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackCreditLimit(limitStage, subStatus, deviceSubStatus)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - 回看入口 点击事件
     * @param uuid 为空时不统计
     * @param sourcePage 来源页面
     * @param subStatus 订阅状态
     * @param deviceSubStatus 设备订阅状态
     * @param deviceStatus 设备状态
     */
    fun reportEntryClick(
        uuid: String?,
        sourcePage: String,
        subStatus: String,
        deviceSubStatus: String,
        deviceStatus: String
    ) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackEntryClick(sourcePage, subStatus, deviceSubStatus, deviceStatus)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - 入口曝光 数据统计
     * 通过 entryExposureReported 标志位，确保每次启动只会上报一次
     * @param uuid 为空时不统计
     * @param subStatus 订阅状态
     */
    fun reportEntryExposure(uuid: String?, subStatus: String) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // Checked after the uuid guard, so a call without a uuid does not use up the single
        // exposure.
        if (entryExposureReported) {
            VLog.d(TAG, "4g_playback_entry_exposure 本次启动已上报，跳过")
            return
        }
        entryExposureReported = true
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackEntryExposure(subStatus)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - P2P连接失败 数据统计，附带自 P2P 开始的耗时
     * @param uuid 为空时不统计
     * @param errorCode 错误码
     */
    fun reportP2pFail(uuid: String?, errorCode: String) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // Example: a start at 10000 ms and a failure at 12500 ms give consume 2500. With no
        // recorded start, consume is 0.
        val consume = if (p2pStartTimestamp > 0) {
            System.currentTimeMillis() - p2pStartTimestamp
        } else {
            0L
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.P2pFail(errorCode, consume)
        )
        reportService.addEvent(setEvent)
        // Cleared after reporting, so a later success or failure needs a fresh reportP2pStart.
        p2pStartTimestamp = -1L
    }

    /**
     * 回看 - P2P开始 数据统计，并记录开始时间
     * @param uuid 为空时不统计
     */
    fun reportP2pStart(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // A repeated start overwrites this value, so consume is measured from the latest start.
        p2pStartTimestamp = System.currentTimeMillis()
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.P2pStart()
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - P2P连接成功 数据统计，附带自 P2P 开始的耗时
     * @param uuid 为空时不统计
     */
    fun reportP2pSuccess(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val consume = if (p2pStartTimestamp > 0) {
            System.currentTimeMillis() - p2pStartTimestamp
        } else {
            0L
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.P2pSuccess(consume)
        )
        reportService.addEvent(setEvent)
        p2pStartTimestamp = -1L
    }

    /**
     * 回看 - 退出播放 数据统计，上报后重置统计状态
     * 仅 watchStartTimestamp > 0 时才计算观看时长，否则为 0
     * @param uuid 为空时不统计
     * @param exitReason 退出原因
     * @param trafficMb 流量(MB)
     */
    fun reportPlaybackExit(uuid: String?, exitReason: String, trafficMb: Float) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // Watch time counts samples, not wall time. Frames [0, 24, 25, 0, 30] have 3 positive
        // samples, giving 3000 ms. Without a load success the result is 0, even if frames were
        // added.
        val watchedDurationMs = if (watchStartTimestamp > 0) {
            val frames = frameList.count { it > 0 }
            val framesTime = 1000L * frames
            framesTime
        } else {
            0L
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackExit(exitReason, trafficMb, watchedDurationMs)
        )
        reportService.addEvent(setEvent)
        // State is cleared after each reported exit, so the next session must begin again with
        // reportPlaybackView.
        reset()
    }

    /**
     * 回看 - 加载失败 数据统计
     * @param uuid 为空时不统计
     * @param errorCode 错误码
     */
    fun reportPlaybackLoadFail(uuid: String?, errorCode: String) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackLoadFail(errorCode)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - 加载成功 数据统计
     * 统计 loadMs（扣除额外时间）并开始累计观看时长
     * @param uuid 为空时不统计
     */
    fun reportPlaybackLoadSuccess(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // Requires reportPlaybackView first, because without an entry time there is no baseline to
        // measure load from.
        if (enterPageTimestamp <= 0) {
            VLog.d(TAG, "未记录进入页面时间，中止统计")
            return
        }
        val now = System.currentTimeMillis()
        // Example: entry at 1000, now 6000 and 2000 ms of wakeup time give loadMs = 3000.
        val loadMs = now - enterPageTimestamp - additionalTime
        // A non-positive result, such as additional time exceeding the elapsed time, skips the
        // event and leaves the watch unstarted, so exit reports 0 watch time.
        if (loadMs <= 0) {
            VLog.d(TAG, "计算耗时异常: loadMs=${loadMs}, enterPage=${enterPageTimestamp}, additional=${additionalTime}")
            return
        }
        // Starts the watch and discards frames sampled while loading, so only playback samples
        // count on exit.
        watchStartTimestamp = System.currentTimeMillis()
        frameList.clear()
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackLoadSuccess(loadMs)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看页面 - 进入回看页面 PV 数据统计，并记录进入页面时间
     * @param uuid 为空时不统计
     * @param sourcePage 来源页面
     */
    fun reportPlaybackView(uuid: String?, sourcePage: String) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        currentUuid = uuid
        // Overwritten on every view, so a second view before load success restarts the load
        // measurement.
        enterPageTimestamp = System.currentTimeMillis()
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackView(sourcePage)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - 升级点击事件
     * @param uuid 为空时不统计
     * @param limitStage 限制阶段
     * @param subStatus 订阅状态
     * @param deviceSubStatus 设备订阅状态
     */
    fun reportUpgradeClick(uuid: String?, limitStage: String, subStatus: String, deviceSubStatus: String) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.PlaybackUpgradeClick(limitStage, subStatus, deviceSubStatus)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - 唤醒开始 数据统计，并记录开始时间
     * @param uuid 为空时不统计
     */
    fun reportWakeupStart(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        wakeupStartTimestamp = System.currentTimeMillis()
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.WakeupStart()
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 回看 - 唤醒成功 数据统计
     * 唤醒耗时计入额外时间，不计入加载耗时
     * @param uuid 为空时不统计
     */
    fun reportWakeupSuccess(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // With no recorded start, consume is 0 and additionalTime does not change.
        val consume = if (wakeupStartTimestamp > 0) {
            System.currentTimeMillis() - wakeupStartTimestamp
        } else {
            0L
        }
        // Keeps wakeup out of the load time. For example, a 1500 ms wakeup within 4000 ms since
        // entry leaves loadMs = 2500.
        additionalTime += consume
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.WakeupSuccess(consume)
        )
        reportService.addEvent(setEvent)
        // Cleared so that a repeated success reports 0 instead of adding the same interval again.
        wakeupStartTimestamp = -1L
    }

    /**
     * 重置统计状态
     * 在 reportPlaybackExit 上报后调用
     */
    fun reset() {
        // reset() is public, so callers can also drop a session without sending an exit event.
        // Every timer returns to -1, and the accumulated time and frames are emptied.
        enterPageTimestamp = -1L
        p2pStartTimestamp = -1L
        wakeupStartTimestamp = -1L
        additionalTime = 0L
        watchStartTimestamp = -1L
        currentUuid = ""
        frameList.clear()
    }
}
