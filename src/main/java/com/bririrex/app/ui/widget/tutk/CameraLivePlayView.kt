/*
 * Shows a TUTK live preview in one of two ways: a VideoMonitor draws the decoded picture, or
 * square YUV frames are pushed into a 360 SurfaceView that TutkYuv360ViewHelper builds for the
 * current Mode360. initBindPlayerView has to run first, because it reads the device, chooses the
 * path from isFishEye, mounts the 360 view and installs the monitor's ready listener. After that,
 * the videoLive*, disconnect and high-temperature methods call connectCamera with a render type
 * derived from enableYuv360, and updateCurrentSensorType can flip that flag at run time,
 * rebuilding views and restarting decode. Container ratios, polling of the monitor's video size,
 * 360 view sizing and the reveal of the first YUV frame are all queued on the view with post or
 * postDelayed.
 */
package com.bririrex.app.ui.widget.tutk

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tutk.IOTC.KYCamera
import com.tutk.IOTC.VideoMonitor
import com.tutk.IOTC.camera.InterfaceCtrl
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.contast.Mode360
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.sharedata.Mode360StateStore
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.file.FilePathUtils
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.util.BitmapUtils
import com.bririrex.app.ui.util.DisplayKtUtils
import com.bririrex.app.ui.util.Mode360CaptureHelper
import com.bririrex.app.ui.util.Mode360LayoutRatios
import com.bririrex.app.ui.viewmodel.device.CameraLiveViewModel
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.LayoutCameraLiveBinding
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The preview screen drives this view through its public methods; most controller actions are
 * passed straight on to binding.controllerView.
 */
class CameraLivePlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTutkPlayView(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view during construction, so every child view exists before
     * initBindPlayerView runs.
     */
    private val binding = LayoutCameraLiveBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * recreateVideoMonitor replaces this field, so after a rebuild code must read it instead of
     * binding.videoMonitor. The listener, the controller and the camera are bound again to each
     * new instance.
     */
    private var currentVideoMonitor: VideoMonitor = binding.videoMonitor
    /**
     * Chooses the whole display path: true means OUTPUT_YUV with a 360 SurfaceView, and false
     * means OUTPUT_NULL with the VideoMonitor. It is set from isFishEye at bind time and later
     * from sensor type 3.
     */
    private var enableYuv360 = false
    /**
     * The mode shown to the user and saved in Mode360StateStore. active360Mode records which mode
     * the mounted view was actually built for, and it is null when no view is mounted.
     */
    private var current360Mode = Mode360.FISHEYE_VIEW
    private var hide360ButtonForSpeak = false
    /**
     * Last non-zero size read by pollVideoSize. A size of 0 x 0 means unknown, and
     * portraitContainerRatio then falls back to its default.
     */
    private var portraitVideoWidth = 0
    private var portraitVideoHeight = 0
    /**
     * Install site handed to the 360 view. It is 2 when the device is absent or reports no value.
     */
    private var fishEyeInstallSite = 2
    /**
     * The mounted 360 render view, or null when none is attached. While it is set, it is a child
     * of flVideoContainer.
     */
    private var current360View: SurfaceView? = null
    private var active360Mode: Mode360? = null
    /**
     * Render type last given to connectCamera. applyRenderTypeIfNeeded compares against it to
     * decide whether decode must restart.
     */
    private var activeRenderType: KYCamera.KYRenderType? = null
    /**
     * Set in renderYuvFrame and cleared in posted blocks and resets. It is volatile so that writes
     * stay visible if these run on different threads.
     */
    @Volatile
    private var hasVisibleYuvFrame = false
    /**
     * Counts frames successfully pushed to the 360 view. It only throttles logging to every 120th
     * frame.
     */
    private var yuvUpdateFrameCount = 0
    /**
     * Counts consecutive non-square frames. The first square frame resets it to 0, and so does
     * every render-state reset.
     */
    private var yuvSourceMismatchFrameCount = 0
    /**
     * Makes stopVideoForHighTempTip and resumeVideoAfterHighTempTip act only once each, however
     * often they are called.
     */
    private var isHighTempVideoStopped = false
    private val yuvFrameDumped = AtomicBoolean(false)
    private val latestYuvFrameDumping = AtomicBoolean(false)
    private val latestYuvFrameDumpAt = AtomicLong(0)
    /**
     * Kept as a single instance so removeCallbacks cancels exactly the queued poll.
     */
    private val videoSizePollRunnable = Runnable { pollVideoSize() }
    /**
     * The delayed decode restart queued by restartPreviewDecode. It is kept so that a newer
     * restart, or videoLiveStop, can cancel it.
     */
    private var pendingDecodeRestart: Runnable? = null
    /**
     * Receives the saved path when a rendered capture succeeds, or null when it fails.
     */
    private var onRendered360Capture: ((String?) -> Unit)? = null
    /**
     * Called after each portrait ratio change made by applyPortraitContainerRatio.
     */
    var onPortraitContainerSizeChanged: (() -> Unit)? = null

    private var cameraLiveViewModel: CameraLiveViewModel? = null
    /**
     * True while the cover from showSwitchingCover is up. While it is true, onReady hides the
     * loading view no matter what state the view model reports.
     */
    private var isSwitchCoverVisible = false

    /**
     * Fills the uuid, uid and password that later connectCamera calls use, and decides the render
     * path. If getCurOprDev returns a device, that device, not the main one, supplies the fisheye
     * flag and the install site.
     */
    fun initBindPlayerView(viewModel: CameraLiveViewModel, uid: String, password: String) {
        this@CameraLivePlayView.cameraLiveViewModel = viewModel
        this@CameraLivePlayView.uuid = viewModel.getDevice()?.devUuid ?: ""
        this@CameraLivePlayView.uid = uid
        this@CameraLivePlayView.password = password
        val curDev = viewModel.getDevice()?.getCurOprDev() ?: viewModel.getDevice()
        enableYuv360 = curDev?.isFishEye == true
        current360Mode = Mode360StateStore.getMode()
        fishEyeInstallSite = resolveFishEyeInstallSite(curDev)
        // The outer containers stop clipping, but flVideoContainer clips. A 360 view that
        // update360ViewLayout makes larger than the container is therefore cut at the video frame.
        clipChildren = false
        clipToPadding = false
        binding.clContainer.clipChildren = false
        binding.clContainer.clipToPadding = false
        binding.flVideoContainer.clipChildren = true
        binding.flVideoContainer.clipToPadding = true
        // The video size is still 0 x 0 at this point, so this applies either the 1:1 fisheye
        // ratio or the 16:9 default.
        applyPortraitContainerRatio()
        VLog.d(
            "tutkDebug",
            "TUTK 360 init player view, enableYuv360=$enableYuv360, renderType=${getRenderType()}, uuid=$uuid, installSite=$fishEyeInstallSite"
        )
        // 360 镜头下支持模式切换
        binding.controllerView.setOn360ModeSwitchClickListener { switchToNext360Mode() }
        // 360 支持渲染视图的当前帧截图
        binding.controllerView.setRendered360CaptureAction { captureRendered360Frame() }
        // Sets the button state before the 360 view exists. The button shows only when
        // enableYuv360 is true and speech has not hidden it.
        update360ModeSwitchState()
        // 创建 360 模式下的 surfaceView 视图并挂载到布局中去
        ensure360ModeView(current360Mode)
        // 视频监听器初始化，画面就绪后隐藏 loading 视图
        installVideoMonitorListener(currentVideoMonitor)
        // The controller gets the same monitor instance. recreateVideoMonitor repeats this
        // whenever the monitor is replaced.
        binding.controllerView.setVideoMonitor(currentVideoMonitor)
        binding.controllerView.bindView(viewModel)
    }

    /**
     * 监听 TUTK 视频 monitor 设备是否挂载完成
     */
    private fun installVideoMonitorListener(videoMonitor: VideoMonitor) {
        // Each call replaces the listener on the given monitor, so recreateVideoMonitor installs
        // it again on every new instance.
        videoMonitor.TK_setMonitorListener(object : InterfaceCtrl.SimpleMonitorListener() {
            override fun onReady(channel: Int, isHwDecode: Boolean) {
                // UI work is moved onto Dispatchers.Main. Every onReady call starts its own
                // MainScope.
                MainScope().launch(Dispatchers.Main) {
                    binding.controllerView.setMonitorReady()
                    KYCameraMgr.getInstance().setMonitorReady()
                    PreviewStatisticsMgr.instance.monitorReady(uuid, false)
                    // Polling starts only once the monitor is ready. startVideoSizePolling does
                    // nothing on the 360 path.
                    startVideoSizePolling()
                    // If the switch cover is up, that branch wins. Otherwise loading is hidden
                    // unless the view model reports both initialCamApplied and an ongoing camera
                    // switch; in that case loading is left as it is.
                    when {
                        // 切换过渡 cover 需等画面回来再去掉
                        isSwitchCoverVisible -> hideSwitchingCover()
                        // TUTK 连接时，根据状态决定是否隐藏 loading
                        cameraLiveViewModel?.initialCamApplied != true || cameraLiveViewModel?.camSwitchingLd?.value != true -> {
                            binding.clLoading.visibility = GONE
                        }
                    }
                    VLog.d("tutkDebug", "monitorIsReady -> channel = $channel, isHwDecode = $isHwDecode")
                }
            }
        })
    }

    /**
     * 根据拍摄原始分辨率应用容器比例
     */
    private fun applyPortraitContainerRatio() {
        // In landscape the ratio is set by onConfigurationChanged instead, so this returns without
        // calling onPortraitContainerSizeChanged.
        if (context.isLandscape()) {
            return
        }
        // Cloning the current constraints keeps every other constraint and changes only the ratio
        // of the video container.
        ConstraintSet().apply {
            clone(binding.clContainer)
            setDimensionRatio(R.id.fl_video_container, portraitContainerRatio())
            applyTo(binding.clContainer)
        }
        onPortraitContainerSizeChanged?.invoke()
    }

    /**
     * 重设竖屏容器视频尺寸
     */
    private fun resetPortraitVideoSize(reason: String) {
        // Returns early when the size is already unknown, so the log only records real resets.
        // After a reset, the next pollVideoSize treats any size as new.
        if (portraitVideoWidth == 0 && portraitVideoHeight == 0) {
            return
        }
        portraitVideoWidth = 0
        portraitVideoHeight = 0
        VLog.d("tutkDebug", "TUTK portrait video size reset, reason=$reason")
    }

    /**
     * 获取竖屏视频的显示比例
     */
    private fun portraitContainerRatio(): String {
        // On the fisheye path the container is always square, whatever the polled size is.
        if (enableYuv360) {
            return FISH_EYE_PORTRAIT_RATIO
        }
        // Uses ConstraintLayout's "h," prefix, which derives height from width. For example,
        // 1920x1080 gives 1080/1920 = 0.5625, which is at most 2/3, so the result is "h,16:9".
        // 720x480 gives exactly 2/3, which also takes the default. 1080x1920 gives 1.78, so the
        // result is "h,1080:1920", a tall container that matches the stream.
        if (portraitVideoWidth <= 0 || portraitVideoHeight <= 0 ||
            portraitVideoHeight.toFloat() / portraitVideoWidth <= 2f / 3f
        ) {
            return DEFAULT_PORTRAIT_RATIO
        }
        return "h,$portraitVideoWidth:$portraitVideoHeight"
    }

    /**
     * 轮询视频监视器尺寸
     */
    private fun startVideoSizePolling() {
        // Frames on the fisheye path go to the 360 view, so the monitor size is never polled
        // there.
        if (enableYuv360) {
            return
        }
        // Removing first keeps at most one poll queued, even if onReady fires several times.
        removeCallbacks(videoSizePollRunnable)
        postDelayed(videoSizePollRunnable, VIDEO_SIZE_POLL_INTERVAL_MS)
    }

    /**
     * 停止视频尺寸轮询
     */
    private fun stopVideoSizePolling() {
        removeCallbacks(videoSizePollRunnable)
    }

    /**
     * 执行视频尺寸轮询
     */
    private fun pollVideoSize() {
        // Runs through postDelayed and reschedules itself every 500 ms on every path through this
        // method. Only stopVideoSizePolling ends the loop.
        val videoWidth = currentVideoMonitor.videoWidth
        val videoHeight = currentVideoMonitor.videoHeight
        // The size is not known yet, so it retries later without touching the layout.
        if (videoWidth <= 0 || videoHeight <= 0) {
            postDelayed(videoSizePollRunnable, VIDEO_SIZE_POLL_INTERVAL_MS)
            return
        }
        // Only a changed size triggers a ConstraintSet pass, so a steady stream costs one size
        // read per interval.
        if (videoWidth != portraitVideoWidth || videoHeight != portraitVideoHeight) {
            portraitVideoWidth = videoWidth
            portraitVideoHeight = videoHeight
            VLog.d(
                "tutkDebug",
                "TUTK portrait container ratio by video size, video=${videoWidth}x$videoHeight"
            )
            // In landscape the size is still recorded. onConfigurationChanged applies it through
            // portraitContainerRatio when the view returns to portrait.
            if (!context.isLandscape()) {
                applyPortraitContainerRatio()
            }
        }
        postDelayed(videoSizePollRunnable, VIDEO_SIZE_POLL_INTERVAL_MS)
    }

    /**
     * Rebuilds the container constraints for the new orientation, then posts a resize of the 360
     * view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This one flag picks both the width/height of the landscape container and the "h" or "w"
        // prefix of its 9:16 ratio, so the fixed side and the derived side always change together.
        val suitable16to9 = DisplayKtUtils.isLandSuitableFor16to9(context)
        binding.apply {
            val controllerViewLp = controllerView.layoutParams as ConstraintLayout.LayoutParams
            val videoContainerLp = flVideoContainer.layoutParams as ConstraintLayout.LayoutParams
            if (context.isLandscape()) {
                // The binding has no layoutParams, so this is this view's own layout params. In
                // landscape the view fills its parent's height.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                videoContainerLp.apply {
                    width = suitable16to9.matchTrue(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    height = suitable16to9.matchTrue(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                videoContainerLp.applyConstraint(
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET
                )
                // Landscape uses a fixed 9:16 ratio string whatever the stream size.
                // portraitContainerRatio is not consulted here.
                ConstraintSet().apply {
                    clone(clContainer)
                    setDimensionRatio(
                        R.id.fl_video_container,
                        suitable16to9.matchTrue("h,9:16", "w,9:16")
                    )
                    applyTo(clContainer)
                }
                // In landscape the controller overlay covers the whole view. In portrait, the 0 x
                // 0 size below hands its sizing to its constraints.
                controllerViewLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                controllerViewLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                // In portrait this view wraps the container, and the container's height of 0 is
                // derived from the ratio.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                videoContainerLp.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 0
                }
                videoContainerLp.applyConstraint(
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET
                )
                ConstraintSet().apply {
                    clone(clContainer)
                    // Uses the same ratio as applyPortraitContainerRatio, including any size
                    // polled while in landscape. onPortraitContainerSizeChanged is not called on
                    // this path.
                    setDimensionRatio(R.id.fl_video_container, portraitContainerRatio())
                    applyTo(clContainer)
                }
                controllerViewLp.width = 0
                controllerViewLp.height = 0
            }
            // Posted so the container has its new width and height by the time update360ViewLayout
            // reads them.
            flVideoContainer.post {
                update360ViewLayout()
            }
        }
    }

    /**
     * Cancels the self-rescheduling poll, and pauses and removes any 360 view before the base
     * class handles the detach.
     */
    override fun onDetachedFromWindow() {
        stopVideoSizePolling()
        removeCurrent360View("detached")
        super.onDetachedFromWindow()
    }

    /**
     * 设置 360 切换按钮的状态
     */
    private fun update360ModeSwitchState() {
        // An exhaustive when over Mode360. Adding a mode means adding an icon here and a successor
        // in switchToNext360Mode.
        val iconRes = when (current360Mode) {
            Mode360.FISHEYE_VIEW -> R.drawable.fisheye_selected
            Mode360.FB_STITCH_VIEW -> R.drawable.dual_split_screen_selected
            Mode360.LR_STITCH_VIEW -> R.drawable.panoramic_view_selected
            Mode360.VR_VIEW -> R.drawable.vr_selected
        }
        val visible = enableYuv360 && !hide360ButtonForSpeak
        binding.controllerView.set360ModeSwitchState(visible, iconRes, current360Mode)
        VLog.d("tutkDebug", "TUTK 360 switch button state, visible=$visible, mode=$current360Mode")
    }

    /**
     * 根据喊话策略设置是否隐藏 360 模式切换按钮
     */
    fun set360ModeSwitchHiddenBySpeak(hidden: Boolean) {
        // Stores the flag and refreshes the button at once. The flag stays in effect across mode
        // switches.
        hide360ButtonForSpeak = hidden
        update360ModeSwitchState()
    }

    /**
     * 切换到下一个 360 模式
     */
    private fun switchToNext360Mode() {
        // Each click moves through the cycle FISHEYE_VIEW, FB_STITCH_VIEW, LR_STITCH_VIEW, VR_VIEW
        // and back to FISHEYE_VIEW.
        val nextMode = when (current360Mode) {
            Mode360.FISHEYE_VIEW -> Mode360.FB_STITCH_VIEW
            Mode360.FB_STITCH_VIEW -> Mode360.LR_STITCH_VIEW
            Mode360.LR_STITCH_VIEW -> Mode360.VR_VIEW
            Mode360.VR_VIEW -> Mode360.FISHEYE_VIEW
        }
        switch360Mode(nextMode)
    }

    /**
     * 将当前视图切换到目标 360 模式
     */
    fun switch360Mode(mode: Mode360) {
        // Asking for the current mode does nothing, so no view is rebuilt.
        if (current360Mode == mode) {
            return
        }
        VLog.d("tutkDebug", "TUTK 360 switch mode, from=$current360Mode, to=$mode")
        // The old view is hidden and the counters reset before the mode changes. The new view then
        // stays transparent until its first frame arrives.
        prepare360ModeSwitch(mode)
        current360Mode = mode
        Mode360StateStore.setMode(mode)
        binding.controllerView.switch360Mode(mode)
        update360ModeSwitchState()
        // Forced, so a fresh render view is always built for the new mode.
        ensure360ModeView(mode, true)
    }

    /**
     * 将当前渲染视图的画面截图保存到本地
     */
    private fun captureRendered360Frame(): Boolean {
        // Returns false with no side effects in three cases: the normal path, a mode
        // Mode360CaptureHelper does not accept, or no mounted view.
        val captureView = current360View
        if (!enableYuv360 || !Mode360CaptureHelper.isRenderedCaptureMode(current360Mode) || captureView == null) {
            return false
        }
        val viewModel = cameraLiveViewModel
        // The path returned by getCaptureImageDir, chosen by getIsFront and defaulting to true
        // when there is no view model. The helper writes to it, and the listener receives it.
        val fileName = FilePathUtils.getCaptureImageDir(viewModel?.getIsFront() ?: true)
        viewModel?.showProgress()
        // 非鱼眼模式通过抓当前渲染视图画面
        MainScope().launch(Dispatchers.IO) {
            val result = Mode360CaptureHelper.captureViewToFile(captureView, fileName)
            VLog.d(
                "tutkDebug",
                "TUTK 360 非鱼眼模式拍照，抓当前渲染视图结果 captured = $result，mode = $current360Mode"
            )
            withContext(Dispatchers.Main) {
                // The listener runs on the main thread and receives the path on success or null on
                // failure.
                onRendered360Capture?.invoke(if (result) fileName else null)
            }
        }
        // true only means the capture was started, not that it succeeded.
        return true
    }

    /**
     * 设置 360 渲染拍照完成监听器
     */
    fun setOnRendered360CaptureListener(listener: (String?) -> Unit) {
        onRendered360Capture = listener
    }

    /**
     * 切换 360 模式前重置渲染状态，等待新模式的首帧
     */
    private fun prepare360ModeSwitch(nextMode: Mode360) {
        // Resets the counters and alpha values synchronously, whereas resetYuvRenderState posts
        // its alpha change.
        hasVisibleYuvFrame = false
        yuvUpdateFrameCount = 0
        yuvSourceMismatchFrameCount = 0
        // On the 360 path the monitor stays transparent. The new view becomes visible only when
        // renderYuvFrame posts the first-frame reveal.
        currentVideoMonitor.alpha = if (enableYuv360) 0f else 1f
        current360View?.alpha = 0f
        VLog.d("tutkDebug", "TUTK 360 prepare mode switch, nextMode=$nextMode, wait updateYuvData first frame")
    }

    /**
     * 确保真正处理 YUV 的渲染视图正确挂载
     */
    private fun ensure360ModeView(mode: Mode360, forceNew: Boolean = false) {
        // The normal preview mounts no 360 view.
        if (!enableYuv360) {
            return
        }
        // Fast path: the mounted view already matches the mode, so only the touch pass-through and
        // the layout are refreshed.
        if (!forceNew && active360Mode == mode && current360View != null) {
            binding.controllerView.set360VrTouchPassThrough(mode == Mode360.VR_VIEW || mode == Mode360.LR_STITCH_VIEW)
            binding.flVideoContainer.post { update360ViewLayout() }
            return
        }
        // The old view is removed before the new one is added, so the container never holds two
        // 360 views.
        removeCurrent360View("switch to $mode")
        current360Mode = mode
        active360Mode = mode
        val view = create360View(mode)
        current360View = view
        apply360ViewTouchMode(view, mode)
        view.visibility = VISIBLE
        // Stays transparent unless a frame has already been pushed since the last reset.
        view.alpha = hasVisibleYuvFrame.matchTrue(1f, 0f)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        // Added last, so it draws above the VideoMonitor in the container.
        binding.flVideoContainer.addView(view, layoutParams)
        applyFishEyeInstallSite(view)
        request360ViewFocusIfNeeded(view, mode)
        binding.flVideoContainer.post { update360ViewLayout() }
        // bringToFront moves the controller and then the loading view to the end of their parent's
        // drawing order.
        binding.controllerView.bringToFront()
        binding.clLoading.bringToFront()
        VLog.d(
            "tutkDebug",
            "TUTK 360 mode view attached, mode=$mode, view=${view.javaClass.simpleName}, installSite=$fishEyeInstallSite"
        )
    }

    /**
     * 创建对应模式的 360 渲染视图
     */
    private fun create360View(mode: Mode360): SurfaceView {
        // TutkYuv360ViewHelper chooses the concrete SurfaceView from the mode. This class pauses
        // and resumes only GLSurfaceView instances.
        return TutkYuv360ViewHelper.createView(context, mode)
    }

    /**
     * Used as height divided by width: in portrait the height is the width times the ratio, and in
     * landscape the width is the height divided by the ratio.
     */
    private fun get360AspectRatio(mode: Mode360): Double {
        return Mode360LayoutRatios.getContainerRatio(mode)
    }

    /**
     * 根据屏幕方向与 360 模式计算渲染视图尺寸
     */
    private fun update360ViewLayout() {
        // Runs after mounting and after orientation changes. It returns early when no view is
        // mounted or on the normal path.
        val view = current360View ?: return
        if (!enableYuv360) {
            return
        }
        val ratio = get360AspectRatio(current360Mode)
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        val containerWidth = binding.flVideoContainer.width
        val containerHeight = binding.flVideoContainer.height
        // Skips the layout when the display metrics report no size.
        if (screenWidth <= 0 || screenHeight <= 0) {
            VLog.w("tutkDebug", "TUTK 360 skip layout, invalid screen size=${screenWidth}x$screenHeight")
            return
        }
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // 竖屏下 VR 与左右拼接模式铺满容器
        val fillContainer = isPortrait &&
            (current360Mode == Mode360.VR_VIEW || current360Mode == Mode360.LR_STITCH_VIEW)
        // Example with a 1080x2400 portrait screen and a ratio of 0.5: fisheye and front/back
        // stitch get 1080 x 540, while VR and left/right stitch take the container size, or 1080
        // for a side not yet measured. On a 2400x1080 landscape screen, fisheye becomes a square
        // with the container height, VR and front/back stitch get 2160 x 1080, and left/right
        // stitch takes the container size.
        val (width, height) = if (isPortrait) {
            val size = minOf(screenWidth, screenHeight)
            if (fillContainer) {
                (containerWidth.takeIf { it > 0 } ?: size) to (containerHeight.takeIf { it > 0 } ?: size)
            } else {
                size to (size * ratio).roundToInt()
            }
        } else if (current360Mode == Mode360.FISHEYE_VIEW) {
            val size = containerHeight.takeIf { it > 0 } ?: screenHeight
            size to size
        } else {
            val scaledWidth = (screenHeight / ratio).roundToInt()
            if (current360Mode == Mode360.LR_STITCH_VIEW) {
                (containerWidth.takeIf { it > 0 } ?: screenWidth) to (containerHeight.takeIf { it > 0 } ?: screenHeight)
            } else {
                scaledWidth to screenHeight
            }
        }
        // Reuses the view's current FrameLayout params and writes them back only when something
        // changed, which avoids a layout request on every call.
        val params = view.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(width, height, Gravity.CENTER)
        // Modes that fill the container get MATCH_PARENT instead of the measured numbers, so they
        // follow later container resizes.
        val targetWidth = if (fillContainer) FrameLayout.LayoutParams.MATCH_PARENT else width
        val targetHeight = if (fillContainer) FrameLayout.LayoutParams.MATCH_PARENT else height
        if (params.width != targetWidth || params.height != targetHeight || params.gravity != Gravity.CENTER) {
            params.width = targetWidth
            params.height = targetHeight
            params.gravity = Gravity.CENTER
            view.layoutParams = params
        }
        // The helper receives the final mode and orientation to update the view itself.
        TutkYuv360ViewHelper.updateViewLayout(view, current360Mode, isPortrait)
        VLog.d(
            "tutkDebug",
            "TUTK 360 update layout, mode=$current360Mode, view=${view.javaClass.simpleName}, size=${width}x$height, " +
                "container=${containerWidth}x$containerHeight, screen=${screenWidth}x$screenHeight, ratio=$ratio"
        )
    }

    /**
     * 将安装方式应用到渲染视图的 View 中
     */
    private fun applyFishEyeInstallSite(view: SurfaceView) {
        // Install site and watermark are applied to every newly built view, because a view is
        // never reused across modes.
        TutkYuv360ViewHelper.configureFisheyeView(view, fishEyeInstallSite)
        // 应用直播水印
        VideoWatermarkHelper.applyLive(view, VideoWatermarkHelper.isEnabled())

        VLog.d(
            "tutkDebug",
            "TUTK 360 apply install site, mode=$current360Mode, view=${view.javaClass.simpleName}, installSite=$fishEyeInstallSite"
        )
    }

    private fun resolveFishEyeInstallSite(device: Device?): Int {
        return device?.fishEyeInstallSite ?: 2
    }

    /**
     * VR 与左右拼接模式下由渲染视图处理触摸交互
     */
    private fun apply360ViewTouchMode(view: SurfaceView, mode: Mode360) {
        // In VR and left/right stitch the render view takes touches. The controller is told to
        // pass touches through, and a tap on the view toggles the controller instead.
        val touchPassThrough = mode == Mode360.VR_VIEW || mode == Mode360.LR_STITCH_VIEW
        binding.controllerView.set360VrTouchPassThrough(touchPassThrough)
        view.isClickable = touchPassThrough
        view.isFocusable = touchPassThrough
        view.isFocusableInTouchMode = touchPassThrough
        if (touchPassThrough) {
            // 渲染视图收到点击后交给 controllerView 切换显隐
            view.setOnClickListener { binding.controllerView.toggleVisibility() }
        } else {
            view.setOnClickListener(null)
        }
        VLog.d("tutkDebug", "TUTK 360 touch mode, mode=$mode, touchEnabled=$touchPassThrough, view=${view.javaClass.simpleName}")
    }

    /**
     * 可交互模式下让渲染视图获取焦点
     */
    private fun request360ViewFocusIfNeeded(view: SurfaceView, mode: Mode360) {
        // 仅 VR 与左右拼接模式需要
        if (mode != Mode360.VR_VIEW && mode != Mode360.LR_STITCH_VIEW) {
            return
        }
        view.requestFocus()
        VLog.d("tutkDebug", "TUTK 360 view request focus for touch, mode=$mode, view=${view.javaClass.simpleName}")
    }

    /**
     * 移除当前存在的 360 渲染视图
     */
    private fun removeCurrent360View(reason: String) {
        // Does nothing when no view is mounted.
        val view = current360View ?: return
        val mode = active360Mode
        VLog.d(
            "tutkDebug",
            "TUTK 360 mode view removed, reason=$reason, mode=$mode, view=${view.javaClass.simpleName}"
        )
        // Pauses the GL rendering before the view leaves the hierarchy.
        if (view is GLSurfaceView) {
            view.onPause()
        }
        binding.flVideoContainer.removeView(view)
        // Pass-through is cleared so the controller handles touches again while no view is
        // mounted.
        binding.controllerView.set360VrTouchPassThrough(false)
        // Clearing both fields makes the next ensure360ModeView build a fresh view.
        current360View = null
        active360Mode = null
    }

    /**
     * 暂停 GLSurfaceView 渲染
     */
    fun pauseYuvRenderer() {
        // Only a mounted GLSurfaceView is paused. Other view types and the normal path are left
        // alone.
        if (enableYuv360) {
            (current360View as? GLSurfaceView)?.onPause()
            VLog.d(
                "tutkDebug",
                "TUTK 360 renderer pause, mode=$current360Mode"
            )
        }
    }

    /**
     * 恢复 GLSurfaceView 渲染并确认渲染视图已挂载
     */
    fun resumeYuvRenderer() {
        if (enableYuv360) {
            (current360View as? GLSurfaceView)?.onResume()
            // Rebuilds the view if it was removed, for example by onDetachedFromWindow. Otherwise
            // it only refreshes touch mode and layout.
            ensure360ModeView(current360Mode)
            VLog.d(
                "tutkDebug",
                "TUTK 360 renderer resume, mode=$current360Mode"
            )
        }
    }

    /**
     * 收流回来时，将视频流渲染到当前的渲染视图上
     */
    fun renderYuvFrame(data: ByteArray, width: Int, height: Int) {
        // Frames are ignored on the normal path.
        if (!enableYuv360) {
            return
        }
        // Only square frames count as fisheye, and all others are dropped. Logging happens on the
        // 1st and every 30th consecutive mismatch, and every 60th (60, 120, ...) posts a realign
        // request to the view model.
        if (!isFishEyeYuvFrame(width, height)) {
            yuvSourceMismatchFrameCount++
            if (yuvSourceMismatchFrameCount == 1 || yuvSourceMismatchFrameCount % LOG_YUV_SOURCE_MISMATCH_INTERVAL == 0) {
                VLog.w(
                    "tutkDebug",
                    "TUTK 360 drop non-fisheye YUV frame, mode=$current360Mode, " +
                        "width=$width, height=$height, count=$yuvSourceMismatchFrameCount"
                )
            }
            if (yuvSourceMismatchFrameCount % YUV_SOURCE_MISMATCH_REALIGN_FRAMES == 0) {
                VLog.w("tutkDebug", "TUTK 360 yuv source mismatch $yuvSourceMismatchFrameCount frames, request preview realign")
                post {
                    cameraLiveViewModel?.requestPreviewSourceRealign()
                }
            }
            return
        }
        // A square frame ends the run of mismatches.
        yuvSourceMismatchFrameCount = 0
        dumpDebugYuvFrame(data, width, height)
        val targetView = current360View
        // Stays false when no view is mounted or the helper rejects the data.
        val updated = targetView?.let {
            TutkYuv360ViewHelper.pushYuvData(it, data, width, height)
        } ?: false
        if (updated) {
            yuvUpdateFrameCount++
            if (!hasVisibleYuvFrame) {
                hasVisibleYuvFrame = true
                post {
                    // If the view was replaced before the block ran, the flag is cleared so the
                    // next frame reveals the new view instead.
                    if (current360View !== targetView) {
                        hasVisibleYuvFrame = false
                        return@post
                    }
                    currentVideoMonitor.alpha = 0f
                    current360View?.let { view ->
                        view.visibility = VISIBLE
                        view.alpha = 1f
                    }
                }
                VLog.d(
                    "tutkDebug",
                    "TUTK 360 first YUV frame sent to view, mode=$current360Mode, view=${current360View?.javaClass?.simpleName}, " +
                        "width=$width, height=$height"
                )
            } else if (yuvUpdateFrameCount % LOG_YUV_UPDATE_INTERVAL == 0) {
                VLog.d(
                    "tutkDebug",
                    "TUTK 360 updateYuvData frame=$yuvUpdateFrameCount, mode=$current360Mode, view=${current360View?.javaClass?.simpleName}, " +
                        "width=$width, height=$height"
                )
            }
        } else {
            VLog.w("tutkDebug", "TUTK 360 drop YUV frame, current view can not update yuv, mode=$current360Mode")
        }
    }

    /**
     * 根据 sensor_type 切换 360 YUV 渲染与普通预览
     */
    fun updateCurrentSensorType(sensorType: Int) {
        // Sensor type 3 selects the 360 YUV path, and any other value selects the normal preview.
        val nextEnableYuv360 = sensorType == 3
        if (enableYuv360 == nextEnableYuv360) {
            VLog.d(
                "tutkDebug",
                "TUTK 360 sensor_type unchanged, sensorType=$sensorType, enableYuv360=$enableYuv360"
            )
            // Even when nothing changed, a missing 360 view is mounted again, and a render type
            // that differs from activeRenderType still triggers a decode restart.
            if (nextEnableYuv360) {
                ensure360ModeView(current360Mode)
            }
            // sensorType 未变化时仍校验渲染类型是否需要切换
            applyRenderTypeIfNeeded("sensor_type=$sensorType unchanged")
            return
        }
        // Captured before the flag flips, for the log only. The restart decision compares against
        // activeRenderType.
        val oldRenderType = getRenderType()
        VLog.d(
            "tutkDebug",
            "TUTK 360 sensor_type changed, sensorType=$sensorType, enableYuv360: $enableYuv360 -> $nextEnableYuv360"
        )
        enableYuv360 = nextEnableYuv360
        if (nextEnableYuv360) {
            // A poll that is already queued would keep rescheduling itself, because only
            // startVideoSizePolling checks enableYuv360.
            stopVideoSizePolling()
        }
        // The old stream size is cleared, so the ratio applied next is the 1:1 fisheye ratio or
        // the 16:9 default.
        resetPortraitVideoSize("sensorType=$sensorType")
        applyPortraitContainerRatio()
        resetYuvRenderState()
        if (nextEnableYuv360) {
            // Forced rebuild for the 360 path. The normal path instead removes the 360 view and
            // builds a fresh VideoMonitor.
            ensure360ModeView(current360Mode, true)
        } else {
            restoreNormalPreview("sensor_type=$sensorType")
        }
        update360ModeSwitchState()
        val newRenderType = getRenderType()
        applyRenderTypeIfNeeded("sensor_type=$sensorType, renderType=$oldRenderType -> $newRenderType")
    }

    /**
     * 绑定 VideoMonitor 并开始解码预览
     */
    fun videoLiveStart() {
        // Order of steps: clear the high-temperature flag and the stale size, make sure the
        // monitor sits in the container, bind it to the camera, connect with decoding, then show
        // loading until onReady handles it.
        VLog.d("tutkDebug", "设备预览出图，绑定 videoMonitor")
        isHighTempVideoStopped = false
        resetPortraitVideoSize("start")
        ensureVideoMonitorAttached("start")
        kYCamera.KY_SetVideoMonitor(currentVideoMonitor, channel)
        connectPreview(true, "start")
        binding.clLoading.visibility = VISIBLE
    }

    /**
     * 停止预览解码
     */
    fun videoLiveStop() {
        VLog.d("tutkDebug", "预览页面关闭预览")
        // Cancels both the size poll and any pending delayed restart, so nothing reconnects with
        // decoding after the stop.
        stopVideoSizePolling()
        pendingDecodeRestart?.let { removeCallbacks(it) }
        pendingDecodeRestart = null
        resetYuvRenderState()
        // Stops decoding by connecting with isDecode false rather than disconnecting the channel.
        connectPreview(false, "stop")
    }

    /**
     * 重连时候应该刷新当前的渲染类型
     */
    fun reconnectLive() {
        // Refreshes only local state and the controller; connectCamera is not called here.
        resetYuvRenderState()
        // Recorded so that a later applyRenderTypeIfNeeded does not restart decode when the type
        // matches.
        activeRenderType = getRenderType()
        binding.controllerView.reconnectLive(getRenderType())
    }

    /**
     * 建立连接但不解码出图
     */
    fun videoLiveConnect(needNewPassword: Boolean = false) {
        // The flag only changes the log text.
        VLog.d("tutkDebug", "设备连接但不出图${needNewPassword.matchTrue("，由密码错误触发", "")}")
        resetYuvRenderState()
        connectPreview(false, "connect")
    }

    /**
     * 根据是否启用 360 返回对应的 RenderType
     */
    private fun getRenderType(): KYCamera.KYRenderType {
        // OUTPUT_NULL is used for the normal path, where restartPreviewDecode binds the
        // VideoMonitor with KY_SetVideoMonitor before decoding.
        return if (enableYuv360) KYCamera.KYRenderType.OUTPUT_YUV else KYCamera.KYRenderType.OUTPUT_NULL
    }

    /**
     * 连接点是根据上面获取的渲染类型而决定的
     */
    private fun connectPreview(isDecode: Boolean, reason: String) {
        val renderType = getRenderType()
        // Stored before connecting, so applyRenderTypeIfNeeded compares against the last requested
        // type.
        activeRenderType = renderType
        VLog.d("tutkDebug", "TUTK preview connect, reason=$reason, isDecode=$isDecode, renderType=$renderType")
        connectCamera(uid, password, channel, isDecode, renderType)
    }

    private fun applyRenderTypeIfNeeded(reason: String) {
        val newRenderType = getRenderType()
        // Nothing to do when the last requested type already matches.
        if (activeRenderType == newRenderType) {
            return
        }
        VLog.d(
            "tutkDebug",
            "TUTK preview renderType changed, reason=$reason, renderType=$activeRenderType -> $newRenderType"
        )
        activeRenderType = newRenderType
        restartPreviewDecode(newRenderType, reason)
    }

    /**
     * Restarts in two steps: connect without decoding at once, then connect again with decoding
     * 300 ms later. Each call cancels the previous pending restart, so several quick changes end
     * in a single decode start with the latest type.
     */
    private fun restartPreviewDecode(renderType: KYCamera.KYRenderType, reason: String) {
        // On the normal path the monitor must be in the container and bound before decoding. The
        // binding is repeated in the delayed step.
        if (renderType == KYCamera.KYRenderType.OUTPUT_NULL) {
            ensureVideoMonitorAttached(reason)
            kYCamera.KY_SetVideoMonitor(currentVideoMonitor, channel)
        }
        connectCamera(uid, password, channel, false, renderType)
        pendingDecodeRestart?.let { removeCallbacks(it) }
        val restart = Runnable {
            pendingDecodeRestart = null
            // OUTPUT_NULL 时重新绑定 VideoMonitor 后再开始解码
            if (renderType == KYCamera.KYRenderType.OUTPUT_NULL) {
                kYCamera.KY_SetVideoMonitor(currentVideoMonitor, channel)
            }
            VLog.d("tutkDebug", "TUTK preview restart decode, reason=$reason, renderType=$renderType")
            connectCamera(uid, password, channel, true, renderType)
        }
        pendingDecodeRestart = restart
        postDelayed(restart, RENDER_TYPE_RESTART_DELAY_MS)
    }

    private fun ensureVideoMonitorAttached(reason: String) {
        // The monitor is rebuilt only when it is no longer a child of the video container.
        if (currentVideoMonitor.parent == binding.flVideoContainer) {
            return
        }
        recreateVideoMonitor(reason)
    }

    /**
     * Leaves the 360 path: the render view is dropped and a fresh monitor is built. The posted
     * block sets the current monitor visible and opaque.
     */
    private fun restoreNormalPreview(reason: String) {
        removeCurrent360View(reason)
        recreateVideoMonitor(reason)
        post {
            currentVideoMonitor.visibility = VISIBLE
            currentVideoMonitor.alpha = 1f
        }
        VLog.d("tutkDebug", "TUTK 360 restore normal preview, reason=$reason")
    }

    /**
     * Keeps the monitor's place among its siblings. If the old one is missing, index -1 becomes 0,
     * and after removal the index is capped at childCount so addView gets a valid position.
     */
    private fun recreateVideoMonitor(reason: String) {
        val oldMonitor = currentVideoMonitor
        val parent = binding.flVideoContainer
        val index = parent.indexOfChild(oldMonitor).takeIf { it >= 0 } ?: 0
        // The old monitor is detached from the camera before removal. The listener, the controller
        // and the camera are then bound to the new one in that order.
        oldMonitor.TK_deattachCamera()
        parent.removeView(oldMonitor)
        val newMonitor = VideoMonitor(context).apply {
            alpha = 1f
            visibility = VISIBLE
        }
        currentVideoMonitor = newMonitor
        installVideoMonitorListener(newMonitor)
        parent.addView(newMonitor, index.coerceAtMost(parent.childCount), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        ))
        binding.controllerView.setVideoMonitor(newMonitor)
        kYCamera.KY_SetVideoMonitor(newMonitor, channel)
        VLog.d("tutkDebug", "TUTK normal videoMonitor recreated, reason=$reason")
    }

    /**
     * The counters reset at once. The posted block reads enableYuv360 and current360View when it
     * runs, not when it is queued.
     */
    private fun resetYuvRenderState() {
        hasVisibleYuvFrame = false
        yuvUpdateFrameCount = 0
        yuvSourceMismatchFrameCount = 0
        post {
            currentVideoMonitor.alpha = if (enableYuv360) 0f else 1f
            current360View?.alpha = 0f
        }
    }

    private fun dumpDebugYuvFrame(data: ByteArray, width: Int, height: Int) {
    }

    /**
     * 距上次保存最新帧已超过间隔且当前没有正在保存时返回 true
     */
    private fun shouldDumpLatestYuvFrame(now: Long): Boolean {
        if (now - latestYuvFrameDumpAt.get() < LATEST_YUV_DUMP_INTERVAL_MS) {
            return false
        }
        if (!latestYuvFrameDumping.compareAndSet(false, true)) {
            return false
        }
        latestYuvFrameDumpAt.set(now)
        return true
    }

    /**
     * 将 YUV 帧保存到应用外部目录的 log/tutk_yuv_dump 下
     */
    private fun writeDebugYuvFrames(
        now: Long,
        dumpFirst: Boolean,
        width: Int,
        height: Int,
        data: ByteArray,
        mode: Mode360,
        frameCount: Int,
        dumpLatest: Boolean
    ) {
        runCatching {
            val dumpDir = File(context.getExternalFilesDir(null), "log/tutk_yuv_dump")
            dumpDir.mkdirs()
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date(now))
            if (dumpFirst) {
                val prefix = "tutk_yuv_${timestamp}_${width}x$height"
                dumpYuvFrame(dumpDir, prefix, data, width, height, mode, frameCount, timestamp)
                VLog.d("tutkDebug", "TUTK 360 dumped first YUV frame, prefix=$prefix")
            }
            if (dumpLatest) {
                dumpYuvFrame(dumpDir, "tutk_yuv_latest", data, width, height, mode, frameCount, timestamp)
            }
        }.onFailure {
            VLog.e("tutkDebug", "TUTK 360 dump YUV frame failed", it)
        }
        if (dumpLatest) {
            latestYuvFrameDumping.set(false)
        }
    }

    /**
     * 将 I420 帧数据及其转换后的图片保存到本地
     */
    private fun dumpYuvFrame(
        dumpDir: File,
        prefix: String,
        frameData: ByteArray,
        width: Int,
        height: Int,
        mode: Mode360,
        frameCount: Int,
        timestamp: String
    ) {
        FileOutputStream(File(dumpDir, "$prefix.i420")).use { it.write(frameData) }
        File(dumpDir, "$prefix.txt").writeText(
            "format=I420\nwidth=$width\nheight=$height\nbytes=${frameData.size}\nmode=$mode\nframe=$frameCount\ntime=$timestamp\n",
            Charsets.UTF_8
        )
        val bitmap = BitmapUtils.yuv420pToBitmap(frameData, width, height) ?: return
        FileOutputStream(File(dumpDir, "$prefix.jpg")).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // 额外保存一份上下翻转的图片
        val matrix = Matrix()
        matrix.postScale(1f, -1f, bitmap.width / 2f, bitmap.height / 2f)
        val flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
        FileOutputStream(File(dumpDir, "${prefix}_flip_v.jpg")).use {
            flipped.compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
        flipped.recycle()
        bitmap.recycle()
    }

    /**
     * 判断是否为鱼眼 YUV 帧（宽高相等）
     */
    private fun isFishEyeYuvFrame(width: Int, height: Int): Boolean {
        // Only positive square sizes pass: 1920x1920 passes, while 1920x1080 and 0x0 do not.
        return width > 0 && height > 0 && width == height
    }

    /**
     * 设置 loading 视图显隐
     */
    fun setLoadingVisible(visible: Boolean) {
        // Clearing the cover flag first means the next onReady follows the normal loading rules.
        cancelSwitchCover()
        binding.clLoading.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Marks the cover as shown, so the next onReady hides loading whatever the view model state.
     * It also hides the high-temperature tip and resets the loading text.
     */
    private fun showSwitchingCover() {
        cancelSwitchCover()
        binding.tvHighTempTip.visibility = GONE
        binding.tvLoading.text = context.getString(R.string.screen_is_loading)
        binding.clLoading.visibility = VISIBLE
        isSwitchCoverVisible = true
    }

    /**
     * 画面就绪后 hide 掉过渡 cover
     */
    private fun hideSwitchingCover() {
        // Called from onReady. It clears the flag and hides loading.
        cancelSwitchCover()
        binding.clLoading.visibility = GONE
    }

    private fun cancelSwitchCover() {
        isSwitchCoverVisible = false
    }

    fun handlePressSpeakUp() {
        binding.controllerView.handlePressSpeakUp()
    }

    /**
     * Only changes the loading text. resetTimeout restores the default text.
     */
    fun delayTimeout() {
        binding.tvLoading.text = context.getString(R.string.switching_mode_plz_wait)
    }

    fun resetTimeout() {
        binding.tvLoading.text = context.getString(R.string.screen_is_loading)
    }

    /**
     * 展示或隐藏全屏高温 tip
     */
    fun setHighTempTip(visible: Boolean, text: String = "") {
        // Showing the tip cancels any switch cover, and the text is replaced only when the tip is
        // shown.
        if (visible) {
            cancelSwitchCover()
        }
        binding.tvHighTempTip.visibility = if (visible) VISIBLE else GONE
        if (visible) {
            binding.tvHighTempTip.text = text
        }
    }

    fun stopVideoForHighTempTip() {
        // Repeated calls do nothing until resumeVideoAfterHighTempTip clears the flag.
        if (isHighTempVideoStopped) {
            return
        }
        VLog.d("tutkDebug", "从设备高温提示态，停止 TUTK 视频收流")
        isHighTempVideoStopped = true
        cancelSwitchCover()
        binding.clLoading.visibility = GONE
        // Stops decode, then resets the controller's ready state so that a later resume waits for
        // a new onReady.
        videoLiveStop()
        binding.controllerView.resetMonitorReady()
    }

    fun resumeVideoAfterHighTempTip() {
        if (!isHighTempVideoStopped) {
            return
        }
        // Disconnects the channel and then runs the full videoLiveStart sequence. The cover shown
        // first is hidden by the next onReady.
        VLog.d("tutkDebug", "离开从设备高温提示态，断开 TUTK 后重新建连恢复视频")
        isHighTempVideoStopped = false
        binding.controllerView.resetMonitorReady()
        showSwitchingCover()
        kYCameraMgr.kYDisconnect(channel)
        videoLiveStart()
    }

    fun disconnect() {
        // Unlike videoLiveStop, this disconnects the channel through KYCameraMgr instead of
        // connecting without decoding.
        VLog.d("tutkDebug", "预览页面，断开 channel 的连接")
        stopVideoSizePolling()
        resetYuvRenderState()
        KYCameraMgr.getInstance().kYDisconnect(channel)
        binding.controllerView.resetMonitorReady()
    }

    /**
     * The controller's own ready state decides when readyAction runs; it is reset by disconnect
     * and by both high-temperature methods.
     */
    fun judgeMonitorReady(readyAction: () -> Unit) {
        binding.controllerView.judgeMonitorReady(readyAction)
    }

    fun toggleFullScreen() {
        binding.controllerView.toggleFullScreen()
    }

    fun handleClickSpeakSwitch() {
        binding.controllerView.handleClickSpeakSwitch()
    }

    fun handleClickRecordSwitch() {
        binding.controllerView.handleClickRecordSwitch()
    }

    fun handlePressSpeakDown() {
        binding.controllerView.handlePressSpeakDown()
    }

    fun handlePressSpeakIconDown() {
        binding.controllerView.handlePressSpeakIconDown()
    }

    fun handleClickRemoteCapture() {
        binding.controllerView.handleClickRemoteCapture()
    }

    /**
     * Returns whatever the controller's recordVideo returns.
     */
    fun recordVideo(start: Boolean, savePath: String?): Boolean {
        return binding.controllerView.recordVideo(start, savePath)
    }

    private companion object {
        private const val DEFAULT_PORTRAIT_RATIO = "h,16:9"
        private const val FISH_EYE_PORTRAIT_RATIO = "h,1:1"
        /**
         * Mismatch log interval, counted in consecutive non-square frames.
         */
        private const val LOG_YUV_SOURCE_MISMATCH_INTERVAL = 30
        private const val LOG_YUV_UPDATE_INTERVAL = 120
        private const val VIDEO_SIZE_POLL_INTERVAL_MS = 500L
        private const val LATEST_YUV_DUMP_INTERVAL_MS = 1000L
        /**
         * Delay between the non-decoding connect and the decoding reconnect in
         * restartPreviewDecode.
         */
        private const val RENDER_TYPE_RESTART_DELAY_MS = 300L
        /**
         * Every this many consecutive non-square frames, a preview realign is requested.
         */
        private const val YUV_SOURCE_MISMATCH_REALIGN_FRAMES = 60
    }
}
