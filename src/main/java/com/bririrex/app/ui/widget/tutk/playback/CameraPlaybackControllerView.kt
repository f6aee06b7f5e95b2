/*
 * Hosts the on-screen controls for camera playback and keeps a per-second playback timer in step
 * with the time ruler. bindView must run first: it stores the view model, adds the OSD and ruler
 * components, and registers the observers that feed dates, recording state and drag thumbs to the
 * ruler. Each seek or segment change refreshes the shared fields currentStartTime, currentEndTime,
 * nextStartTime and the timer's speed multiple from the view model. The timer's ticks scroll the
 * ruler. A start requested before the first frame is parked in pendingTimerStartTime, and
 * setMonitorReady starts it.
 */
package com.bririrex.app.ui.widget.tutk.playback

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.bririrex.app.sdk.extentions.ctrlPlayback
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.DisplayKtUtils
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.viewmodel.device.CameraPlaybackViewModel
import com.bririrex.app.ui.widget.ruler.DatePart
import com.bririrex.app.ui.widget.ruler.PlaybackRulerTimer
import com.bririrex.app.ui.widget.tutk.BaseQuickVideoWindowController
import com.bririrex.vcameraclient.R

/**
 * 相机回放控制器视图类
 * 
 * 该类继承自BaseQuickVideoWindowController，实现了相机回放功能的控制界面。
 * 主要功能包括：
 * 1. 回放时间轴的拖拽和跳转
 * 2. 录制切换
 * 3. 远程拍照
 * 4. 回放时摄像头切换
 * 5. 回放到底部的事件处理
 *
 * @param context 上下文对象
 * @param attrs 属性集
 * @param defStyleAttr 默认样式属性
 *
 * @see BaseQuickVideoWindowController
 * @see CameraPlaybackViewModel
 * @see CameraPlaybackTimeRuleLayout
 * @see CameraPlaybackOsdView
 */
class CameraPlaybackControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseQuickVideoWindowController(context, attrs, defStyleAttr) {

    /**
     * 回放时间轴布局视图
     */
    private var rulerLayout: CameraPlaybackTimeRuleLayout? = null

    /**
     * 逐秒回放计时器
     * 按当前片段的多倍速推进时间轴当前时间
     * 未在片段内时倍速为 1
     */
    private val playbackTimer: PlaybackRulerTimer = PlaybackRulerTimer(
        speedProvider = { time ->
            val part = if (::viewModel.isInitialized) viewModel.findTimePartBySelectedTime(time) else null
            part?.timelapseMultiple?.coerceAtLeast(1) ?: 1
        },
        nextTimeProvider = { current, unit ->
            rulerLayout?.getNextTimeMs(current, unit) ?: (current + unit)
        },
        onTimeUpdate = { t -> scrollByTimeAuto(t) }
    )

    /**
     * OSD视图，用于显示时间、状态等信息
     */
    private var playbackOsdView: CameraPlaybackOsdView? = null

    /**
     * 横屏OSD视图，用于全屏横屏模式下显示信息
     */
    private var playbackHorOsdView: CameraPlaybackOsdView? = null

    /**
     * 当前回放开始时间
     */
    private var currentStartTime: Long = 0L

    /**
     * 当前回放片段结束时间
     */
    private var currentEndTime: Long = 0L

    /**
     * 下一个时间片段的开始时间（可为空）
     */
    private var nextStartTime: Long? = null

    /**
     * 出图前挂起的计时起始时间；出图后消费并清空。
     */
    private var pendingTimerStartTime: Long? = null

    /**
     * 同步计时器时需要先暂停流（等待新流恢复）时的回调。
     */
    var onStreamPause: (() -> Unit)? = null

    /**
     * ViewModel实例，延迟初始化
     */
    lateinit var viewModel: CameraPlaybackViewModel

    /**
     * 绑定视图和ViewModel，初始化OSD视图和监听器
     * @param viewModel ViewModel实例
     */
    fun bindView(viewModel: CameraPlaybackViewModel) {
        // Assigned before anything else so the timer's speed lambda, which checks isInitialized,
        // can query segments from now on.
        this.viewModel = viewModel
        // 初始化OSD视图
        playbackOsdView = CameraPlaybackOsdView(
            context,
            videoMonitor,
            kYCamera,
            false,
            this,
            viewModel
        )

        // The height is 9/16 of the width using integer division. For example, 1080 / 16 = 67 and
        // 67 * 9 = 603, slightly less than an exact 607.5.
        val screenWidth = DisplayKtUtils.getScreenWidth(context)
        val height = screenWidth / 16 * 9
        val layoutParams =
            playbackOsdView?.layoutParams ?: FrameLayout.LayoutParams(screenWidth, height)
        layoutParams.run {
            width = screenWidth
            this.height = height
        }
        playbackOsdView?.layoutParams = layoutParams
        addComponent(playbackOsdView)

        // 初始化回放时间轴布局
        rulerLayout = CameraPlaybackTimeRuleLayout(context, this)
        addComponent(rulerLayout)

        // 初始化监听器
        initListener()
    }

    /**
     * 初始化各种监听器，包括录制状态、日期变化和拖拽时间变化
     */
    private fun initListener() {
        // Observers are registered only if a lifecycle owner is found for this view when bindView
        // runs; otherwise none of the three observers is attached.
        ViewTreeLifecycleOwner.get(this)?.run {
            // 监听录制状态变化
            viewModel.recordVideoEnable.observe(this) { isRecording ->
                if (null == isRecording) return@observe
                // A null value is skipped above, so the ruler keeps its last recording state.
                rulerLayout?.setIsRecording(isRecording)
            }
            // 监听回放数据变化
            viewModel.playbackData.observe(this) { data: List<DatePart>? ->
                if (data.isNullOrEmpty()) return@observe
                // Only the selected day is used here, and only for logging; the ruler receives the
                // whole list.
                val selectedDay = data.find { it.isSelected }
                VLog.d(
                    TAG,
                    "playbackData observer -> 日期数=${data.size}, isSelected=${selectedDay?.dateStr}, " +
                        "片段数=${selectedDay?.timePartList?.size}, camIds=${selectedDay?.timePartList?.map { it.camId }?.distinct()}"
                )
                // A null or empty list returns early, so the ruler keeps its previous dates. The
                // ruler gets a mutable copy of the data.
                rulerLayout?.initDatePart(data.toMutableList())
                // 日期列表更新后，刷新相邻时段的边界时间
                refreshPlaybackBounds()
            }
            // 监听拖拽时间变化
            viewModel.dragTime.observe(this) {
                if (null == it) return@observe
                // Null drag values are ignored; each non-null value shows the ruler's thumb at
                // that position.
                rulerLayout?.showThumbView(it)
            }
        }
    }

    /**
     * 统一处理从指定时间开始播放的逻辑，包括更新边界时间和计时器。
     * @param selectedTime 用户选择的时间
     * @param event 事件类型
     * @param setupTimerOnly true=暂停计时器并缓存起始时间，出图后再启动；false=立即启动计时器
     */
    private fun playWithSelectedTime(selectedTime: Long, event: Int, setupTimerOnly: Boolean) {
        // Set before the lookups below because every segment query is keyed on currentStartTime.
        currentStartTime = selectedTime
        // The event passed in comes from the last drag value, or 0 when there is none.
        rulerLayout?.hideThumbView(currentStartTime, event)
        // 查询当前片段的结束时间和下一片段的开始时间
        val (ce, ns) = viewModel.findEndTimeAndNextStartTimeBySelectedTime(currentStartTime)
        currentEndTime = ce
        nextStartTime = ns
        // 同步当前片段的多倍速，供计时器在片段内按 k 倍速推进
        val part = viewModel.findTimePartBySelectedTime(currentStartTime)
        // A missing segment or a multiple below 1 falls back to 1. For example, 0 becomes 1, while
        // 4 stays 4 and runs the timer at four times speed.
        val mult = part?.timelapseMultiple?.coerceAtLeast(1) ?: 1
        playbackTimer.speedMultiple = mult
        VLog.d(
            TAG,
            "playWithSelectedTime -> CSTime = $currentStartTime" +
                    "(${TimeKtUtils.getFormattedTime(currentStartTime * 1000)})" +
                    "，CETime = $currentEndTime" +
                    "(${TimeKtUtils.getFormattedTime(currentEndTime * 1000)})" +
                    "，NSTime = $nextStartTime" +
                    "(${nextStartTime?.let { TimeKtUtils.getFormattedTime(it * 1000) }})"
        )
        if (setupTimerOnly) {
            // 出图前不走时，缓存起始时间，出图后再启动计时器
            playbackTimer.pause()
            // setMonitorReady consumes this value, so the timer stays paused until the first frame
            // arrives.
            pendingTimerStartTime = selectedTime
        } else {
            // 立即启动计时器
            playbackTimer.start(selectedTime)
        }
    }

    /**
     * 自动滚动时间轴到指定时间
     * @param t 目标时间
     */
    private fun scrollByTimeAuto(t: Long) {
        rulerLayout?.scrollByTimeAuto(t)
    }

    /**
     * 断开与回放相关的所有资源和连接
     */
    fun disconnect() {
        // Stops only the timer; the stream and the view model are not touched here.
        playbackTimer.stop()
    }

    /**
     * Always reports (0, 0); progress for this view comes from the timer and ruler instead.
     */
    override fun getProgress(): Pair<Long, Long> {
        return Pair(0, 0)
    }

    /**
     * 获取当前播放时间
     * @return 逐秒回放计时器当前时间（秒）；未启动时返回 currentStartTime（秒）
     */
    fun getCurrentPlayTime(): Long =
        if (playbackTimer.isPlaying) playbackTimer.currentTimeSec else currentStartTime

    /**
     * Always 0.
     */
    override fun getCurrentDuration(): Int {
        return 0
    }

    fun reconnect() {

    }

    /**
     * 暂停回放：向摄像头发送暂停指令、暂停计时器。
     */
    fun pausePlayback() {
        // The camera is told to pause before the timer, and the timer position is saved in
        // pauseTimer.
        kYCamera.ctrlPlayback(0)
        pauseTimer()
        VLog.d(TAG, "pausePlayback -> 回放已暂停")
    }

    /**
     * 暂停计时器。
     */
    fun pauseTimer() {
        // Read before pausing so currentStartTime holds the timer's live position, which
        // getCurrentPlayTime then returns while the timer is not playing.
        currentStartTime = getCurrentPlayTime()
        playbackTimer.pause()
    }

    /**
     * 刷新回放时间边界（CETime/NSTime），回放数据更新后重新计算相邻时段的衔接时间。
     */
    fun refreshPlaybackBounds() {
        // Skipped until some start time has been set, so a data update before the first seek
        // changes nothing.
        if (currentStartTime <= 0) return
        val (ce, ns) = viewModel.findEndTimeAndNextStartTimeBySelectedTime(currentStartTime)
        currentEndTime = ce
        nextStartTime = ns
        // Mirrors the lookups in playWithSelectedTime but leaves the timer running; only its
        // bounds and speed change.
        val mult = viewModel.findTimePartBySelectedTime(currentStartTime)
            ?.timelapseMultiple?.coerceAtLeast(1) ?: 1
        playbackTimer.speedMultiple = mult
        VLog.d(
            TAG,
            "refreshPlaybackBounds -> CSTime = $currentStartTime" +
                    "，CETime = $currentEndTime" +
                    "(${TimeKtUtils.getFormattedTime(currentEndTime * 1000)})" +
                    "，NSTime = $nextStartTime" +
                    "(${nextStartTime?.let { TimeKtUtils.getFormattedTime(it * 1000) }})" +
                    "，multiple = $mult"
        )
    }

    /**
     * 恢复计时器。
     */
    fun resumeTimer() {
        // currentStartTime is left as pauseTimer saved it; the timer continues from its own
        // position.
        playbackTimer.resume()
    }

    fun registerSpeedListener() {
    }

    /**
     * 处理录制开关点击事件，包括权限检查和录制状态切换
     */
    fun handleClickRecordSwitch() {
        // Wrapped in judgeMonitorReady from the base class. The context cast requires the view to
        // sit in a FragmentActivity, or it throws ClassCastException.
        judgeMonitorReady({
            PermissionUtils.requestExternalPermission(
                context as FragmentActivity,
                allGrantedAction = {
                    viewModel.switchRecordVideoEnable { isRecording, fileSavePath ->
                        recordVideo(isRecording, fileSavePath)
                    }
                },
                notAllGrantedAction = {
                    VToast.makeLong(R.string.tips_record_fail_grant_permission)
                }
            )
        })
    }

    /**
     * 获取远程拍照截图并保存到本地
     */
    fun handleClickRemoteCapture() {
        judgeMonitorReady({
            // Same FragmentActivity requirement as recording. The captured data goes to takePhoto
            // only after storage permission is granted.
            PermissionUtils.requestStoragePermission(context as FragmentActivity) {
                viewModel.remoteCapture { data ->
                    takePhoto(data)
                }
            }
        })
    }

    /**
     * 跨片段跳转时同步边界时间和多倍速，并直接启动计时器（不执行 Seek）。
     */
    fun handleSegmentJump(time: Long) {
        // Unlike syncPlaybackTimer, this does not hide the thumb, adjust the time or wait for a
        // frame; the timer starts at once.
        currentStartTime = time
        val (ce, ns) = viewModel.findEndTimeAndNextStartTimeBySelectedTime(currentStartTime)
        currentEndTime = ce
        nextStartTime = ns
        val part = viewModel.findTimePartBySelectedTime(currentStartTime)
        val mult = part?.timelapseMultiple?.coerceAtLeast(1) ?: 1
        playbackTimer.speedMultiple = mult
        playbackTimer.start(time)
        VLog.d(TAG, "handleSegmentJump -> 自动跨段同步（跳过 Seek）: time=$time, multiple=$mult")
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // 屏幕方向改变事件。
        context.apply {
            // Only landscape forces visibility on here; other orientations leave visibility to the
            // base class.
            if (isLandscape()) {
                setViewVisibility(true)
            }
            // The landscape OSD is created once, on the first configuration change in either
            // orientation, and reused after that. This needs viewModel to be bound already.
            if (playbackHorOsdView == null) {
                // 初始化横屏OSD视图
                playbackHorOsdView = CameraPlaybackOsdView(
                    this, videoMonitor, kYCamera, true, this@CameraPlaybackControllerView, viewModel
                )
                addComponent(playbackHorOsdView)
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 视图与窗口分离时回调
     * 停止计时器。
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopped after the base detach so no ticks keep scrolling a detached ruler.
        playbackTimer.stop()
    }

    override fun setMonitorReady() {
        super.setMonitorReady()
        // The pending value is cleared before start, so a second setMonitorReady call does not
        // restart the timer.
        rulerLayout?.setMonitorReady()
        pendingTimerStartTime?.let { startTime ->
            pendingTimerStartTime = null
            playbackTimer.start(startTime)
            VLog.d(TAG, "出图后启动计时器: $startTime")
        }
    }

    /**
     * 设置回放到底部监听器，处理回放结束的事件
     * @param onPlaybackReachEnd 回放结束时的回调函数
     */
    fun setOnPlaybackReachEndListener(onPlaybackReachEnd: () -> Unit) {
        // Registered only if bindView has already created the ruler; a call made before that is
        // dropped.
        rulerLayout?.setOnPlaybackReachEndListener {
            // The timer is stopped first so no tick moves the ruler after the end. The caller's
            // callback runs next, and then the end text is shown.
            playbackTimer.stop()
            onPlaybackReachEnd()
            rulerLayout?.showReachEndText()
        }
    }

    /**
     * 切换摄像头，切换时沿用当前播放时间。
     */
    fun switchCam(){
        // A lambda is passed so the view model reads the play time when it needs it, not when
        // switchCam is called.
        viewModel.switchCam { getCurrentPlayTime() }
    }

    /**
     * 统一同步回放计时器。
     *
     * @param withStreamPause true=先暂停流，等待出图后再启动计时器
     */
    fun syncPlaybackTimer(time: Long, withStreamPause: Boolean = false) {
        // The thumb event is taken from the last drag value, or 0 when there has been no drag.
        val event = viewModel.dragTime.value?.event ?: 0

        var t = time
        // At the end of the ruler, one second is taken off the time, clamped at 0. For example,
        // 1000 becomes 999, while 0 stays 0.
        if (rulerLayout?.isScrollEnd() == true) {
            t = (t - 1).coerceAtLeast(0)
        }
        if (withStreamPause) {
            // The flag is set before the pause callback so that code reacting to the pause already
            // sees a resume pending.
            viewModel.pendingStreamResume = true
            onStreamPause?.invoke()
        }
        // withStreamPause selects the deferred start, which setMonitorReady completes after the
        // new stream's first frame.
        playWithSelectedTime(t, event, withStreamPause)
    }

    companion object {
        /**
         * 日志标签
         */
        private const val TAG = "CameraPlaybackControllerView"
    }
}
