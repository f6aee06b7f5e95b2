/*
 * Collects live-preview analytics for one camera session at a time and hands each event to the
 * app's collection service, keyed by a device uuid. Callers feed it lifecycle points in order:
 * clickEntrance, interPage, startConnectDev and then monitorReady on the first frame, with error,
 * call, intercom, camera-switch and background/foreground hooks in between. Timestamps and
 * counters live in this one shared instance, where -1 (or 0 for the intercom press) means "not
 * recorded", and several reports depend on earlier calls having set them. Exiting through
 * exitPageWithBtn or exitPageLimit reports the exit plus traffic and call summaries, then reset
 * clears everything for the next session.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.collection.service.CollectionService
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.roundDecimal

/**
 * P2P直播埋点统计类
 */
class PreviewStatisticsMgr private constructor() {

    /**
     * Resolved on first use, so AppLib must already provide its report service before the first
     * event is sent.
     */
    private val reportService: CollectionService by lazy { AppLib.getInstance().reportService }
    // 帧率记录
    private val frameList = mutableListOf<Int>()

    companion object {
        const val TAG = "P2PLiveStatisticsMgr"
        // Lazily created single instance; the private constructor makes this the only way to get
        // the manager, so every caller shares one session state.
        @JvmStatic
        val instance: PreviewStatisticsMgr by lazy {
            PreviewStatisticsMgr()
        }
    }

    // 进入时间戳
    private var clickEntranceTimestamp: Long = -1L

    // 页面进入时间戳
    private var interPageTimestamp: Long = -1L

    // 开始连接设备时间戳
    private var startConnectTimestamp: Long = -1L

    // 首帧显示时间戳
    private var monitorReadyTimestamp: Long = -1L

    // 时间戳 失败
    private var errorTimestamp: Long = -1L

    // 切到前台 时间戳
    private var foregroundTimestamp: Long = -1L

    // 切到后台 时间戳
    private var backgroundTimestamp: Long = -1L

    // 连接失败时的重试次数
    private var previewSuccessRetryTime: Int = 0

    // 失败类型字符串
    private var currentErrorStateStr: String = "none"

    // 额外的耗时时间,单位毫秒
    private var additionalTime: Long = 0

    // 当前摄像头UID
    private var currentUuid: String = ""

    // 流量视图数
    private var trafficViewCount: Int = 0

    // 通话/对讲次数
    private var callCount: Int = 0

    // 当前通话类型，-1 表示未设置
    private var callType: Int = -1

    // 记录对讲按下时间戳
    private var intercomPressTimestamp: Long = 0

    /**
     * 添加额外的耗时时间
     * 某些情况下需要将一些额外的操作时间排除在统计之外，通过此方法添加需要排除的耗时时间
     *
     * @param time 需要排除的额外耗时时间，单位毫秒
     */
    fun addAdditionalTime(time: Long) {
        // Non-positive values are ignored, so the total only grows until reset; it is subtracted
        // from the click-to-first-frame duration.
        if (time > 0) {
            additionalTime += time
        } else {
            VLog.d(TAG, "额外时间小于等于 0，不作增加")
        }
    }

    /**
     * Appended without limit until reset.
     */
    fun addFrame(frame: Int) {
        frameList.add(frame)
    }

    /**
     * 点击通话按钮上报
     */
    fun callBtnClick(uuid: String?) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // The click is counted in callCount before the event is sent, so the ExitCallInfo summary
        // at page exit includes it.
        recordCallOrIntercom()
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.CallBtnClick()
        ))
    }

    /**
     * 通话结束时上报
     * @param uuid 设备uuid
     * @param durationSec 通话持续时间，单位秒
     */
    fun callEnd(uuid: String?, durationSec: Int) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uid 为空，中止统计")
            return
        }
        // Seconds become minutes before rounding with scale 1, e.g. 90 s gives 1.5 and 100 s gives
        // about 1.67 before roundDecimal.
        val durationMin = (durationSec.toFloat() / 60).roundDecimal(decimalScale = 1).toFloat()
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.CallEnded(durationMin)
        ))
    }

    /**
     * 通话结果
     * @param isSuccess true: 成功，false 失败
     */
    fun callResult(isSuccess: Boolean) {
        // Relies on currentUuid set earlier by clickEntrance or interPage, and reports only when
        // setCallType chose type 1; any other type or the unset -1 is dropped.
        if (currentUuid.isEmpty() || callType != 1) {
            VLog.d(TAG, "uid 为空，中止统计  callType != 1")
            return
        }
        val collectionEvent: CollectionEvent<out Any> = if (isSuccess) {
            CollectionEvent.CallConnected()
        } else {
            CollectionEvent.CallFailed()
        }
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            currentUuid,
            collectionEvent
        ))
    }

    /**
     * 记录点击入口时间
     */
    fun clickEntrance(uuid: String?) {
        // The time is taken before validation so it marks the moment of the call; an empty uuid
        // leaves both the stored uuid and the previous timestamp untouched.
        val clickEntranceTimestamp = System.currentTimeMillis()
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        this.currentUuid = uuid
        this.clickEntranceTimestamp = clickEntranceTimestamp
    }

    /**
     * 因限制退出页面，nextFlowLevel 非 0 时为流量预警停止，否则为时长限制
     *
     * @param nextFlowLevel 流量等级
     */
    fun exitPageLimit(uuid: String?, nextFlowLevel: Int) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // isFull is true for any non-zero level, negative ones included, and chooses between the
        // traffic-alert and time-limit reasons.
        val isFull = nextFlowLevel != 0
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.LimitExit(
                isFull.matchTrue("traffic_alert_stop", "time_limit")
            )
        ))
        // Summaries must go out before reset, which zeroes the traffic and call counters they
        // read.
        exitCollectionEvent(uuid)
        reset()
    }

    /**
     * 点击返回按钮退出页面
     */
    fun exitPageWithBtn(uuid: String?) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // A -1 from reset or a missing interPage blocks the report, so a back press without
        // entering the page sends nothing and does not reset state.
        if (this.interPageTimestamp <= 0) {
            VLog.d(TAG, "进入页面才有退出，此处数据异常，中止统计")
            return
        }
        // A shown first frame wins; otherwise a recorded handleError means failure and neither
        // means still loading, e.g. an error followed by a back press before any frame gives
        // live_view_load_failure.
        val exitCase = if (monitorReadyTimestamp == -1L) {
            if (errorTimestamp == -1L) {
                "live_view_loading"
            } else {
                "live_view_load_failure"
            }
        } else {
            "live_view_load_success"
        }

        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.BackButtonExit(exitCase)
        ))
        exitCollectionEvent(uuid)
        reset()
    }

    /**
     * 退出页面时上报流量与通话信息
     *
     * @param uuid         设备uuid
     */
    private fun exitCollectionEvent(uuid: String) {
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.ExitTrafficInfo(trafficViewCount)
        ))
        // callType -1 means setCallType was never called, so only the traffic summary is sent
        // then.
        if (callType >= 0) {
            reportService.addEvent(CollectionFactory.createCollectionEvent(
                uuid,
                CollectionEvent.ExitCallInfo(callType, callCount)
            ))
        }
    }

    // 使用当前失败类型上报错误
    fun handleError(uuid: String?) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // Uses the reason last stored by updateError.
        handleError(uuid, this.currentErrorStateStr)
    }

    /**
     * 心跳超时上报
     *
     * @param uuid 设备uuid
     */
    fun heartbeatTimeout(uuid: String?) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        handleError(uuid, "heartbeat_timeout")
    }

    /**
     * 进入页面，记录时间并上报
     */
    fun interPage(uuid: String?, is7Niu: Boolean) {
        // Re-entering overwrites currentUuid and the entry time without clearing other fields;
        // only reset does that.
        val interPageTimestamp = System.currentTimeMillis()
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        currentUuid = uuid
        this.interPageTimestamp = interPageTimestamp

        // The same is7Niu flag later decides which success events monitorReady sends.
        val collectionEvent: CollectionEvent<out Any> = if (is7Niu) {
            CollectionEvent.PageInter7Niu()
        } else {
            CollectionEvent.PageInter()
        }
        reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, collectionEvent))
    }

    fun intoBackground() {
        // Only recorded while an entrance click is set; getBackgroundDiff turns this and
        // foregroundTimestamp into a pause length.
        if (clickEntranceTimestamp != -1L) {
            backgroundTimestamp = System.currentTimeMillis()
        }
    }

    fun intoForeground() {
        // Only recorded after interPage; repeated switches keep just the latest pair, so only the
        // last pause is subtracted.
        if (interPageTimestamp != -1L) {
            foregroundTimestamp = System.currentTimeMillis()
        }
    }

    // 首帧显示，上报预览成功
    fun monitorReady(uuid: String?, is7Niu: Boolean) {
        val monitorReadyTimestamp = System.currentTimeMillis()
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // interPage must have run; -1 after reset also fails this check.
        if (interPageTimestamp <= 0) {
            VLog.d(TAG, "未进入页面，中止统计")
            return
        }
        // The 7Niu path skips the connect check, while the other path needs startConnectDev to
        // have run.
        if (!is7Niu && startConnectTimestamp <= 0) {
            VLog.d(TAG, "未开始连接，中止统计")
            return
        }
        // Connect-to-first-frame time, e.g. connect at 2000 and frame at 3200 gives 1200 ms; zero
        // or negative values stop here before anything is stored.
        val duration = monitorReadyTimestamp - this.startConnectTimestamp
        if (duration <= 0) {
            VLog.d(TAG, "耗时错误，中止统计")
            return
        }
        // Stored only after the checks; exitPageWithBtn and handleError read it to know whether a
        // frame was shown.
        this.monitorReadyTimestamp = monitorReadyTimestamp

        // SuccessNumber carries the last failure reason and the retry count from updateError, e.g.
        // two failed attempts then a frame report 2.
        if (!is7Niu) {
            reportService.addEvent(CollectionFactory.createCollectionEvent(
                uuid,
                CollectionEvent.SuccessNumber(currentErrorStateStr, previewSuccessRetryTime)
            ))
            reportService.addEvent(CollectionFactory.createCollectionEvent(
                uuid,
                CollectionEvent.Success(duration)
            ))
        }
        // Runs for both paths and measures from the entrance click, not from the connect time.
        reportPreviewSuccessDurationFromClickEntrance(uuid, is7Niu)
    }

    // 上报从点击入口到预览成功的耗时
    private fun reportPreviewSuccessDurationFromClickEntrance(uuid: String, is7Niu: Boolean) {
        if (clickEntranceTimestamp <= 0) {
            VLog.d(TAG, "未记录点击入口时间，无法计算上报")
            return
        }
        val backgroundDiff = getBackgroundDiff()
        // Example: click 1000, frame 9000, additionalTime 500, background 2000 to foreground 3500
        // gives 9000 - 1000 - 500 - 1500 = 6000 ms.
        val durationFromClickEntrance = monitorReadyTimestamp - clickEntranceTimestamp - additionalTime - backgroundDiff
        VLog.d(TAG, "算出：monitorReadyTimestamp = $monitorReadyTimestamp" +
                "，clickEntranceTimestamp = $clickEntranceTimestamp" +
                "，additionalTime = $additionalTime，backgroundDiff = $backgroundDiff" +
                "，durationFromClickEntrance = $durationFromClickEntrance")
        // 切换过前后台且耗时过长时不上报
        if (durationFromClickEntrance > 10000 && backgroundTimestamp != -1L && foregroundTimestamp != -1L) {
            // Returns before clickEntranceTimestamp is cleared, so the click time stays set.
            return
        }
        // Zero or negative results are only logged, not reported.
        if (durationFromClickEntrance > 0) {
            val durationEvent: CollectionEvent<out Any> = if (is7Niu) {
                CollectionEvent.Success7Niu(durationFromClickEntrance)
            } else {
                CollectionEvent.SuccessTutk(durationFromClickEntrance)
            }
            reportService.addEvent(CollectionFactory.createCollectionEvent(
                uuid,
                durationEvent
            ))
        } else {
            VLog.d(TAG, "算出耗时小于等于 0，请检查：monitorReadyTimestamp = $monitorReadyTimestamp" +
                    "，clickEntranceTimestamp = $clickEntranceTimestamp" +
                    "，additionalTime = $additionalTime")
        }
        // Cleared after reporting or logging so a later first frame in the same session does not
        // report click-to-frame again.
        clickEntranceTimestamp = -1L
    }

    // 对讲按钮按下时调用
    fun pressIntercomButton() {
        if (currentUuid.isEmpty()) {
            VLog.d(TAG, "uid 为空，中止统计")
            return
        }
        // 0 means no press pending; releaseIntercomButton needs this value to measure the hold.
        intercomPressTimestamp = System.currentTimeMillis()
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            currentUuid,
            CollectionEvent.PressIntercomButton()
        ))
    }

    // 对讲按钮松开时调用
    fun releaseIntercomButton() {
        if (currentUuid.isEmpty() || intercomPressTimestamp == 0L) {
            VLog.d(TAG, "uid 为空或未记录按键时间，中止统计")
            return
        }
        val pressDurationMs = System.currentTimeMillis() - intercomPressTimestamp
        // Milliseconds become minutes, e.g. 90000 ms gives 1.5 before roundDecimal(1).
        val pressDurationMin = (pressDurationMs / 60000.0).toFloat().roundDecimal(1).toFloat()
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            currentUuid,
            CollectionEvent.ReleaseIntercomButton(pressDurationMin)
        ))
        // Back to 0 so a second release without a new press is ignored.
        intercomPressTimestamp = 0
    }

    /**
     * 记录流量视图数
     */
    fun recordTrafficView() {
        // Read only by exitCollectionEvent at page exit; reset zeroes it.
        trafficViewCount++
        VLog.d(TAG, "Traffic view count increased to: $trafficViewCount")
    }

    /**
     * 记录通话/对讲数
     */
    fun recordCallOrIntercom() {
        callCount++
        VLog.d(TAG, "Call/Intercom count increased to: $callCount")
    }

    /**
     * 设置当前通话类型
     */
    fun setCallType(type: Int?) {
        // callResult needs the value 1 and exitCollectionEvent needs 0 or more; reset restores -1.
        callType = type!!
        VLog.d(TAG, "Call type set to: $callType")
    }

    fun reportUidEmpty(uuid: String) {
        // Goes through handleError, so it also sets errorTimestamp and is classified by whether a
        // frame was shown.
        handleError(uuid, "uid_empty")
    }

    /**
     * Restores every timestamp to -1 and counters to 0 so checks such as interPageTimestamp <= 0
     * treat the next session as new; both exit methods call it after their reports.
     */
    fun reset() {
        clickEntranceTimestamp = -1L
        interPageTimestamp = -1L
        startConnectTimestamp = -1L
        monitorReadyTimestamp = -1L
        errorTimestamp = -1L
        backgroundTimestamp = -1L
        foregroundTimestamp = -1L
        previewSuccessRetryTime = 0
        currentErrorStateStr = ""
        additionalTime = 0
        frameList.clear()
        currentUuid = ""
        trafficViewCount = 0
        callCount = 0
        callType = -1
        intercomPressTimestamp = 0
    }

    /**
     * 连接设备
     */
    fun startConnectDev(uuid: String?) {
        val connectTimestamp = System.currentTimeMillis()
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        // Only the non-7Niu monitorReady path requires this; the time is captured before the uuid
        // check.
        this.startConnectTimestamp = connectTimestamp
    }

    /**
     * 直播点击切换摄像头
     */
    fun switchCameraClick(uuid: String?) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uid 为空，中止统计")
            return
        }
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.SwitchCameraClick()
        ))
    }

    /**
     * 直播切换摄像头 结果
     * @param isSuccess true: 成功，false 失败
     */
    fun switchCameraResult(uuid: String?, isSuccess: Boolean) {
        if (uuid == null || uuid.isEmpty()) {
            VLog.d(TAG, "uid 为空，中止统计")
            return
        }
        val collectionEvent: CollectionEvent<out Any> = if (isSuccess) {
            CollectionEvent.SwitchCameraSucceeded()
        } else {
            CollectionEvent.SwitchCameraFailed()
        }
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            collectionEvent
        ))
    }

    // 通过错误码更新失败状态
    fun updateError(state: Int) {
        // Both overloads overwrite the reason and add one retry, so the count equals failures
        // since reset.
        currentErrorStateStr = getErrorStr(state)
        previewSuccessRetryTime++
    }

    /**
     * 通过失败状态字符串更新
     * @param stateStr
     */
    fun updateError(stateStr: String) {
        currentErrorStateStr = stateStr
        previewSuccessRetryTime++
    }

    private fun handleError(uuid: String, errorStr: String) {
        // This is what makes a later back-press exit count as a load failure when no frame
        // arrived.
        errorTimestamp = System.currentTimeMillis()
        // Before the first frame the error is reported as a fail code; after it, a frame summary
        // goes out first, followed by AbnormalStop.
        val event: CollectionEvent<out Any> = if (monitorReadyTimestamp == -1L) {
            CollectionEvent.FailCode(errorStr)
        } else {
            val avgFrameRatePerMinute = getNormalFrameMin()
            reportService.addEvent(CollectionFactory.createCollectionEvent(
                uuid,
                CollectionEvent.AbnormalTimeM(avgFrameRatePerMinute)
            ))
            CollectionEvent.AbnormalStop(errorStr)
        }
        reportService.addEvent(CollectionFactory.createCollectionEvent(
            uuid,
            event
        ))
    }

    private fun getBackgroundDiff(): Long {
        // E.g. background 2000 and foreground 3500 give 1500; if the foreground time is not after
        // the background one the result is clamped to 0.
        val backgroundTime = foregroundTimestamp - backgroundTimestamp
        return if (backgroundTime > 0) backgroundTime else 0
    }

    private fun getErrorStr(errorState: Int): String {
        // Codes 0 to 3 all report none, 4 to 13 have their own names, and any other value,
        // negative included, becomes other_error.
        return when (errorState) {
            0 -> "none"
            1 -> "none"
            2 -> "none"
            3 -> "none"
            4 -> "unknown_device"
            5 -> "incorrect_connection_password"
            6 -> "connection_timeout"
            7 -> "unsupported_device"
            8 -> "connection_failed"
            9 -> "uid_not_licensed"
            10 -> "device_sleeping"
            11 -> "max_connections_exceeded"
            12 -> "weak_network_signal"
            13 -> "invalid_auth_key"
            else -> "other_error"
        }
    }

    private fun getNormalFrameMin(): Float {
        VLog.d(TAG, "frameList = $frameList")
        // Counts positive entries and divides by 60, e.g. 90 positive entries give 1.5 before
        // roundDecimal(2).
        return ((frameList.count { it > 0 }) / 60.0).roundDecimal(2).toFloat()
    }
}
