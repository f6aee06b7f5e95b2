/*
 * Draws a square speedometer: a bitmap background scaled to the view, a 270° gauge arc filled in
 * proportion to speed/maxSpeed, and the speed value with a fixed unit label. onMeasure picks the
 * square side and derives the arc rectangle, stroke width and text sizes. onSizeChanged sets the
 * bitmap's destination rectangle. onDraw rebuilds the arc gradient on each pass because its end
 * stop depends on the current speed.
 */
package com.bririrex.app.ui.widget.ddsport.ride

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.ui.util.TypefaceMgr
import com.bririrex.vcameraclient.R

/*-----------------------速度仪表盘---------------------------*/
class SpeedDial @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val commonPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }
    private val speedPaint = Paint(commonPaint).apply {
        style = Paint.Style.STROKE
    }
    private val commonTextPaint = TextPaint(commonPaint).apply {
        textAlign = Paint.Align.CENTER
    }
    private val speedTextPaint = Paint(commonTextPaint)
    private val unitTextPaint = Paint(commonTextPaint)
    private val viewRect = RectF()
    private val speedRectF = RectF()
    /**
     * The divisor for both the arc sweep and the gradient end stop.
     */
    private val maxSpeed = 200
    private val defaultSize by lazy { 116.dp }
    private val bgSrcRect = Rect()
    private val bgDstRect = RectF()
    /**
     * Decoded once at construction. If it is null, the source rectangle is left empty and the
     * background is skipped in onDraw.
     */
    private var bgBitmap: Bitmap? = BitmapFactory.decodeResource(context.resources, R.drawable.speed_dial_bg)

    init {
        // 背景图整体作为绘制源区域
        bgBitmap?.let {
            bgSrcRect.set(0, 0, it.width, it.height)
        }
    }

    /**
     * Negative values are stored as 0, so -5 becomes 0.
     */
    var speed = 0               // km/h
        set(value) {
            field = Math.max(0, value)
            invalidate()
        }

    /**
     * The arc covers 270° of 360°, which is why the 0.75 factor is used. Example: speed 100 gives
     * lastPercent 0.375 and an arc of 135°, which is 135/360 = 0.375 of a turn, so the second
     * colour lands exactly at the arc's end.
     */
    private fun getSpeedGradient(centerX: Float, centerY: Float, speed: Int): SweepGradient {
        val lastPercent = 0.75f * ((speed.toFloat()) / maxSpeed)
        return SweepGradient(
            centerX, centerY,
            intArrayOf(Color.parseColor("#FF7C00"), Color.parseColor("#FE3F3C")),
            floatArrayOf(0f, lastPercent)
        ).apply {
            Matrix().run {
                // Rotating the sweep by 135° clockwise makes fraction 0 line up with the arc's
                // start angle of -225°, which is the same direction as 135°.
                setRotate(135f, centerX, centerY)
                setLocalMatrix(this)
            }
        }
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of default and spec, and any
     * other mode returns the default.
     */
    private fun measureSize(measureSpec: Int): Int {
        var result = defaultSize
        val measureMode = MeasureSpec.getMode(measureSpec)
        val measureSize = MeasureSpec.getSize(measureSpec)

        when (measureMode) {
            MeasureSpec.AT_MOST -> result = Math.min(result, measureSize)
            MeasureSpec.EXACTLY -> result = measureSize
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        bgBitmap?.run {
            // Scales the whole bitmap into bgDstRect, which is set in onSizeChanged.
            canvas.drawBitmap(this, bgSrcRect, bgDstRect, commonPaint)
        }

        speedPaint.shader = getSpeedGradient(centerX, centerY, speed)
        // The arc starts at the lower left and sweeps clockwise. Speed 200 gives a 270° sweep that
        // ends at the lower right, and speed 0 draws nothing.
        canvas.drawArc(speedRectF, -225f, speed * 270f / maxSpeed, false, speedPaint)

        speedTextPaint.fontMetrics.run {
            // fontMetrics.top is negative, so this baseline places the middle of the text box at
            // centerY.
            val textY = centerY + ((bottom - top) / 2 - bottom)
            canvas.drawText(speed.toString(), centerX, textY, speedTextPaint)

            // Here height is the View's height, so the label sits a twelfth of the view below the
            // value's baseline.
            canvas.drawText("KM/H", centerX, textY + height / 12f, unitTextPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val wSize = measureSize(widthMeasureSpec)
        val hSize = measureSize(heightMeasureSpec)
        // The smaller resolved side is used for both axes, so the view is square.
        val size = Math.min(wSize, hSize)
        setMeasuredDimension(size, size)
        viewRect.set(0f, 0f, size.toFloat(), size.toFloat())
        // Example with size 116: the stroke is about 16.11, each side is inset by 8.06+7.73≈15.79,
        // and the arc box runs from about 15.79 to 100.21.
        val strokeWidth = size.toFloat() / 7.2f
        speedRectF.set(
            strokeWidth / 2 + size.toFloat() / 15f,
            strokeWidth / 2 + size.toFloat() / 15f,
            size - strokeWidth / 2 - size.toFloat() / 15f,
            size - strokeWidth / 2 - size.toFloat() / 15f
        )
        speedPaint.strokeWidth = strokeWidth
        speedTextPaint.textSize = size.toFloat() / 4f
        // Only the value paint gets this typeface; the unit label keeps the default.
        TypefaceMgr.getInstance(context, TypefaceMgr.IMPACT).initPaints(speedTextPaint)
        unitTextPaint.textSize = size.toFloat() / 22f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Uses w for both sides, which matches the square size set in onMeasure.
        bgDstRect.set(0f, 0f, w*1f, w*1f)
    }

}
