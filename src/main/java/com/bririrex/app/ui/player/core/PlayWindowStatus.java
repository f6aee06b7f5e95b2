package com.bririrex.app.ui.player.core;

/**
 * 播放窗口状态
 */
public enum PlayWindowStatus {
    /** 普通(竖屏小窗) */
    STATUE_NORMAL,
    /** 全屏 */
    STATUE_FULL_SCREEN
}
