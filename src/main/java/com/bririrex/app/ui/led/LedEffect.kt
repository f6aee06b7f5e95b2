/*
 * Lists the cabin light effects in display order; each pairs the state string sent to the device
 * with its label.
 */
package com.bririrex.app.ui.led

import androidx.annotation.StringRes
import com.bririrex.vcameraclient.R

/**
 * 舱内灯的灯效(状态/节奏); state 为下发给设备的值
 */
enum class LedEffect(val state: String, @StringRes val displayNameRes: Int) {
    ON("on", R.string.led_effect_on),
    FLASH_SLOW("flash_slow", R.string.led_effect_flash_slow),
    FLASH_FAST("flash_fast", R.string.led_effect_flash_fast),
    BREATH("breath", R.string.led_effect_breath);

    /**
     * fromState matches ignoring case and returns null for a null or unknown state.
     */
    companion object {
        /** 设置页可选的灯效, 按显示顺序 */
        fun available(): List<LedEffect> = values().toList()

        /** 按设备回显的状态反查(不区分大小写), 未知状态返回 null */
        fun fromState(state: String?): LedEffect? =
            values().firstOrNull { it.state.equals(state, ignoreCase = true) }
    }
}
