/*
 * Draws a square bending-angle dial over a bitmap background, with a gradient arc from the top
 * that sweeps by the signed angle, a white rotating pointer, and the absolute angle with a caption
 * below. The bitmap is decoded once at construction, onMeasure sets the arc and text sizes,
 * onSizeChanged sets the bitmap target, and setAngle triggers a redraw. Unlike style 1, the colors
 * are fixed rather than chosen by angle range.
 */
package com.bririrex.app.ui.widget.ddsport.ride

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.ui.util.TypefaceMgr
import com.bririrex.vcameraclient.R
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.min

/**
 *
 * 弯曲角度仪表盘样式2
 * */
class BendingAngleStyle2Dial @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

	private var angle = 0
	private val defaultSize by lazy { 116.dp }
	private val viewRect = RectF()
	private val angleRectF = RectF()
	private val bgSrcRect = Rect()
	private val bgDstRect = RectF()
	private val commonPaint =
		Paint().apply { isAntiAlias = true; color = Color.WHITE }
	private val anglePaint =
		Paint(commonPaint).apply { style = Paint.Style.STROKE }
	private val pointerPaint = Paint(commonPaint)
	private val commonTextPaint =
		TextPaint(commonPaint).apply { textAlign = Paint.Align.CENTER }
	private val angleTextPaint = Paint(commonTextPaint)
	private val desTextPaint = Paint(commonTextPaint)
	private val pointerPath = Path()
	/**
	 * The caption is read once at construction.
	 */
	private val desText = context.getString(R.string.title_ride_bending_angle_sr)
	/**
	 * If decoding returns null, the source rect stays empty and onDraw skips the background.
	 */
	private var bgBitmap: Bitmap? = BitmapFactory.decodeResource(
		context.resources,
		R.drawable.bending_angle_bg_style_2
	)?.also {
		bgSrcRect.set(0, 0, it.width, it.height)
	}

	/**
	 * The stops follow the same scheme as style 1: angle 60 gives 0.5, 0.75 and about 0.917, and
	 * -60 gives about 0.583, 0.75 and 1, so the middle color sits at the top where the arc starts.
	 */
	private fun getAngleGradient(
		centerX: Float,
		cetnerY: Float,
		angle: Int
	): SweepGradient {
		val posStart: Float
		val posCenter = 0.75f
		val posEnd: Float
		val absAngle = abs(angle)

		if (angle > 0) {
			posStart = 0.5f
			posEnd = posCenter + (absAngle / 360f)
		} else {
			posStart = posCenter - (absAngle / 360f)
			posEnd = 1f
		}

		return SweepGradient(
			centerX,
			cetnerY,
			intArrayOf(
				Color.parseColor("#FE3F3C"),
				Color.parseColor("#FF7C00"),
				Color.parseColor("#FE3F3C")
			),
			floatArrayOf(
				posStart,
				posCenter,
				posEnd
			)
		)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		val heightSize = measureSize(heightMeasureSpec)
		val widthSize = measureSize(widthMeasureSpec)
		val fixSize = min(widthSize, heightSize)

		// Unlike style 1 this is square, and the geometry below uses the same clamped size.
		setMeasuredDimension(fixSize, fixSize)

		viewRect.set(0f, 0f, fixSize.toFloat(), fixSize.toFloat())
		// The arc box is inset by a fifth on each side; fixSize 300 gives a 180 px box with a 50
		// px stroke, which is centered on the arc line.
		angleRectF.set(
			fixSize / 5f,
			fixSize / 5f,
			fixSize.toFloat() - fixSize / 5f,
			fixSize.toFloat() - fixSize / 5f
		)

		anglePaint.strokeWidth = fixSize / 6f
		angleTextPaint.textSize = fixSize / 4f
		TypefaceMgr.getInstance(context, TypefaceMgr.IMPACT)
			.initPaints(angleTextPaint)
		desTextPaint.textSize = fixSize / 18f
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)

		// The target is w by w, matching the square measured size, so the bitmap is scaled to fill
		// the view.
		bgDstRect.set(0f, 0f, w.toFloat(), w.toFloat())
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val centerX = viewRect.centerX()
		val centerY = viewRect.centerY()

		// 画背景
		bgBitmap?.apply {
			canvas.drawBitmap(this, bgSrcRect, bgDstRect, commonPaint)
		}

		// 画角度
		if (angle != 0) {
			// Nothing is drawn at zero; positive angles sweep clockwise from the top and negative
			// ones counter-clockwise.
			anglePaint.shader = getAngleGradient(centerX, centerY, angle)
			canvas.drawArc(angleRectF, -90f, angle.toFloat(), false, anglePaint)
		}

		// 画指针
		val pointRoundX = width / 12f
		val pointHeight = width / 65f

		canvas.save()
		// The pivot uses centerX for both coordinates, which equals centerY because viewRect is
		// square; adding 90 turns the left-pointing shape up when the angle is 0.
		canvas.rotate(angle + 90f, viewRect.centerX(), viewRect.centerX())
		pointerPath.reset()
		// The path is a kite from the center out to its tip at pointRoundX, and the dot drawn
		// after it, with the same half-height, covers the center.
		pointerPath.moveTo(centerX, centerY)
		pointerPath.lineTo(centerX, centerY - pointHeight)
		pointerPath.lineTo(pointRoundX, centerY)
		pointerPath.lineTo(centerX, centerY + pointHeight)
		pointerPath.close()
		canvas.drawPath(pointerPath, pointerPaint)
		canvas.drawCircle(centerX, centerY, pointHeight, pointerPaint)
		canvas.restore()

		// 画角度文本
		val angleTextY = height * 0.8f
		val absAngle = abs(angle)
		// The degree sign is offset by the width divided by 5 or 7, as matchTrue picks from
		// whether the absolute angle is at least 10, so it stays clear of the centered number.
		canvas.drawText(
			"°",
			centerX + width / (absAngle >= 10).matchTrue(5, 7).toInt(),
			angleTextY,
			angleTextPaint
		)
		canvas.drawText(absAngle.toString(), centerX, angleTextY, angleTextPaint)

		// 画描述文字
		val desTextY = angleTextY + height * 0.12f
		canvas.drawText(desText, centerX, desTextY, desTextPaint)
	}

	/**
	 * EXACTLY uses the spec size, AT_MOST uses the smaller of defaultSize and the spec, and
	 * UNSPECIFIED keeps defaultSize.
	 */
	private fun measureSize(measureSpec: Int): Int {
		val specMode = View.MeasureSpec.getMode(measureSpec)
		val specSize = View.MeasureSpec.getSize(measureSpec)
		var result = defaultSize
		when (specMode) {
			View.MeasureSpec.AT_MOST -> {
				result = min(result, specSize)
			}
			View.MeasureSpec.EXACTLY -> {
				result = specSize
			}
		}
		return result
	}

	/**
	 * The signed value is stored without clamping, and invalidate schedules onDraw.
	 */
	fun setAngle(angle: Int) {
		this@BendingAngleStyle2Dial.angle = angle
		invalidate()
	}
}
