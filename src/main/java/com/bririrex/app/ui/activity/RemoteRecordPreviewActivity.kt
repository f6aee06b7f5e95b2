/*
 * Plays one local video for a device identified by intent extras, and lays the screen out for
 * portrait or landscape. initVariants checks the extras and finishes the activity early when any
 * of them is missing. initView starts playback, wires the controls, and starts a polling task that
 * copies the player's position into the time label and seek bar. The play-state listener stores
 * the total duration, and the poller waits for that value before it shows progress. Rotation goes
 * from toggleFullScreen through onConfigurationChanged to updateLayoutByOrientation.
 */
package com.bririrex.app.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.player.AbsMediaPlayerLib
import com.bririrex.app.sdk.utils.FileUtils
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.util.DDPFileUtils
import com.bririrex.app.ui.util.DisplayKtUtils
import com.bririrex.app.ui.widget.PlaySurfaceView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityRemoteRecordPreviewBinding
import kotlin.math.min

class RemoteRecordPreviewActivity : BaseTitleBackActivity<ActivityRemoteRecordPreviewBinding>() {
    override fun genTitleColor(): Int {
        return R.color.white_full
    }

    override fun genBackColor(): Int {
        return R.color.white_full
    }

    override fun genBackAction(): (View) -> Unit {
        return {
            onBackPressed()
        }
    }

    /**
     * Uses the shorter screen side, so the value is the portrait width whichever way the device is
     * held at creation. For example, 1080x2340 gives 1080.
     */
    private val screenW: Int = min(
        DisplayKtUtils.getScreenWidth(AppLib.getInstance().appContext),
        DisplayKtUtils.getScreenHeight(AppLib.getInstance().appContext),
    )

    private var uuid: String = ""
    private var bssid: String = ""
    private lateinit var device: Device
    private var videoPath: String = ""
    /**
     * Set by onPlaying and left at 0 until then; the poller treats 0 as "playback not started" and
     * skips the seek bar and total label.
     */
    private var totalTime: Long = 0L
    /**
     * Records whether the activity opened in landscape; onBackPressed then finishes directly
     * instead of rotating back to portrait.
     */
    private var isFirstInitLand: Boolean = false

    /**
     * The checks run in order: ids, then the device lookup, then the video path. Each failure
     * finishes the activity and returns, so later fields keep their defaults.
     */
    override fun initVariants(intent: Intent) {
        uuid = intent.getStringExtra("devUuid").orEmpty()
        bssid = intent.getStringExtra("bssid").orEmpty()
        if (uuid.isEmpty() || bssid.isEmpty()) {
            VLog.e(tag, "uuid 或 bssid 为空，退出")
            finish()
            return
        }
        val deviceInfo = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid)
        if (deviceInfo == null) {
            VLog.e(tag, "deviceInfo 为空，退出")
            finish()
            return
        }
        this.device = deviceInfo
        videoPath = intent.getStringExtra("video_path").orEmpty()
        if (videoPath.isEmpty()) {
            VLog.e(tag, "videoPath 为空，退出")
            finish()
            return
        }
    }

    override fun initView() {
        isFirstInitLand = isLandscape()
        binding.includeTitleBack.commonTitle.text = ""
        binding.playSurfaceView.apply {
            this.setCacheWaitLayout(false)
            this.setHwDecodeMode(true)
            this.setPlayLoop(false)
            this.setSupportPause(false)
            this.setMute(false)
            this.playVideo(videoPath, 0, null)
        }

        // 暂停/播放
        binding.ivPauseAndPlay.setOnClickListener {
            // Chooses the action from the player's current isPlaying state; the icon is changed by
            // the play-state listener, not here.
            binding.playSurfaceView.mediaPlayer.apply {
                if (this.isPlaying) {
                    pause()
                } else {
                    play()
                }
            }
        }

        // 全屏按钮
        binding.ivFullscreen.setOnClickListener {
            toggleFullScreen()
        }

        // 拖动进度条
        binding.seekBar.max = 100
        // Maps the 0–100 progress to a time using the player's own totalTime. For example, a total
        // of 120000 at progress 25 seeks to 30000. Only user drags seek, so the poller's progress
        // updates do not feed back into seeking.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val seekTime = this@RemoteRecordPreviewActivity.binding.playSurfaceView.mediaPlayer.totalTime
                    val seekSec = seekTime * progress / 100.0f
                    this@RemoteRecordPreviewActivity.binding.playSurfaceView.seekTo(seekSec.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // The polling block runs on lifecycleScope, so it is cancelled with the activity's
        // lifecycle.
        TimeKtUtils.timeSchedule(
            Int.MAX_VALUE,
            {
                // totalTime is 0 until onPlaying fires, so progress and total time are only updated
                // once playback has started.
                val totalTime: Long = totalTime
                val curTime: Long = binding.playSurfaceView.mediaPlayer.curTime
                binding.tvPlayerCurrentTime.text = TimeUtils.getMillisToMinSec(curTime)
                if (totalTime > 0) {
                    // Float division keeps the fraction: curTime 45000 with totalTime 90000 gives
                    // 0.5 × 100 = 50, where integer division would give 0.
                    binding.seekBar.progress = (curTime.toFloat() / totalTime * 100).toInt()
                    binding.tvPlayerTotalTime.text = TimeUtils.getMillisToMinSec(totalTime)
                }
            },
            {

            },
            100,
            lifecycleScope
        )

        binding.playSurfaceView.setOnPlayStateListener(object : PlaySurfaceView.OnPlayStateListener {
            override fun onPlaying(player: AbsMediaPlayerLib?) {
                binding.ivPauseAndPlay.setImageResource(R.drawable.player_sel_pause)
                // A null player stores 0, which keeps the poller from updating progress.
                totalTime = player?.totalTime ?: 0
            }

            override fun onPlayPause(player: AbsMediaPlayerLib?) {
                binding.ivPauseAndPlay.setImageResource(R.drawable.player_sel_play)
            }

            override fun onPlayEnd(player: AbsMediaPlayerLib?) {
                binding.ivPauseAndPlay.setImageResource(R.drawable.player_sel_play)
            }

        })

        updateLayoutByOrientation()
    }


    /**
     * Recomputes everything from the current orientation; it is called from initView and
     * onConfigurationChanged. The surface size divides before multiplying: with screenW 1080,
     * portrait gives 1080x603 (1080/16 = 67, times 9) and landscape gives 1920x1080.
     */
    private fun updateLayoutByOrientation() {
        val isLandscape = isLandscape()
        // In portrait the content fits inside the system bars, which are shown on black; landscape
        // hides the bars for full screen.
        val immersionBar = ImmersionBar.with(this).fitsSystemWindows(!isLandscape)
        if (isLandscape) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        } else {
            immersionBar.statusBarDarkFont(false)
                .statusBarColor(R.color.black_full).hideBar(BarHide.FLAG_SHOW_BAR)
        }
        immersionBar.init()

        // The fullscreen button appears only in portrait; in landscape, back is the way to return.
        binding.ivFullscreen.isVisible = !isLandscape

        // 播放器尺寸
        binding.playSurfaceView.setSurfaceViewSizeAndSave(
            isLandscape.matchTrue((screenW / 9) * 16, screenW),
            isLandscape.matchTrue(screenW, (screenW / 16) * 9)
        )

        // 播放器容器尺寸
        val playContainerParams = binding.flContainer.layoutParams as ConstraintLayout.LayoutParams
        // The landscape container has width 0 (match constraints), so the dimension ratio sizes it
        // against the full height. The seek container is constrained with 0, ConstraintLayout's
        // parent id.
        if (isLandscape) {
            playContainerParams.width = 0
            playContainerParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            // Cloning the current constraints first makes applyTo change only the ratio and keep
            // the rest.
            ConstraintSet().also {
                it.clone(binding.clContainer)
                it.setDimensionRatio(R.id.fl_container, "h,9:16")
                it.applyTo(binding.clContainer)
            }
            binding.clSeekContainer.applyConstraint(
                t2t = 0,
            )
        } else {
            // The portrait container has height 0, so the 16:9 ratio derives its height from the
            // full width, and the seek container is placed relative to fl_container.
            playContainerParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            playContainerParams.height = 0
            ConstraintSet().also {
                it.clone(binding.clContainer)
                it.setDimensionRatio(R.id.fl_container, "h,16:9")
                it.applyTo(binding.clContainer)
            }
            binding.clSeekContainer.applyConstraint(
                t2b = R.id.fl_container,
            )
        }
    }

    /**
     * Locks the orientation to the opposite one; the layout then updates through
     * onConfigurationChanged. The orientation stays locked after that, so sensor rotation no
     * longer changes it.
     */
    fun toggleFullScreen() {
        requestedOrientation = if (isLandscape()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutByOrientation()
    }

    /**
     * The title is the time text taken from the path followed by a tag built from the device and
     * file name; a null or empty path clears it.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTitle(path: String?) {
        if (path.isNullOrEmpty()) {
            binding.includeTitleBack.commonTitle.text = ""
            return
        }
        val titleTime = DDPFileUtils.getTitleTime(path)
        val name = FileUtils.getFileName(path)
        val fileTag = DDPFileUtils.getFileTag(this, device, null, name)
        binding.includeTitleBack.commonTitle.text = titleTime + fileTag
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the title every time the activity returns to the foreground.
        updateTitle(videoPath)
    }

    /**
     * If the activity started in landscape, back closes it directly. Otherwise landscape rotates
     * back to portrait first, and back in portrait closes the activity.
     */
    override fun onBackPressed() {
        if (isFirstInitLand) {
            finish()
            return
        }
        if (isLandscape()) {
            toggleFullScreen()
        } else {
            finish()
        }
    }
}
