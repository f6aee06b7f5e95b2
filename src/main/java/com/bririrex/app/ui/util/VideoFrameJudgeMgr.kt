/*
 * Raises a "low network speed" toast after 3 consecutive FPS samples below 15, then mutes it for
 * 60 seconds. It also calls a caller-supplied offline action after 10 consecutive samples at or
 * below 0, or 20 after delayTimeout. Both counters reset on any sample that doesn't qualify.
 * ignoreLowFrame pauses both checks.
 */
package com.bririrex.app.ui.util

import com.bririrex.vcameraclient.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description: 视频卡顿判定管理类
 */
class VideoFrameJudgeMgr {

    private var lowFrameCount: Int = 0
    private var lowFrameIgnore: Boolean = false
    private var offlineFrameCount = 0

    /**
     * 判断视频离线的Fps阈值
     */
    private var offlineFrameJudge = 0
    private var lowFrameJudge: Int = 15
    private var lowFrameMax: Int = 3

    private var lowFrameCanShow: Boolean = true
    private var lowFrameThrshold: Long = 60000L
    private val offlineFrameMaxDefault = 10
    private var offlineFrameMax: Int = 10

    /**
     * 不再去判断低帧率
     * */
    fun ignoreLowFrame() {
        lowFrameIgnore = true
    }

    /**
     * 取消忽略低帧率
     * */
    fun observeLowFrame() {
        lowFrameIgnore = false
    }

    /**
     * 判断是否网络延迟，延迟则提示用户
     */
    fun judgeLowFrame(videoFPS: Int) {
        // With threshold 15 and max 3, readings 10, 12, 8 fire on the third. A reading of 15 or
        // more resets the count, and so does any reading while ignoring is on.
        if (videoFPS < lowFrameJudge && !lowFrameIgnore) {
            lowFrameCount++
            if (lowFrameCount >= lowFrameMax && lowFrameCanShow) {
                VToast.makeLong(R.string.common_device_low_net_speed)
                lowFrameCount = 0
                lowFrameCanShow = false
                // The flag returns to true after 60000 ms. During the mute the count keeps rising,
                // so the first low sample after that can fire at once.
                MainScope().launch {
                    delay(lowFrameThrshold)
                    lowFrameCanShow = true
                }
            }
        } else {
            lowFrameCount = 0
        }
    }

    /**
     * 延长判断离线所需的次数
     * */
    fun delayTimeout() {
        this.offlineFrameMax = 20
    }

    /**
     * 判断是否离线
     * */
    fun judgeOfflineFrame(videoFPS: Int, offlineAction: () -> Unit) {
        // Ignoring low frames also freezes offline counting, and offlineFrameCount is left as it
        // is.
        if (this.lowFrameIgnore) {
            return
        }
        // The action fires once per full run of qualifying samples, then counting starts again
        // from zero.
        if (videoFPS <= offlineFrameJudge) {
            offlineFrameCount++
            if (offlineFrameCount >= offlineFrameMax) {
                offlineAction.invoke()
                offlineFrameCount = 0
            }
        } else {
            offlineFrameCount = 0
        }
    }

    /**
     * 重置判断离线所需的次数
     * */
    fun resetTimeout() {
        this.offlineFrameMax = offlineFrameMaxDefault
    }

}
