/*
 * Transitions that TransitionMixer can render. NONE draws only the first texture; the others look
 * up shader logic in TransitionManager.
 */
package com.bririrex.app.sdk.player.fisheye

enum class TransitionType {
    NONE,
    FADE,           // 淡化
    CROSS_DISSOLVE, // 交叉淡入淡出
    SLIDE_LEFT,     // 推移
    SLIDE_RIGHT,
    SLIDE_UP,
    SLIDE_DOWN,
    ZOOM_IN,        // 缩放
    ZOOM_OUT,
    ROTATE_CW,
    ROTATE_CCW,
    FLASH_WHITE,    // 闪白
    CLOUD,          // 模拟云雾消散转场
    RADIAL,         // 旋轉、門、百葉窗
    VERTICAL_BLUR
}
