/*
 * Declares what a play window needs from an overlay: its view, its layer and two change callbacks.
 */
package com.bririrex.app.ui.player.core;

import android.view.View;

/**
 * 叠在播放窗口上的控制组件(封面、OSD、时间轴等)
 */
public interface IViewController {

    /** 加到播放窗口里的视图 */
    View rootView();

    /** 层级, 越大越靠上; 相同层级按加入顺序 */
    default int layerPriority() {
        // Components that keep this default stack in the order they were added.
        return 0;
    }

    /** 控制层显示或隐藏 */
    void onVisibilityChanged(boolean isVisible);

    /** 窗口在普通与全屏间切换 */
    void onWindowStatusChanged(PlayWindowStatus windowStatus);
}
