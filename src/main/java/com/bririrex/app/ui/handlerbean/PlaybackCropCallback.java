/*
 * Base for listeners of one crop run. The handler passes itself in through onCreated, and each
 * later event (start, duration ticks, cancel, finish, save result) receives that handler.
 * Subclasses must implement onStart, onDurationCheck and onCancel; onFinish and onSaveResult only
 * log unless overridden.
 */
package com.bririrex.app.ui.handlerbean;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 回放剪辑的各阶段回调; {@link PlaybackCropHandler} 创建时把自己交给 onCreated, 之后可由 getHandler 取得
 */
public abstract class PlaybackCropCallback {
    private static final String TAG = "PlaybackCropCallback";
    private PlaybackCropHandler handler;

    public PlaybackCropHandler getHandler() {
        return handler;
    }

    public void onCreated(PlaybackCropHandler handler) {
        // Replaces any handler stored before; getHandler returns null until this runs.
        this.handler = handler;
    }

    public abstract void onStart(boolean success, PlaybackCropHandler handler);

    /** 剪辑进行中, 定时报告开始时间与已剪时长(毫秒) */
    public abstract void onDurationCheck(PlaybackCropHandler handler, long startTime, long durationMs);

    public abstract void onCancel(PlaybackCropHandler handler);

    /** @param userStop 用户结束(否则到达时长上限) */
    public void onFinish(PlaybackCropHandler handler, boolean userStop) {
        VLog.d(TAG, "crop finished, userStop=" + userStop);
    }

    /** 剪辑视频保存完成; video 为 null 时保存失败 */
    public void onSaveResult(PlaybackCropHandler handler, VVideo video) {
        VLog.d(TAG, "crop saved: " + (video == null ? "failed" : video.localUrl));
    }
}
