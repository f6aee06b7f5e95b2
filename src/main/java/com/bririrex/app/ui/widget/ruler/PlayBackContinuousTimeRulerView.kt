/*
 * Draws a horizontally scrolling playback ruler where recorded time appears as gray blocks laid
 * end to end, with no space for the gaps between recordings. It maps between a time in seconds and
 * a scroll distance in pixels. setTimeData groups each date's time parts into sessions, gives each
 * session a pixel range, and stores them in input order. The binary searches assume that order
 * rises with time. Whatever time sits at currentDistancePx is drawn at the view's horizontal
 * center. Drags, flings and code-started smooth scrolls all move that distance through one
 * Scroller and computeScroll. While scrollingByUser is set, playback updates through
 * updatePlaybackTime and scrollByTime are ignored.
 */
package com.bririrex.app.ui.widget.ruler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.core.content.ContextCompat
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.sp
import com.bririrex.app.ui.util.TextKtUtils
import com.bririrex.vcameraclient.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Needs setTimeData before any lookup gives a result; with no sessions, time and distance lookups
 * return null and only the background is drawn.
 */
class PlayBackContinuousTimeRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "PlayBackContinuousTimeRulerView"
    }

    /**
     * Base paint that the other paints copy, so they all share anti-aliasing.
     */
    private val commonPaint by lazy { Paint().apply { isAntiAlias = true } }
    /**
     * Horizontal gap between the left edge of the "no more data" text and pixel distance 0, the
     * start of the first session.
     */
    private val noMoreDataMargin = 120.dp
    private val noMoreDataPaint by lazy {
        TextPaint(commonPaint).apply {
            color = ContextCompat.getColor(context, R.color.color_30_white)
            style = Paint.Style.FILL
            textSize = 11.sp.toFloat()
            textAlign = Paint.Align.LEFT
        }
    }
    /**
     * Added to the view's vertical middle to get a text baseline that centres the hint vertically.
     */
    private val textCenterOffset = TextKtUtils.getVerticalCenterOffset(noMoreDataPaint)

    private val blockHeight = 36.dp.toFloat()
    /**
     * Short and long ticks rise from the bottom edge of a block by these lengths, as set in
     * onSizeChanged.
     */
    private val shortTickLength = 5.dp.toFloat()
    private val longTickLength = 10.dp.toFloat()

    /**
     * Total pixel width of all sessions; drag and fling positions are clamped to 0..this value.
     */
    private var maxDistancePx = 0f          // 最大滑动距离(px)
    /**
     * Scroll position in pixels from the start of the first session; it is drawn under the view's
     * center line.
     */
    private var currentDistancePx = 0f      // 当前滑动距离(px)
    /**
     * Second value in the same time base as TimePart.startTime/endTime; 0 or less maps to distance
     * 0.
     */
    var currentTime = 0L            // 当前时间(秒 单位为秒)
        private set

    private val oneDpTimeSec = 8L
    /**
     * A tick every 30 seconds of session time, and a longer tick when the count is a multiple of
     * 150, which is every fifth tick.
     */
    private val shortTime = 30L
    private val longTime = 150L
    private var halfWidth = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var blockTopY = 0f
    private var blockBottomY = 0f
    private var shortTickTopY = 0f
    private var longTickTopY = 0f
    private var bgColor = ContextCompat.getColor(context, R.color.black_full)
    private var normalBlockColor = Color.parseColor("#2C2C2C")  // 灰色背景
    private var highlightBlockColor = Color.parseColor("#5A5A5A") // 浅灰色高亮

    /**
     * Lets calculateDistance(false) fire onTimeAutoChanged only when the date under the center
     * changes, not on every playback tick.
     */
    private var lastNotifiedDatePart: DatePart? = null
    /**
     * True while a smooth scroll started from code is animating; computeScroll then skips time
     * recalculation and finalises the position when the Scroller stops.
     */
    private var isCallSmoothScroll = false
    /**
     * While true, scrollByTime and updatePlaybackTime do nothing, so playback does not fight a
     * drag, fling or animated jump.
     */
    private var scrollingByUser = false

    /**
     * One run of time parts from a single DatePart whose gaps are each at most 900 seconds;
     * startPx..endPx is its slice of the ruler, and endPx minus startPx equals duration times
     * oneSecPx.
     */
    private class SessionWrapper(
        val datePart: DatePart,
        val startPx: Float,
        val endPx: Float,
        val duration: Long,
        val timeParts: List<TimePart>
    ) {
        /**
         * The end is exclusive so that a boundary time belongs to the next session, but isLast
         * makes the final session include its own end time.
         */
        fun containsTime(time: Long, isLast: Boolean = false): Boolean {
            if (timeParts.isEmpty()) return false
            return time >= timeParts.first().startTime &&
                    if (isLast)
                        time <= timeParts.last().endTime
                    else
                        time < timeParts.last().endTime
        }

        /**
         * Walks the parts, adding the full width of each part that ends before time. A time in a
         * gap between parts maps to the end of the earlier part. Example: parts 100–200 and
         * 300–400, time 350 gives (100 + 50) × oneSecPx.
         */
        fun getPxOffsetForTime(time: Long, oneSecPx: Float): Float {
            var accumulated = 0f
            for (timePart in timeParts) {
                if (time >= timePart.startTime && time <= timePart.endTime) {
                    return accumulated + (time - timePart.startTime) * oneSecPx
                }
                if (time > timePart.endTime) {
                    accumulated += (timePart.endTime - timePart.startTime) * oneSecPx
                } else {
                    break
                }
            }
            return accumulated
        }

        /**
         * Inverse of getPxOffsetForTime. It subtracts each part's width until the remaining offset
         * fits, then converts it back to whole seconds, truncating. An offset past all parts
         * yields the last end time, or 0 if the list is empty.
         */
        fun getTimeForPxOffset(pxOffset: Float, oneSecPx: Float): Long {
            var remainingPx = pxOffset

            for (timePart in timeParts) {
                val partDuration = timePart.endTime - timePart.startTime
                val partPx = partDuration * oneSecPx

                if (remainingPx <= partPx) {
                    return timePart.startTime + (remainingPx / oneSecPx).toLong()
                }
                remainingPx -= partPx
            }
            return  timeParts.lastOrNull()?.endTime ?: 0L
        }
    }

    // 每秒对应的像素（1dp 表示 8 秒）
    private val oneSecPx = 1.dp.toFloat() / 8L
    /**
     * Drives both flings and programmatic smooth scrolls; only its x value is used, as the pixel
     * distance.
     */
    private val scroller = Scroller(context)
    private val minVelocity =
        ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxVelocity =
        ViewConfiguration.get(context).scaledMaximumFlingVelocity
    /**
     * Created on the first touch event and recycled on UP or CANCEL.
     */
    private var velocityMatrix: VelocityTracker? = null
    private val noMoreDataStr = context.getString(R.string.title_no_more_data)
    private val blockBgPaint by lazy { Paint(commonPaint).apply { style = Paint.Style.FILL } }
    private val tickPaint by lazy { Paint(commonPaint) }
    private val borderPaint by lazy { Paint(commonPaint) }
    private val yellowPaint by lazy {
        Paint(commonPaint).apply {
            color = ContextCompat.getColor(context, R.color.color_f5c83d)
            style = Paint.Style.FILL
        }
    }
    private val redPaint by lazy {
        Paint(commonPaint).apply {
            color = ContextCompat.getColor(context, R.color.color_red_ff0000)
            style = Paint.Style.FILL
        }
    }

    /**
     * Ordered by startPx, each session starting where the previous one ends. Both binary searches
     * rely on this order.
     */
    private val sessionWrappers = mutableListOf<SessionWrapper>()

    /**
     * Called by updatePlaybackTime with the start time of the next session after playback runs
     * past the current one.
     */
    private var onSegmentJump: ((Long) -> Unit)? = null  // 片段跳转回调
    private var onPlaybackReachEnd: (()->Unit)? = null  // 播放结束回调

    init {
        tickPaint.color = Color.BLACK
        tickPaint.strokeWidth = 2f
        borderPaint.color = Color.BLACK
        borderPaint.strokeWidth = 2f
    }

    /**
     * Only triggers a redraw; the argument does not change any colors.
     */
    fun setTheme(isDarkMode: Boolean) {
        invalidate()
    }

    /**
     * Precomputes the geometry used by drawRule: blocks fill the full height, and ticks hang from
     * the bottom edge.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        viewHeight = height
        halfWidth = viewWidth / 2
        blockTopY = 0f
        blockBottomY = viewHeight.toFloat()
        shortTickTopY = blockBottomY - shortTickLength
        longTickTopY = blockBottomY - longTickLength
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor)
        drawRule(canvas)
    }

    /**
     * 设置时间数据源
     */
    fun setTimeData(
        date: List<DatePart>,
        moveTime: Long = 0L,
        maxTime:Long = 0L,
        needSelectTime: Boolean = true
    ) {
        // Rebuilds everything from scratch; resetting lastNotifiedDatePart makes the next
        // automatic update report its date again.
        sessionWrappers.clear()
        lastNotifiedDatePart = null

        // Running pixel position; each new session starts at the previous session's endPx, so gaps
        // longer than 900 s take no width.
        var currentPx = 0f

        // Sessions never span two DateParts, because each date's last non-empty part always closes
        // its session.
        date.forEach { datePart ->
            val timeParts = mutableListOf<TimePart>()
            var duration = 0L

            for (i in datePart.timePartList.indices) {
                val timePart = datePart.timePartList[i]
                val timePartDuration = timePart.endTime - timePart.startTime

                // Parts with zero or negative length are dropped, so they take no width and never
                // start or end a session.
                if (timePartDuration > 0) {
                    timeParts.add(timePart)
                    duration += timePartDuration

                    // 检查是否需要断开会话（间隔超过15分钟）
                    val nextPart = datePart.timePartList.subList(i + 1, datePart.timePartList.size).firstOrNull { it.endTime - it.startTime > 0 }
                    // The gap is measured to the next non-empty part. Example: a part ending at
                    // 1000 followed by one starting at 1800 stays in the same session; one
                    // starting at 2000 (gap 1000 > 900) starts a new session.
                    if (nextPart == null || (nextPart.startTime - timePart.endTime > 900L)) {
                        // 结束当前会话
                        val endPx = currentPx + duration * oneSecPx
                        // toList() copies the parts, because the working list is cleared right
                        // after.
                        sessionWrappers.add(
                            SessionWrapper(
                                datePart = datePart,
                                startPx = currentPx,
                                endPx = endPx,
                                duration = duration,
                                timeParts = timeParts.toList()
                            )
                        )
                        currentPx = endPx

                        // 重置会话
                        timeParts.clear()
                        duration = 0L
                    }
                }
            }
        }

        // Equals the summed width of all sessions, or 0 when no data was given.
        maxDistancePx = if (currentPx > 0) currentPx - 0 else 0f
        // Goes through scrollByTime, so when the user is scrolling the new data is loaded but the
        // position is left unchanged.
        scrollByTime(moveTime, needSelectTime)
    }

    // 核心逻辑 ------------------------------------------------------------------
    private fun calculateDistance(needSelectTime: Boolean) {
        // Time 0 or below pins the ruler to its start and sends no callback.
        if (currentTime <= 0L) {
            currentDistancePx = 0f
            return
        }

        // findWrapperByTime falls back to the nearest session, so a time inside a long gap snaps
        // to the nearer session's edge.
        findWrapperByTime(currentTime)?.let { wrapper ->
            // 计算包装器内的像素偏移
            val pxOffset = wrapper.getPxOffsetForTime(currentTime, oneSecPx)
            // getPxOffsetForTime returns 0 for a time before the session's first part, which
            // places it at startPx.
            currentDistancePx = wrapper.startPx + pxOffset

            if (needSelectTime) {
                // If no part contains the time, reports the session's first part, so the TimePart
                // argument is non-null whenever the session has parts.
                val currentTimePart = wrapper.timeParts.firstOrNull {
                    currentTime in it.startTime..it.endTime
                } ?: wrapper.timeParts.firstOrNull()

                onTimeChanged?.invoke(wrapper.datePart, currentTimePart, currentTime)
            } else if (wrapper.datePart != lastNotifiedDatePart) {
                lastNotifiedDatePart = wrapper.datePart
                onTimeAutoChanged?.invoke(wrapper.datePart)
            }
        }
    }

    /**
     * Reverse of calculateDistance, used while the user drags or flings: it picks the session
     * under the distance, converts the offset back to seconds, and always notifies.
     */
    private fun calculateTime() {
        findWrapperByDistance(currentDistancePx)?.let { wrapper ->
            val pxOffset = currentDistancePx - wrapper.startPx
            currentTime = wrapper.getTimeForPxOffset(pxOffset, oneSecPx)

            val currentTimePart = wrapper.timeParts.firstOrNull {
                currentTime in it.startTime..it.endTime
            } ?: wrapper.timeParts.firstOrNull()

            onTimeChanged?.invoke(wrapper.datePart, currentTimePart, currentTime)
        }
    }

    private fun drawRule(canvas: Canvas) {
        // Screen x of distance 0. Adding it to any startPx places the current distance exactly at
        // halfWidth.
        val offsetX = halfWidth - currentDistancePx
        val endfx = offsetX

        // 绘制“没有更多数据”提示
        if (sessionWrappers.isNotEmpty()) {
            // The text is left-aligned and starts noMoreDataMargin to the left of the ruler's
            // start, so it shows only when scrolled near the beginning.
            val endtextRightPadding = endfx - noMoreDataMargin
            val baseline = viewHeight / 2.0f + textCenterOffset
            canvas.drawText(
                noMoreDataStr,
                endtextRightPadding,
                baseline,
                noMoreDataPaint
            )
        }

        // Looked up once per frame but not used below; the highlight is chosen per block with
        // containsTime.
        val currentWrapper = findWrapperByTime(currentTime)
        val centerDate = currentWrapper?.datePart

        sessionWrappers.forEach { wrapper ->
            val startX = (wrapper.startPx + offsetX).roundToInt().toFloat()
            var endX = (wrapper.endPx + offsetX).roundToInt().toFloat()

            // Skips blocks lying wholly off-screen, so drawing cost depends on the view width, not
            // on how much data there is.
            if (endX < 0 || startX > viewWidth) return@forEach

            // 背景占位块自适应时间间隔长度
            val isLast = wrapper == sessionWrappers.last()
            // Only a session that actually contains currentTime is highlighted; a time in a gap
            // between sessions highlights none.
            val isCurrentBlock = wrapper.containsTime(currentTime, isLast)
            blockBgPaint.color = if (isCurrentBlock) {
                highlightBlockColor // 如果是当前数据块，绘制浅灰色背景
            } else {
                normalBlockColor // 其他数据块，绘制深灰色背景
            }

            // 绘制灰色背景块
            canvas.drawRect(
                startX,
                blockTopY,
                endX,
                blockBottomY,
                blockBgPaint
            )

            // 绘制顶部和底部黑边
            canvas.drawLine(startX, blockTopY, endX, blockTopY, borderPaint) // 顶部黑边
            canvas.drawLine(startX, blockBottomY, endX, blockBottomY, borderPaint) // 底部黑边

            // 绘制左边黑边
            canvas.drawLine(startX, blockTopY, startX, blockBottomY, tickPaint) // 左边黑边

            // 绘制时间刻度
            var currentSec = shortTime
            // Tick positions are measured from each block's own left edge, so counting restarts at
            // 30 s in every session rather than following clock time.
            while (currentSec <= wrapper.duration) {
                val sessionX = (currentSec * oneSecPx + startX).roundToInt().toFloat()

                // Example: 30, 60, 90 and 120 get short ticks and 150 gets a long one; the
                // shortTime test is always true here because currentSec only steps by shortTime.
                if (currentSec % longTime == 0L) {
                    canvas.drawLine(sessionX, longTickTopY, sessionX, blockBottomY - 1, tickPaint)
                } else if (currentSec % shortTime == 0L) {
                    canvas.drawLine(sessionX, shortTickTopY, sessionX, blockBottomY - 1, tickPaint)
                }
                currentSec += shortTime
        }

        // 绘制事件片段
         var addWidth = 0f
         // Draws 4 dp strips along the top for parts whose event code is 8 or 9; the x position
         // adds up part widths the same way getPxOffsetForTime does, so strips line up with the
         // scroll mapping.
         wrapper.timeParts.forEach { timePart ->
             val partDuration = timePart.endTime - timePart.startTime
             var partWidth = partDuration * oneSecPx

             val paint = when (timePart.event) {
                 8 -> yellowPaint
                 9 -> redPaint
                 else -> null
             }
             paint?.let {
                 canvas.drawRect(startX + addWidth, blockTopY, startX + addWidth + partWidth, blockTopY + 4.dp, it)
             }
             addWidth += partWidth
         }
        }
    }

    // 精准查找包装器
    private fun findWrapperByDistance(distance: Float): SessionWrapper? {
        // Binary search over startPx..endPx ranges. Both bounds are inclusive, so a shared
        // boundary may match either neighbour.
        if (sessionWrappers.isEmpty()) return null

        var low = 0
        var high = sessionWrappers.size - 1

        while (low <= high) {
            val mid = (low + high) / 2
            val wrapper = sessionWrappers[mid]

            when {
                distance in wrapper.startPx..wrapper.endPx -> return wrapper
                distance < wrapper.startPx -> high = mid - 1
                else -> low = mid + 1
            }
        }

        // 处理边界情况并查找更近的会话
        return when {
            // Distances past the end return the last session and distances below 0 return the
            // first.
            low >= sessionWrappers.size -> sessionWrappers.last()
            high < 0 -> sessionWrappers.first()
            else -> {
                // After the search, low is the session after the distance and high the one before
                // it; a tie goes to the earlier session.
                val nextWrapper = sessionWrappers[low]
                val prevWrapper = sessionWrappers[high]
                // 比较距离哪个会话更近
                if (nextWrapper.startPx - distance < distance - prevWrapper.endPx) {
                    nextWrapper
                } else {
                    prevWrapper
                }
            }
        }
    }

    /**
     * Binary search by session time span, which assumes sessions were supplied in rising time
     * order. A session with no parts is treated as starting at 0.
     */
    private fun findWrapperByTime(time: Long): SessionWrapper? {
        if (sessionWrappers.isEmpty()) return null

        var low = 0
        var high = sessionWrappers.size - 1

        while (low <= high) {
            val mid = (low + high) / 2
            val wrapper = sessionWrappers[mid]

            when {
                wrapper.containsTime(time, mid == sessionWrappers.size-1) -> return wrapper
                // Time before this session's first part means the target lies at a lower index.
                time < (wrapper.timeParts.firstOrNull()?.startTime ?: 0L) -> high = mid - 1
                else -> low = mid + 1
            }
        }

        // 处理边界情况并查找更近的会话
        return when {
            // Times after all data return the last session, times before it the first; a time
            // between two sessions returns the nearer one, with ties going to the earlier.
            // Example: sessions ending at 1000 and starting at 3000, time 2100 picks the later
            // one.
            low >= sessionWrappers.size -> sessionWrappers.last()
            high < 0 -> sessionWrappers.first()
            else -> {
                val nextWrapper = sessionWrappers[low]
                val prevWrapper = sessionWrappers[high]
                // 比较距离哪个会话更近
                val prevEndTime = prevWrapper.timeParts.lastOrNull()?.endTime ?: 0L
                val nextStartTime = nextWrapper.timeParts.firstOrNull()?.startTime ?: 0L
                if (nextStartTime - time < time - prevEndTime) {
                    nextWrapper
                } else {
                    prevWrapper
                }
            }
        }
    }

    // 事件监听 ----------------------------------------------------------
    private var onTimeChanged: ((DatePart, TimePart?, Long) -> Unit)? = null
    private var onUserScrollEnd: ((Long) -> Unit)? = null
    private var onTimeAutoChanged: ((DatePart) -> Unit)? = null

    /**
     * Called on every frame while invalidate keeps it running. It copies the Scroller's x into the
     * distance and then settles one of three end cases.
     */
    override fun computeScroll() {
        // The fling bounds passed to fling are unlimited, so reaching 0 or maxDistancePx is
        // detected here and the fling is stopped by hand.
        if (scroller.computeScrollOffset()) {
            currentDistancePx = scroller.currX.toFloat()
            scrollRefreshDistance()
            // 手动滑动的fling到达边界时结束并通知滑动结束
            if (isFlingActive && (currentDistancePx <= 0 || currentDistancePx >= maxDistancePx)) {
                scroller.forceFinished(true)
                isFlingActive = false
                scrollingByUser = false
                onUserScrollEnd?.invoke(currentTime)
            }
        } else if (isCallSmoothScroll) {
            //代码调用的平滑滚动结束，要置结束状态
            isCallSmoothScroll = false
            scrollingByUser = false //非滑动自动定位，不需要锁UI
            // Recomputes the distance from the target time, because the integer dx used for the
            // animation can leave the position slightly off; this also fires onTimeChanged.
            calculateDistance(true)
            invalidate()
            onUserScrollEnd?.invoke(currentTime);
        } else if (isFlingActive) { //交互fling结束
            isFlingActive = false
            scrollingByUser = false
            onUserScrollEnd?.invoke(currentTime);
        }
    }

    /**
     * True from a fast ACTION_UP until the fling stops or hits an end; it makes computeScroll
     * report the end of the user scroll.
     */
    private var isFlingActive = false

    /**
     * 刷新滑动距离相应操作
     */
    private fun scrollRefreshDistance() {
        // Clamps to 0..maxDistancePx before any time lookup, so isScrollStart and isScrollEnd can
        // compare exactly.
        currentDistancePx = min(maxDistancePx, max(0f, currentDistancePx))
        // During a code-started animation the time is already set to the target, and recomputing
        // it from intermediate pixels would report passing times.
        if (!isCallSmoothScroll) { // 代码触发的平滑滚动不根据距离重新计算时间
            calculateTime()
        }
        invalidate()
    }

    private var lastX = 0f
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Movement is measured against lastX, which is updated after every event including DOWN,
        // so the first MOVE uses the touch-down position.
        val curX = event.x
        if (velocityMatrix == null) {
            velocityMatrix = VelocityTracker.obtain()
        }
        velocityMatrix?.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any fling or animation, and marks the ruler as user-driven so
                // playback updates stop moving it.
                if (!scroller.isFinished) scroller.forceFinished(true)
                isFlingActive = false
                isCallSmoothScroll = false
                scrollingByUser = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging right lowers the distance and so shows earlier time; for example, a 40
                // px move right subtracts 40.
                currentDistancePx -= (curX - lastX)
                scrollRefreshDistance()
            }
            MotionEvent.ACTION_CANCEL -> {
                isFlingActive = false
                scrollingByUser = false
                onUserScrollEnd?.invoke(currentTime)
                velocityMatrix?.recycle()
                velocityMatrix = null
            }
            MotionEvent.ACTION_UP -> {
                // Velocity is in pixels per second, capped at the system maximum.
                velocityMatrix?.computeCurrentVelocity(1000, maxVelocity.toFloat())
                val xVelocity = velocityMatrix?.xVelocity ?: 0f
                if (abs(xVelocity) > minVelocity) {
                    // The velocity is negated to match the drag direction; y is unused. The wide
                    // min and max leave the stop at the ends to computeScroll.
                    scroller.fling(
                        currentDistancePx.toInt(),
                        0,
                        -xVelocity.toInt(),
                        0,
                        Int.MIN_VALUE,
                        Int.MAX_VALUE,
                        0,
                        0
                    )
                    // scrollingByUser stays true until the fling ends, so playback cannot move the
                    // ruler during it.
                    isFlingActive = true
                    invalidate()
                } else {
                    // A slow release ends the scroll at once and reports the time already set by
                    // the drag.
                    isFlingActive = false
                    scrollingByUser = false
                    onUserScrollEnd?.invoke(currentTime)
                }
                velocityMatrix?.recycle()
                velocityMatrix = null
            }
        }
        lastX = curX
        return true
    }

    /**
     * 平滑滚动到指定时间点(秒)
     */
    fun smoothScrollByTime(time: Long) {
        // Same-time requests are ignored, so no animation or callback happens.
        if (time == currentTime) return;
        scrollingByUser = true
        isCallSmoothScroll = true

        // The time is set before the animation so that calculateDistance can find the target
        // distance and report it through onTimeChanged right away.
        currentTime = time
        val lastDistancePx = currentDistancePx
        calculateDistance(true)
        // calculateDistance has already moved currentDistancePx to the target; the animation
        // restarts from the old value, and the first computeScroll frame overwrites the distance
        // with the Scroller's position.
        val dx = (currentDistancePx - lastDistancePx).toInt()
        scroller.startScroll(lastDistancePx.toInt(), 0, dx, 0, 300)
        invalidate()
    }

    /**
     * 平滑滚动到下一个会话的开始时间
     */
    fun smoothScrollNextTime() {
        // Does nothing if there is no data or the current session is the last.
        val currentWrapper = findWrapperByTime(currentTime) ?: return
        val index = sessionWrappers.indexOf(currentWrapper)
        if (index >= 0 && index < sessionWrappers.size - 1) {
            smoothScrollByTime(sessionWrappers[index + 1].timeParts.firstOrNull()?.startTime ?: 0L)
        }
    }

    /**
     * 按偏移量(秒)平滑滚动
     */
    fun smoothScrollTimeOffset(offset: Long) {
        // The target can fall in a gap or outside the data; calculateDistance then snaps the
        // position to the nearest session.
        smoothScrollByTime(currentTime + offset)
    }

    fun smoothScrollToDatePart(datePart: DatePart) {
        // Uses the first session built for that date, and jumps to the start of its first part.
        val wrapper = sessionWrappers.find { it.datePart == datePart }
        wrapper?.timeParts?.firstOrNull()?.let { firstTimePart ->
            val startTime = firstTimePart.startTime

            if (startTime == currentTime) return

            scrollingByUser = true
            isCallSmoothScroll = true

            currentTime = startTime
            val lastDistancePx = currentDistancePx
            // Sets the target distance directly from startPx instead of through calculateDistance,
            // so onTimeAutoChanged is not fired here.
            currentDistancePx = wrapper.startPx

            val currentTimePart = wrapper.timeParts.firstOrNull()
            onTimeChanged?.invoke(datePart, currentTimePart, currentTime)

            val dx = (currentDistancePx - lastDistancePx).toInt()
            scroller.startScroll(lastDistancePx.toInt(), 0, dx, 0, 300)
            invalidate()
        }
    }

    /**
     * Only stops the Scroller. isFlingActive and isCallSmoothScroll stay set, so the next
     * computeScroll still runs its end-of-scroll branch.
     */
    fun forceFinishFling() {
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
    }

    fun isScrollStart() = currentDistancePx == 0f

    /**
     * Exact equality works because scrollRefreshDistance clamps the distance to maxDistancePx;
     * positions set directly by calculateDistance may not land on it.
     */
    fun isScrollEnd() = currentDistancePx == maxDistancePx

    fun isScrollingByUser() = scrollingByUser

    /**
     * Clears the user flag and reports the current time even when no scroll was in progress.
     */
    fun notifyScrollEnd() {
        if (scrollingByUser) {
            scrollingByUser = false
        }
        onUserScrollEnd?.invoke(currentTime)
    }

    /**
     * Ignored while the user or an animation controls the ruler. needSelectTime chooses between
     * onTimeChanged and the date-only onTimeAutoChanged.
     */
    fun scrollByTime(time: Long, needSelectTime: Boolean) {
        if (scrollingByUser) return
        Log.d(
            TAG, "scrollingByUser = $scrollingByUser"
        )
        currentTime = time // 当前时间(秒 单位为秒)
        calculateDistance(needSelectTime) // 计算滚动的距离
        invalidate() // 刷新界面
    }

    // region 播放功能扩展 ===============================================================
    fun updatePlaybackTime(time: Long) {
        // Playback must not move the ruler while a drag, fling or animated jump is in progress.
        if (scrollingByUser) {
            return
        }

        // 检查是否在当前片段内
        val currentEnd = findCurrentSessionEndTime(currentTime)
        // The end is taken from the session holding the time currently shown, not the new time.
        // Example: session ends at 1000 and the next starts at 2000; time 1001 jumps to 2000 and
        // fires onSegmentJump(2000).
        var needJump = false

        var validTime = time
        // 如果超过当前片段结束时间，尝试跳转到下一个片段
        if (currentEnd != null && time > currentEnd) {
            val nextStart = findNextStartTime(currentTime)
            // Past the end of the last session, only the end callback fires and the ruler stays
            // where it is.
            if (nextStart == null) {
                // 没有下一片段，触发播放结束
                onPlaybackReachEnd?.invoke()
                return
            }
            validTime = nextStart
            needJump = true
        }

        // 播放只支持向前滚动
        if (validTime < currentTime) {
            // A time earlier than the shown one is dropped, so playback only moves the ruler
            // forward.
            return
        }

        scrollByTime(validTime, false)
        if (needJump) {
            onSegmentJump?.invoke(validTime)
        }
    }

    // 基于时间段查找
    fun findCurrentSessionEndTime(time: Long): Long? {
        // Because of the nearest-session fallback, a time outside all sessions returns the nearer
        // session's end, not null.
        return findWrapperByTime(time)?.timeParts?.lastOrNull()?.endTime
    }

    fun findNextStartTime(time: Long): Long? {
        val currentWrapper = findWrapperByTime(time) ?: return null
        val index = sessionWrappers.indexOf(currentWrapper)
        // Returns null for the last session, which updatePlaybackTime treats as the end of
        // playback.
        return if (index >= 0 && index < sessionWrappers.size - 1) {
            sessionWrappers[index + 1].timeParts.firstOrNull()?.startTime
        } else null
    }

    fun setOnUserScrollEndListener(onUserScrollEnd: (Long) -> Unit) {
        this.onUserScrollEnd = onUserScrollEnd
    }

    fun setOnTimeChangedListener(onTimeChanged: (DatePart, TimePart?, Long) -> Unit) {
        this.onTimeChanged = onTimeChanged
    }

    fun setOnTimeAutoChangedListener(onTimeChanged: (DatePart) -> Unit) {
        onTimeAutoChanged = onTimeChanged
    }

    fun setOnSegmentJumpListener(listener: (Long) -> Unit) {
        onSegmentJump = listener
    }

    fun setOnPlaybackReachEndListener(onPlaybackReachEnd: () -> Unit) {
        this.onPlaybackReachEnd = onPlaybackReachEnd
    }

    /**
     * Lets callers clear the user flag without triggering onUserScrollEnd, unlike notifyScrollEnd.
     */
    fun resetScrollingByUser() {
        scrollingByUser = false
    }

    /**
     * Advances a millisecond time by elapsedMs of recorded time, skipping the gaps between parts
     * of one session. oneSecPx cancels out, so this is pure time arithmetic. Example: parts 0–10 s
     * and 20–30 s, current 9500 ms, elapsed 1000 ms gives 10.5 s into the session, which is 20500
     * ms.
     */
    fun getNextTimeMs(currentTimeMs: Long, elapsedMs: Long): Long {
        val nowSec = currentTimeMs / 1000
        // The millisecond fraction is added as a fraction of a second's width, so sub-second
        // positions keep their place within a part.
        val currentWrapper = findWrapperByTime(nowSec) ?: return currentTimeMs + elapsedMs // 如果未找到当前会话，返回当前时间加上 elapsedMs

        // 计算包装器内像素的累计偏移
        val pxOffset = currentWrapper.getPxOffsetForTime(nowSec, oneSecPx) + (currentTimeMs%1000)/1000f*oneSecPx

        // 根据elapsedMs计算要增加的像素
        val addPxOffset = (elapsedMs / 1000f) * oneSecPx
        val totalPxOffset = pxOffset + addPxOffset

        var accumulatedPx = 0f

        // 遍历当前会话中的 timeParts，寻找合适的时间
        for (timePart in currentWrapper.timeParts) {
            // Each part's width is added in turn until the target offset fits inside one.
            val timePartDurationPx = (timePart.endTime - timePart.startTime) * oneSecPx

            if (totalPxOffset <= accumulatedPx + timePartDurationPx) {
                // 计算当前 timePart 内超出的像素偏移
                val remainingPx = totalPxOffset - accumulatedPx
                // The result is the part's start in milliseconds plus the remaining offset
                // converted back to milliseconds, truncated.
                return timePart.startTime * 1000 + (remainingPx / oneSecPx * 1000).toLong()
            }

            // 累积当前 timePart 的持续时间对应的像素
            accumulatedPx += timePartDurationPx
        }

        // 如果没有找到合适的片段，返回当前会话结束时间（算上剩余的像素）
        val remainingPx = totalPxOffset - accumulatedPx
        // Past the last part, the overflow is added after the session's end in plain time. The
        // next session is not looked at, which leaves that jump to updatePlaybackTime.
        val extraTimeMs = (remainingPx / oneSecPx * 1000).toLong()
        val lastEndTime = currentWrapper.timeParts.lastOrNull()?.endTime ?: 0L
        return (lastEndTime*1000 + extraTimeMs) // 将lastEndTime转换为毫秒并加上额外的时间
    }

    // endregion ===============================================

}
