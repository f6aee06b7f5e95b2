/*
 * Draws a square slope gauge: a dark disc, an upper half-ring with a sweep gradient, a dot rotated
 * by the slope angle, and the absolute slope value with a degree sign and a caption. onMeasure
 * picks the square side and derives from it the ring rectangle, stroke width, text sizes and ring
 * shader. onDraw only reads these values, so it depends on a measure pass having run first.
 * Assigning slope triggers a redraw.
 */
package com.bririrex.app.ui.widget.ddsport.ride

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.ui.util.TypefaceMgr
import com.bririrex.vcameraclient.R

/**
 *坡度仪表
 */
class SlopeDial @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val commonPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }
    private val bgPaint = Paint(commonPaint).apply {
        color = Color.parseColor("#22000000")
    }
    private val slopePaint = Paint(commonPaint).apply { style = Paint.Style.STROKE }
    private val commonTextPaint = TextPaint(commonPaint).apply { textAlign = Paint.Align.CENTER }
    /**
     * Both copy commonTextPaint at construction, so they are white, anti-aliased and centred;
     * their sizes are set in onMeasure.
     */
    private val slopeTextPaint = Paint(commonTextPaint)
    private val unitTextPaint = Paint(commonTextPaint)
    private val viewRect = RectF()
    private val slopeRectF = RectF()
    /**
     * Side length used by measureSize under UNSPECIFIED, and the upper bound under AT_MOST.
     */
    private val defaultSize by lazy { 116.dp }
    private val slopeText = context.getString(R.string.title_ride_slope_title_sr)

    /**
     * Used as a rotation in degrees and may be negative; the text shows only its absolute value.
     */
    var slope = 0                       //坡度，默认为0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Sweep fractions run clockwise from the positive x-axis. The upper half that onDraw strokes
     * (180° to 360°) therefore takes the colours at stops 0.5 through 1.
     */
    private fun getSlopeGradient(centerX: Float, centerY: Float): SweepGradient {
        // A new gradient is built on each call; onMeasure calls this so the centre follows the
        // current size.
        return SweepGradient(
            centerX, centerY, intArrayOf(
                Color.parseColor("#FE3F3C"), Color.parseColor("#FF7C00"),
                Color.parseColor("#FE3F3C"), Color.parseColor("#FE3F3C"),
                Color.parseColor("#FE3F3C"), Color.parseColor("#FE3F3C"),
                Color.parseColor("#FF7C00"), Color.parseColor("#FE3F3C"),
                Color.parseColor("#FE3F3C"), Color.parseColor("#FE3F3C")
            ), floatArrayOf(0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f)
        )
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

        // With a square view centerX is half the side, so the disc touches all four edges.
        canvas.drawCircle(centerX, centerY, centerX, bgPaint)
        // Starts at 9 o'clock and sweeps 180° clockwise through 12 o'clock to 3 o'clock.
        canvas.drawArc(slopeRectF, 180f, 180f, false, slopePaint)

        canvas.save()
        val dotSize = width / 18.8f
        val move = width / 5f
        // Both pivot coordinates use centerX, which equals centerY because the view is square. The
        // dot starts at 9 o'clock, and the extra 90° puts slope 0 at 12 o'clock. Positive slopes
        // move it clockwise, and ±90 reach the ring ends. Its distance from the centre, 0.3 ×
        // width, matches the ring's centreline radius of about 0.300 × width.
        canvas.rotate(slope + 90f, viewRect.centerX(), viewRect.centerX())
        canvas.drawCircle(move, centerY, dotSize, commonPaint)
        // Restoring here keeps the text that follows unrotated.
        canvas.restore()

        slopeTextPaint.fontMetrics.run {
            // fontMetrics.top is negative, so this baseline places the middle of the text box at
            // centerY.
            val textY = centerY + ((bottom - top) / 2 - bottom)
            canvas.drawText(Math.abs(slope).toString(), centerX, textY, slopeTextPaint)

            val degree = "°"
            // width and the divisors are Ints, so the offset uses integer division: width 116
            // gives 116/7=16 for two-digit values and 116/10=11 otherwise.
            canvas.drawText(
                degree,
                width / (if (Math.abs(slope) >= 10) 7 else 10) + centerX,
                height * .58f,
                slopeTextPaint
            )

            // The caption sits height/8 below the value's baseline, in the smaller unit paint.
            canvas.drawText(slopeText, centerX, (textY + height / 8f), unitTextPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each axis is resolved separately and the smaller result is used for both, so the view is
        // always square.
        val size = Math.min(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec))
        val wSize = size
        val hSize = size
        setMeasuredDimension(size, size)
        //计算各画笔大小和绘制区域
        viewRect.set(0f, 0f, wSize.toFloat(), hSize.toFloat())
        // Example with size 116: the stroke is about 13.18, each side is inset by
        // 6.59+16.57≈23.16, and the ring box runs from about 23.16 to 92.84.
        val slopeStrokeWidth = wSize.toFloat() / 8.8f
        slopeRectF.set(
            slopeStrokeWidth / 2 + wSize.toFloat() / 7f,
            slopeStrokeWidth / 2 + wSize.toFloat() / 7f,
            wSize - slopeStrokeWidth / 2 - wSize.toFloat() / 7f,
            hSize - slopeStrokeWidth / 2 - wSize.toFloat() / 7f
        )
        slopePaint.strokeWidth = slopeStrokeWidth
        slopeTextPaint.textSize = wSize.toFloat() / 5f
        // Only the value paint gets this typeface; the caption paint keeps the default.
        TypefaceMgr.getInstance(context, TypefaceMgr.IMPACT).initPaints(slopeTextPaint)
        unitTextPaint.textSize = wSize.toFloat() / 16f
        // Rebuilt here because the sweep centre depends on the measured size; onDraw reuses this
        // shader.
        slopePaint.shader = getSlopeGradient(slopeRectF.centerX(), slopeRectF.centerY())
    }
}
