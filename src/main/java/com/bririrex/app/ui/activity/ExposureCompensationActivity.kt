/*
 * Shows a device's live video next to an exposure-compensation wheel. On start it reads the
 * exposure bias stored on the device, and it writes each value submitted from the wheel back to
 * the device. initVariants resolves the device from the launching intent, initView builds the
 * player and wires the wheel's LiveData, onResume starts the stream and onPause stops it.
 * Configuration changes rebuild the title, status bar, surface size, constraints and colours
 * through updateLayoutByOrientation. The activity also listens for device state and closes when
 * its own device disconnects.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.dylanc.activityresult.launcher.getContext
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam
import com.bririrex.app.sdk.contast.VerConstant
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.roundingZeros
import com.bririrex.app.sdk.player.AbsMediaPlayerLib
import com.bririrex.app.sdk.player.MediaPlayerFactory
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.util.DeviceUtils
import com.bririrex.app.ui.util.DisplayKtUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActExposureCompensationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

class ExposureCompensationActivity: BaseTitleBackActivity<ActExposureCompensationBinding>(), IDeviceStateListener {
    /**
     * Stays null when initVariants finds no match; initView and toPlayLive then return early
     * without building or starting a player.
     */
    private var device: Device? = null
    /**
     * Captured once in initView, so a screen that opened in landscape is closed by back instead of
     * being rotated to portrait.
     */
    private var isFirstInitLand = false
    private var playerLib: AbsMediaPlayerLib? = null
    val devMgr = AppLib.getInstance().devMgr
    /**
     * Uses the shorter screen side so the value is the same in both orientations. For 1080,
     * portrait gives 1080 by 1080/16*9 = 603 (integer division), and landscape gives 1080/9*16 =
     * 1920 by 1080.
     */
    private val screenW = min(DisplayKtUtils.getScreenWidth(AppLib.getInstance().appContext),
        DisplayKtUtils.getScreenHeight(AppLib.getInstance().appContext))

    override fun initVariants(intent: Intent) {
        val devUuid = this.intent.getStringExtra("devUuid")
        val bssid = this.intent.getStringExtra("bssid")
        // Either extra may be null; if the lookup fails the activity finishes before device is
        // set.
        val curDev = devMgr.getDevByUuidAndBssid(devUuid, bssid)
        if (curDev == null) {
            VLog.d(tag, "initVariants 设备为空，请检查")
            finish()
            return
        }
        this.device = curDev
    }

    override fun initView() {
        isFirstInitLand = isLandscape()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white_full)
            .init()

        //获取设备里的 曝光补偿值
        val currentEvFromDev = device?.params?.exposureBiasLevel?.toDouble() ?: 0.0
        VLog.d(tag, "从设备取到的曝光补偿值，currentEvFromDev = $currentEvFromDev")
        // The device stores the bias in tenths, so a stored 15 appears on the wheel as 1.5; a
        // device without params starts at 0.0.
        this@ExposureCompensationActivity.binding.evWheel
            .setCurrentEv(currentEvFromDev / 10, false)
        //监听ev数值改变，展示
        this@ExposureCompensationActivity.binding.evWheel
            .currentEv.observe(this) {
                // The !! throws if the wheel ever posts a null value.
                this@ExposureCompensationActivity.binding.tvCurrentEv.text = it!!.roundingZeros(1)
            }
        //监听ev数值改变，传给设备
        this@ExposureCompensationActivity.binding
            .evWheel.submitEv.observe(this) {
                // Reverses the scaling before sending, so 1.5 becomes 15. toInt truncates toward
                // zero, so -0.25 becomes -2.
                val evToDev = (it * 10).toInt()
                DeviceUtils.modifyDeviceParam(
                    device,
                    GeneralParam.Builder()
                        .param("exposure_biaslevel", evToDev).build()
                ) {
                    // A status of 0 counts as success. Only then is the cached exposureBiasLevel
                    // updated, so a failed write leaves the cached value unchanged.
                    if (it != 0) {
                        VLog.d(tag, "设置曝光补偿失败，evToDev = $evToDev")
                    } else {
                        VLog.d(tag, "设置曝光补偿成功，evToDev = $evToDev")
                        device?.params?.exposureBiasLevel = evToDev
                    }
                }
            }
        binding.ivFullscreen.setOnClickListener {
            toggleFullScreen()
        }

        // Without a device, no player is created and the state listener is never registered.
        val tempDev = device ?: return
        with(tempDev) {
            // Devices with devApiType 2 or live RTSP support get player type 1 with cached bitmap
            // frames. All others get type 3 with the encoding type taken from the device's preview
            // params.
            playerLib =
                if (devApiType == 2
                    || VerConstant.supportLiveRtsp(tempDev)
                ) {
                    MediaPlayerFactory.getMediaPlayerLib(binding.surfaceView,
                        this@ExposureCompensationActivity,
                        1,
                        true).apply { setCachaBtimapFrame(3, 2) }
                } else {
                    MediaPlayerFactory.getMediaPlayerLib(binding.surfaceView,
                        this@ExposureCompensationActivity,
                        3,
                        true).apply {
                        setStreamEncType(params.previewEncType)
                    }
                }.apply {
                    // Shared setup applied to whichever player was chosen, before onResume starts
                    // playback.
                    init(binding.surfaceView)
                    setShowSurfaceViewBottom(true)
                    setHwDecodeMode(true)
                    setPlayBack(true)
                    setPercent2Start(2)
                    // The 25-frame check comes first, so it wins if both checks match; when
                    // neither matches, no preview rate is set.
                    if (VerConstant.isPreview25Frame(tempDev)) {
                        setPreViewFrameRate(25)
                    } else if (VerConstant.isPreview15Frame(tempDev)) {
                        setPreViewFrameRate(15)
                    }
                    if (VerConstant.isPreviewDropFrame3(tempDev)) {
                        setDropFrameType(3)
                    }
                }
        }
        // Registered only after the player exists; onDestroy unregisters unconditionally, even
        // when this line was skipped.
        devMgr.registerDeviceStateListener(this)
    }

    /**
     * Hands the parent size to the player and recomputes zoom; only updateLayoutByOrientation
     * calls it.
     */
    private fun setSurfaceViewSizeAndSave(mWidth: Int, mHeight: Int) {
        playerLib?.run {
            setCurAspectRatio(2)
            setShowSurfaceViewBottom(true)
            setSurfaceParentWidth(mWidth)
            setSurfaceParentHeight(mHeight)
            updateZoomMode()
        }
    }
    private fun toPlayLive(player: AbsMediaPlayerLib?) {
        if (player == null) return
        val tempDev = device ?: return
        // The work runs on Dispatchers.IO, so the player calls below happen off the main thread.
        launch(Dispatchers.IO) {
            //准备业务层参数
            var curOprDev = tempDev.curOprDev
            // Logon info for the current operating device is set before the stream switch is
            // requested.
            devMgr.setLogonInfo(curOprDev)

            //获取播放码流地址
            val playbaclLiveSwitch = AppLib.getInstance().liveMgr
                .playbaclLiveSwitch(tempDev, 1, "")
            val tag1 = tag
            VLog.v(tag1, "[toLive] ${tempDev.deviceName} " +
                    " playbackLiveSwitch.api.cmd:$playbaclLiveSwitch")
            // Any failure in player setup is logged and swallowed, so the screen stays open
            // without video.
            try {
                // init runs before port, aspect and zoom are set, and setMediaPath with the live
                // URL comes last.
                AppLib.getInstance().liveMgr.playMode = 1
                player.init()
                player.setAvDataPort(6200)
                player.setCurAspectRatio(1)
                player.updateZoomMode()
                player.setMediaPath(tempDev.liveUrl, 0)
            } catch (e: Throwable) {
                val tag2 = tag
                VLog.e(tag2, "出错，message = " + e.message)
            }
        }
    }

    /**
     * Runs on every configuration change and switches the whole screen between portrait and
     * landscape styling.
     */
    private fun updateLayoutByOrientation() {
        val isLand = isLandscape()
        //标题栏参数设置
        setTitleVisible(!isLand)
        // Landscape uses the white back icon because the background turns black there.
        setBackImageRes(isLand.matchTrue(R.drawable.ic_nav_back_normal_white, R.drawable.common_nav_back))

        //沉浸式状态栏设置
        ImmersionBar.with(this)
            .fitsSystemWindows(!isLand)
            .let {
                if (isLand) {
                    it.hideBar(BarHide.FLAG_HIDE_BAR)
                } else {
                    it.statusBarDarkFont(true)
                        .statusBarColor(R.color.white_full)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                }
            }.init()

        //全屏按钮显示隐藏
        binding.ivFullscreen.visibility = if (!isLand) View.VISIBLE else View.GONE
        //播放窗口尺寸
        setSurfaceViewSizeAndSave(isLand.matchTrue(screenW/9 * 16, screenW),
            isLand.matchTrue(screenW, screenW/16 * 9))

        (binding.clMediaLayout.layoutParams as ConstraintLayout.LayoutParams).let {
            // With width 0 and ratio "h,9:16", ConstraintLayout sizes the media view from the
            // parent height and centres it. The EV text and wheel are pinned to the bottom, over
            // the video.
            if (isLand) {
                it.width = 0
                it.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                ConstraintSet().also {
                    it.clone(binding.clContainer)
                    it.setDimensionRatio(R.id.cl_media_layout, "h,9:16")
                    it.applyTo(binding.clContainer)
                }

                binding.clMediaLayout.applyConstraint(b2b = ConstraintSet.PARENT_ID,
                    s2s = ConstraintSet.PARENT_ID, e2e = ConstraintSet.PARENT_ID,
                    t2t = ConstraintSet.PARENT_ID)
                binding.tvCurrentEv.applyConstraint(b2t = R.id.ev_wheel,
                    s2s = ConstraintSet.PARENT_ID, e2e = ConstraintSet.PARENT_ID)
                binding.evWheel.applyConstraint(
                    b2b = ConstraintSet.PARENT_ID)
            } else {
                // Portrait stacks the views: media below the title bar at 16:9, the EV text below
                // the media, and the wheel below the text.
                it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                it.height = 0
                ConstraintSet().also {
                    it.clone(binding.clContainer)
                    it.setDimensionRatio(R.id.cl_media_layout, "h,16:9")
                    it.applyTo(binding.clContainer)
                }
                binding.clMediaLayout.applyConstraint(s2s = ConstraintSet.PARENT_ID,
                    e2e = ConstraintSet.PARENT_ID,
                    t2b = R.id.include_title_back)
                binding.tvCurrentEv.applyConstraint(
                    s2s = ConstraintSet.PARENT_ID, e2e = ConstraintSet.PARENT_ID,
                    t2b = R.id.cl_media_layout)
                binding.evWheel.applyConstraint(
                    t2b = R.id.tv_current_ev)
            }
        }
        //曝光补偿参数设置
        binding.evWheel.setInterval(isLand.matchTrue(56.dp, 28.dp).toFloat())
        // Scale and background colours flip so the wheel stays readable over black in landscape
        // and white in portrait.
        binding.evWheel.setScaleColor(
            ContextCompat.getColor(getContext(),
                isLand.matchTrue(R.color.white_full, R.color.black_full)))
        binding.evWheel.setBgColor(
            ContextCompat.getColor(getContext(),
                isLand.matchTrue(R.color.black_50, R.color.transparent)))

        //背景
        binding.clContainer.setBackgroundColor(
            ContextCompat.getColor(getContext(),
                isLand.matchTrue(R.color.black_full, R.color.white_full)))
        //当前ev值
        binding.tvCurrentEv.setTextColor(
            ContextCompat.getColor(getContext(),
                isLand.matchTrue(R.color.white_full, R.color.black_full)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutByOrientation()
    }

    fun toggleFullScreen(){
        // Sets a fixed orientation opposite to the current one; that choice then stays requested
        // instead of following the sensor.
        requestedOrientation = if (isLandscape()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else{
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onBackPressed() {
        // A screen that opened in landscape always finishes. One that was rotated to landscape
        // goes back to portrait first, and a second back press closes it.
        if (isFirstInitLand) {
            finish()
        } else if (isLandscape()) {
            toggleFullScreen()
        } else {
            finish()
        }
    }

    override fun connected(device: Device?) {
    }

    override fun disconnected(dev: Device?) {
        // Only a disconnect of this screen's own device closes it; other devices are ignored.
        if (device != null && device == dev){
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        devMgr.unRegisterDeviceStateListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the first one after initView, sets up and starts the live stream
        // again.
        toPlayLive(playerLib)
    }

    override fun onPause() {
        super.onPause()
        // Stops the stream that onResume started; the next onResume plays it again.
        playerLib?.stop()
    }

    /**
     * 加一个返回箭头
     */
    override fun genBackAction(): (View) -> Unit = {
        onBackPressed()
    }

    //用默认的
    override fun genBackColor(): Nothing? = null
    /**
     * The title comes from a string resource; in landscape updateLayoutByOrientation hides it.
     */
    override fun genTitle(): String {
        return getString(R.string.device_setting_exposure_compensation)
    }
}
