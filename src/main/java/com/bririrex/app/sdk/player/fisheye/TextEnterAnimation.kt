/*
 * Lists how text appears: none, fade up, or per-character or per-word fades.
 */
package com.bririrex.app.sdk.player.fisheye

enum class TextEnterAnimation {
    NONE,
    FADE_UP,
    CHARACTER_FADE,
    WORD_FADE,
}
