/*
 * Callbacks that VideoOperateBean fires to the listener registered for its activity on pause,
 * play, stop and full screen.
 */
package com.bririrex.app.ui.networkvideo;

import android.app.Activity;

import com.bririrex.app.ui.widget.VVideoView;

/**
 * 视频播放操作监听接口(例如停止、暂停和播放)
 */
public interface OnVideoOperateListener {

    public void onStop(Activity activity,VVideoView videoView,String videoUrl);
    public void onPause(Activity activity,VVideoView videoView,String videoUrl);
    /**
     * When isUserAction is true, returning true means the listener handled the play, and the bean
     * skips starting playback itself.
     */
    public boolean onPlay(Activity activity, VVideoView videoView, String videoUrl, boolean isUserAction);
    public void onIntoFullPlay(Activity activity, VVideoView videoView, String videoUrl);
}
