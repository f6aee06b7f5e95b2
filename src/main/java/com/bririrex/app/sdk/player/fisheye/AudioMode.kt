package com.bririrex.app.sdk.player.fisheye

/** What the synthesized video's sound is made of. */
enum class AudioMode {
    /** No sound */
    MUTE,
    /** The clip's own sound */
    ORIGINAL,
    /** An external audio file instead of the clip's sound */
    REPLACE,
    /** The clip's sound mixed with an external audio file */
    MIX
}
