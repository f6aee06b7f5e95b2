/*
 * Lets the user pick a local video for an AI template, either as a single choice or by filling
 * several slots through a multi-slot controller. initVariants resolves the flow strategy and
 * template and decides whether multiSlot exists. initView then sets up either the single-selection
 * card or the slot panel, and loadData fills the grid off the main thread. In single mode, grid
 * taps and preview results set selectedVideo and selectedVideoPath and enable Next. In multi-slot
 * mode the controller owns the selection, and onSlotStateChanged syncs the hint, the Next button
 * and the usage badges.
 */
package com.bririrex.app.ui.aiworkshop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.activity.ImageAndVideoActivity
import com.bririrex.app.ui.aiworkshop.adapter.AiVideoGroupAdapter
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.app.ui.aiworkshop.flow.MultiSlotSelectionController
import com.bririrex.app.ui.aiworkshop.flow.TemplateFlowRegistry
import com.bririrex.app.ui.aiworkshop.flow.TemplateFlowStrategy
import com.bririrex.app.ui.util.FisheyeThumb
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAiVideoSelectBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AI工坊-本地视频选择页
 * <p>
 * 占位态 → 选中态：选中后显示底部缩略图卡。
 */
class AiVideoSelectActivity : BaseTitleBackActivity<ActivityAiVideoSelectBinding>() {

    /**
     * Path and video are set together in showSelectedCard and cleared together in clearSelection,
     * and onNextClicked returns early unless both are non-null.
     */
    private var selectedVideoPath: String? = null
    private var selectedVideo: VVideo? = null
    private lateinit var template: AiTemplate
    /**
     * Null means single-selection mode and non-null means multi-slot mode; it is set only in
     * initVariants, and many handlers below branch on it.
     */
    private var multiSlot: MultiSlotSelectionController? = null
    private lateinit var flow: TemplateFlowStrategy

    // 预览页返回：单选模式下按返回结果同步选中状态
    private val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A null result intent and a missing extra both read as false.
            val hasSelection = result.data?.getBooleanExtra("key_ai_preview_has_selection", false) ?: false
            // In multi-slot mode the preview result is ignored here; only single mode syncs its
            // selection from it.
            if (multiSlot != null) return@registerForActivityResult
            if (!hasSelection) {
                clearSelection()
                return@registerForActivityResult
            }
            // If the path extra is absent or selectByPath returns null, the current selection and
            // card are left unchanged.
            result.data?.getStringExtra("key_ai_preview_result_path")?.let { path ->
                videoAdapter.selectByPath(path)?.let { showSelectedCard(it) }
            }
        }
    }

    // 多槽位裁剪页返回
    private val clipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The controller consumes the clip result first, so onSlotStateChanged then re-derives
            // the hint, the Next state and the badges from the updated slots.
            multiSlot?.onClipResult(result.data)
            onSlotStateChanged()
        }
    }

    /**
     * usageCountOf reads multiSlot at the moment of first access, so the adapter must first be
     * touched after initVariants has set it; otherwise no usage badges would be wired.
     */
    private val videoAdapter: AiVideoGroupAdapter by lazy {
        AiVideoGroupAdapter(
            this,
            { video ->
                val mc = multiSlot
                // In multi-slot mode a null video (a deselect) is dropped, and only actual picks
                // go to the controller.
                if (mc != null) {
                    if (video != null) mc.onMediaPicked(this, video)
                } else if (video == null) {
                    clearSelection()
                } else {
                    showSelectedCard(video)
                }
            },
            { video ->
                previewLauncher.launch(Intent(this, ImageAndVideoActivity::class.java).apply {
                    putExtra("key_download_images", arrayOf(video.localUrl))
                    putExtra("key_download_image_position", 0)
                    putExtra("key_is_from_local_album", true)
                    putExtra("key_ai_preview_mode", true)
                    putExtra("key_ai_preview_template", template)
                    putExtra("key_ai_preview_selected_path", selectedVideoPath)
                    // These three extras mirror the focused slot; in single mode they are false,
                    // false and 0.
                    putExtra("key_ai_preview_panorama_locked", multiSlot != null)
                    putExtra("key_ai_preview_sr_enabled", multiSlot?.focusedSrEnabled() == true)
                    putExtra("key_ai_preview_locked_360_mode", multiSlot?.focusedDisplayModeValue() ?: 0)
                })
            },
            usageCountOf = multiSlot?.let { mc -> { video -> mc.usageCount(video) } }
        )
    }

    override fun genTitle(): String = getString(R.string.ai_workshop_local_album)
    override fun genTitleBgColor(): Int = R.color.black_full
    override fun genTitleColor(): Int = R.color.white_full
    override fun genBackColor(): Int = R.color.white_full

    /**
     * The flow is resolved before the template check. A missing or non-AiTemplate extra finishes
     * the page before the controller is created, which leaves multiSlot null.
     */
    override fun initVariants(intent: Intent) {
        flow = TemplateFlowRegistry.resolve(intent)
        @Suppress("DEPRECATION")
        val tpl = intent.getSerializableExtra(EXTRA_TEMPLATE) as? AiTemplate
        if (tpl == null) { finish(); return }
        template = tpl
        // A null return from the strategy selects single-selection mode.
        multiSlot = flow.createMultiSlotController(this, tpl)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.black_full)
            .init()

        // 点击下一步
        binding.btnNext.setOnClickListener { onNextClicked() }

        // 删除选中文件
        binding.ivSelectedDelete.setOnClickListener { clearSelection() }

        // RecyclerView 布局：分组标题占满一行
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 0 is treated as a group header and spans all 4 columns; every other
                // item takes one cell.
                return if (videoAdapter.getItemViewType(position) == 0) 4 else 1
            }
        }
        binding.rvVideos.layoutManager = layoutManager
        binding.rvVideos.adapter = videoAdapter

        // Single mode starts with Next disabled and the selection card hidden until
        // showSelectedCard runs.
        val mc = multiSlot ?: run {
            binding.btnNext.isEnabled = false
            binding.btnNext.alpha = DISABLED_ALPHA
            binding.btnNext.visibility = View.VISIBLE
            binding.flSelectedArea.visibility = View.GONE
            binding.llMultiSlotPanel.visibility = View.GONE
            binding.vMultiSlotBg.visibility = View.GONE
            return
        }

        binding.flSelectedArea.visibility = View.GONE
        binding.llMultiSlotPanel.visibility = View.VISIBLE
        binding.vMultiSlotBg.visibility = View.VISIBLE
        binding.btnNext.visibility = View.VISIBLE
        mc.attachSlotBar(
            this,
            binding.rvSlots,
            onSlotStateChanged = { onSlotStateChanged() },
            onEditSlot = { slotIndex ->
                mc.createClipIntent(this, slotIndex)?.let { intent ->
                    clipLauncher.launch(intent)
                }
            }
        )
        // This initial sync makes the hint and the Next state reflect the controller before any
        // interaction.
        onSlotStateChanged()
    }

    private fun clearSelection() {
        selectedVideoPath = null
        selectedVideo = null
        videoAdapter.clearSelection()
        binding.flSelectedArea.visibility = View.GONE
        binding.btnNext.isEnabled = false
        binding.btnNext.alpha = DISABLED_ALPHA
    }

    /**
     * "下一步"按钮点击处理。
     */
    private fun onNextClicked() {
        // Multi-slot Next goes straight to the controller without the 3-second throttle; whether
        // it is enabled comes from canProceed.
        multiSlot?.let { mc -> mc.onNext(this); return }
        val video = selectedVideo ?: return
        val path = selectedVideoPath ?: return

        // 防连续重复点击：3 秒内不可重复点击
        val now = SystemClock.elapsedRealtime()
        // For example, a click at 10000 ms followed by one at 12500 ms gives 2500 < 3000, so the
        // second is ignored; a click at 13000 passes and becomes the new reference.
        if (now - lastNextClickAt < NEXT_CLICK_INTERVAL_MS) return
        lastNextClickAt = now

        AiWorkshopNextStepHelper.start(this, template, video, path)
    }

    private fun onSlotStateChanged() {
        val mc = multiSlot ?: return
        binding.tvSlotHint.text = mc.hintText(this)
        val ok = mc.canProceed()
        binding.btnNext.isEnabled = ok
        binding.btnNext.alpha = if (ok) 1f else DISABLED_ALPHA
        videoAdapter.refreshUsageBadges()
    }

    /**
     * Holds the elapsedRealtime value of the last accepted Next click in single mode and starts at
     * 0.
     */
    private var lastNextClickAt = 0L

    private fun showSelectedCard(video: VVideo) {
        selectedVideoPath = video.localUrl
        selectedVideo = video
        binding.btnNext.isEnabled = true
        binding.btnNext.alpha = 1f
        // Converts 8 dp to pixels; a density of 2.75 gives 22.
        val radius = (8 * resources.displayMetrics.density).toInt()
        // Uses the cached thumbnail only if that file exists, otherwise loads the video file
        // itself.
        val thumbPath = video.cacheImgUrl?.takeIf { File(it).exists() } ?: video.localUrl
        val transform = FisheyeThumb.transformationFor(video)
        val baseLoad = Glide.with(binding.ivSelectedThumb)
            .load(thumbPath)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // With a fisheye transform, the size is capped at 1280x1280 and the transform is combined
        // with rounded corners; otherwise center-crop plus rounded corners is used. applyScaleType
        // then sets the matching view mode before loading.
        val withTransform = if (transform != null) {
            baseLoad.override(1280, 1280)
                .apply(RequestOptions().transform(MultiTransformation(transform, RoundedCorners(radius))))
        } else {
            baseLoad.apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(radius))))
        }
        FisheyeThumb.applyScaleType(binding.ivSelectedThumb, transform != null)
        withTransform.into(binding.ivSelectedThumb)
        binding.tvSelectedDuration.text = video.showDuration
        binding.flSelectedArea.visibility = View.VISIBLE
    }

    override fun loadData() {
        val mc = multiSlot
        // mc is captured once before the coroutine. Querying, refreshing cache URLs and filtering
        // run on IO, and in multi-slot mode only videos the controller accepts are shown.
        lifecycleScope.launch {
            val videos = withContext(Dispatchers.IO) {
                AppLib.getInstance().localResMgr.videoDao.queryAllExist()
                    .also { list -> list.forEach { it.updateCacheImgUrl() } }
                    .let { list -> mc?.let { m -> list.filter { m.accepts(it) } } ?: list }
            }
            videoAdapter.updateData(videos)
        }
    }

    override fun onResume() {
        super.onResume()
        multiSlot?.refresh()
    }

    override fun onDestroy() {
        // Only on a real finish, not on a configuration-change destroy, is the controller told
        // that selection has ended.
        if (isFinishing) {
            multiSlot?.onSelectionFinished()
        }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TEMPLATE = "extra_template"
        private const val NEXT_CLICK_INTERVAL_MS = 3000L
        private const val DISABLED_ALPHA = 0.5f

        /**
         * JvmOverloads gives Java callers an overload without flow.
         */
        @JvmOverloads
        @JvmStatic
        fun start(context: Context, template: AiTemplate, flow: TemplateFlowStrategy? = null) {
            // The activity starts only inside the permission callback. The flow mode is written
            // into the intent only when a flow is passed; otherwise TemplateFlowRegistry.resolve
            // works from the intent alone.
            PermissionUtils.requestStoragePermission(context) {
                val intent = Intent(context, AiVideoSelectActivity::class.java)
                intent.putExtra(EXTRA_TEMPLATE, template)
                flow?.let { TemplateFlowRegistry.putMode(intent, it) }
                context.startActivity(intent)
            }
        }
    }
}
