package com.bririrex.app.ui.networkvideo;

/**
 * 视频播放完成接口
 */
public interface OnVideoEndListener {

    /**
     * 播放完成
     */
    public void onPlayEnd();
}
