package com.bririrex.app.sdk.player.fisheye

/**
 * 缩放模式
 */
enum class ScaleMode {

    /**
     * 原始宽高比（保持画面比例）
     */
    ORIGINAL,

    /**
     * FIT_CENTER 模式（完整显示,保持原始比例，可能有黑边）
     */
    FIT_CENTER,

}
