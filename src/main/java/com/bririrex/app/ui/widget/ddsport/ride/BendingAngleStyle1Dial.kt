/*
 * Draws a half-circle bending-angle dial with these layers: a gradient background circle, a
 * translucent top arc, a colored arc from the top that sweeps by the angle, a rotating pointer,
 * and the angle as text. setAngle stores the value and invalidates. onMeasure sets every
 * rectangle, stroke and text size, so onDraw depends on it having run. Each color is picked on
 * every draw by a BendingAngleColorMgr from the absolute angle, so the sign only sets the
 * direction of the arc and the pointer.
 */
package com.bririrex.app.ui.widget.ddsport.ride

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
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
 * 弯曲角度仪表盘样式1
 * */
class BendingAngleStyle1Dial @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		val heightSize = measureSize(heightMeasureSpec)
		val widthSize = measureSize(widthMeasureSpec)
		val fixSize = min(widthSize, heightSize)

		// The view is as wide as fixSize and 70% as tall, so fixSize 400 gives 400×280, but the
		// rectangles and sizes below use the width and height from measureSize.
		setMeasuredDimension(fixSize, (fixSize * 0.7).toInt())

		viewRect.set(0f, 0f, widthSize.toFloat(), heightSize.toFloat())
		// The arc bounds are inset by a tenth of the width on each side; with width 400 that is 40
		// px, and the stroke set below is 20 px.
		angleBgRectF.set(
			widthSize / 10f,
			widthSize / 10f,
			widthSize.toFloat() - widthSize / 10f,
			heightSize.toFloat() - widthSize / 10f
		)

		// The background gradient is rebuilt on every measure so it follows the current size.
		bgPaint.shader = getBgGradient(widthSize.toFloat(), heightSize.toFloat())
		angleBgPaint.strokeWidth = widthSize / 20f
		anglePaint.strokeWidth = widthSize / 20f
		leftRightTextPaint.textSize = widthSize / 16f
		angleTextPaint.textSize = widthSize / 4f
		TypefaceMgr.getInstance(context, TypefaceMgr.IMPACT)
			.initPaints(angleTextPaint)
		desTextPaint.textSize = widthSize / 22f
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val centerX = viewRect.centerX()
		val centerY = viewRect.centerY()

		// 画圆形背景
		canvas.drawCircle(centerX, centerY, width / 2f, bgPaint)

		// 画角度背景
		angleBgPaint.color = angleBgBendingAngleColorMgr.getColorInt(angle)
		// A start of 180 and a sweep of 180 draw the upper half, from the left through the top to
		// the right.
		canvas.drawArc(angleBgRectF, 180f, 180f, false, angleBgPaint)

		// 画角度
		if (angle != 0) {
			// The arc is skipped at zero; it starts at the top (-90), and a positive angle sweeps
			// clockwise while a negative one sweeps counter-clockwise.
			anglePaint.shader = getAngleGradient(centerX, centerY, angle)
			canvas.drawArc(angleBgRectF, -90f, angle.toFloat(), false, anglePaint)
		}

		// 画左右文本
		leftRightTextPaint.color = leftRightTextBendingAngleColorMgr.getColorInt(angle)
		// The side labels sit 12% of the width left and right of center, at 35% of the height; the
		// centered text align places each label around those x values.
		val leftRightTextWidth = width * 0.12f
		val leftRightTextY = height * 0.35f
		canvas.drawText(leftText, centerX - leftRightTextWidth, leftRightTextY, leftRightTextPaint)
		canvas.drawText(rightText, centerX + leftRightTextWidth, leftRightTextY, leftRightTextPaint)

		// 画指针
		val pointRoundX = width / 12f
		val pointHeight = width / 65f
		// Before rotation the pointer lies on the center line, running from a narrow tip at pointX
		// out to a wider end and round head at pointRoundX; with width 600 that is x 200 to 50,
		// with a half-height of about 9.
		val pointX = centerX - width / 6

		canvas.save()
		// Adding 90 degrees maps the pointer, drawn pointing left, onto the top when the angle is
		// 0. The pivot is the dial center.
		canvas.rotate(angle + 90f, viewRect.centerX(), viewRect.centerY())
		pointerPath.reset()
		pointerPath.moveTo(pointX, centerY)
		pointerPath.lineTo(pointRoundX, centerY - pointHeight)
		pointerPath.lineTo(pointRoundX, centerY + pointHeight)
		pointerPath.close()
		// The tail shades from the tail color at the tip to the head color at the round end, so it
		// meets the head circle drawn next.
		pointerTailPaint.shader = getPointerTailGradient(
			pointX,
			centerY,
			pointRoundX,
			centerY,
			intArrayOf(
				pointerTailBendingAngleColorMgr.getColorInt(angle),
				pointerHeadBendingAngleColorMgr.getColorInt(angle)
			)
		)
		canvas.drawPath(pointerPath, pointerTailPaint)
		pointerHeadPaint.color = pointerHeadBendingAngleColorMgr.getColorInt(angle)
		canvas.drawCircle(pointRoundX, centerY, pointHeight, pointerHeadPaint)
		// Restoring removes the rotation so that the text below is drawn upright.
		canvas.restore()

		// 画角度文本
		val angleTextY = height * 0.8f
		// The degree sign is shifted right of center by the width divided by a value matchTrue
		// picks from 5 and 7, depending on whether the absolute angle is at least 10, so it sits
		// beside a one- or two-digit number.
		canvas.drawText(
			"°",
			centerX + width / (abs(angle) >= 10).matchTrue(5, 7)
				.toInt(),
			angleTextY,
			angleTextPaint
		)
		// Only the magnitude is printed; the sign shows only in the direction of the arc and the
		// pointer.
		canvas.drawText(abs(angle).toString(), centerX, angleTextY, angleTextPaint)

		// 画描述文字
		val desTextY = angleTextY + height * 0.12f
		canvas.drawText(desText, centerX, desTextY, desTextPaint)
	}

	/**
	 * SweepGradient positions run clockwise from the positive x axis, so 0.75 is the top where the
	 * arc starts. For angle 30 the stops are 0.5, 0.75 and about 0.833: the start color on the
	 * left, the end color at the top, and the start color again where the arc ends. For -30 they
	 * are about 0.667, 0.75 and 1, covering the counter-clockwise arc.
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
				angleStartBendingAngleColorMgr.getColorInt(angle),
				angleEndBendingAngleColorMgr.getColorInt(angle),
				angleStartBendingAngleColorMgr.getColorInt(angle)
			),
			floatArrayOf(
				posStart,
				posCenter,
				posEnd
			)
		)
	}

	/**
	 * A new instance is built on each call, from the given size.
	 */
	private fun getBgGradient(width: Float, height: Float): LinearGradient {
		// The gradient is vertical along the center line and fades to transparent at height/1.8;
		// CLAMP keeps everything below that point transparent.
		return LinearGradient(
			width / 2,
			0f,
			width / 2,
			height / 1.8f,
			intArrayOf(Color.parseColor("#280BAED0"), Color.TRANSPARENT),
			null,
			Shader.TileMode.CLAMP
		)
	}

	private fun getPointerTailGradient(
		startX: Float,
		startY: Float,
		endX: Float,
		endY: Float,
		colorArray: IntArray
	) = LinearGradient(
		startX,
		startY,
		endX,
		endY,
		colorArray,
		null,
		Shader.TileMode.CLAMP
	)

	/**
	 * Signed; only setAngle changes it.
	 */
	private var angle = 0
	/**
	 * This is the size used under UNSPECIFIED and the cap applied under AT_MOST.
	 */
	private val defaultSize by lazy { 116.dp }
	private val viewRect: RectF = RectF()
	private val angleBgRectF: RectF = RectF()

	private val commonPaint =
		Paint().apply {
			isAntiAlias = true
		}
	/**
	 * Each paint copies commonPaint's settings at construction, so changing one paint later leaves
	 * the others untouched.
	 */
	private val bgPaint = Paint(commonPaint)
	private val angleCommonPaint =
		Paint(commonPaint).apply { style = Paint.Style.STROKE }
	private val angleBgPaint = Paint(angleCommonPaint)
	private val anglePaint = Paint(angleCommonPaint)
	private val pointerHeadPaint = Paint(commonPaint)
	private val pointerTailPaint = Paint(commonPaint)
	private val commonTextPaint =
		TextPaint(commonPaint).apply {
			textAlign = Paint.Align.CENTER
			color = Color.WHITE
		}
	private val leftRightTextPaint = Paint(commonTextPaint)
	private val angleTextPaint = Paint(commonTextPaint)
	private val desTextPaint = Paint(commonTextPaint)
	private val pointerPath = Path()
	/**
	 * Each manager supplies the three range colors for one drawn part; all are queried with the
	 * same angle on every draw.
	 */
	private val angleBgBendingAngleColorMgr = BendingAngleColorMgr(
		Color.parseColor("#281E7BE6"),
		Color.parseColor("#28FFB351"),
		Color.parseColor("#28FE7641")
	)
	private val angleStartBendingAngleColorMgr = BendingAngleColorMgr(
		Color.parseColor("#1E7BE6"),
		Color.parseColor("#FFB351"),
		Color.parseColor("#FE7641")
	)
	private val angleEndBendingAngleColorMgr = BendingAngleColorMgr(
		Color.parseColor("#50CCDE"),
		Color.parseColor("#FFB351"),
		Color.parseColor("#FE7641")
	)
	private val pointerHeadBendingAngleColorMgr = BendingAngleColorMgr(
		Color.parseColor("#80FAB1"),
		Color.parseColor("#EBF790"),
		Color.parseColor("#FF7E42")
	)
	private val pointerTailBendingAngleColorMgr = BendingAngleColorMgr(
		Color.parseColor("#1FFFE9"),
		Color.parseColor("#FED657"),
		Color.parseColor("#FCA842")
	)
	private val leftRightTextBendingAngleColorMgr = BendingAngleColorMgr(
		Color.parseColor("#50CCDE"),
		Color.parseColor("#FFB351"),
		Color.parseColor("#FE7641")
	)
	private val desText by lazy { context.getString(R.string.bending_angle_des) }
	private val leftText by lazy { context.getString(R.string.bending_angle_left) }
	private val rightText by lazy { context.getString(R.string.bending_angle_right) }

	/**
	 * EXACTLY takes the spec size. AT_MOST caps defaultSize by it, so AT_MOST 80 px with a larger
	 * default gives 80. UNSPECIFIED falls through to defaultSize.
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
	 * The value is not clamped: above 90 in absolute value every managed color becomes
	 * transparent, while the number text still shows the value.
	 */
	fun setAngle(angle: Int) {
		this@BendingAngleStyle1Dial.angle = angle
		invalidate()
	}
}
