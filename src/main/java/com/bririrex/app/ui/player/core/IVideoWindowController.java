/*
 * Declares the calls a play window offers: stacking overlay components, registering play status
 * listeners, and play, pause, stop, seek, progress and full-screen control.
 */
package com.bririrex.app.ui.player.core;

import android.util.Pair;

/**
 * 视频播放窗口: 播放控制、状态监听与叠加的控制组件
 */
public interface IVideoWindowController {

    /**
     * Components are overlay views, and their layerPriority decides which one lies on top.
     */
    void addComponent(IViewController controlView);

    void removeComponent(IViewController controlView);

    void clearComponent();

    void addPlayStatusListener(PlayStatusListener listener);

    void removePlayStatusListener(PlayStatusListener listener);

    void clearPlayStatusListener();

    /** @param isFirst 首次播放(从头开始)还是从暂停处继续 */
    void play(boolean isFirst);

    void pause();

    void stop();

    /** @param immediatelyPlay 跳转后是否立即播放 */
    void seekTo(long curTime, boolean immediatelyPlay);

    boolean isPlaying();

    boolean isPause();

    /** 当前位置与总时长(毫秒); 还没有媒体时为 0/0 */
    Pair<Long, Long> getProgress();

    void toggleFullScreen();
}
