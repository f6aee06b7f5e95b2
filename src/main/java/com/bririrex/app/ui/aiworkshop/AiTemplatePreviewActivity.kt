/*
 * Shows one AI template's sample video, description and a row of other templates, and lets the
 * user go on to material selection for it. A TemplateFlowStrategy read from the intent decides
 * whether network and quota are needed, which templates are listed locally, and how selection
 * starts. Video goes through the shared VideoOperateMgr: the activity registers once, puts a
 * single VVideoView inside flVideoPlayer, and schedules playback with a request token so that
 * pausing, switching or destruction drops stale play requests. Preview size is recomputed on
 * layout changes from the video's aspect ratio, capped by the space left in the scroll view.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.aiworkshop.adapter.AiTemplateSmallAdapter
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.app.ui.aiworkshop.flow.TemplateFlowRegistry
import com.bririrex.app.ui.aiworkshop.flow.TemplateFlowStrategy
import com.bririrex.app.ui.aiworkshop.viewmodel.AiWorkshopViewModel
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener
import com.bririrex.app.ui.networkvideo.VideoOperateMgr
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.NetworkUtils
import com.bririrex.app.ui.util.PermissionInfo
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.VideoPreviewSizing
import com.bririrex.app.ui.widget.VVideoView
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAiTemplatePreviewBinding
import kotlin.math.roundToInt

/**
 * 模板预览页（预览与选择模板）。
 */
class AiTemplatePreviewActivity : BaseTitleBackActivity<ActivityAiTemplatePreviewBinding>() {

    /**
     * Set in initVariants and replaced by switchTemplate; genTitle and the layout callbacks read
     * it, so it must be assigned before they run.
     */
    private lateinit var template: AiTemplate
    private lateinit var flow: TemplateFlowStrategy
    private val viewModel: AiWorkshopViewModel by viewModels()

    /**
     * Tapping a thumbnail swaps the current template in place rather than opening another page.
     */
    private val otherTemplateAdapter by lazy {
        AiTemplateSmallAdapter(emptyList()) { tpl ->
            switchTemplate(tpl)
        }
    }

    /**
     * Ensures onActivityDestroy is sent to the manager only if onActivityCreate was sent first.
     */
    private var hasVideoOperateRegistration = false
    private var videoView: VVideoView? = null
    /**
     * True only between onResume and onPause; autoplay is refused outside that window.
     */
    private var isPreviewActive = false
    private var isSwitching = false
    /**
     * Bumped by every schedule and every cancel; queued work compares the value it captured.
     * Example: a play is scheduled with token 5, onPause raises it to 6, and the queued runnable
     * sees 5 != 6 and does nothing.
     */
    private var playRequestToken = 0
    private var pendingPlayRunnable: Runnable? = null
    /**
     * Uses elapsedRealtime, so changes to the wall clock do not affect the click throttle.
     */
    private var lastUseTemplateClickAt = 0L

    override fun genBackColor(): Int = R.color.white_full

    override fun genTitle(): String = template.name

    override fun genTitleBgColor(): Int = R.color.ai_workshop_bg

    override fun genTitleColor(): Int = R.color.white_full

    override fun initVariants(intent: Intent) {
        // The extra must deserialize to an AiTemplate; otherwise the activity finishes without
        // assigning template.
        flow = TemplateFlowRegistry.resolve(intent)
        template = intent.getSerializableExtra(EXTRA_TEMPLATE) as? AiTemplate
            ?: run {
                finish()
                return
            }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.ai_workshop_bg)
            .init()

        // The activity registers with the manager first; ensureVideoView then registers its view
        // with that same manager.
        ensureVideoOperateMgrReady()
        ensureVideoView()
        // The height cap depends on the scroll view's height and the player's top, so both views
        // trigger a recompute; applyPreviewLayout writes params only when they differ, which keeps
        // these listeners from looping.
        binding.flVideoPlayer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyPreviewLayout(template)
        }
        binding.nestedScrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyPreviewLayout(template)
        }
        applyTemplateTexts(template)
        applyPreviewLayout(template)

        binding.rvOtherTemplates.apply {
            layoutManager = LinearLayoutManager(this@AiTemplatePreviewActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = otherTemplateAdapter
            // Prevents a second spacing decoration from doubling the gaps if initView runs again.
            if (itemDecorationCount == 0) {
                addItemDecoration(LinearSpacingItemDecoration(DisplayUtils.dip2px(this@AiTemplatePreviewActivity, 8f)))
            }
        }

        binding.tvQuota.visibility = if (flow.requiresQuota) View.VISIBLE else View.GONE
        binding.btnUseTemplate.setOnClickListener {
            // Checks run in order: network, quota, throttle. A rejected click does not update the
            // timestamp, so the user can retry at once. A quota not yet loaded (null) is let
            // through.
            if (flow.requiresNetwork && !NetworkUtils.isInternetConnected()) {
                VToast.makeLong(getString(R.string.ai_workshop_no_network))
                return@setOnClickListener
            }
            if (flow.requiresQuota) {
                val remaining = viewModel.quotaRemaining.value
                if (remaining != null && remaining <= 0) {
                    VToast.makeLong(getString(R.string.ai_workshop_quota_exhausted))
                    return@setOnClickListener
                }
            }
            val now = SystemClock.elapsedRealtime()
            // With a 3000 ms interval, clicks at 10000 and 11500 ms start only one selection; a
            // click at 13000 ms is accepted.
            if (now - lastUseTemplateClickAt < USE_TEMPLATE_CLICK_INTERVAL_MS) {
                return@setOnClickListener
            }
            lastUseTemplateClickAt = now
            checkTaskAndStartSelect()
        }
    }

    override fun loadData() {
        // When the flow supplies its own list, no view-model observers are attached and nothing is
        // loaded remotely. The strip appears only if the list holds something besides the current
        // template.
        val preset = flow.localTemplates(this)
        if (preset != null) {
            otherTemplateAdapter.updateData(preset)
            otherTemplateAdapter.setSelectedId(template.templateId)
            binding.clMoreTemplates.visibility = if (preset.size > 1) View.VISIBLE else View.GONE
            // Posted so the cap is recomputed after the strip's visibility change is laid out,
            // because the cap subtracts visible siblings below the player.
            binding.nestedScrollView.post { applyPreviewLayout(template) }
            return
        }

        viewModel.quotaRemaining.observe(this) { updateQuotaText() }
        viewModel.quotaTotal.observe(this) { updateQuotaText() }
        viewModel.templates.observe(this) { templates ->
            otherTemplateAdapter.updateData(templates)
            otherTemplateAdapter.setSelectedId(template.templateId)
            binding.clMoreTemplates.visibility = if (templates.isEmpty()) View.GONE else View.VISIBLE
            binding.nestedScrollView.post { applyPreviewLayout(template) }
        }
        // Null means "no result yet". The value is reset after handling so that LiveData
        // redelivering it to a new observer cannot start selection a second time.
        viewModel.preCheckPassed.observe(this) { passed ->
            passed ?: return@observe
            if (passed) {
                flow.startMaterialSelection(this, template)
            }
            viewModel.preCheckPassed.value = null
        }
        // Cleared after the toast for the same reason: a redelivered error would otherwise show
        // again.
        viewModel.preCheckError.observe(this) { err ->
            if (!err.isNullOrBlank()) {
                VToast.makeLong(err)
                viewModel.preCheckError.value = null
            }
        }
        viewModel.loadTemplates()
    }

    override fun onResume() {
        super.onResume()
        isPreviewActive = true
        // Quota is refreshed on each resume so that usage made on other screens is reflected.
        if (flow.requiresQuota) viewModel.refreshDailyQuota()
        VideoOperateMgr.getInstance().onResume(this)
        if (template.sampleVideoUrl.isNotEmpty()) {
            schedulePreviewVideo(template)
        }
    }

    override fun onPause() {
        super.onPause()
        isPreviewActive = false
        // Only the pending autoplay is cancelled here; pausing the active player is left to the
        // manager's onPause.
        cancelPendingPreviewPlay()
        VideoOperateMgr.getInstance().onPause(this)
    }

    /**
     * Teardown runs before super: cancel queued play, stop the player, detach its listener,
     * unregister from the manager, then drop the view reference.
     */
    override fun onDestroy() {
        isPreviewActive = false
        cancelPendingPreviewPlay()
        stopPreviewVideo()
        videoView?.removePlayStateListener()
        if (hasVideoOperateRegistration) {
            VideoOperateMgr.getInstance().onActivityDestroy(this)
            hasVideoOperateRegistration = false
        }
        videoView = null
        super.onDestroy()
    }

    private fun applyTemplateTexts(tpl: AiTemplate) {
        binding.tvDescription.text = tpl.description
        // An empty hint from the flow hides the clip-count line entirely.
        val clipHint = flow.clipCountHint(this, tpl)
        binding.tvClipCount.text = clipHint
        binding.tvClipCount.visibility = if (clipHint.isNotEmpty()) View.VISIBLE else View.GONE

        binding.tvNote.visibility = if (flow.showsTemplateNote) View.VISIBLE else View.GONE
        binding.viewDivider.visibility = if (flow.showsTemplateNote) View.VISIBLE else View.GONE
        if (flow.showsTemplateNote) {
            binding.tvNote.text = resolveTemplateNote(tpl.instruction)
        }
    }

    private fun applyPreviewLayout(tpl: AiTemplate) {
        // Width fallback chain: scroll view width, then its first child's width, then screen
        // width, so a size exists before the first layout.
        val scrollWidth = binding.nestedScrollView.width.takeIf { it > 0 }
            ?: binding.nestedScrollView.getChildAt(0)?.width?.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        if (scrollWidth <= 0) return

        // Example: width 1080 and ratio 1.7778 give natHeight 1920; if the cap is 1200,
        // targetHeight is 1200 and targetWidth is 1200 / 1.7778 = 675. A 0.5625 ratio gives 608,
        // which fits, so the width stays full.
        val heightWidthRatio = resolvePreviewHeightWidthRatio(tpl)
        val natHeight = (scrollWidth * heightWidthRatio).roundToInt().coerceAtLeast(1)
        val maxHeight = resolvePreviewMaxHeight()
        val targetHeight = natHeight.coerceAtMost(maxHeight)
        val targetWidth = if (targetHeight < natHeight) {
            (targetHeight / heightWidthRatio).roundToInt().coerceIn(1, scrollWidth)
        } else {
            scrollWidth
        }

        // Only LinearLayout params are handled; with any other parent this method does nothing.
        val lp = binding.flVideoPlayer.layoutParams as? android.widget.LinearLayout.LayoutParams ?: return
        // Full-width results use MATCH_PARENT so the player keeps following its parent's width.
        val width = if (targetWidth == scrollWidth) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            targetWidth
        }
        if (lp.width != width || lp.height != targetHeight || lp.gravity != Gravity.CENTER_HORIZONTAL) {
            lp.width = width
            lp.height = targetHeight
            lp.gravity = Gravity.CENTER_HORIZONTAL
            binding.flVideoPlayer.layoutParams = lp
        }
    }

    /**
     * 剩余高度 = ScrollView 可视区 − 视频顶部 − 视频下方可见兄弟 View。
     * 再与安全上限取较小值。
     */
    private fun resolvePreviewMaxHeight(): Int {
        // Before measurement the cap is Int.MAX_VALUE, so the first pass uses the natural height.
        val scrollHeight = binding.nestedScrollView.height
        if (scrollHeight <= 0) return Int.MAX_VALUE
        val column = binding.nestedScrollView.getChildAt(0) as? android.widget.LinearLayout
            ?: return (scrollHeight * MAX_PREVIEW_HEIGHT_FRACTION).roundToInt().coerceAtLeast(1)
        val videoIndex = column.indexOfChild(binding.flVideoPlayer)
        if (videoIndex < 0) {
            return (scrollHeight * MAX_PREVIEW_HEIGHT_FRACTION).roundToInt().coerceAtLeast(1)
        }

        // Counts bottom padding plus every sibling below the player that is not GONE, with its
        // vertical margins; INVISIBLE siblings still take space.
        var tailHeight = column.paddingBottom
        for (i in videoIndex + 1 until column.childCount) {
            val child = column.getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as? android.widget.LinearLayout.LayoutParams
            tailHeight += child.measuredHeight
            if (lp != null) {
                tailHeight += lp.topMargin + lp.bottomMargin
            }
        }

        // Example: scroll height 2000, player top 150, tail 600 gives 1250 remaining, under the
        // 1500 safety cap, so 1250 is used. If nothing remains, 1500 is used.
        val playerTop = binding.flVideoPlayer.top
        val remainingHeight = scrollHeight - playerTop - tailHeight
        val safetyMaxHeight = (scrollHeight * MAX_PREVIEW_HEIGHT_FRACTION).roundToInt().coerceAtLeast(1)
        if (remainingHeight <= 0) return safetyMaxHeight
        return remainingHeight.coerceAtMost(safetyMaxHeight).coerceAtLeast(1)
    }

    private fun playPreviewVideo(tpl: AiTemplate) {
        val vv = videoView ?: return
        val url = tpl.sampleVideoUrl
        if (url.isEmpty()) return

        // Falls back to screen width and a ratio-derived height when the container is not measured
        // yet.
        val surfaceWidth = binding.flVideoPlayer.width.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        val surfaceHeight = binding.flVideoPlayer.height.takeIf { it > 0 }
            ?: resolvePreviewHeight(tpl, surfaceWidth)
        VideoOperateMgr.getInstance().reInitVideoView(
            vv,
            url,
            2,
            false,
            0,
            tpl.coverImageUrl,
            "",
            surfaceWidth,
            surfaceHeight,
            true,
        )

        // The token is captured before posting, so a cancel or newer request that happens while
        // the post is queued voids this start.
        val playToken = playRequestToken
        vv.post {
            if (isFinishing || isDestroyed) return@post
            if (playToken != playRequestToken) return@post
            if (tpl.templateId != template.templateId) return@post
            // Bundled asset URLs skip the storage-permission requirement; other URLs only start
            // when that permission is granted.
            if (!videoUrlIsBundledAsset(tpl.sampleVideoUrl)
                && !XXPermissions.isGranted(this, PermissionInfo.Storage.permissions)
            ) {
                return@post
            }
            vv.clickPlayBtn()
        }
    }

    private fun videoUrlIsBundledAsset(url: String): Boolean =
        url.startsWith(ANDROID_ASSET_URI_PREFIX)

    /**
     * Any older pending request is cancelled first, then this one takes a new token. The runnable
     * checks again on run because it may execute after a layout pass, when the state may have
     * changed.
     */
    private fun schedulePreviewVideo(tpl: AiTemplate) {
        if (!canAutoPlayPreview(tpl)) return
        cancelPendingPreviewPlay()
        val token = ++playRequestToken
        val runnable = Runnable {
            pendingPlayRunnable = null
            if (!canAutoPlayPreview(tpl) || token != playRequestToken || tpl.templateId != template.templateId) {
                return@Runnable
            }
            playPreviewVideo(tpl)
        }
        pendingPlayRunnable = runnable
        // Runs at once if the container already has a size; otherwise it waits one post so
        // playPreviewVideo can read real surface dimensions.
        if (binding.flVideoPlayer.width > 0 && binding.flVideoPlayer.height > 0) {
            runnable.run()
        } else {
            binding.flVideoPlayer.post(runnable)
        }
    }

    private fun canAutoPlayPreview(tpl: AiTemplate): Boolean =
        isPreviewActive && !isFinishing && !isDestroyed && !isSwitching && tpl.sampleVideoUrl.isNotEmpty()

    private fun cancelPendingPreviewPlay() {
        pendingPlayRunnable?.let { binding.flVideoPlayer.removeCallbacks(it) }
        pendingPlayRunnable = null
        // Raising the token also voids the play already posted to the video view inside
        // playPreviewVideo, which removeCallbacks on the container cannot reach.
        playRequestToken++
    }

    private fun ensureVideoOperateMgrReady() {
        if (hasVideoOperateRegistration) return
        VideoOperateMgr.getInstance().onActivityCreate(this)
        // Each callback ignores events for other video views by checking identity. onPlay forwards
        // only user-initiated plays and always returns false.
        VideoOperateMgr.getInstance().registerVideoOperateListener(this, object : OnVideoOperateListener {
            override fun onIntoFullPlay(activity: android.app.Activity?, videoView: VVideoView?, videoUrl: String?) {
                if (videoView !== this@AiTemplatePreviewActivity.videoView) return
                videoView?.onIntoFullPlay()
            }

            override fun onPause(activity: android.app.Activity?, videoView: VVideoView?, videoUrl: String?) {
                if (videoView !== this@AiTemplatePreviewActivity.videoView) return
                videoView?.onPause()
            }

            override fun onPlay(activity: android.app.Activity?, videoView: VVideoView?, videoUrl: String?, isFromUserClick: Boolean): Boolean {
                if (videoView !== this@AiTemplatePreviewActivity.videoView) return false
                if (isFromUserClick) {
                    videoView?.onPlay()
                }
                return false
            }

            override fun onStop(activity: android.app.Activity?, videoView: VVideoView?, videoUrl: String?) {
                if (videoView !== this@AiTemplatePreviewActivity.videoView) return
                videoView?.onStop()
            }
        })
        hasVideoOperateRegistration = true
    }

    /**
     * Does nothing if a view already exists. Clearing the container keeps exactly one player
     * inside it.
     */
    private fun ensureVideoView() {
        if (videoView != null) return
        val vv = VVideoView(this)
        vv.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Configured as a looping inline preview with full-screen play turned off.
        vv.setSupportFullPlay(false)
        vv.setSupportPause(true)
        vv.setSupportCacheProgress(false)
        vv.setSupportSport(false)
        vv.setSupportShowOsd(true)
        vv.setSupportShowBottomOsd(true)
        vv.setIsSupportSeekBar(true)
        vv.setPlayLoop(true)
        binding.flVideoPlayer.removeAllViews()
        binding.flVideoPlayer.addView(vv)
        VideoOperateMgr.getInstance().registerVideoView(this, vv, true)
        videoView = vv
    }

    private fun stopPreviewVideo() {
        videoView?.let { VideoOperateMgr.getInstance().forceStopVideoPlay(it, false) }
    }

    private fun switchTemplate(tpl: AiTemplate) {
        // Re-selecting the current template is ignored, so playback is not restarted.
        if (tpl.templateId == template.templateId) return
        // Pending and active playback are stopped before template changes, so no queued work plays
        // the old video into the new layout.
        isSwitching = true
        cancelPendingPreviewPlay()
        stopPreviewVideo()
        template = tpl
        title = tpl.name
        applyTemplateTexts(tpl)
        applyPreviewLayout(tpl)
        otherTemplateAdapter.setSelectedId(tpl.templateId)
        isSwitching = false
        if (tpl.sampleVideoUrl.isNotEmpty()) {
            schedulePreviewVideo(tpl)
        } else {
            stopPreviewVideo()
        }
        // Scrolls back to the top so the new preview is visible.
        binding.nestedScrollView.smoothScrollTo(0, 0)
    }

    /**
     * Priority: the sample video's measured size, then the template's declared preview size, then
     * 0.5625 (9/16, a landscape frame). Example: a 720x1280 sample gives 1.7778.
     */
    private fun resolvePreviewHeightWidthRatio(tpl: AiTemplate): Double {
        val sample = VideoPreviewSizing.getVideoWidthAndHeight(this, tpl.sampleVideoUrl)
        if (sample != null && sample.first > 0 && sample.second > 0) {
            return sample.second.toDouble() / sample.first
        }
        if (tpl.previewWidth > 0 && tpl.previewHeight > 0) {
            return tpl.previewHeight.toDouble() / tpl.previewWidth
        }
        return 0.5625
    }

    private fun resolvePreviewHeight(tpl: AiTemplate, surfaceWidth: Int): Int {
        if (surfaceWidth <= 0) return 1
        val ratio = resolvePreviewHeightWidthRatio(tpl)
        return (surfaceWidth * ratio).roundToInt().coerceAtLeast(1)
    }

    /**
     * A blank instruction gives the default note; text that already starts with the prefix is used
     * as is; any other text is wrapped by the format string.
     */
    private fun resolveTemplateNote(instruction: String): String {
        val trimmed = instruction.trim()
        if (trimmed.isEmpty()) return getString(R.string.ai_workshop_template_note)
        val prefix = getString(R.string.ai_workshop_template_note_prefix)
        return if (trimmed.startsWith(prefix)) trimmed
        else getString(R.string.ai_workshop_template_note_format, trimmed)
    }

    /**
     * Flows that need no network start selection directly; otherwise the pre-check result comes
     * back through the preCheckPassed observer.
     */
    private fun checkTaskAndStartSelect() {
        if (!flow.requiresNetwork) {
            flow.startMaterialSelection(this, template)
            return
        }
        viewModel.preCheck()
    }

    private fun updateQuotaText() {
        // Nothing is shown until both quota values have loaded; only the remaining count is
        // displayed.
        val remaining = viewModel.quotaRemaining.value ?: return
        val total = viewModel.quotaTotal.value ?: return
        binding.tvQuota.text = getString(R.string.ai_workshop_quota_remaining, remaining)
    }

    companion object {
        private const val EXTRA_TEMPLATE = "extra_template"
        private const val MAX_PREVIEW_HEIGHT_FRACTION = 0.75f
        private const val ANDROID_ASSET_URI_PREFIX = "file:///android_asset/"
        private const val USE_TEMPLATE_CLICK_INTERVAL_MS = 3_000L

        /**
         * If flow is null, no mode is written, and TemplateFlowRegistry.resolve works from the
         * intent alone.
         */
        @JvmOverloads
        fun start(context: Context, template: AiTemplate, flow: TemplateFlowStrategy? = null) {
            context.startActivity(Intent(context, AiTemplatePreviewActivity::class.java).apply {
                putExtra(EXTRA_TEMPLATE, template)
                flow?.let { TemplateFlowRegistry.putMode(this, it) }
            })
        }
    }
}
