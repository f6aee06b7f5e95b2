/*
 * Compile-time string keys naming device settings and support flags, such as capture mode,
 * quality, playback, audio and the microphone switch.
 */
package com.bririrex.app.sdk.device.bean

object QuerySettings {
    const val CAPTURE_MODE = "capture_mode"
    const val QUALITY = "quality"
    const val PILINK_SUPPORT = "pilink_support"
    const val PLAYBACK_SUPPORT = "playback_support"
    const val PILINK_SNAP_SUPPORT = "pilink_snap_support"
    const val AUDIO_SUPPORT = "audio_support"
    const val SPEAK_SUPPORT = "speak_support"
    const val MIC_SWITCH = "mic_switch"
}
