package com.bririrex.app.sdk.bz.map.util

import kotlin.math.abs

object MapKtUtils {

    /**
     * 这个 ddmm.mmmmmm 是一个特殊的格式，即将 dd 和 mm.mmmm 合并在一起
     * 将十进制经纬度转换为 ddmm.mmmmmm 格式
     */
    fun convertToDDMM(rawDD: Double): Double {
        val absVal = abs(rawDD)
        val degrees = absVal.toInt()
        val minutes = (absVal - degrees) * 60 // 转换为分
        // Degrees fill the hundreds: 30.5 gives 30 * 100 + 30 = 3030.0.
        val ddmm = (degrees * 100) + minutes  // 组合为 ddmm.mmmmmm
        return if (rawDD < 0) -ddmm else ddmm // 保留负值标记
    }

    /**
     * 将ddmm.mmmm的格式转换成十进制的格式
     */
    fun covertToDecimalDegrees(rawValue: Double): Double {
        val degrees = rawValue.toInt() / 100
        val minutes = abs(rawValue % 100)
        val sign = if (rawValue < 0) -1 else 1
        // Degrees already carry the sign, so only minutes get it: -3030.0 gives -30 - 0.5 = -30.5.
        return degrees + minutes / 60.0 * sign
    }
}
