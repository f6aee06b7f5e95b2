/*
 * Defines a fixed set of light presets, each either one color resource or a gradient of color
 * resources with optional stop positions. Each solid preset's allowed states are the shared solid
 * set minus its own reserved states, and every gradient allows only "on". Colors resolve through
 * the Context into ARGB ints and then into "#RRGGBB" strings. match goes the other way: it
 * normalizes both the preset colors and the echoed colors, then compares them in declaration
 * order.
 */
package com.bririrex.app.ui.led

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bririrex.vcameraclient.R
import java.util.Locale

/**
 * 舱内灯预设清单——样式与脚本解耦的唯一源头。
 * SOLID 颜色用单色常量;GRADIENT 用最多 4 色的渐变。
 * [allowedStates] 即"该选中哪些状态/节奏可点"(软禁用规则的数据化表达)。
 */
enum class LedPreset(
    val isGradient: Boolean,
    @ColorRes val colorRes: Int,
    val gradientRes: IntArray,
    val gradientPositions: FloatArray = floatArrayOf(),
    private val reservedStates: Set<String> = emptySet(),
) {
    // 单色(7)
    WARM_WHITE(false, R.color.led_warm_white, intArrayOf(), reservedStates = setOf("flash_fast")),
    /**
     * YELLOW reserves "on", so its allowed states are flash_slow, flash_fast and breath.
     */
    YELLOW(false, R.color.led_yellow, intArrayOf(), reservedStates = setOf("on")),
    ORANGE(false, R.color.led_orange, intArrayOf(), reservedStates = setOf("breath")),
    BLUE(false, R.color.led_blue, intArrayOf()),
    RED(false, R.color.led_red, intArrayOf(), reservedStates = setOf("flash_fast")),
    GREEN(false, R.color.led_green, intArrayOf()),
    PURPLE(false, R.color.led_purple, intArrayOf()),
    // 渐变(2)
    GRADIENT_BLUE_PURPLE(
        true,
        0,
        intArrayOf(R.color.led_grad_blue_purple_1, R.color.led_grad_blue_purple_2),
    ),
    /**
     * The four stop positions line up with the four color resources; the blue-purple gradient
     * passes no positions.
     */
    GRADIENT_RAINBOW(
        true,
        0,
        intArrayOf(
            R.color.led_grad_rainbow_1,
            R.color.led_grad_rainbow_2,
            R.color.led_grad_rainbow_3,
            R.color.led_grad_rainbow_4,
        ),
        floatArrayOf(0.00f, 0.35716417f, 0.69035184f, 1.00f),
    );

    /** 单色允许全部状态/节奏减去保留状态;渐变仅"一直亮"(on)。 */
    fun allowedStates(): Set<String> =
        if (isGradient) GRADIENT_STATES else SOLID_STATES - reservedStates

    /** 实际颜色值列表,单色取单值。 */
    fun colorInts(context: Context): IntArray {
        // Gradients pass 0 as colorRes, but that value is never read here because the gradient
        // branch uses gradientRes.
        val ids = if (isGradient) gradientRes else intArrayOf(colorRes)
        return ids.map { ContextCompat.getColor(context, it) }.toIntArray()
    }

    /** 单色 "solid"、渐变 "gradient"。 */
    fun colorMode(): String = if (isGradient) "gradient" else "solid"

    /**
     * The list keeps the resource order, and match compares ordered lists, so reordering resources
     * changes which echoes match.
     */
    fun toColorList(context: Context): List<String> =
        colorInts(context).map { colorToHex(it) }

    companion object {
        val SOLID_STATES = setOf("on", "flash_slow", "flash_fast", "breath")
        val GRADIENT_STATES = setOf("on")

        /** Color.int(含 alpha)→ "#RRGGBB"。 */
        fun colorToHex(argb: Int): String = String.format(Locale.US, "#%06X", 0xFFFFFF and argb)

        /**
         * 由回显反查预设:colorMode 须为 "solid" 或 "gradient";
         * 单色比单个 hex,渐变比 colors 列表,均先规范化再等值匹配。
         */
        fun match(context: Context, colorMode: String?, hex: String?, colors: List<String>?): LedPreset? {
            val isGradientMode = "gradient".equals(colorMode, true)
            val isSolidMode = "solid".equals(colorMode, true)
            if (!isGradientMode && !isSolidMode) return null
            // The first preset in declaration order wins if two presets resolve to the same
            // colors.
            return values().firstOrNull { preset ->
                if (preset.isGradient != isGradientMode) {
                    return@firstOrNull false
                }
                val presetColors = preset.toColorList(context).mapNotNull { normalize(it) }
                // Malformed entries are dropped, not rejected: ["#1122ZZ", "#FF0000"] becomes
                // ["#FF0000"]. Null colors becomes an empty list, which never equals a gradient
                // preset.
                val targetColors = if (isGradientMode) {
                    (colors ?: emptyList()).mapNotNull { normalize(it) }
                } else {
                    // A null or malformed hex gives an empty list, which cannot equal a solid
                    // preset's single color.
                    listOfNotNull(normalize(hex))
                }
                presetColors == targetColors
            }
        }

        fun normalize(c: String?): String? {
            if (c.isNullOrBlank()) return null
            var s = c.trim().uppercase(Locale.US)
            if (s.startsWith("#")) s = s.substring(1)
            if (s.startsWith("0X")) s = s.substring(2)
            // 8 位视为 AARRGGBB,去掉 alpha 位对齐为 RRGGBB。
            if (s.length == 8) s = s.substring(2)
            // "0xff11aa22" becomes "FF11AA22", then the alpha is dropped to give "#11AA22".
            // Shorthand such as "#FFF" returns null.
            return if (s.length == 6 && s.all { it in "0123456789ABCDEF" }) "#$s" else null
        }
    }
}
