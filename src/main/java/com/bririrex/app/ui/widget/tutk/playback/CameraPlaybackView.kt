/*
 * Hosts a camera playback screen: it inflates its layout, stores the view model and credentials in
 * initBindPlayerView, and wires the video monitor to the controller view, which handles most of
 * the playback work. playbackStart records the playback channel, binds the monitor and connects.
 * The pause, resume and camera-switch methods then toggle the stream by calling kYConnect with
 * false or true. A channel of 0 means no playback channel was obtained, so those methods return
 * early and disconnect leaves the connection alone. Configuration changes rebuild the constraints
 * for the current orientation.
 */
package com.bririrex.app.ui.widget.tutk.playback

import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tutk.IOTC.camera.InterfaceCtrl
import com.bririrex.app.sdk.extentions.ctrlPlayback
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.viewmodel.device.CameraPlaybackViewModel
import com.bririrex.app.ui.widget.tutk.BaseTutkPlayView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.LayoutCameraPlaybackBinding
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraPlaybackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTutkPlayView(context, attrs, defStyleAttr) {

    private var viewModel: CameraPlaybackViewModel? = null

    /**
     * Pending delayed reconnect from playbackSwitchCamResume; it is cancelled before a new one
     * starts and in disconnect, so at most one is pending at a time.
     */
    private var switchResumeJob: Job? = null

    lateinit var binding: LayoutCameraPlaybackBinding

    init {
        // Attaches to this view as root, so binding is set before any other member can run.
        binding = LayoutCameraPlaybackBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * 根据屏幕方向调整约束以适配
     */
    private fun updateLayoutByOrientation() {
        // These params are cast to ConstraintLayout params and edited in place, so both views must
        // sit directly inside a ConstraintLayout.
        val controllerLp =
            binding.controllerView.layoutParams as ConstraintLayout.LayoutParams
        val videoContainerLp =
            binding.flVideoContainer
                .layoutParams as ConstraintLayout.LayoutParams

        if (context.isLandscape()) {
            // 如果当前是横屏，则按照9:16的比例铺满屏幕
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // A size of 0 is match-constraint in ConstraintLayout, so the ratio applied below
            // decides this dimension rather than a fixed value.
            videoContainerLp.width = 0
            videoContainerLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            val constraintSet = ConstraintSet()
            // Cloning copies the container's current constraints, so applyTo changes only the
            // ratio and keeps everything else.
            constraintSet.clone(binding.clContainer)
            constraintSet.setDimensionRatio(R.id.fl_video_container, "h,9:16")
            constraintSet.applyTo(binding.clContainer)

            controllerLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            controllerLp.height = ViewGroup.LayoutParams.MATCH_PARENT

        } else {
            // 如果当前是竖屏，则按照16:9的比例填充
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            videoContainerLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // With width matching the parent and height 0, "h,16:9" derives the height from the
            // width; for example, a 1080 px width gives about 608 px of height.
            videoContainerLp.height = 0
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.clContainer)
            constraintSet.setDimensionRatio(R.id.fl_video_container, "h,16:9")
            constraintSet.applyTo(binding.clContainer)

            // 0 here is match-constraint too, so the controller's size follows its constraints and
            // the 16:15 ratio set in initBindPlayerView.
            controllerLp.width = 0
            controllerLp.height = 0
        }
    }

    /**
     * 显示切换模式需等待的提示
     */
    fun delayTimeout() {
        // Changes only the text and not visibility; resetTimeout puts the normal loading text
        // back.
        binding.tvLoading.text =
            context.getString(R.string.switching_mode_plz_wait)
    }

    fun disconnect() {
        // Cancelled first so that a delayed switch-resume cannot reconnect after this disconnect.
        switchResumeJob?.cancel()
        binding.controllerView.disconnect()

        // Sent on every call, even when channel is still 0 and no disconnect follows.
        kYCamera.ctrlPlayback(1)
        val channelToDisconnect = channel
        if (channelToDisconnect == 0) {
            VLog.d(
                "tutkDebug",
                "回放页面尝试断开连接，但是只取到主通道 channel 0，这种情况一般是还没取到回放的通道就退出了，不作处理"
            )
        } else {
            kYCameraMgr.kYDisconnect(channelToDisconnect)
            VLog.d("tutkDebug", "断开回放 channel = $channelToDisconnect 的连接")
        }

        // Clears the ready state so the next onReady callback can set it again.
        binding.controllerView.resetMonitorReady()
    }

    fun getCurrentPlayTime(): Long {
        return binding.controllerView.getCurrentPlayTime()
    }

    fun handleClickRecordSwitch() {
        binding.controllerView.handleClickRecordSwitch()
    }

    fun handleClickRemoteCapture() {
        binding.controllerView.handleClickRemoteCapture()
    }

    fun initBindPlayerView(
        viewModel: CameraPlaybackViewModel, uid: String, password: String
    ) {
        // 方便后面用到
        this.viewModel = viewModel

        // Falls back to an empty string when the device or its uuid is null.
        val devUid = viewModel.device?.devUuid ?: ""
        uuid = devUid
        this.uid = uid
        this.password = password

        binding.videoMonitor.TK_setMonitorListener(object : InterfaceCtrl.SimpleMonitorListener() {
            override fun onReady(channel: Int, isHwDecode: Boolean) {
                // Posts the work to the main thread because it touches views.
                MainScope().launch(Dispatchers.Main) {
                    binding.controllerView.setMonitorReady()
                    // 设置当前页面的 VideoMonitor 就绪
                    kYCameraMgr.setMonitorReady()
                    // 隐藏加载视图
                    binding.clLoading.visibility = GONE
                    viewModel.autoSwitchLoadingLd.setValue(false)
                    VLog.d(
                        "tutkDebug", "monitorIsReady -> channel = $channel, isHwDecode = $isHwDecode"
                    )
                }
            }
        })
        binding.controllerView.apply {
            setVideoMonitor(this@CameraPlaybackView.binding.videoMonitor)
            bindView(viewModel)
            // A pause from the player reuses the switch-pause path but keeps the loading overlay
            // hidden.
            onStreamPause = {
                // 播放器暂停后，需要断开连接并暂停流传输
                playbackSwitchCamPause(showLoading = false)
            }
        }

        // 设置 controller_view 的宽高比为 16:15
        val set = ConstraintSet().apply {
            // Applied once at bind time; for example, a width of 1080 px gives a controller height
            // of 1012.5 px.
            clone(binding.clContainer)
            setDimensionRatio(
                R.id.controller_view, "h,16:15"
            )
            applyTo(binding.clContainer)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs on every configuration change, so the first orientation layout comes only from the
        // XML and the bind-time ratio.
        updateLayoutByOrientation()
    }

    /**
     * 播放回放暂停
     */
    fun playbackPause() {
        // 如果获取不到回放的channel，此时拿到主通道 channel 0，那么不让暂停
        if (channel == 0) {
            // Returning here leaves the timer running and the stream untouched.
            return
        }
        // 暂停定时器与流播放
        binding.controllerView.pausePlayback()
        // Pause calls kYConnect with false, while the resume paths call it with true.
        kYCameraMgr.kYConnect(uid, password, channel, false)
    }

    /**
     * 播放回放继续
     */
    fun playbackResume() {
        // 如果获取不到回放的channel，此时拿到主通道 channel 0，那么不让播放
        if (channel == 0) {
            return
        }

        // 把 VideoMonitor 注入 kyCamera 中
        VLog.d(
            "tutkDebug", "设备回放 playbackResume 绑定 videoMonitor，channel = $channel"
        )
        // Binds the monitor before connecting, in the same order as playbackStart.
        kYCamera.KY_SetVideoMonitor(binding.videoMonitor, channel)
        kYCamera.ctrlPlayback(32)
        kYCameraMgr.kYConnect(uid, password, channel, true)
        binding.controllerView.resumeTimer()
    }

    /**
     * @param channel 回放文件所在通道
     */
    fun playbackStart(channel: Int) {
        // Stored even when it is 0, so later pause, resume and disconnect calls see 0 and return
        // early.
        this.channel = channel
        binding.controllerView.channel = channel
        // 如果获取不到回放的channel，此时拿到主通道 channel 0，那么不让播放
        if (channel == 0) {
            return
        }

        // 把 VideoMonitor 注入 kyCamera 中
        VLog.d(
            "tutkDebug", "设备回放 playbackStart 绑定 videoMonitor，channel = $channel"
        )
        kYCamera.KY_SetVideoMonitor(binding.videoMonitor, channel)
        kYCameraMgr.kYConnect(uid, password, channel, true)
    }

    /**
     * 切换摄像头时暂停回放，主要是关闭数据传输
     */
    fun playbackSwitchCamPause(showLoading: Boolean = true) {
        // 如果获取不到回放的channel，此时拿到主通道 channel 0，那么不让暂停
        if (channel == 0) {
            return
        }

        if (showLoading) {
            // The overlay stays visible until onReady or setLoadingVisible hides it again.
            binding.clLoading.visibility = VISIBLE
        }

        kYCameraMgr.kYConnect(uid, password, channel, false)
    }

    /**
     * 切换摄像头时播放回放，主要是恢复流传输
     */
    fun playbackSwitchCamResume() {
        // 如果获取不到回放的channel，此时拿到主通道 channel 0，那么不让播放
        if (channel == 0) {
            return
        }

        // 延迟 800 毫秒后重新连接
        switchResumeJob?.cancel()
        // Each call restarts the 800 ms wait, so only the last of several quick calls reconnects,
        // and it uses whatever channel holds when the delay ends.
        switchResumeJob = MainScope().launch {
            delay(800)
            kYCameraMgr.kYConnect(uid, password, channel, true)
        }
    }

    fun reconnect() {
        binding.controllerView.reconnect()
    }

    fun recordVideo(start: Boolean, savePath: String?): Boolean {
        // Returns the controller's result unchanged.
        return binding.controllerView.recordVideo(start, savePath)
    }

    fun registerSpeedListener() {
        binding.controllerView.registerSpeedListener()
    }

    fun resetTimeout() {
        // 重置超时显示
        binding.tvLoading.text = context.getString(R.string.screen_is_loading)
    }

    fun setLoadingVisible(visible: Boolean) {
        binding.clLoading.visibility = if (visible) VISIBLE else GONE
    }

    fun setOnPlaybackReachEndListener(onPlaybackReachEnd: () -> Unit) {
        binding.controllerView.setOnPlaybackReachEndListener(onPlaybackReachEnd)
    }

    fun syncPlaybackTimer(time: Long, withStreamPause: Boolean = false) {
        // By default the stream is not paused while the timer is synced.
        binding.controllerView.syncPlaybackTimer(time, withStreamPause)
    }

    fun toggleFullScreen() {
        binding.controllerView.toggleFullScreen()
    }
}
