/*
 * Seven alignment anchors; there are no middle-left or middle-right positions.
 */
package com.bririrex.app.sdk.player.fisheye

/**
 * 文字在画面里的对齐锚点。
 */
enum class TextAnchor {
    CENTER,
    TOP,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
}
