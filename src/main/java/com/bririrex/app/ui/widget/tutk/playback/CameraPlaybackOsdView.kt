/*
 * Overlays playback controls on a camera video stream, in a horizontal or vertical layout chosen
 * at construction. The six-argument constructor stores its collaborators, inflates the matching
 * layout and binds child views by id in initView. When the view is attached, initListener observes
 * CameraPlaybackViewModel LiveData to update icons and text, and wires clicks that hand work to
 * the CameraPlaybackControllerView. The horizontal instance is shown only in full screen and the
 * vertical one only in the normal window, so the two swap as the window status changes.
 */
package com.bririrex.app.ui.widget.tutk.playback

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.tutk.IOTC.KYCamera
import com.tutk.IOTC.VideoMonitor
import com.bririrex.app.sdk.extentions.ctrlPlayback
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.roundingZeros
import com.bririrex.app.sdk.extentions.setOnDebounceClickListener
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.player.core.IViewController
import com.bririrex.app.ui.player.core.PlayWindowStatus
import com.bririrex.app.ui.util.DisplayKtUtils
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.viewmodel.device.CameraPlaybackViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.LayoutCameraPlaybackHorOsdBinding
import com.bririrex.vcameraclient.databinding.LayoutCameraPlaybackOsdBinding

/**
 * The working instance comes from the six-argument constructor; the three standard constructors
 * never set controller or viewModel, which initListener reads on attach.
 */
@SuppressLint("ViewConstructor")
class CameraPlaybackOsdView : FrameLayout, IViewController {

    private var videoMonitor: VideoMonitor? = null
    private var kYCamera: KYCamera? = null
    /**
     * Receives every user action from this overlay; lateinit and assigned only in the full
     * constructor.
     */
    private lateinit var controller: CameraPlaybackControllerView
    /**
     * Selects the inflated layout, the icon variants, and which window status makes this overlay
     * visible.
     */
    private var isHorizontal = false
    private lateinit var viewModel: CameraPlaybackViewModel
    /**
     * Child views are nullable and always used through safe calls, so a control the inflated
     * layout lacks is simply skipped.
     */
    private var ivVoiceSwitch: ImageView? = null
    private var tvRecordDuration: TextView? = null
    private var ivFullScreen: ImageView? = null
    private var ivHorBack: ImageView? = null
    private var ivFrontRearSwitch: ImageView? = null
    private var tvDeviceName: TextView? = null
    private var tvDebugInfo: TextView? = null
    private var ivRemoteCapture: ImageView? = null
    private var ivRecordSwitch: ImageView? = null
    private var tvFlowAndSpeed: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Fields are assigned before inflation because initView reads isHorizontal to decide whether
     * to reposition the camera switch.
     */
    constructor(
        context: Context,
        videoMonitor: VideoMonitor?,
        kYCamera: KYCamera?,
        isHorizontal: Boolean,
        controller: CameraPlaybackControllerView,
        viewModel: CameraPlaybackViewModel
    ) : this(context) {
        this.videoMonitor = videoMonitor
        this.kYCamera = kYCamera
        this.controller = controller
        this.viewModel = viewModel
        this.isHorizontal = isHorizontal
        if (isHorizontal) {
            // Attaching to this FrameLayout makes the layout's children findable by findViewById
            // in initView.
            LayoutCameraPlaybackHorOsdBinding.inflate(LayoutInflater.from(context), this, true)
        } else {
            LayoutCameraPlaybackOsdBinding.inflate(LayoutInflater.from(context), this, true)
        }
        initView()
    }

    /**
     * Listeners are registered on attach rather than in the constructor, because the view-tree
     * lifecycle owner is only found once the view sits in a hierarchy.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initListener()
    }

    /**
     * Only the horizontal overlay follows this call; the vertical overlay's visibility is driven
     * by onWindowStatusChanged alone.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (!isHorizontal) {
            return
        }
        visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The two orientations mirror each other: entering full screen shows the horizontal overlay
     * and unlocks the controller, while returning to normal shows the vertical overlay and locks
     * it.
     */
    override fun onWindowStatusChanged(windowStatus: PlayWindowStatus) {
        if (isHorizontal) {
            when (windowStatus) {
                PlayWindowStatus.STATUE_NORMAL -> {
                    visibility = View.GONE
                }

                PlayWindowStatus.STATUE_FULL_SCREEN -> {
                    controller.setLock(false)
                    visibility = View.VISIBLE
                }
            }
        } else {
            when (windowStatus) {
                PlayWindowStatus.STATUE_NORMAL -> {
                    controller.setLock(true)
                    visibility = View.VISIBLE
                }

                PlayWindowStatus.STATUE_FULL_SCREEN -> {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun rootView(): CameraPlaybackOsdView {
        return this
    }

    private fun initListener() {
        // With no lifecycle owner, no LiveData is observed, but the click listeners below are
        // still set.
        val lifecycleOwner = ViewTreeLifecycleOwner.get(this)
        lifecycleOwner?.let {
            viewModel.statusLd.observe(lifecycleOwner) {
                refreshFrontRearSwitchVisible()
            }
            viewModel.voiceEnable.observe(lifecycleOwner) {
                // The icon is picked by the voice value and then by isHorizontal, giving four
                // possible drawables.
                ivVoiceSwitch?.setImageResource(
                    (it == true).matchTrue(
                        isHorizontal.matchTrue(
                            R.drawable.ic_device_voice_open_hor,
                            R.drawable.ic_device_voice_open
                        ),
                        isHorizontal.matchTrue(
                            R.drawable.ic_device_voice_close_hor,
                            R.drawable.ic_device_voice_close
                        )
                    )
                )
                // 更新controller中的音频状态
                controller.setMute(!it)
                // 同步设备回放的声音开关
                val kyCamera: KYCamera = KYCameraMgr.getInstance().kYCamera
                // Sends 33 when voice is enabled and 34 otherwise, to the camera held by the
                // KYCameraMgr singleton rather than the kYCamera field.
                kyCamera.ctrlPlayback(it.matchTrue(33, 34))
            }
            // A negative duration hides the timer and shows the closed record icon; for example, 3
            // shows the timer with the disabled icon and 7 shows it with the enabled icon.
            viewModel.recordDuration.observe(lifecycleOwner) { duration ->
                val show = duration >= 0
                // 不少于5秒时使用可用的录像图标
                val enable = duration >= 5
                tvRecordDuration?.visibility = if (show) View.VISIBLE else View.GONE
                if (show) {
                    tvRecordDuration?.text = TimeKtUtils.getSecondsToMinutes(duration)
                }
                if (show) {
                    ivRecordSwitch?.setImageResource(
                        enable.matchTrue(
                            R.drawable.ic_camera_record_recording_enable_hor,
                            R.drawable.ic_camera_record_recording_disable_hor
                        )
                    )
                } else {
                    ivRecordSwitch?.setImageResource(R.drawable.ic_camera_record_close_hor)
                }
            }
            viewModel.ldAudioSupport.observe(lifecycleOwner) {
                // 始终隐藏
                ivVoiceSwitch?.visibility = View.GONE
            }

            // The first value is rounded to two places and suffixed with MB; the second is used as
            // given, and both fill the format string.
            viewModel.currentFlowAndSpeedLd.observe(lifecycleOwner) { pair ->
                val flowStr = pair.first.toDouble()
                    .roundingZeros(2) + "MB"
                val speedStr = pair.second
                val text =
                    context.getString(R.string.tutk_preview_flow_and_speed_format, flowStr, speedStr)
                tvFlowAndSpeed?.text = text
            }
        }
        // The toggle runs only through the controller's monitor-ready check.
        ivVoiceSwitch?.setOnClickListener {
            controller.judgeMonitorReady {
                viewModel.switchVoiceEnable()
            }
        }
        // 绑定视图点击监听
        ivRemoteCapture?.apply {

            // A second click within 4000 ms shows a toast instead; otherwise the capture waits on
            // the monitor check, then the storage permission, then the view model's capture, whose
            // result goes to the controller's takePhoto.
            setOnDebounceClickListener(
                thrshold = 4000,
                debounceAction = { VToast.makeLong(R.string.not_switch_frequency) }
            ) {
                controller.judgeMonitorReady {
                    PermissionUtils.requestStoragePermission(this@CameraPlaybackOsdView.context) {
                        viewModel.remoteCapture {
                            controller.takePhoto(it)
                        }
                    }
                }
            }
        }
        // Clicks within 2000 ms of the last one are dropped before reaching the controller's
        // record handling.
        ivRecordSwitch?.apply {
            setOnDebounceClickListener(
                thrshold = 2000, // 2秒防抖
                targetAction = {
                    controller.handleClickRecordSwitch()
                }
            )
        }
        // Uses the debounce helper's default threshold.
        ivFrontRearSwitch?.apply {
            setOnDebounceClickListener(targetAction = {
                controller.switchCam()
            })

        }
        // Both buttons toggle full screen; which one exists depends on the inflated layout.
        ivFullScreen?.setOnClickListener {
            controller.toggleFullScreen()
        }
        ivHorBack?.setOnClickListener {
            controller.toggleFullScreen()
        }
    }

    private fun refreshFrontRearSwitchVisible() {
        // 获取连接状态，控制前后摄像头切换显示
        val status = viewModel.statusLd.value
        // A null status leaves the switch's current visibility unchanged.
        if (status == null) {
            return
        }
        // The switch is shown when either the rear or the interior state equals 1, and hidden
        // otherwise.
        val exist = (status.rearState == 1 || status.interiorState == 1)
        ivFrontRearSwitch?.visibility = if (exist) View.VISIBLE else View.GONE
    }

    private fun initView() {
        ivVoiceSwitch = findViewById(R.id.iv_voice_switch)
        tvRecordDuration = findViewById(R.id.tv_record_duration)
        ivFullScreen = findViewById(R.id.iv_full_screen)
        ivHorBack = findViewById(R.id.iv_hor_back)
        ivFrontRearSwitch = findViewById(R.id.iv_front_rear_switch)
        tvDeviceName = findViewById(R.id.tv_device_name)
        tvDebugInfo = findViewById(R.id.tv_debug_info)
        ivRemoteCapture = findViewById(R.id.iv_remote_capture)
        ivRecordSwitch = findViewById(R.id.iv_record_switch)
        tvFlowAndSpeed = findViewById(R.id.tv_flow_and_speed)
        // The camera switch is re-anchored relative to the remote capture button only in the
        // horizontal layout on screens not suited to 16:9.
        val suitableFor16to9 = DisplayKtUtils.isLandSuitableFor16to9(context)
        if (isHorizontal && !suitableFor16to9) {
            // 不适合16:9尺寸时调整前后摄像头切换的位置
            ivFrontRearSwitch?.apply {
                this.applyConstraint(
                    R.id.iv_remote_capture, 0, 0,
                    0, 0, 0, 0
                )
            }

        }
    }

}
