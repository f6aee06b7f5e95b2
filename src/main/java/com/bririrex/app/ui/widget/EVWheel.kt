/*
 * Shows a horizontal exposure-compensation wheel with one tick per value in evList, drawn against
 * a fixed center line, and reports the value under that line. Drags and flings change offset
 * through setAdjustedOffset. It clamps the offset, maps it to an index in evList and sets
 * currentEv at once. When asked, it also restarts a countdown that sets submitEv when the count
 * reaches zero. On finger release a runnable is posted that snaps offset to the nearest tick, and
 * a new touch cancels it; setNum, setInterval and setCurrentEv all route through
 * setAdjustedOffset.
 */
package com.bririrex.app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Job
import kotlin.math.max
import kotlin.math.min

class EVWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val commonPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    //背景色画笔
    private val bgPaint: Paint by lazy {
        Paint(commonPaint)
    }

    //边线画笔
    private val edgePaint: Paint by lazy {
        Paint(commonPaint)
    }

    //刻度画笔
    private val scalePaint: Paint by lazy {
        Paint(commonPaint)
    }
    private val scaleVerticalPadding = 24.dp
    private val midPaint: Paint by lazy {
        Paint(commonPaint)
    }
    private val midVerticalPadding = 12.dp

    private val viewH: Int by lazy {
        58.dp
    }
    /**
     * Spacing in pixels between neighbouring ticks; offset divided by interval is how many ticks
     * the wheel has moved.
     */
    private var interval = 28.dp.toFloat()
    /**
     * Computed once from the initial interval, so the wheel can go half a step before the first
     * tick (14dp at the default spacing).
     */
    private val minOffset = -interval / 2

    //刻度线条数
    private var num = 10
    /**
     * Set by setNum to (num - 0.5) * interval, half a step past the last tick; with 13 values and
     * 28dp spacing that is 12.5 * 28dp = 350dp.
     */
    private var maxOffset = 0f
    private var halfH = 0f
    private var halfW = 0f
    /**
     * Horizontal scroll distance in pixels; tick i sits under the center line when offset equals i
     * * interval.
     */
    private var offset = 0f

    private val _currentEv: MutableLiveData<Double> by lazy { MutableLiveData(0.0) }
    val currentEv: LiveData<Double> = _currentEv

    private val _submitEv: MutableLiveData<Double> by lazy { MutableLiveData() }
    val submitEv: LiveData<Double> = _submitEv
    /**
     * Pending delayed submit, replaced on every offset change so only the last value of a burst of
     * moves is submitted.
     */
    private var submitJob: Job? = null
    private val evList = listOf(-2.0, -1.7, -1.3, -1.0, -0.7, -0.3, 0.0, 0.3, 0.7, 1.0, 1.3, 1.7, 2.0)

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EVWheel, 0, 0)
        bgPaint.color = ta.getColor(R.styleable.EVWheel_ew_bg, ContextCompat.getColor(context, R.color.transparent))
        ta.recycle()

        edgePaint.color = Color.parseColor("#14000000")
        edgePaint.strokeWidth = 1.dp.toFloat()

        scalePaint.color = ContextCompat.getColor(context, R.color.black_full)
        scalePaint.strokeWidth = 1.dp.toFloat()

        midPaint.color = ContextCompat.getColor(context, R.color.black_full)
        midPaint.strokeWidth = 4.dp.toFloat()
        midPaint.strokeCap = Paint.Cap.ROUND

        setNum(evList.size)
    }

    /**
     * Snaps to a tick by animating over 200 ms to a multiple of interval. Float % keeps the
     * dividend's sign, so with interval 28 an offset of 45 gives dis 17 > 14 and ends at 56, 40
     * ends at 28, and -10 gives dis -10 and ends at 0.
     */
    private fun adjustOffset() {
        val startOffset = offset
        val dis = startOffset % interval
        val endOffset = if (dis > interval / 2) startOffset - dis + interval else startOffset - dis
        animate()
            .setDuration(200)
            .setInterpolator(DecelerateInterpolator())
            .setUpdateListener {
                setAdjustedOffset(startOffset + (endOffset - startOffset) * it.animatedFraction, true)
            }
            .start()
    }

    /**
     * Rounds offset to a tick index by adding half a step before dividing; offset is clamped to at
     * least -interval/2, so the sum is never negative and toInt acts as floor. With interval 28,
     * offset 40 gives 54/28 = 1.93, so index 1, and offset 350 gives 13, one past the last index.
     */
    private fun getCurrentPos(): Int {
        return ((offset + interval / 2) / interval).toInt()
    }

    private fun setAdjustedOffset(targetOffset: Float, submitToDev: Boolean) {
        offset = min(max(minOffset, targetOffset), maxOffset)
        val pos = getCurrentPos()
        // An index past either end, as at maxOffset, falls back to the first or last value, and an
        // empty list gives 0.0.
        val ev: Double = when {
            pos > evList.size - 1 -> evList.lastOrNull()
            pos < 0 -> evList.firstOrNull()
            else -> evList.getOrNull(getCurrentPos())
        } ?: 0.0
        _currentEv.value = ev
        invalidate()

        // Cancelling before restarting means submitEv is only set once the wheel has stayed still
        // for the whole countdown; a call with submitToDev false also drops any submit still
        // pending.
        submitJob?.cancel()
        submitJob = null
        if (submitToDev)
            submitJob = TimeKtUtils.countDown(
                1,
                {
                    // Only the zero tick of the countdown submits, using the ev captured by this
                    // call.
                    if (it == 0)
                        _submitEv.value = ev
                }, {})
    }

    private val adjustRunnable = Runnable {
        adjustOffset()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val offset = this.offset
        canvas.drawRect(0f, 0f, w, h, bgPaint)
        canvas.drawLine(0f, 0f, w, 0f, edgePaint)
        canvas.drawLine(0f, h, w, h, edgePaint)
        // Tick i is drawn at halfW - offset + i * interval, so a larger offset slides ticks left
        // and brings higher-index values under the center line; the 24dp padding keeps ticks
        // shorter than the 12dp-padded center marker.
        repeat(num) {
            canvas.drawLine(
                halfW - offset + it * interval,
                0f + scaleVerticalPadding,
                halfW - offset + it * interval,
                h - scaleVerticalPadding, scalePaint
            )
        }
        canvas.drawLine(halfW, 0f + midVerticalPadding, halfW, h - midVerticalPadding, midPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is always viewH (58dp); the half sizes are cached for onDraw.
        setMeasuredDimension(widthMeasureSpec, viewH)
        halfH = measuredHeight / 2f
        halfW = measuredWidth / 2f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) removeCallbacks(adjustRunnable)
        // The snap waits 350 ms, longer than the 300 ms fling animation, so a fling finishes
        // before adjustOffset takes over.
        if (event.action == MotionEvent.ACTION_UP) postDelayed(adjustRunnable, 350)
        return gestureDetector.onTouchEvent(event)
    }

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    val startOffset = offset
                    // Moves offset by a tenth of the fling velocity: a leftward fling at -2000
                    // px/s raises offset by 200 px over 300 ms, each frame clamped by
                    // setAdjustedOffset.
                    val endOffset = startOffset - velocityX / 10
                    val dis = endOffset - startOffset
                    animate()
                        .setDuration(300)
                        .setInterpolator(DecelerateInterpolator())
                        .setUpdateListener {
                            setAdjustedOffset(startOffset + dis * it.animatedFraction, true)
                        }.start()
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // distanceX is positive when the finger moves left, so dragging left raises
                    // offset and the selected EV.
                    setAdjustedOffset(offset + distanceX, true)
                    return false
                }

                override fun onDown(e: MotionEvent): Boolean {
                    // Returning true makes onTouchEvent return true for ACTION_DOWN, so the view
                    // keeps receiving the rest of the gesture.
                    return true
                }
            })
    }

    fun setBgColor(color: Int) {
        bgPaint.color = color
        invalidate()
    }

    fun setCurrentEv(currentEv: Double?, submitToDev: Boolean = true) {
        // Falls back to the value currently shown, then to 0.0. indexOf needs an exact Double
        // match: 0.5 is not in evList, gives -1 and selects index 13 / 2 = 6, which is 0.0.
        val ev = currentEv ?: _currentEv.value ?: 0.0
        val index = evList.indexOf(ev)
        setAdjustedOffset((if (index == -1) evList.size / 2 else index) * interval, submitToDev)
    }

    /**
     * 刻度线间隔
     */
    fun setInterval(interval: Float) {
        this.interval = interval
        // Recomputes maxOffset for the new spacing and re-places the current value without
        // submitting; this also resets num to evList.size.
        setNum(evList.size)
    }

    /**
     * 刻度线条数
     */
    fun setNum(num: Int) {
        // A non-positive count is logged and ignored, leaving num and maxOffset unchanged.
        if (num <= 0) {
            VLog.e("EVWheel", "参数错误")
            return
        }
        this.num = num
        maxOffset = (num - .5f) * interval
        // Re-applies the current EV so offset is re-clamped to the new range, without starting a
        // submit.
        setCurrentEv(null, false)
    }

    fun setScaleColor(color: Int) {
        // After this call the center marker and the ticks share one color.
        midPaint.color = color
        scalePaint.color = color
        invalidate()
    }
}
