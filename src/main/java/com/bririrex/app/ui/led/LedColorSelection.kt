/*
 * Represents one LED color choice, built either from a preset or from a config the device echoes
 * back. Callers ask it which effect states fit the color, write it into an outgoing config, and
 * compare two choices with sameAs.
 */
package com.bririrex.app.ui.led

import android.content.Context
import android.graphics.Color
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedConfig

/**
 * 一个可选的灯光颜色: 预设之一, 或设备回显的、不在预设中的单色/渐变
 *
 * @param preset 对应的预设, 自定义颜色为 null
 * @param colors 规范化后的 "#RRGGBB" 列表, 单色只有一个
 */
class LedColorSelection private constructor(
    val preset: LedPreset?,
    val isGradient: Boolean,
    val colors: List<String>,
) {

    fun colorInts(): IntArray = colors.map { Color.parseColor(it) }.toIntArray()

    /** 该颜色下可选的灯效状态: 预设按预设规则; 自定义单色全部, 渐变仅常亮 */
    fun isStateAllowed(state: String?): Boolean {
        if (state == null) return false
        val allowed = preset?.allowedStates()
            ?: if (isGradient) LedPreset.GRADIENT_STATES else LedPreset.SOLID_STATES
        // Matching ignores case, so an upper-case state from the device passes when its lower-case
        // form is allowed.
        return allowed.any { it.equals(state, ignoreCase = true) }
    }

    /** 把颜色写入下发的配置 */
    fun applyTo(config: CustomLedConfig) {
        config.colorMode = if (isGradient) "gradient" else "solid"
        if (isGradient) {
            config.color = null
            // A copy, so the config's list and the selection's list stay separate.
            config.colors = ArrayList(colors)
        } else {
            config.color = colors.firstOrNull()
            config.colors = ArrayList()
        }
    }

    /** 同一预设, 或颜色模式与颜色列表都相同 */
    fun sameAs(other: LedColorSelection?): Boolean {
        if (other == null) return false
        // If either side has a preset, only the presets are compared, so a preset and a custom
        // color with identical hex values are not the same.
        if (preset != null || other.preset != null) return preset == other.preset
        return isGradient == other.isGradient && colors == other.colors
    }

    companion object {
        fun fromPreset(context: Context, preset: LedPreset): LedColorSelection =
            LedColorSelection(preset, preset.isGradient, preset.toColorList(context))

        /**
         * 由设备回显的配置得到颜色: 先匹配预设; 否则单色需要有效 hex, 渐变需要至少 2 个有效颜色, 不满足时返回 null
         */
        fun fromConfig(context: Context, config: CustomLedConfig?): LedColorSelection? {
            if (config == null) return null
            LedPreset.match(context, config.colorMode, config.color, config.colors)?.let {
                return fromPreset(context, it)
            }
            return if ("gradient".equals(config.colorMode, ignoreCase = true)) {
                // Invalid entries are dropped before counting, so three colors with one bad hex
                // count as two.
                val list = (config.colors ?: emptyList()).mapNotNull { LedPreset.normalize(it) }
                if (list.size >= CustomLedConfig.MIN_GRADIENT_COLOR_COUNT) LedColorSelection(null, true, list) else null
            } else {
                LedPreset.normalize(config.color)?.let { LedColorSelection(null, false, listOf(it)) }
            }
        }
    }
}
