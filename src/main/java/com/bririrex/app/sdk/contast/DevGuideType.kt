/*
 * Runtime annotation whose companion holds Int codes 0 to 4, where 0 is the case in which no guide
 * is shown.
 */
package com.bririrex.app.sdk.contast

/**
 * 设备引导类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DevGuideType{
    companion object {
        const val NOT_DISPLAY = 0
        const val HAS_SCREEN = 1
        const val NO_SCREEN_HAS_BTN = 2
        const val ONLY_VOICE = 3
        const val RIDE_CAM = 4
    }
}
