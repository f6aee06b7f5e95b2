/*
 * Ties a horizontal date strip and a playback time ruler together, and passes their events to the
 * owning CameraPlaybackControllerView and its view model. Picking a date scrolls the ruler to that
 * date. Ruler time changes, from the user or from playback, go to the view model, whose callback
 * refreshes every date row and recenters the strip on the index it returns. When a user scroll
 * ends, the controller's timer is synced, and hideThumbView debounces the start or seek request
 * before hiding the preview card. initDatePart loads the dates and picks a start time, and
 * onWindowStatusChanged switches theme, anchoring and lock between the normal and full-screen
 * layouts.
 */
package com.bririrex.app.ui.widget.tutk.playback

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.widget.recyclerview.decoration.LinearFirstLastItemDecoration
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.player.core.IViewController
import com.bririrex.app.ui.player.core.PlayWindowStatus
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.widget.ruler.DatePart
import com.bririrex.app.ui.widget.ruler.ThumbBean
import com.bririrex.app.ui.widget.tutk.adapter.IDatePartAdapter
import com.bririrex.app.ui.widget.tutk.adapter.PlaybackLocalDatePartAdapter
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.LayoutCameraPlaybackTimeRuleBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter
import kotlin.math.max

@SuppressLint("ViewConstructor")
class CameraPlaybackTimeRuleLayout(context: Context, controller: CameraPlaybackControllerView) :
    FrameLayout(context), IViewController {
    private val tag: String = "CameraPlaybackTimeRuleLayout"
    private var controller: CameraPlaybackControllerView
    private val binding = LayoutCameraPlaybackTimeRuleBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private var halfWidth: Int
    /**
     * Step for the back and ahead buttons: 10 * 1000 = 10000, passed unchanged to
     * smoothScrollTimeOffset and negated for back.
     */
    private val internalOffset = 10 * 1000L
    private val dateItemWidth =
        context.resources.getDimension(R.dimen.playback_date_width).toInt()
    private var datePartAdapter: BaseQuickAdapter<DatePart, *>? = null
    private var calendarPopup: BasePopupView? = null
    /**
     * True until the first debounced hideThumbView job runs; that job publishes to
     * startPlaybackTime, and later jobs publish to seekPlaybackTime.
     */
    private var isStartPlayback = true
    private var curSelectTime = 0L
    private val hideThumbDelayMs = 500L
    private var hideThumbJob: Job? = null
    /**
     * Set by showReachEndText and cleared by showThumbView or initDatePart; while it is set, a
     * pending hideThumbView job leaves the thumb card visible.
     */
    private var isAtPlaybackEnd = false // 是否到达live

    override fun rootView() = this

    init {
        this.controller = controller
        // Half the screen width, recomputed in onWindowStatusChanged; movePosition uses it as the
        // scroll offset for the selected date.
        halfWidth = DisplayUtils.getScreenWidth(context) / 2
        // Starts with the same lock that onWindowStatusChanged applies for STATUE_NORMAL; full
        // screen releases it.
        controller.setLock(true)

        binding.ivRulerBack.setOnClickListener {
            binding.playbackRuler.smoothScrollTimeOffset(-internalOffset)
        }
        binding.ivRulerAhead.setOnClickListener {
            binding.playbackRuler.smoothScrollTimeOffset(internalOffset)
        }
        // The local keeps the concrete adapter type so setSelectCallback can be used, while the
        // field holds it as BaseQuickAdapter for the other methods.
        val datePartAdapter = PlaybackLocalDatePartAdapter().apply {
            this@CameraPlaybackTimeRuleLayout.datePartAdapter = this
        }
        binding.rvPlaybackDate.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvPlaybackDate.adapter = datePartAdapter
        // The guard stops a second LinearFirstLastItemDecoration from stacking on the same
        // RecyclerView.
        if (binding.rvPlaybackDate.itemDecorationCount == 0) {
            binding.rvPlaybackDate.addItemDecoration(
                LinearFirstLastItemDecoration(
                    32.dp, 32.dp,
                )
            )
        }
        // 日期选中后滚动刻度尺到该日期
        datePartAdapter.setSelectCallback {
            // A date without any time parts can be selected, but the ruler is not moved.
            if (it.timePartList.isNotEmpty()) {
                binding.playbackRuler.smoothScrollToDatePart(it)
            }
        }
        // 刻度尺时间变化时更新选中状态
        binding.playbackRuler.setOnTimeChangedListener { datePart, timePart, time ->
            controller.viewModel.updateSelectStatus(datePart, timePart, time) { index ->
                datePartAdapter.notifyItemRangeChanged(0, datePartAdapter.itemCount)
                movePosition(index)
            }
            // 不在视频片段范围内
            if (timePart == null) {
                // A time outside every recorded segment sends the ruler on to the next available
                // time.
                binding.playbackRuler.smoothScrollNextTime()
            }
        }
        // 刻度尺时间自动变化时更新日期栏
        binding.playbackRuler.setOnTimeAutoChangedListener {
            controller.viewModel.updateDateBar(it) { index ->
                datePartAdapter.notifyItemRangeChanged(0, datePartAdapter.itemCount)
                movePosition(index)
            }
        }
        // 滚动停止时回调
        binding.playbackRuler.setOnUserScrollEndListener {
            // Passes true as the second argument; initDatePart calls syncPlaybackTimer with only
            // the time.
            controller.syncPlaybackTimer(it, true)
        }
        binding.playbackRuler.setOnSegmentJumpListener {
            controller.handleSegmentJump(it)
        }
        // 滑动越界回弹
        OverScrollDecoratorHelper.setUpOverScroll(
            binding.rvPlaybackDate,
            OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL
        )
        // The ruler is not a RecyclerView, so the bounce decorator gets an adapter that reports
        // the ruler's own start and end state.
        HorizontalOverScrollBounceEffectDecorator(object : IOverScrollDecoratorAdapter {
            override fun getView() = binding.playbackRuler
            override fun isInAbsoluteStart() = binding.playbackRuler.isScrollStart()
            override fun isInAbsoluteEnd() = binding.playbackRuler.isScrollEnd()
        }).apply {
            setOverScrollStateListener { _, oldState, newState ->
                // 回弹结束回到空闲状态
                if (oldState == 3 && newState == 0
                    && binding.playbackRuler.isScrollEnd()
                ) {
                    // Fires only when the bounce settles with the ruler at its end, so a bounce at
                    // the start does not trigger notifyScrollEnd.
                    binding.playbackRuler.notifyScrollEnd()
                }
            }
        }
        isStartPlayback = true
    }

    private fun movePosition(index: Int) {
        // Scrolls row index + 1 so that it sits halfWidth + dateItemWidth / 2 from the list's
        // start edge; for example, 540 + 120 / 2 = 600 px.
        val offset = halfWidth + dateItemWidth / 2
        (binding.rvPlaybackDate.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(index + 1, offset)
    }

    fun getNextTimeMs(startTime: Long, time: Long): Long =
        binding.playbackRuler.getNextTimeMs(startTime, time)

    /**
     * 隐藏预览图
     */
    fun hideThumbView(time: Long, event: Int) {
        // A zero time is ignored, and any pending job is not cancelled.
        if (time == 0L) return
        // 防抖
        hideThumbJob?.cancel()
        // Each call cancels the job before it, so of calls less than 500 ms apart only the last
        // one publishes; the job runs on the main thread in the view model's scope.
        hideThumbJob = controller.viewModel.viewModelScope.launch(Dispatchers.Main) {
            delay(hideThumbDelayMs)
            if (isStartPlayback) {
                controller.viewModel.startPlaybackTime.value = time to event
                isStartPlayback = false
            } else {
                controller.viewModel.seekPlaybackTime.value = time to event
            }
            // The time is multiplied by 1000 before formatting, as in showThumbView.
            VLog.d(tag, "开始播放回放视频：${TimeKtUtils.getFormattedTime(time * 1000)}，event = $event")
            // 如果在播放结束位置，点击播放不隐藏thumb
            if (!isAtPlaybackEnd) binding.clThumbContainer.isVisible = false
        }
    }

    fun initDatePart(dateList: MutableList<DatePart>) {
        // With several selected dates, the last one wins.
        val selectedDate = dateList.findLast { it.isSelected }
        val selectedPosition: Int
        val maxTime: Long
        val moveTime: Long
        // 逆序遍历，找出最后一个选中的日期
        if (selectedDate != null) {
            selectedPosition = dateList.indexOf(selectedDate)
            // 取末尾累计时长至少为 600 的时间片段
            val defaultMinTimeGrid = 600L
            var accDuration = 0L
            // Walks the parts backwards until at least 600 has been summed. With tail durations
            // 300, 200, 400 (last), the sum goes 400, then 600, and the loop stops with the last
            // two parts kept. If the whole list sums to less than 600, every part is kept.
            var lastIndex = selectedDate.timePartList.size
            // 从后往前遍历
            while (lastIndex > 0 && accDuration < defaultMinTimeGrid) {
                lastIndex -= 1
                val part = selectedDate.timePartList[lastIndex]
                // 累加时间片段时长
                accDuration += part.endTime - part.startTime
            }
            val lastTimePartList = selectedDate.timePartList.subList(lastIndex, selectedDate.timePartList.size)
            maxTime = lastTimePartList.lastOrNull()?.endTime ?: 0L
            val defaultMinTime = lastTimePartList.firstOrNull()?.startTime ?: 0L
            // Targets 600 before the last end, but no earlier than the first kept part's start: an
            // end of 5000 with a kept start of 4300 gives max(4300, 4400) = 4400. An empty list
            // gives 0 for both.
            moveTime = max(defaultMinTime, maxTime - defaultMinTimeGrid)
            VLog.d("tutkDebug", "initDatePart -> maxTime = $maxTime, moveTime = $moveTime," +
                    " timePartList.size = ${selectedDate.timePartList.size}," +
                    " lastTimePartList.size = ${lastTimePartList.size}, accDuration = $accDuration")
        } else {
            // With no selected date, the strip goes to row 0 and the ruler gets zero times.
            selectedPosition = 0
            maxTime = 0L
            moveTime = 0L
        }
        datePartAdapter?.setList(dateList)
        movePosition(selectedPosition)

        // A ruler that already has a current time keeps it and asks for no segment scroll; only
        // when its time is 0 does it move to moveTime.
        var goTime = binding.playbackRuler.currentTime
        var isScrollToSegment = true
        if (goTime != 0L) isScrollToSegment = false else goTime = moveTime

        // A reload clears the reach-end card that showReachEndText left up.
        if (isAtPlaybackEnd) {
            binding.clThumbContainer.isVisible = false
            isAtPlaybackEnd = false
        }
        binding.playbackRuler.setTimeData(dateList, goTime, maxTime, isScrollToSegment)
        // 刻度尺尚无当前时间且moveTime有效时，同步 Controller 计时器
        if (isScrollToSegment && goTime > 0L) {
            controller.syncPlaybackTimer(goTime)
        }
    }

    fun isScrollEnd() = binding.playbackRuler.isScrollEnd()
    fun isScrollingByUser() = binding.playbackRuler.isScrollingByUser()

    override fun onWindowStatusChanged(windowStatus: PlayWindowStatus) {
        calendarPopup?.dismiss()
        val dateAdapter = datePartAdapter
        // 切换横竖屏后重新计算宽度并刷新日期栏
        halfWidth = DisplayUtils.getScreenWidth(context) / 2
        // Every row is rebound so that the new width and theme take effect.
        dateAdapter?.notifyItemRangeChanged(0, dateAdapter.itemCount)

        // If the layout params are not ConstraintLayout params, the re-anchoring is skipped, but
        // the theme and lock still change.
        val layoutParams = binding.ielRuleContainer.layoutParams as? ConstraintLayout.LayoutParams
        when (windowStatus) {
            PlayWindowStatus.STATUE_NORMAL -> {
                // In normal mode the container is shown and its bottom is anchored to the top of
                // placeholder_view_1; full screen anchors it to the parent's bottom and leaves its
                // visibility as it is.
                binding.ielRuleContainer.isVisible = true
                binding.playbackRuler.setTheme(false)
                (dateAdapter as? IDatePartAdapter)?.setTheme(false)
                layoutParams?.let {
                    it.applyConstraint(b2t = R.id.placeholder_view_1)
                    binding.ielRuleContainer.layoutParams = it
                }
                controller.setLock(true)
            }

            PlayWindowStatus.STATUE_FULL_SCREEN -> {
                binding.playbackRuler.setTheme(true)
                (dateAdapter as? IDatePartAdapter)?.setTheme(true)
                layoutParams?.let {
                    it.applyConstraint(b2b = ConstraintLayout.LayoutParams.PARENT_ID)
                    binding.ielRuleContainer.layoutParams = it
                }
                controller.setLock(false)
            }
        }
        // Returns early when there is no adapter; with no selected row, indexOfLast gives -1, so
        // movePosition scrolls to row 0.
        val selectedPos = dateAdapter?.data?.indexOfLast { it.isSelected } ?: return
        movePosition(selectedPos)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Only the ruler container is toggled; the date strip's own visibility is left unchanged.
        binding.ielRuleContainer.isVisible = isVisible
    }

    /**
     * 根据播放时间更新刻度尺位置
     */
    fun scrollByTimeAuto(time: Long) {
        // Moves the ruler to match the current playback time; user scrolling is reported through
        // the listeners set in init.
        binding.playbackRuler.updatePlaybackTime(time)
    }

    fun setMonitorReady() {
        // The ruler and the date strip are shown by this call; nothing in this class hides them
        // again.
        binding.playbackRuler.isVisible = true
        binding.clPlaybackDateContainer.isVisible = true
    }

    /**
     * 设置是否拦截手势
     */
    fun setIsRecording(isRecording: Boolean) {
        // While recording, the container intercepts gestures, so the ruler cannot be dragged.
        binding.ielRuleContainer.setNeedIntercept(isRecording)
    }

    fun showThumbView(thumbBean: ThumbBean) {
        isAtPlaybackEnd = false
        // Event 9 and event 8 each get a label string; every other event shows a blank label.
        binding.tvDeviceEventName.text = when (thumbBean.event) {
            9 -> context.getString(R.string.attention_urgent)

            8 -> context.getString(R.string.attention_parking)
            else -> ""
        }
        // The thumb time is multiplied by 1000 before formatting.
        binding.tvThumbTime.text = TimeUtils.formatFull(thumbBean.time * 1000, true)
        binding.clThumbContainer.isVisible = true
    }

    fun showReachEndText() {
        isAtPlaybackEnd = true
        binding.tvDeviceEventName.text = ""
        // The same card is reused to show a newest-point message with no event label.
        binding.tvThumbTime.text = context.getString(R.string.playback_already_newest)
        binding.clThumbContainer.isVisible = true
    }

    fun smoothScrollNextTime() {
        binding.playbackRuler.smoothScrollNextTime()
    }

    /**
     * 播放完成到达直播点
     */
    fun setOnPlaybackReachEndListener(onPlaybackReachEnd: () -> Unit) {
        // The listener is passed straight to the ruler, which decides when the end has been
        // reached.
        binding.playbackRuler.setOnPlaybackReachEndListener(onPlaybackReachEnd)
    }
}
