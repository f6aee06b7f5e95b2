/*
 * Shows the on-screen controls over a TUTK camera live view, in either a landscape or a portrait
 * layout, and binds them to CameraLiveViewModel state. The secondary constructor inflates the
 * layout and looks up the child views. When the view is attached, initListener subscribes to the
 * ViewModel's LiveData and wires the click handlers. Button actions are forwarded to
 * CameraLiveControllerView or back to the ViewModel. On detach, every observer registered through
 * observeForView is removed, so that the next attach can subscribe again without creating
 * duplicate observers. The controller's window-status callbacks decide which of the two layout
 * instances is visible.
 */
package com.bririrex.app.ui.widget.tutk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.tutk.IOTC.KYCamera
import com.tutk.IOTC.VideoMonitor
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.roundingZeros
import com.bririrex.app.sdk.extentions.setOnDebounceClickListener
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.ui.bean.QueryStatus
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.player.core.IViewController
import com.bririrex.app.ui.player.core.PlayWindowStatus
import com.bririrex.app.ui.util.DisplayKtUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.widget.popup.VideoQualityPopup
import com.bririrex.app.ui.viewmodel.device.CameraLiveViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.LayoutCameraHorOsdBinding
import com.bririrex.vcameraclient.databinding.LayoutCameraOsdBinding

/**
 * Instances built only through the JvmOverloads constructors never assign controller or viewModel
 * and inflate no layout. Attaching such an instance makes initListener read the uninitialized
 * lateinit viewModel and throw, so the six-argument constructor is the one to use.
 */
class CameraLiveOsdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IViewController {
    companion object {
        private const val TAG = "CameraLiveOsdView"
    }

    private var videoMonitor: VideoMonitor? = null
    private var kYCamera: KYCamera? = null
    private lateinit var controller: CameraLiveControllerView
    private var isHorizontal: Boolean = false
    private lateinit var viewModel: CameraLiveViewModel
    /**
     * Is set once initListener has run for the current attachment and is cleared on detach, so
     * that each attach subscribes exactly once.
     */
    private var isListenerInited = false
    /**
     * Holds one closure per observed LiveData, each removing its own observer. They are run and
     * cleared in onDetachedFromWindow.
     */
    private val observerRemovers = mutableListOf<() -> Unit>()

    private var ivFrontRearSwitch: ImageView? = null

    private var ivFullScreen: ImageView? = null

    private var ivHorBack: ImageView? = null


    private var ivVoiceSwitch: ImageView? = null

    private var tvQuality: ImageView? = null

    private var iv360ModeSwitch: ImageView? = null

    private var ivRemoteCapture: ImageView? = null

    private var tvSpeakDuration: TextView? = null

    private var tvSpeakSwitch: TextView? = null

    private var ivSpeakSwitch: ImageView? = null

    private var ivSpeakPress: ImageView? = null

    private var ivRecordSwitch: ImageView? = null
    private var tvRecordDuration: TextView? = null

    private var tvFlowAndSpeed: TextView? = null

    private var tvRecordStatus: TextView? = null


    constructor(
        context: Context,
        videoMonitor: VideoMonitor?,
        kYCamera: KYCamera?,
        isHorizontal: Boolean,
        controller: CameraLiveControllerView,
        viewModel: CameraLiveViewModel
    ) : this(
        context
    ) {
        // These fields must be assigned before initView and before attaching, because every
        // listener and observer reads controller, viewModel and isHorizontal.
        this.videoMonitor = videoMonitor
        this.kYCamera = kYCamera
        this.controller = controller
        this.isHorizontal = isHorizontal
        this.viewModel = viewModel

        // The landscape and portrait bindings are attached to this view with attachToRoot true.
        // The binding objects themselves are not kept; child views are looked up by id in initView
        // instead.
        if (isHorizontal) {
            val inflate =
                LayoutCameraHorOsdBinding.inflate(LayoutInflater.from(context), this, true)
        } else {
            val inflate = LayoutCameraOsdBinding.inflate(LayoutInflater.from(context), this, true)
        }
        initView()
    }

    /**
     * Reading the ViewTree owner at attach time means that, when no owner is set on the tree, no
     * observers are registered. The click listeners below are still set in that case.
     */
    private fun initListener() {
        ViewTreeLifecycleOwner.get(this)?.let { owner ->
            observeForView(viewModel.statusLd, owner) { _ ->
                refreshSwitchVisible()
                // Any status emission, including null, reveals the remote capture button.
                ivRemoteCapture?.isVisible = true
            }

            observeForView(viewModel.subDeviceHighTempLd, owner) {
                refreshSwitchVisible()
            }

            // Whatever quality value arrives, the button is shown with the auto icon. The current
            // value is only read later, when the popup opens.
            observeForView(viewModel.ldQuality, owner) {
                tvQuality?.isVisible = true
                tvQuality?.setImageResource(R.drawable.ic_quality_auto)
            }
            observeForView(viewModel.currentFlowAndSpeedLd, owner) { pair ->
                tvFlowAndSpeed?.text = context.getString(
                    R.string.tutk_preview_flow_and_speed_format,
                    "${pair.first.roundingZeros(2)}MB",
                    pair.second
                )
            }
            // The open text appears only when the resolved value is 1. The value is taken from
            // rec, or from mic when rec is null, or is 0 when there is no status. For example, rec
            // = null and mic = 1 shows device_record_open.
            observeForView(viewModel.statusLd, owner) { status ->
                var recordStatus = status?.rec ?: status?.mic ?: 0
                tvRecordStatus?.text = context.getString(
                    if (recordStatus == 1)
                        R.string.device_record_open
                    else
                        R.string.device_record_close
                )
            }
            observeForView(
                viewModel.voiceEnable,
                owner,
            ) { voiceStart ->
                ivVoiceSwitch?.setImageResource(
                    if (voiceStart == true)
                        isHorizontal.matchTrue(
                            R.drawable.ic_device_voice_open_hor,
                            R.drawable.ic_device_voice_open
                        )
                    else isHorizontal.matchTrue(
                        R.drawable.ic_device_voice_close_hor,
                        R.drawable.ic_device_voice_close
                    )
                )
                // The controller's mute flag is always the inverse of the voice flag, so enabling
                // voice unmutes playback.
                controller.setMute(!voiceStart)
            }
            // A negative time means no talk session: the duration is hidden and the label falls
            // back to the idle text. For example, support 2 with time 12 leaves the label empty
            // and shows the formatted duration. Support 1 with time 12 shows the speaking text
            // instead.
            observeForView(viewModel.speakDuration, owner) { time ->
                var isIntercomer = viewModel.ldSpeakSupport.value == 2
                tvSpeakDuration?.isVisible = time >= 0
                tvSpeakSwitch?.text = context.getString(
                    isIntercomer.matchTrue(
                        (time >= 0).matchTrue(
                            R.string.common_empty,
                            R.string.camera_remote_live_intercome
                        ),
                        (time >= 0).matchTrue(
                            R.string.camera_remote_live_speaking,
                            R.string.camera_remote_live_speak
                        )
                    )
                )
                if (time >= 0) {

                    tvSpeakDuration?.text = TimeKtUtils.getSecondsToMinutes(time)
                }
            }
            observeForView(
                viewModel.speakEnable,
                owner,
            ) { speakEnable ->
                if (speakEnable == true) {
                    // While speaking, both microphone views play the open GIF through Glide, with
                    // the closed icon as the placeholder until the GIF loads.
                    ivSpeakSwitch?.let {
                        Glide.with(this).asGif()
                            .placeholder(R.drawable.ic_camera_microphone_close_hor)
                            .load(R.drawable.ic_camera_microphone_open_hor)
                            .into(it)
                    }
                    ivSpeakPress?.let {
                        Glide.with(this).asGif()
                            .placeholder(R.drawable.ic_camera_microphone_close_hor)
                            .load(R.drawable.ic_camera_microphone_open_hor)
                            .into(it)
                    }
                } else {
                    // The static closed icon replaces any GIF that Glide set earlier.
                    ivSpeakSwitch?.setImageResource(R.drawable.ic_camera_microphone_close_hor)
                    ivSpeakPress?.setImageResource(R.drawable.ic_camera_microphone_close_hor)
                }
            }
            observeForView(viewModel.recordDuration, owner) { time ->
                tvRecordDuration?.isVisible = time >= 0
                // The switch icon depends on how long recording has run. Under 5 seconds (for
                // example, time 3) it shows the disabled recording icon. From 5 upward (for
                // example, time 7) it shows the enabled one. A negative time hides the duration
                // and shows the closed icon.
                if (time >= 0) {
                    tvRecordDuration?.text = TimeKtUtils.getSecondsToMinutes(time)
                    var enableIconRes =
                        if (time < 5)
                            R.drawable.ic_camera_record_recording_disable_hor
                        else R.drawable.ic_camera_record_recording_enable_hor
                    ivRecordSwitch?.setImageResource(enableIconRes)
                } else {
                    ivRecordSwitch?.setImageResource(R.drawable.ic_camera_record_close_hor)
                }

            }
            observeForView(viewModel.ldAudioSupport, owner) { support ->
                ivVoiceSwitch?.isVisible = support == true
            }
            // Support value 2 selects intercom: it sets the intercom label and shows ivSpeakPress.
            // Only value 1 shows ivSpeakSwitch. Any other value makes it INVISIBLE, which keeps
            // its layout space rather than collapsing it.
            observeForView(viewModel.ldSpeakSupport, owner) { support ->
                val isIntercome = support == 2
                tvSpeakSwitch?.text = context.getString(
                    isIntercome.matchTrue(
                        R.string.camera_remote_live_intercome,
                        R.string.camera_remote_live_speak
                    )
                )
                ivSpeakSwitch?.visibility = (support == 1).matchTrue(View.VISIBLE, View.INVISIBLE)
                //只有对讲支持则一直显示
                ivSpeakPress?.isVisible = isIntercome
            }
        }

        // Entering full screen goes through judgeSpeakingPress, which receives the toggle as a
        // callback. The landscape back button below toggles directly, without that check.
        ivFullScreen?.setOnClickListener {
            viewModel.judgeSpeakingPress {
                controller.toggleFullScreen()
            }
        }

        ivHorBack?.setOnClickListener {
            controller.toggleFullScreen()
        }

        // The popup is built only if the action passes both judgeRecording and judgeSpeakingPress,
        // checked in that order.
        tvQuality?.setOnClickListener { v ->
            viewModel.judgeRecording {
                viewModel.judgeSpeakingPress {

                    val popupAnchor = XPopup.Builder(context)
                        .hasShadowBg(false)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .atView(v)
                    // In landscape, the horizontal offset is the side margin left by a 16:9
                    // picture that fills the screen height. For example, with a width of 2400 and
                    // a height of 1080, (2400 - 1080*16/9) / 2 = (2400 - 1920) / 2 = 240, using
                    // integer arithmetic.
                    val screenWidth = DisplayKtUtils.getScreenWidth(context)
                    val screenHeight = DisplayKtUtils.getScreenHeight(context)
                    popupAnchor.offsetX(
                        isHorizontal.matchTrue(
                            (screenWidth - (screenHeight * 16 / 9)) / 2,
                            0.dp
                        )
                    )
                        .offsetY(isHorizontal.matchTrue(-70.dp, 0.dp))
                        .popupPosition(PopupPosition.Left)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .isLightStatusBar(!isHorizontal)
                        .asCustom(
                            VideoQualityPopup(context).apply {
                                // When ldQuality holds no value yet, the popup marks AUTO as the
                                // current quality.
                                currentQuality = (
                                    viewModel.ldQuality.value
                                        ?: VideoQuality.AUTO.serverValue
                                )
                                // Each choice sends that quality's serverValue to the ViewModel
                                // and closes the popup through applyQuality.
                                highAction = { applyQuality(this, VideoQuality.HIGH) }
                                goodAction = { applyQuality(this, VideoQuality.GOOD) }
                                smoothAction = { applyQuality(this, VideoQuality.SMOOTH) }
                                autoAction = { applyQuality(this, VideoQuality.AUTO) }
                            }
                        )
                        .show()
                }
            }
        }
        // Clicks that arrive within the 4000 threshold of an earlier one show a frequency toast
        // instead of triggering a capture.
        ivRemoteCapture?.setOnDebounceClickListener(
            thrshold = 4000,
            debounceAction = {
                VToast.makeLong(R.string.not_switch_frequency)
            },
            targetAction = {
                controller.handleClickRemoteCapture()
            }
        )

        // Voice toggling is nested behind two checks: first controller.judgeMonitorReady, then the
        // ViewModel's speaking check.
        ivVoiceSwitch?.setOnClickListener {
            controller.judgeMonitorReady {
                viewModel.judgeSpeakingPress {
                    viewModel.switchVoiceEnable()
                }
            }
        }
        ivSpeakSwitch?.setOnClickListener {
            controller.handleClickSpeakSwitch()
        }
        // The press-to-talk icon only shows a toast here; it starts no session.
        ivSpeakPress?.setOnClickListener {
            VToast.makeLong(R.string.camera_remote_live_plz_intercome_in_ver)
        }
        // Record toggling uses a 2000 threshold with no debounce action, so rapid repeat clicks
        // get no feedback.
        ivRecordSwitch?.setOnDebounceClickListener(
            thrshold = 2000,
            targetAction = {
                controller.handleClickRecordSwitch()
            }
        )

        iv360ModeSwitch?.setOnClickListener {
            viewModel.judgeSpeakingPress {
                controller.handle360ModeSwitchClick()
            }
        }

        // Front/rear switching is also routed through the speaking check before
        // viewModel.switchCam runs.
        ivFrontRearSwitch?.setOnClickListener {
            viewModel.judgeSpeakingPress {
                viewModel.switchCam()
            }
        }
    }

    private fun applyQuality(popup: VideoQualityPopup, quality: VideoQuality) {
        viewModel.setVideoQuality(quality.serverValue)
        popup.dismiss()
    }

    /**
     * Without a status value, the method returns early and the switch keeps its current
     * visibility. Otherwise the switch is shown when rearState or interiorState is 1, or when the
     * ViewModel reports that a switch to PiLink is possible.
     */
    private fun refreshSwitchVisible() {
        val status = viewModel.statusLd.value ?: return
        ivFrontRearSwitch?.let {
            val isShowSwitch =
                status.rearState == 1 || status.interiorState == 1 || viewModel.canSwitchToPiLink(
                    status
                )
            it.isVisible = isShowSwitch
        }
    }

    /**
     * findViewById returns null for any id missing from the inflated layout. The fields are
     * therefore nullable, and every use goes through ?. so that both layouts can share this code.
     */
    private fun initView() {
        ivFrontRearSwitch = findViewById(R.id.iv_front_rear_switch)
        ivFullScreen = findViewById(R.id.iv_full_screen)
        ivHorBack = findViewById(R.id.iv_hor_back)
        ivVoiceSwitch = findViewById(R.id.iv_voice_switch)
        tvQuality = findViewById(R.id.tv_quality)
        iv360ModeSwitch = findViewById(R.id.iv_360_mode_switch)
        ivRemoteCapture = findViewById(R.id.iv_remote_capture)
        tvSpeakDuration = findViewById(R.id.tv_speak_duration)
        tvSpeakSwitch = findViewById(R.id.tv_speak_switch)
        ivSpeakSwitch = findViewById(R.id.iv_speak_switch)
        ivSpeakPress = findViewById(R.id.iv_speak_press)
        ivRecordSwitch = findViewById(R.id.iv_record_switch)
        tvRecordDuration = findViewById(R.id.tv_record_duration)
        tvFlowAndSpeed = findViewById(R.id.tv_flow_and_speed)
        tvRecordStatus = findViewById(R.id.tv_record_status)

        // This re-anchoring applies only in landscape, on displays that DisplayKtUtils reports as
        // not suitable for 16:9. ivFrontRearSwitch is repositioned relative to iv_remote_capture,
        // and tvRecordStatus gets new s2s and t2t constraints.
        if (!DisplayKtUtils.isLandSuitableFor16to9(context)) {
            if (isHorizontal) {
                ivFrontRearSwitch?.applyConstraint(
                    e2s = R.id.iv_remote_capture,
                    t2t = 0,
                    b2b = 0
                )
                tvRecordStatus?.applyConstraint(s2s = 0, t2t = 0)
            }
        }
    }

    /**
     * Registers the observer against the lifecycle owner and records a matching removal. This is
     * needed because the view can detach while the owner is still alive; without the removal, a
     * later attach would add a second copy of each observer.
     */
    private fun <T> observeForView(
        liveData: LiveData<T>,
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        liveData.observe(owner, observer)
        observerRemovers.add {
            liveData.removeObserver(observer)
        }
    }

    /**
     * Listener setup waits for attachment because the ViewTree lifecycle owner is only found once
     * the view is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isListenerInited) {
            initListener()
            isListenerInited = true
        }
    }

    override fun onDetachedFromWindow() {
        // Every recorded observer is removed and the flag is reset before the superclass detach
        // runs, so a re-attach rebuilds the subscriptions.
        observerRemovers.forEach { remove -> remove() }
        observerRemovers.clear()
        isListenerInited = false
        super.onDetachedFromWindow()
    }

    /**
     * Only the landscape instance mirrors visibility changes. The portrait instance ignores them
     * and keeps whatever onWindowStatusChanged last set.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isHorizontal) {
            this.isVisible = isVisible
        }
    }

    override fun onWindowStatusChanged(windowStatus: PlayWindowStatus) {

        // The landscape controls are shown only in full screen, where the controller is unlocked.
        // The portrait controls are shown only in the normal window, where the controller is
        // locked.
        if (isHorizontal) {
            when (windowStatus) {
                PlayWindowStatus.STATUE_NORMAL -> {
                    this.isVisible = false
                }

                PlayWindowStatus.STATUE_FULL_SCREEN -> {
                    controller.setLock(false)
                    this.isVisible = true
                }
            }
        } else {
            when (windowStatus) {
                PlayWindowStatus.STATUE_NORMAL -> {
                    controller.setLock(true)
                    this.isVisible = true
                }

                PlayWindowStatus.STATUE_FULL_SCREEN -> {
                    this.isVisible = false
                }
            }
        }
    }

    /**
     * Gives the player core this view itself as the root to host.
     */
    override fun rootView(): CameraLiveOsdView {
        return this
    }


    /**
     * 设置全景模式切换按钮状态
     * @param visible 是否显示
     * @param iconResId 图标资源ID
     */
    fun set360ModeSwitchState(visible: Boolean, @DrawableRes iconResId: Int) {
        iv360ModeSwitch?.isVisible = visible
        iv360ModeSwitch?.setImageResource(iconResId)
    }
}
