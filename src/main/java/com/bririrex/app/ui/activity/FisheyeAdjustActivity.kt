/*
 * Shows a live fisheye preview of one device, with an overlay and hint text that depend on how the
 * device is installed, and a back button that closes the page. The device is resolved in
 * initVariants. initView registers for message 265491 and builds the fisheye view, and loadData
 * creates the player. Live playback starts only once the player, the rendering surface and the
 * resumed state all exist; the surface callback, onResume and loadData each call startLiveIfReady
 * because they can finish in any order. A separate timeline animates a ruler, a hand icon and the
 * view angle, but only while the bottom guide card is visible.
 */
package com.bririrex.app.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.contast.VerConstant
import com.bririrex.app.sdk.framework.IMsgObserver
import com.bririrex.app.sdk.player.AbsMediaPlayerLib
import com.bririrex.app.sdk.player.MediaPlayerFactory
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.widget.AngleRulerView
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityFisheyeAdjustBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 鱼眼安装引导页：展示实时画面与安装方向提示，点击返回按钮退出。
 *
 * 入参：devUuid、bssid，用于选择设备。
 */
class FisheyeAdjustActivity : BaseTitleBackActivity<ActivityFisheyeAdjustBinding>(), IMsgObserver {

    /**
     * Device chosen from the intent; its curOprDev, when set, is what is previewed, titled and
     * matched in msgArrival.
     */
    private var device: Device? = null
    private var playerLib: AbsMediaPlayerLib? = null
    private var fisheyeView: SurfaceView? = null
    private var fisheyeSurface: Surface? = null
    /**
     * Last angle written by the ruler listener or reset when the guide is dismissed.
     */
    private var currentAngle = DEFAULT_ANGLE_DEG
    /** 底部卡片手型说明动画当前角度 */
    private var guideAngle = 0f
    /**
     * Hand offset at full guide angle; it stays 0 until setupGuide converts the dp constant, so
     * the hand does not move before then.
     */
    private var guideHandTravelPx = 0f
    /**
     * Holds either the looping guide animator or the one-shot restore animator; stopGuideAnimation
     * cancels whichever is current.
     */
    private var guideAnimator: ValueAnimator? = null
    /** 安装引导角度时间轴：先向左摆两次，再向右摆两次，每次摆出后回到 0 */
    private val guideSegments = listOf(
        GuideSeg(750, 0f, -GUIDE_MAX_ANGLE, handRight = false, decelerate = true),
        GuideSeg(350, -GUIDE_MAX_ANGLE, 0f, handRight = false, decelerate = false),
        GuideSeg(750, 0f, -GUIDE_MAX_ANGLE, handRight = false, decelerate = true),
        GuideSeg(350, -GUIDE_MAX_ANGLE, 0f, handRight = false, decelerate = false),
        GuideSeg(750, 0f, GUIDE_MAX_ANGLE, handRight = true, decelerate = true),
        GuideSeg(350, GUIDE_MAX_ANGLE, 0f, handRight = true, decelerate = false),
        GuideSeg(750, 0f, GUIDE_MAX_ANGLE, handRight = true, decelerate = true),
        GuideSeg(350, GUIDE_MAX_ANGLE, 0f, handRight = true, decelerate = false),
    )
    /**
     * 4 × 750 + 4 × 350 = 4400 ms, the length of one loop of the guide animator.
     */
    private val guideTotalMs = guideSegments.sumOf { it.durationMs }
    /**
     * Shared instances reused on every frame, so no allocation happens per frame.
     */
    private val guideDecelerate = DecelerateInterpolator()
    private val guideAccelerate = AccelerateInterpolator()
    /**
     * Null forces the first frame of each run to apply the hand mirroring and side texts.
     */
    private var lastHandRight: Boolean? = null
    /**
     * Set once by dismissGuide and not cleared in this class, so onResume cannot restart the loop
     * after dismissal.
     */
    private var isGuideDismissing = false
    var isPageResumed = false
        private set
    /**
     * Makes live start run once per resumed period; onPause clears it so the next resume starts
     * live again.
     */
    private var isLiveStartRequested = false

    /**
     * One step of the guide timeline, with its duration in ms, start and end angles, hand side and
     * easing choice.
     */
    private data class GuideSeg(
        val durationMs: Long,
        val fromAngle: Float,
        val toAngle: Float,
        val handRight: Boolean,
        val decelerate: Boolean,
    )

    /**
     * Looks the device up by uuid and bssid, falls back to the currently connected device, and
     * finishes the page when neither exists.
     */
    override fun initVariants(intent: Intent) {
        val uuid = intent.getStringExtra("devUuid")
        val bssid = intent.getStringExtra("bssid")
        val deviceService = AppLib.getInstance().devMgr
        device = deviceService.getDevByUuidAndBssid(uuid, bssid) ?: deviceService.curConnectDev
        if (device == null) {
            VLog.w(tag, "initVariants device is null, finish")
            finish()
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.black_full)
            .navigationBarColor(R.color.black_full)
            .init()
        // Message 265491 is the only ID msgArrival handles; onDestroy unregisters it.
        AppLib.getInstance().devMgr.register(265491, this)
        setupFisheyeView()
        setupDoneButton()
        setupInstallGuide()
    }

    /**
     * The surface can become ready before or after loadData creates the player, so the callback
     * both hands the surface to any existing player and retries the live start.
     */
    private fun setupFisheyeView() {
        val view = FisheyeAdjustViewHelper.createFisheyeView(this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        )
        binding.llFisheyeSurfaceContainer.addView(view, params)
        FisheyeAdjustViewHelper.setOnSurfaceReady(view) { surface ->
            fisheyeSurface = surface
            playerLib?.setSurface(surface)
            startLiveIfReady()
        }
        fisheyeView = view
    }

    /**
     * The GL view is resumed together with the activity before live and the guide animation are
     * attempted.
     */
    override fun onResume() {
        super.onResume()
        isPageResumed = true
        (fisheyeView as? GLSurfaceView)?.onResume()
        startLiveIfReady()
        startGuideAnimation()
    }

    /**
     * Clears the start flag and sets play mode 0, which mirrors the setPlayMode(1) issued when
     * live starts.
     */
    override fun onPause() {
        super.onPause()
        isPageResumed = false
        isLiveStartRequested = false
        stopGuideAnimation()
        (fisheyeView as? GLSurfaceView)?.onPause()
        AppLib.getInstance().liveMgr.setPlayMode(0)
    }

    /**
     * Errors from stop are swallowed so the player, surface and view references are cleared
     * anyway.
     */
    override fun onDestroy() {
        AppLib.getInstance().devMgr.unRegister(this)
        super.onDestroy()
        stopGuideAnimation()
        try {
            playerLib?.stop()
        } catch (_: Throwable) {
        }
        playerLib = null
        fisheyeSurface = null
        fisheyeView = null
    }

    /**
     * Trimmed name of the previewed device, or an empty title when there is none.
     */
    override fun genTitle(): String {
        return getPreviewDevice()?.name?.trim()?.toString().orEmpty()
    }

    override fun genBackColor(): Int = R.color.white_full

    override fun genTitleColor(): Int = R.color.white_full

    override fun genTitleBgColor(): Int = R.color.black_full

    /**
     * A missing device counts as install mode 0. Install site 0 flips the overlay and picks the
     * hint saying the camera is above. The ruler, hint, reference line and guide card are hidden,
     * so startGuideAnimation returns early. msgArrival calls this again when the device reports a
     * change.
     */
    private fun setupInstallGuide() {
        val installMode = device?.let { resolveInstallMode(it) } ?: 0
        val installSite = resolveInstallSite(installMode)
        val inverted = installSite == 0
        fisheyeView?.let {
            FisheyeAdjustViewHelper.applyInstallSite(it, installSite)
        }
        binding.vInstallGuideOverlay.setInverted(inverted)
        binding.tvInstallHint.setText(if (inverted) R.string.fisheye_adjust_hint_above else R.string.fisheye_adjust_hint)
        binding.vReferenceLine.visibility = View.GONE
        binding.vAngleRuler.visibility = View.GONE
        binding.tvHint.visibility = View.GONE
        binding.clGuideBottom.visibility = View.GONE
    }

    /**
     * The operated sub-device's install mode wins over the container's own.
     */
    private fun resolveInstallMode(device: Device): Int = (device.curOprDev ?: device).fishEyeInstallMode

    private fun resolveInstallSite(installMode: Int): Int = Device.resolveFishEyeInstallSite(installMode)

    private fun applyAngleToFisheyeView(angleDeg: Float) {
        val view = fisheyeView ?: return
        FisheyeAdjustViewHelper.setAdjustAngle(view, angleDeg)
    }

    private fun getPreviewDevice(): Device? {
        val dev = device ?: return null
        return dev.curOprDev ?: dev
    }

    /**
     * Returns null when the fisheye view does not exist yet. RTSP-capable devices get player type
     * 19 with a bitmap frame cache; others get type 16 with the device's preview encoding. The 25
     * fps check runs before 15 fps, so a device matching both gets 25.
     */
    private fun createPlayerLib(dev: Device): AbsMediaPlayerLib? {
        val fishview = fisheyeView ?: return null
        val lib = if (VerConstant.supportLiveRtsp(dev)) {
            MediaPlayerFactory.getMediaPlayerLib(fishview, this, 19, true).apply {
                setCachaBtimapFrame(3, PLAYBACK_CACHE_DURATION)
            }
        } else {
            MediaPlayerFactory.getMediaPlayerLib(fishview, this, 16, true).apply {
                setStreamEncType(dev.params.previewEncType)
            }
        }
        lib.init()
        lib.setNeedUpdateZoom(false)
        lib.setShowSurfaceViewBottom(true)
        lib.setHwDecodeMode(true)
        lib.setPlayBack(true)
        lib.setPercent2Start(2);
        if (VerConstant.isPreview25Frame(dev)) {
            lib.setPreViewFrameRate(25);
        } else if (VerConstant.isPreview15Frame(dev)) {
            lib.setPreViewFrameRate(15);
        }
        if (VerConstant.isPreviewDropFrame3(dev)) {
            lib.dropFrameType = 3;
        }
        return lib
    }

    /**
     * The flag is set before the async launch, so calls from the surface callback, onResume and
     * loadData cannot start live twice.
     */
    private fun startLiveIfReady() {
        val lib = playerLib ?: return
        val surface = fisheyeSurface ?: return
        if (!isPageResumed || isLiveStartRequested) return
        lib.setSurface(surface)
        isLiveStartRequested = true
        startLiveAsync(lib)
    }

    private fun startLiveAsync(lib: AbsMediaPlayerLib) {
        val dev = getPreviewDevice() ?: return
        // The switch call runs on the IO dispatcher; afterwards the page state is checked again
        // because the user may have left while it ran.
        launch(Dispatchers.IO) {
            val deviceService = AppLib.getInstance().devMgr
            deviceService.setLogonInfo(dev)
            val sw = AppLib.getInstance().liveMgr.playbaclLiveSwitch(
                dev,
                1,
                "",
            )
            VLog.d(tag, "playbackLiveSwitch dev=" + dev.deviceName + " ok=" + sw)
            if (!isPageResumed || isFinishing || isDestroyed) {
                VLog.d(tag, "page no longer resumed, skip start live")
                return@launch
            }
            try {
                // Records the live start time on the monotonic nanoTime clock.
                deviceService.lastLiveTime = System.nanoTime()
                AppLib.getInstance().liveMgr.setPlayMode(1)
                lib.setAvDataPort(dev.avDataPort)
                lib.setCurAspectRatio(1)
                lib.updateZoomMode()
                lib.setMediaPath(dev.liveUrl, 0)
            } catch (e: Throwable) {
                VLog.e(tag, "startLive failed: ${e.message}")
            }
        }
    }

    /** 底部安装引导：显示引导卡片，点击「知道了」收起。 */
    private fun setupGuide() {
        // Converts the 72 dp travel to pixels for the current screen density.
        guideHandTravelPx = DisplayUtils.dip2px(this, GUIDE_HAND_TRAVEL_DP).toFloat()
        binding.clGuideBottom.visibility = View.VISIBLE
        binding.tvGuideKnown.setOnClickListener { dismissGuide() }
    }

    private fun startGuideAnimation() {
        // Does nothing while the card is hidden, while a dismissal is running, or when the loop is
        // already started.
        if (!isGuideShowing() || isGuideDismissing) return
        if (guideAnimator?.isStarted == true) return
        lastHandRight = null
        // Runs linearly from 0 to 1 over 4400 ms and restarts forever; each segment applies its
        // own easing inside onGuideFrame.
        guideAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = guideTotalMs
            interpolator = null // 每段在 onGuideFrame 内用各自的 decelerate/accelerate 插值
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { anim ->
                val fraction = anim.animatedFraction
                onGuideFrame(fraction)
            }
            start()
        }
    }

    /**
     * Maps the loop fraction to a segment by cumulative time. Example: fraction 0.5 gives 2200 ms;
     * the ends are 750, 1100, 1850 and 2200, so the fourth segment is chosen with local 1 and
     * angle 0. Fraction 0.1 gives 440 ms in the first segment, local about 0.587, decelerated to 1
     * − 0.413² ≈ 0.829, so the angle is about −12.4°.
     */
    private fun onGuideFrame(fraction: Float) {
        val playedMs = fraction * guideTotalMs
        var segStartMs = 0f
        var seg = guideSegments.first()
        for (candidate in guideSegments) {
            if (playedMs <= segStartMs + candidate.durationMs) {
                seg = candidate
                break
            }
            segStartMs += candidate.durationMs
        }
        val local = ((playedMs - segStartMs) / seg.durationMs).coerceIn(0f, 1f)
        val interpolator = if (seg.decelerate) guideDecelerate else guideAccelerate
        val eased = interpolator.getInterpolation(local)
        guideAngle = seg.fromAngle + (seg.toAngle - seg.fromAngle) * eased
        binding.vAngleRuler.setAngle(guideAngle)
        // The fisheye view receives the opposite sign of the ruler angle.
        applyAngleToFisheyeView(-guideAngle)
        // Position is proportional to the angle: −15° puts the hand a full travel to the left, 0°
        // centres it.
        binding.ivGuideHand.translationX = (guideAngle / GUIDE_MAX_ANGLE) * guideHandTravelPx
        // Mirroring and the side texts change only when the hand side changes, not on every frame.
        if (lastHandRight != seg.handRight) {
            lastHandRight = seg.handRight
            binding.ivGuideHand.scaleX = if (seg.handRight) 1f else -1f
            binding.tvGuideTextLeft.visibility = if (seg.handRight) View.VISIBLE else View.GONE
            binding.tvGuideTextRight.visibility = if (seg.handRight) View.GONE else View.VISIBLE
        }
    }

    private fun stopGuideAnimation() {
        guideAnimator?.cancel()
        guideAnimator = null
    }

    /**
     * Animates from the current guide angle back to 0 over 200 ms. At the end it hides the card
     * and enables ruler touch; the button stops being clickable so a second tap cannot restart
     * this.
     */
    private fun dismissGuide() {
        if (isGuideDismissing) return
        isGuideDismissing = true
        binding.tvGuideKnown.isClickable = false
        stopGuideAnimation()
        val fromAngle = guideAngle
        guideAnimator = ValueAnimator.ofFloat(fromAngle, 0f).apply {
            duration = GUIDE_RESTORE_MS
            interpolator = guideDecelerate
            addUpdateListener { anim ->
                val angle = anim.animatedValue as Float
                binding.vAngleRuler.setAngle(angle)
                applyAngleToFisheyeView(-angle)
                binding.ivGuideHand.translationX = (angle / GUIDE_MAX_ANGLE) * guideHandTravelPx
            }
            // Android also calls onAnimationEnd after cancel, so these resets still run if the
            // restore is cancelled, for example by onPause.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentAngle = DEFAULT_ANGLE_DEG
                    guideAngle = DEFAULT_ANGLE_DEG
                    guideAnimator = null
                    binding.ivGuideHand.translationX = 0f
                    binding.clGuideBottom.visibility = View.GONE
                    binding.vAngleRuler.setTouchEnabled(true)
                }
            })
            start()
        }
    }

    private fun isGuideShowing(): Boolean = binding.clGuideBottom.visibility == View.VISIBLE

    /**
     * Ruler touch stays disabled until dismissGuide enables it; user drags pass the angle to the
     * view with its sign unchanged, unlike the guide frames, which negate it.
     */
    private fun setupRuler() {
        currentAngle = DEFAULT_ANGLE_DEG
        binding.vAngleRuler.setAngle(currentAngle)
        applyAngleToFisheyeView(currentAngle)
        binding.vAngleRuler.setTouchEnabled(false)
        binding.vAngleRuler.setOnAngleChangeListener(object : AngleRulerView.OnAngleChangeListener {
            override fun onAngleChange(angleDeg: Float, fromUser: Boolean) {
                currentAngle = angleDeg
                applyAngleToFisheyeView(angleDeg)
            }
        })
    }

    private fun setupDoneButton() {
        binding.tvDone.setText(R.string.comm_btn_back)
        binding.tvDone.setOnClickListener {
            // Logs the resolved install mode, or null when no device is set, before closing.
            VLog.d(tag, "fisheye install guide back, mode=${device?.let { resolveInstallMode(it) }}")
            finish()
        }
    }

    /**
     * Acts only on message 265491 carrying the same device as the one being previewed, and
     * reapplies the install guide on the UI thread unless the page is closing. It always returns
     * false.
     */
    override fun msgArrival(globalMsgID: Int, msgData: Any?): Boolean {
        if (globalMsgID != 265491) return false
        val arrivedDev = msgData as? Device ?: return false
        val current = device ?: return false
        val activeDev = current.curOprDev ?: current
        if (arrivedDev != activeDev) return false
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            setupInstallGuide()
        }
        return false
    }

    /**
     * If the surface was ready before the player existed, it is attached here before the live
     * start is attempted.
     */
    override fun loadData() {
        val dev = getPreviewDevice() ?: return
        playerLib = createPlayerLib(dev)
        fisheyeSurface?.let { playerLib?.setSurface(it) }
        startLiveIfReady()
    }

    companion object {

        private const val DEFAULT_ANGLE_DEG = 0f
        private const val PLAYBACK_CACHE_DURATION = 2
        private const val GUIDE_MAX_ANGLE = 15f
        private const val GUIDE_HAND_TRAVEL_DP = 72f
        private const val GUIDE_SWIPE_OUT_MS = 750L
        private const val GUIDE_SWIPE_BACK_MS = 350L
        private const val GUIDE_RESTORE_MS = 200L

        /**
         * The extra keys match the ones initVariants reads.
         */
        @JvmStatic
        fun createIntent(context: Context, device: Device): Intent {
            return Intent(context, FisheyeAdjustActivity::class.java).apply {
                putExtra("devUuid", device.devUuid)
                putExtra("bssid", device.bssid)
            }
        }
    }
}
