/*
 * Contract for a video window controller, grouped into view components, play status listeners,
 * playback control, state queries and features such as recording and photos. Most members have
 * default bodies that only log a "未实现" message under TAG and return neutral values (false, or a
 * pair of zeros). This lets an implementation override only what it supports, while the members
 * without bodies must be implemented. Callers therefore cannot tell an unsupported default from a
 * real result except through the log.
 */
package com.bririrex.app.ui.widget.tutk

import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.player.core.IViewController
import com.bririrex.app.ui.player.core.PlayStatusListener

interface IQuickVideoWindowController {

    //<editor-fold desc="视图组件相关">
    fun addComponent(controlViews: IViewController?)

    fun removeComponent(controlView: IViewController?)

    /**
     * 清空所有的播放控制组件
     */
    fun clearComponent()
    //</editor-fold>

    //<editor-fold desc="播放状态回调相关">
    /**
     * 播放器状态监听
     */
    fun addPlayStatusListener(playStatusListener: PlayStatusListener) {
        // This default only logs, so the listener is never stored unless an implementation
        // overrides the method.
        VLog.d(TAG, "setPlayStatusListener 未实现")
    }

    /**
     * 播放器状态监听
     */
    fun removePlayStatusListener(playStatusListener: PlayStatusListener) {
        VLog.d(TAG, "removePlayStatusListener 未实现")
    }

    /**
     * 清空播放器状态监听
     */
    fun clearPlayStatusListener() {
        VLog.d(TAG, "setPlayStatusListener 未实现")
    }
    //</editor-fold>

    //<editor-fold desc="播放器相关方法">
    fun play(isFirst: Boolean) {
        // The default starts nothing, so a controller that does not override this stays idle.
        VLog.d(TAG, "play 未实现")
    }

    fun pause() {
        VLog.d(TAG, "pause 未实现")
    }

    fun stop() {
        VLog.d(TAG, "stop 未实现")
    }

    fun seekTo(curTime: Long, immediatelyPlay: Boolean) {
        VLog.d(TAG, "seekTo 未实现")
    }

    //</editor-fold>

    //<editor-fold desc="获取回放器状态相关方法">
    fun isPlaying(): Boolean {
        // Returning false makes callers treat a controller without an override as not playing.
        VLog.d(TAG, "isPlaying 未实现")
        return false
    }

    fun isPause(): Boolean {
        VLog.d(TAG, "isPause 未实现")
        return false
    }

    /**
     * 播放进度
     */
    fun getCurrentDuration(): Int

    /**
     * 视频总时长
     */
    fun getTotalTime(): Long

    fun getProgress(): Pair<Long, Long> {
        VLog.d(TAG, "getProgress 未实现")
        // The default reports zero for both values of the pair.
        return Pair(0L, 0L)
    }
    //</editor-fold>

    //<editor-fold desc="功能方法">
    /**
     * 设置播放速度
     */
    fun setSpeedinessPlay(speed: Float)

    /**
     * 锁定播放器
     */
    fun setLock(isLock: Boolean)

    /**
     * 全屏切换
     */
    fun toggleFullScreen()

    /**
     * 设置静音开关
     */
    fun setMute(isMute: Boolean)

    /**
     * 录像
     */
    fun recordVideo(start: Boolean, savePath: String? = null): Boolean

    /**
     * 拍照
     */
    fun takePhoto(savePath: String): Boolean
    //</editor-fold>

    companion object {
        /**
         * This is the log tag shared by every default method above.
         */
        const val TAG = "IVideoWindowController"
    }
}
