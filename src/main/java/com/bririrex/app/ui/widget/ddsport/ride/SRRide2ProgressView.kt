/*
 * Draws a horizontal rounded bar as a full-width background line with a gradient line over it
 * whose length follows progress. Colours are read from XML attributes once at construction.
 * onMeasure sets both stroke widths to the view height, and onDraw insets both ends by half that
 * height so the round caps stay inside the view. Assigning progress triggers a redraw.
 */
package com.bririrex.app.ui.widget.ddsport.ride

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.bririrex.vcameraclient.R

/*-----------------------进度条---------------------------*/
class SRRide2ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var bgColor = Color.BLACK
    private var startColor = Color.BLACK
    private var endColor = Color.BLACK
    /**
     * Template paint: bgPaint and progressPaint copy its settings when they are constructed, so
     * later edits to it do not reach them.
     */
    private val commonPaint = Paint().apply{
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
    }
    private val bgPaint = Paint(commonPaint)
    private val progressPaint = Paint(commonPaint)

    /**
     * Not clamped here; onDraw only raises the end point to the left inset, so a value of 0 or
     * less still shows a cap-sized dot.
     */
    var progress = 0f               // 0-1
        set(value) {
            field = value
            invalidate()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SRRide2ProgressView).apply {
            // An attribute left unset falls back to 0, which is a fully transparent colour.
            bgColor = getColor(R.styleable.SRRide2ProgressView_srr2pvBgColor, 0)
            startColor = getColor(R.styleable.SRRide2ProgressView_srr2pvStartColor, 0)
            endColor = getColor(R.styleable.SRRide2ProgressView_srr2pvEndColor, 0)
            recycle()
        }
        // Only the background gets a plain colour; the progress line is coloured solely by the
        // shader set in onDraw.
        bgPaint.color = bgColor
    }

    /**
     * The gradient runs diagonally from the top-left to the bottom-right corner of the whole view,
     * not just along the filled part.
     */
    private fun getLinearGradient(w: Float, h: Float): LinearGradient? {
        return LinearGradient(0f, 0f, w, h, intArrayOf(startColor, endColor),
            null, Shader.TileMode.REPEAT)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()

        // Half the height equals half the stroke width, which is the cap radius. Example: w=200,
        // h=20 gives padding 10; progress 0.5 gives max(100-10, 10)=90, and progress 0 gives 10.
        val padding = h / 2
        //进度对应实际值
        val progressWidth = Math.max(w * progress - padding, padding)

        // 背景
        canvas.drawLine(padding, padding, w - padding, padding, bgPaint)
        // 前景
        progressPaint.shader = getLinearGradient(w, h)
        // Drawn after the background so it covers it; when progressWidth equals padding the line
        // has zero length and only its round cap shows.
        canvas.drawLine(padding, padding, progressWidth, padding, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A stroke as thick as the view fills its full height; setting it here keeps it in step
        // with every new measurement.
        progressPaint.strokeWidth = measuredHeight.toFloat()
        bgPaint.strokeWidth = measuredHeight.toFloat()
    }

}
