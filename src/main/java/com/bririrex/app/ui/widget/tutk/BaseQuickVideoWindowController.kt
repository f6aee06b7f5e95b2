/*
 * Hosts a stack of control overlay views ordered by layer priority inside this layout, pushes
 * visibility and window-status changes to each of them, and drives snapshot, recording and audio
 * listening on one channel of the shared camera. A single tap goes through the gesture detector to
 * toggleVisibility. displayLittleWhile shows the overlays and starts a countdown job that hides
 * them again. A configuration change maps landscape to full screen and anything else to normal.
 * setVideoMonitor must run before the view is attached, because only it creates the rotation
 * observer that attach and detach start and stop.
 */
package com.bririrex.app.ui.widget.tutk

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.tutk.IOTC.KYCamera
import com.tutk.IOTC.VideoMonitor
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.callback.VoidAction
import com.bririrex.app.ui.player.core.IViewController
import com.bririrex.app.ui.player.core.PlayWindowStatus
import com.bririrex.app.ui.player.core.RotationObserver
import com.bririrex.app.ui.util.VToast
import com.bririrex.vcameraclient.R

import java.util.LinkedList

import kotlinx.coroutines.Job

abstract class BaseQuickVideoWindowController(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr), IQuickVideoWindowController {

    companion object {
        private const val TAG = "BaseVideoWindowController"
    }

    /**
     * Kept sorted by ascending layerPriority, and each list index is also passed as the child
     * index to addView, so the list and the child order line up only while components are the only
     * children added.
     */
    private var componentList = LinkedList<IViewController>()
    private val gestureDetector = GestureDetector(context, SimpleClickListener(this))
    private var rotationObserver: RotationObserver? = null
    protected var activity: AppCompatActivity? = null
    /**
     * Starts true, so the first untargeted toggle hides the overlays.
     */
    private var isShowing = true
    private var autoRotation = true
    protected var quality: VideoQuality? = null
    private var isMonitorReady = false
    protected val kYCameraMgr: KYCameraMgr by lazy { KYCameraMgr.getInstance() }
    protected val kYCamera: KYCamera by lazy { kYCameraMgr.kYCamera }
    private var isMute = true
    protected var mVideoPath: String? = null

    /*锁定*/
    private var isLock: Boolean = false

    /**
     * Non-null only while a hide countdown is running; an untargeted displayLittleWhile reads it
     * to choose between starting a countdown and stopping one.
     */
    private var osdShowJob: Job? = null

    var channel: Int = 0

    protected var videoMonitor: VideoMonitor? = null

    /**
     * The context must be an AppCompatActivity or the cast throws, and Looper.myLooper() must be
     * non-null, so call this on a looper thread such as the main thread.
     */
    fun setVideoMonitor(videoMonitor: VideoMonitor, autoRotation: Boolean = true) {
        this.videoMonitor = videoMonitor
        this.autoRotation = autoRotation
        val activity = context as AppCompatActivity?
        this.activity = activity
        if (autoRotation && activity != null) {
            // The observer is built only when autoRotation is on; each change it reports
            // re-applies the system auto-rotate setting to the activity.
            rotationObserver = RotationObserver(activity, Handler(Looper.myLooper()!!), VoidAction {
                checkSysSettingRotation(activity)
            })
        }
    }

    /*播放视频总时长*/
    override fun getTotalTime(): Long =
        0L

    /*视频解码器就绪，可以播放*/
    open fun setMonitorReady() {
        isMonitorReady = true
    }

    /* video ready ? do it : toast*/
    fun judgeMonitorReady(readyAction: (() -> Unit)) {
        // Actions run only after setMonitorReady and before resetMonitorReady; otherwise the user
        // sees a toast and the action is dropped.
        if (isMonitorReady) {
            readyAction()
        } else {
            VToast.makeLong(R.string.plz_do_it_after_monitor_is_ready)
        }
    }

    fun resetMonitorReady() {
        isMonitorReady = false
    }

    override fun setSpeedinessPlay(speed: Float) {
    }

    override fun takePhoto(savePath: String): Boolean {
        VLog.d("tutkDebug", "进行拍照 -> channel = $channel，savePath = $savePath")
        return kYCamera.KY_Snapshot(channel, savePath)
    }

    override fun recordVideo(start: Boolean, savePath: String?): Boolean {
        VLog.d("tutkDebug", "进行录像 -> channel = $channel，start = $start，savePath = $savePath")
        val recordVideo = kYCamera.KY_StartRecording(channel, savePath, start, 0L)
        VLog.d("tutkDebug", "${start.matchTrue("开启", "关闭")}录像是否成功：$recordVideo")
        return recordVideo
    }

    /**
     * If the system auto-rotate setting is 1, the sensor drives orientation; otherwise the
     * activity is locked to whichever orientation it is in now. A missing setting reads as 0,
     * which means locked.
     */
    private fun checkSysSettingRotation(activity: AppCompatActivity) {
        if (Settings.System.getInt(activity.contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            activity.requestedOrientation = if (activity.isLandscape()) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * 配置改变时调用
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val activity = activity
        if (activity != null) {
            if (activity.isLandscape())
                setPlayWindowStatus(PlayWindowStatus.STATUE_FULL_SCREEN)
            else
                setPlayWindowStatus(PlayWindowStatus.STATUE_NORMAL)
        }
    }

    /**
     * Starts the observer on attach and stops it on detach, so it only runs while the view is on
     * screen.
     */
    override fun onAttachedToWindow() {
        rotationObserver?.startObserver()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        rotationObserver?.stopObserver()
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Always returns true, so this view keeps receiving the rest of each touch sequence after
        // ACTION_DOWN and the detector can recognise taps.
        return true
    }

    /**
     * 切换控制组件的显示和隐藏
     * @param target 明确显示或者隐藏
     */
    fun toggleVisibility(target: Boolean? = null) {
        // A lock blocks only this path; setViewVisibility and displayLittleWhile still change
        // visibility while locked.
        if (isLock) return
        isShowing = target ?: !isShowing
        componentList.forEach { it.onVisibilityChanged(isShowing) }
    }

    /**
     * 设置控制组件的显示和隐藏
     */
    fun setViewVisibility(target: Boolean) {
        isShowing = target
        componentList.forEach { it.onVisibilityChanged(isShowing) }
    }

    open fun setPlayWindowStatus(windowStatus: PlayWindowStatus) {
        componentList.forEach { it.onWindowStatusChanged(windowStatus) }
    }

    /**
     * @param sec 短暂显示的时间
     * @param target 明确显示或者隐藏
     */
    fun displayLittleWhile(target: Boolean? = null, sec: Int = 5) {
        // The overlays are always shown first, even when target is false. In that case hideOsd
        // only cancels the timer, so the overlays stay visible. With target null, an idle state
        // starts a sec-second countdown, and a second call during the countdown stops it and
        // leaves the overlays shown.
        isShowing = true
        componentList.forEach { it.onVisibilityChanged(isShowing) }
        if (target == null) {
            //如果不知道是要显示还是隐藏， 如果当前是空闲状态，即没有倒计时，开始显示几秒
            //如果当前是忙碌状态，停止
            if (osdShowJob == null) {
                showOsd(sec)
            } else {
                hideOsd()
            }
        } else {
            //明确要显示则显示几秒，明确要隐藏则停止
            if (target) {
                showOsd(sec)
            } else {
                hideOsd()
            }
        }
    }

    private fun hideOsd() {
        VLog.d(TAG, "displayLittleWhile hide")
        osdShowJob?.cancel()
        osdShowJob = null
    }

    private fun showOsd(sec: Int) {
        VLog.d(TAG, "displayLittleWhile show")
        // Any running countdown is cancelled first, so at most one hide timer is live. The
        // finishing callback hides every component and clears osdShowJob, so the next untargeted
        // call starts a fresh countdown.
        osdShowJob?.cancel()
        osdShowJob = null
        osdShowJob = TimeKtUtils.countDown(sec,
                { },
                {
                    isShowing = false
                    componentList.forEach { it.onVisibilityChanged(isShowing) }
                    osdShowJob = null
                })
    }

    /**
     * Scans from the end and returns the slot just after the last component whose priority is not
     * above the new one, so equal priorities keep insertion order. Example: for priorities [1,3,5]
     * and a new 3, index 2 fails (3<5) and index 1 matches, giving 2 and the order [1,3,3,5]. For
     * a new 0, nothing matches and the result is 0.
     */
    private fun findIndexPriority(priority: Int): Int {
        for (i in componentList.size - 1 downTo 0) {
            if (priority >= componentList[i].layerPriority()) {
                return i + 1
            }
        }
        return 0
    }

    override fun addComponent(controlViews: IViewController?) {
        controlViews?.let {
            if (componentList.isEmpty()) {
                addView(it.rootView())
                componentList.add(it)
            } else {
                val findIndexPriority = findIndexPriority(it.layerPriority())
                addView(it.rootView(), findIndexPriority)
                componentList.add(findIndexPriority, it)
            }
        }
    }

    override fun removeComponent(controlView: IViewController?) {
        controlView?.let {
            // The list entry and its root view are removed together so that list indices keep
            // matching child indices.
            componentList.remove(controlView)
            removeView(it.rootView())
        }
    }

    override fun clearComponent() {
        componentList.clear()
        removeAllViews()
    }

    override fun setLock(isLock: Boolean) {
        this.isLock = isLock
    }

    /*设置静音*/
    override fun setMute(isMute: Boolean) {
        VLog.d("tutkDebug", "${javaClass.simpleName} 控制 channel $channel 声音${isMute.matchTrue("关闭", "开启")}，" +
                "setMute -> isMute = $isMute")
        this.isMute = isMute
        // Listening is turned on when unmuted and off when muted, hence the negation.
        kYCamera.KY_StartListen(channel, !isMute)
    }

    /**
     * Forces the opposite orientation. When autoRotation is on, the system auto-rotate setting is
     * re-applied after 2000 ms, so the sensor can take over again if the user has enabled it.
     */
    override fun toggleFullScreen() {
        activity?.let {
            val screen = !it.isLandscape()
            it.requestedOrientation = if (screen) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            if (autoRotation) {
                postDelayed({
                    checkSysSettingRotation(it)
                }, 2000)
            }
        }

    }

    class SimpleClickListener(private val controller: BaseQuickVideoWindowController) : GestureDetector.SimpleOnGestureListener() {

        /**
         * Fires only for a tap that the detector has confirmed is not part of a double tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            controller.toggleVisibility()
            return super.onSingleTapUp(e)
        }
    }
}
