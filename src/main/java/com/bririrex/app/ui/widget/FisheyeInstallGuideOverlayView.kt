/*
 * Draws a fisheye installation guide: a semi-transparent horizontal band across the full width,
 * plus a vertical band from its middle to the bottom edge, or to the top edge when inverted. Each
 * band has a white dashed line along its center. setInverted flips the layout and requests a
 * redraw, and onDraw derives every position from the current size each time.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class FisheyeInstallGuideOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        /**
         * The two ratios add up to 1, so the inverted band sits at the mirrored height: in a 1000
         * px tall view it is centered at about 695 px normally and about 305 px inverted.
         */
        private const val NORMAL_GUIDE_CENTER_RATIO = 0.6945813f
        private const val INVERTED_GUIDE_CENTER_RATIO = 0.3054187f
        private const val GUIDE_COLOR = 0xCC35B190.toInt()
    }

    private val density = resources.displayMetrics.density
    /**
     * Band thickness is 12dp in pixels, so at density 2 it is 24 px, reaching 12 px to each side
     * of its center line.
     */
    private val bandWidth = 12f * density
    private val halfBandWidth = bandWidth / 2f

    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = GUIDE_COLOR
        style = Paint.Style.FILL
    }

    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = density
        // Dashes are 5dp long with 7dp gaps, and the pattern starts shifted by 5dp.
        pathEffect = DashPathEffect(floatArrayOf(5f * density, 7f * density), 5f * density)
    }

    private var inverted: Boolean = false

    init {
        // Draws this view in software rather than on the hardware-accelerated path.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setInverted(inverted: Boolean) {
        // An unchanged value returns early and skips the redraw.
        if (this.inverted == inverted) {
            return
        }
        this.inverted = inverted
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has a nonzero size.
        if (width <= 0 || height <= 0) {
            return
        }

        val centerY = height * if (inverted) INVERTED_GUIDE_CENTER_RATIO else NORMAL_GUIDE_CENTER_RATIO
        val lineCenterX = width / 2f

        canvas.drawRect(
            0f,
            centerY - halfBandWidth,
            width.toFloat(),
            centerY + halfBandWidth,
            bandPaint
        )

        // The vertical band starts at the edge of the horizontal band, not at its center, so the
        // two translucent fills never overlap.
        if (inverted) {
            canvas.drawRect(
                lineCenterX - halfBandWidth,
                0f,
                lineCenterX + halfBandWidth,
                centerY - halfBandWidth,
                bandPaint
            )
        } else {
            canvas.drawRect(
                lineCenterX - halfBandWidth,
                centerY + halfBandWidth,
                lineCenterX + halfBandWidth,
                height.toFloat(),
                bandPaint
            )
        }

        canvas.drawLine(0f, centerY, width.toFloat(), centerY, dashPaint)
        // The vertical dashed line also stops at the band edge, while the horizontal one runs
        // along the band's center.
        if (inverted) {
            canvas.drawLine(lineCenterX, 0f, lineCenterX, centerY - halfBandWidth, dashPaint)
        } else {
            canvas.drawLine(lineCenterX, centerY + halfBandWidth, lineCenterX, height.toFloat(), dashPaint)
        }

    }
}
