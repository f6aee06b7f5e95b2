package com.bririrex.app.ui.player.core;

/**
 * 播放状态回调; 只需关心的状态覆写对应方法
 */
public interface PlayStatusListener {

    /** 开始播放(首帧) */
    default void onStart() {
    }

    /** 暂停 */
    default void onPause() {
    }

    /** 播放结束 */
    default void onEnd() {
    }

    /** 播放器不支持该视频 */
    default void onUnSupport() {
    }
}
