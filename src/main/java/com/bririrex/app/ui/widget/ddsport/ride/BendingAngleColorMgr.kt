/*
 * Maps a signed angle to one of three colors by its absolute value: 0–15 small, 16–45 middle,
 * 46–90 large, and anything else transparent.
 */
package com.bririrex.app.ui.widget.ddsport.ride

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.math.abs

/**
 * 弯曲角度小/中/大的时候颜色区分
 * */
class BendingAngleColorMgr(@ColorInt private val smallColor: Int, @ColorInt private val middleColor: Int, @ColorInt private val largeColor: Int) {

	// 0 <= x <= 15
	private val smallAngle = 0..15

	// 16 <= x <= 45
	private val middleLevelAngle = 16..45

	// 45 <= x <= 90
	private val largeAngle = 45..90

	@ColorInt
	fun getColorInt(angle: Int): Int {
		val absAngle = abs(angle)
		return when {
			absAngle in smallAngle -> smallColor
			// 45 lies in both the middle and the large range, and the middle branch is checked
			// first, so 45 gets middleColor.
			absAngle in middleLevelAngle -> middleColor
			absAngle in largeAngle -> largeColor
			else -> Color.TRANSPARENT
		}
	}
}
