/*
 * Full-screen popup that plays a recorded video file from a local path and keeps the player
 * controls in step with playback. The caller must call init before the popup is created so that
 * onCreate can set the title and start playback. Playback state reaches the controls in two ways:
 * a play-state listener caches the total length and swaps the play/pause icon, and a repeating
 * timer block reads the player's current time to move the seek bar and time labels. Rotating the
 * host activity re-lays the video frame and controls in onConfigurationChanged.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.impl.FullScreenPopupView
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.player.AbsMediaPlayerLib
import com.bririrex.app.sdk.utils.FileUtils
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.ui.extentions.applyConstraint
import com.bririrex.app.ui.extentions.setTint
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.util.DDPFileUtils
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.widget.PlaySurfaceView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupRemoteRecordPreviewBinding

/**
 * 远程录像视频预览弹窗
 */
class RemoteRecordPreviewPopupView(context: Context) : FullScreenPopupView(context) {

    /**
     * Lazy, so the view is bound on first use, inside onCreate or a later configuration change,
     * once popupImplView exists.
     */
    private val binding by lazy {
        PopupRemoteRecordPreviewBinding.bind(popupImplView)
    }

    /**屏幕的宽度*/
    private val screenW = DisplayUtils.getScreenWidth(context)

    /**
     * Only passed to DDPFileUtils.getFileTag when the title is built.
     */
    private var device: Device? = null
    private var videoPath: String? = null
    /**
     * Stays 0 until onPlaying reports a length, and the timer block holds back progress updates
     * until then.
     */
    private var totalTime = 0L

    override fun getImplLayoutId() = R.layout.popup_remote_record_preview

    /**
     * Returns this so it can be chained before showing the popup, and it must run before onCreate
     * reads these fields.
     */
    fun init(device: Device?, videoPath: String): RemoteRecordPreviewPopupView {
        this.device = device
        this.videoPath = videoPath
        return this
    }

    /**
     * In landscape, back first asks for portrait orientation, and in portrait it dismisses the
     * popup.
     */
    override fun onBackPressed(): Boolean {
        if (context.isLandscape()) {
            toggleFullScreen()
        } else {
            dismiss()
        }

        return super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val isLand = context.isLandscape()
        binding.includeTitleBack.root.statusPadding(isLand)
        binding.ivFullscreen.isGone = isLand

        // Integer division sizes the surface: with screenW 1080 the width pair is 1920 and 1080,
        // and the height pair is 1080 and 603 (1080/16 truncates to 67, times 9).
        binding.playSurfaceView.setSurfaceViewSizeAndSave(
            isLand.matchTrue(screenW / 9 * 16, screenW),
            isLand.matchTrue(screenW, screenW / 16 * 9)
        )

        // The params are changed before ConstraintSet.clone, so the clone copies the new width and
        // height, and applyTo then writes them back together with the ratio.
        val lp = binding.flContainer.layoutParams as ConstraintLayout.LayoutParams
        if (context.isLandscape()) {
            // A dimension of 0 means match-constraint, which is the side the dimension ratio below
            // computes, while the other side is fixed by MATCH_PARENT.
            lp.width = 0
            lp.height = LayoutParams.MATCH_PARENT

            ConstraintSet().apply {
                clone(binding.clContainer)
                setDimensionRatio(R.id.fl_container, "h,9:16")
                applyTo(binding.clContainer)
            }

            // The two orientations pass the same arguments here except the second one and the last
            // one, which is fl_container in portrait.
            binding.clSeekContainer.applyConstraint(
                0,
                0,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                0,
                0,
                0,
                0
            )
        } else {
            lp.width = LayoutParams.MATCH_PARENT
            lp.height = 0

            ConstraintSet().apply {
                clone(binding.clContainer)
                setDimensionRatio(R.id.fl_container, "h,16:9")
                applyTo(binding.clContainer)
            }

            binding.clSeekContainer.applyConstraint(
                0,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                0,
                0,
                0,
                R.id.fl_container
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The title text is blanked here, and updateTitle then fills it in from the path.
        binding.includeTitleBack.root.statusPadding()
        binding.includeTitleBack.commonTitle.text = ""
        binding.includeTitleBack.commonTitle.setTextColor(Color.WHITE)
        binding.includeTitleBack.commonBack.setTint(Color.WHITE)
        binding.includeTitleBack.commonBack.setOnClickListener {
            onBackPressed()
        }

        updateTitle(videoPath)

        binding.playSurfaceView.apply {
            setCacheWaitLayout(false)
            setHwDecodeMode(true)
            setPlayLoop(false)
            setSupportPause(false)
            setMute(false)
            // Starts playing videoPath from position 0 as soon as the popup is created.
            playVideo(videoPath, 0, null)
        }

        // The click only toggles the player, and the icon changes later through the play-state
        // listener.
        binding.ivPauseAndPlay.setOnClickListener {
            binding.playSurfaceView.mediaPlayer.apply {
                if (isPlaying) {
                    pause()
                } else {
                    play()
                }
            }
        }

        binding.ivFullscreen.setOnClickListener {
            toggleFullScreen()
        }

        binding.seekBar.max = 100
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // User drags are the only thing that seeks, so the timer setting progress does not
                // seek back into the video. Example: progress 25 of a 120000 ms video seeks to
                // 30000.
                if (fromUser) {
                    val toPosition = binding.playSurfaceView.mediaPlayer.totalTime * progress / 100f
                    binding.playSurfaceView.seekTo(toPosition.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // The block copies totalTime into a local, refreshes the current-time label, and sets
        // progress only when the total is known, which avoids dividing by zero. Example: curTime
        // 30000 of 120000 gives progress 25.
        TimeKtUtils.timeSchedule(Int.MAX_VALUE, {
            val totalTime = totalTime
            val curTime = binding.playSurfaceView.mediaPlayer.curTime
            binding.tvPlayerCurrentTime.text =
                TimeUtils.getMillisToMinSec(curTime)
            if (totalTime > 0) {
                binding.seekBar.progress = (curTime * 1F / totalTime * 100).toInt()
                binding.tvPlayerTotalTime.text =
                    TimeUtils.getMillisToMinSec(totalTime)
            }
        }, { }, 100L, lifecycleScope)

        binding.playSurfaceView.setOnPlayStateListener(object : PlaySurfaceView.OnPlayStateListener {
            override fun onPlaying(mp: AbsMediaPlayerLib?) {
                binding.ivPauseAndPlay.setImageResource(R.drawable.player_sel_pause)
                // A null player caches 0, which keeps the seek bar frozen.
                totalTime = mp?.totalTime ?: 0
            }

            override fun onPlayEnd(mp: AbsMediaPlayerLib) {
                binding.ivPauseAndPlay.setImageResource(R.drawable.player_sel_play)
            }

            override fun onPlayPause(mp: AbsMediaPlayerLib?) {
                binding.ivPauseAndPlay.setImageResource(R.drawable.player_sel_play)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitle(filePath: String?) {
        // A null or empty path gives a blank title, and otherwise the title joins the time from
        // the path with the tag for its file name.
        if (filePath.isNullOrEmpty()) {
            binding.includeTitleBack.commonTitle.text = ""
        } else {
            val s = DDPFileUtils.getTitleTime(filePath)
            val fn = FileUtils.getFileName(filePath)
            val tg = DDPFileUtils.getFileTag(context, device, null, fn)
            binding.includeTitleBack.commonTitle.text =
                "$s$tg"
        }
    }

    /**
     * This only sets the requested orientation of an Activity context, and the layout changes come
     * from onConfigurationChanged.
     */
    fun toggleFullScreen() {
        (context as? android.app.Activity)?.apply {
            requestedOrientation = if (isLandscape())
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

}
