/*
 * Sets the music stream to a fraction of its maximum and remembers the level from before the first
 * change, so restoreOriginalVolume can put it back once.
 */
package com.bririrex.app.ui.util

import android.content.Context
import android.media.AudioManager
import androidx.annotation.FloatRange

object VolumeUtils {
    // 保存原始音量以便恢复
    private var originalVolume: Int? = null

    fun setMediaVolume(
        context: Context,
        @FloatRange(0.0, 1.0) volumeScale: Float = 0.8f
    ) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Later calls keep the earliest saved level, so a restore returns to the volume from
        // before any change.
        if (originalVolume == null) {
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
        // With a max of 15, a scale of 0.8 gives 12, and 0.5 gives 7 because toInt truncates.
        val targetVolume = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumeScale).toInt()
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
    }

    fun restoreOriginalVolume(context: Context) {
        originalVolume?.let {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, it, 0)
            // Clearing the value lets the next set capture a fresh level. A restore with nothing
            // saved does nothing.
            originalVolume = null
        }
    }
}
