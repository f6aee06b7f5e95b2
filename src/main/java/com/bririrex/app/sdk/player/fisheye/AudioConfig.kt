package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/** Sound of a clip: the mode and, for REPLACE/MIX, the external audio, where it starts and its volume. */
data class AudioConfig @JvmOverloads constructor(
    var mode: AudioMode = AudioMode.ORIGINAL,
    var externalAudioPath: String? = null,
    var externalStartMs: Long = 0,
    var externalVolume: Float = 1.0f,
) : Serializable
