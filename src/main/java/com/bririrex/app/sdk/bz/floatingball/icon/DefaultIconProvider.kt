/*
 * Draws a blue shaded ball with a centered label straight onto the canvas, sized from the view's
 * width and placed by its height. draw works out the center and radius once and passes them to
 * four private helpers in back-to-front order: shadow, sphere, highlight, then label, so each
 * later layer paints over the earlier ones. The Paint objects are fields reused on every call, and
 * each helper sets its own shader, text size or color on every pass.
 */
package com.bririrex.app.sdk.bz.floatingball.icon

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.view.View

class DefaultIconProvider : IFloatingBallIconProvider {

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val spherePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    /** 漂浮阴影 */
    private fun drawFloatingShadow(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        // The shadow starts as a circle of 0.85·radius and is squashed into an ellipse. With
        // radius 36, shadowRadius is 30.6 and the y-scale is 7.92/30.6, so the ellipse is 30.6
        // wide on each side and 7.92 tall on each side. Its center sits 29.52 below the ball
        // center.
        val shadowRadius = radius * 0.85f
        // The translate and scale must be undone by restore, or they would distort the sphere,
        // highlight and label drawn after it.
        canvas.save()
        canvas.translate(cx, cy + radius * 0.82f)
        canvas.scale(1f, radius * 0.22f / shadowRadius)
        // The gradient is defined in the translated, scaled space, so it is centered at the
        // origin. The inner 30% stays at the darker start color and then fades to transparent at
        // the edge.
        val gradient = RadialGradient(
            0f, 0f, shadowRadius,
            intArrayOf(0x33000000, 0x00000000),
            floatArrayOf(0.3f, 1f),
            Shader.TileMode.CLAMP
        )
        shadowPaint.shader = gradient
        canvas.drawCircle(0f, 0f, shadowRadius, shadowPaint)
        canvas.restore()
    }

    /** 文字 */
    private fun drawLabel(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        textPaint.textSize = radius * 0.72f
        val fm = textPaint.fontMetrics
        // This moves the baseline so the glyph box is centered on cy. For example, with ascent -30
        // and descent 8, textDy = 38/2 - 8 = 11, so the text spans cy-19 to cy+19.
        val textDy = (fm.descent - fm.ascent) / 2f - fm.descent
        // A translucent copy offset by 1px is drawn first and acts as a drop shadow. The color is
        // then reset to white for the main text.
        textPaint.color = 0x40000000
        canvas.drawText("π π", cx + 1f, cy + textDy + 1f, textPaint)
        textPaint.color = Color.WHITE
        canvas.drawText("π π", cx, cy + textDy, textPaint)
    }

    /** 高光效果 */
    private fun drawSpecularHighlight(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        // The highlight sits up and to the left of center with radius 0.3·radius. Because its
        // gradient fades to fully transparent at hlR, the drawn circle has no hard edge.
        val hlCx = cx - radius * 0.22f
        val hlCy = cy - radius * 0.25f
        val hlR = radius * 0.30f
        val gradient = RadialGradient(
            hlCx, hlCy, hlR,
            intArrayOf(0x99FFFFFF.toInt(), 0x00FFFFFF),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        highlightPaint.shader = gradient
        canvas.drawCircle(hlCx, hlCy, hlR, highlightPaint)
    }

    /** 绘制球体（五段径向渐变） */
    private fun drawSphere(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        // The gradient center is shifted 0.3·radius up and left, and its radius is 1.3·radius. The
        // lightest stop therefore lands near the upper-left, and CLAMP holds the darkest color on
        // the far lower-right rim.
        val offset = -radius * 0.30f
        val gradient = RadialGradient(
            cx + offset, cy + offset, radius * 1.3f,
            intArrayOf(
                0xFF90CAF9.toInt(),
                0xFF42A5F5.toInt(),
                0xFF1E88E5.toInt(),
                0xFF1565C0.toInt(),
                0xFF0D47A1.toInt()
            ),
            floatArrayOf(0f, 0.25f, 0.50f, 0.78f, 1f),
            Shader.TileMode.CLAMP
        )
        spherePaint.shader = gradient
        canvas.drawCircle(cx, cy, radius, spherePaint)
    }

    override fun draw(canvas: Canvas, view: View) {
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        // 半径按宽度计算
        val radius = w * 0.36f
        val cx = w / 2f

        // 球心位于高度的 40% 处
        val cy = h * 0.40f

        drawFloatingShadow(canvas, cx, cy, radius)
        drawSphere(canvas, cx, cy, radius)
        drawSpecularHighlight(canvas, cx, cy, radius)
        drawLabel(canvas, cx, cy, radius)
    }
}
