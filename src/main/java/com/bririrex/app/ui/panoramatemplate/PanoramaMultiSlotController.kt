/*
 * Connects the shared multi-slot media picker to the panorama template draft held in
 * PanoramaTemplateSession. The picker asks it which videos are accepted and how often each is
 * used, and hands it picked media and clip-editor results. A picked video fills the session's
 * selected slot with a default trim of exactly the slot's fixed source duration. Tapping a filled
 * slot opens the editor through createClipIntent, and onClipResult writes the result back
 * according to the slot's view adjustment policy. Every entry point fetches the store first and
 * does nothing, or returns a neutral value, when there is none. syncSlotBar is the one place that
 * pushes store state to the adapter and the host callback, which are held only between
 * attachSlotBar and onSelectionFinished.
 */
package com.bririrex.app.ui.panoramatemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.VideoFilterActivity
import com.bririrex.app.ui.aiworkshop.AiCreatingActivity
import com.bririrex.app.ui.aiworkshop.AiWorkshopNextStepHelper
import com.bririrex.app.ui.aiworkshop.flow.MultiSlotSelectionController
import com.bririrex.app.ui.panoramatemplate.adapter.PanoramaTemplateSlotAdapter
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateClipSelection
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateClipViewAdjustmentPolicy
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDraftStore
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateMediaType
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSession
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSlotDraft
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateTrimStrategy
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateVrEditPolicy
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateVrView
import com.bririrex.app.ui.util.FisheyeThumb
import com.bririrex.app.ui.util.VToast
import com.bririrex.vcameraclient.R

/**
 * 全景模板的多槽位选择控制器，实现 [MultiSlotSelectionController] 契约。
 *   - 槽位草稿、裁剪、VR 与 SR 参数都由 [PanoramaTemplateDraftStore] 持有；本类只负责
 *     UI 桥接和页面跳转。
 *   - 所有交互经由 [PanoramaTemplateSession]。
 */
class PanoramaMultiSlotController : MultiSlotSelectionController {

    /**
     * Set only by onNext once the store is ready for submission. onSelectionFinished reads it to
     * decide whether the session must be kept for the composing screen.
     */
    private var composeStarted: Boolean = false
    /**
     * Elapsed-realtime of the last accepted click on a filled slot, used to debounce opening the
     * clip editor.
     */
    private var lastSlotClickAt: Long = 0L
    /**
     * Host callback that syncSlotBar invokes after every update. It is null before attachSlotBar
     * and after onSelectionFinished.
     */
    private var onSlotStateChanged: (() -> Unit)? = null

    /**
     * Null outside the attach–finish window. syncSlotBar then skips the adapter update but still
     * reads the store.
     */
    private var slotAdapter: PanoramaTemplateSlotAdapter? = null

    /**
     * Fills the picker hint with the template's slot count, or returns an empty string when no
     * store is present.
     */
    override fun hintText(context: Context): String {
        val store = getStore() ?: return ""
        return context.getString(
            R.string.panorama_template_picker_hint,
            store.template.slots.size,
        )
    }

    override fun attachSlotBar(
        activity: Activity,
        recyclerView: RecyclerView,
        onSlotStateChanged: () -> Unit,
        onEditSlot: (slotIndex: Int) -> Unit,
    ) {
        // Must be stored before the syncSlotBar call below, because that call invokes it.
        this.onSlotStateChanged = onSlotStateChanged
        val adapter = PanoramaTemplateSlotAdapter(
            onSlotClick = { index -> onSlotClicked(index, onEditSlot) },
            onSlotDelete = { index -> onSlotDeleted(index) },
        )
        recyclerView.adapter = adapter
        slotAdapter = adapter
        // The initial sync keeps the session's current selected slot instead of jumping to the
        // first empty one.
        syncSlotBar(advanceFocus = false)
    }

    override fun refresh() {
        syncSlotBar(advanceFocus = false)
    }

    /**
     * Example: a template with one PANORAMA_VIDEO slot and one slot of another type accepts every
     * video, while an all-panorama template accepts only videos that FisheyeThumb marks as 360.
     */
    override fun accepts(video: VVideo): Boolean {
        val store = getStore() ?: return false
        // 模板里有非全景视频的槽位时允许任何视频；
        // 纯全景模板只允许 360 视频。
        val anyNonVrSlot = store.template.slots.any { it.mediaType != PanoramaTemplateMediaType.PANORAMA_VIDEO }
        if (anyNonVrSlot) return true
        return FisheyeThumb.isMarked360Media(video)
    }

    /**
     * Returns the store's usage count for the video, or 0 without a store, so the picker can show
     * how often it is already used.
     */
    override fun usageCount(video: VVideo): Int {
        val store = getStore() ?: return 0
        return store.usageCount(video)
    }

    /**
     * The video always goes into PanoramaTemplateSession.selectedSlotIndex. An index outside the
     * template's slots is ignored without feedback.
     */
    override fun onMediaPicked(activity: Activity, video: VVideo) {
        val store = getStore() ?: return
        val slotIndex = PanoramaTemplateSession.selectedSlotIndex
        val slot = store.template.slots.getOrNull(slotIndex) ?: return
        val requiredMs = slot.fixedSourceDurationMs

        val localPath = video.localUrl
        // The resolved length overwrites video.duration only when it is positive. Later readers,
        // such as the composer's tail-room calculation, then see the real length.
        val sourceMs = AiWorkshopNextStepHelper.resolveVideoDuration(video, localPath ?: "")
        if (sourceMs > 0L) {
            video.duration = sourceMs
        }

        // A duration that resolves to 0 is also shorter than any positive requirement, so the
        // video is rejected. Example: the slot needs 5000 ms and the source has 4200 ms, so a
        // toast shows "5.0" and the slot stays unchanged.
        if (sourceMs < requiredMs) {
            val requiredSec = String.format("%.1f", slot.fixedSourceDurationSec)
            VToast.makeLong(
                activity.getString(R.string.panorama_template_media_too_short, requiredSec),
            )
            return
        }

        // The clip is selected and confirmed at once: the trim strategy picks the start, the
        // length is exactly the required duration, and all view angles are left null.
        store.selectAppVideo(video, slotIndex)
        store.confirmClip(
            slotIndex = slotIndex,
            clip = PanoramaTemplateClipSelection(
                startMs = PanoramaTemplateTrimStrategy.defaultStartMs(sourceMs, requiredMs),
                durationMs = requiredMs,
                yawDegrees = null,
                pitchDegrees = null,
                scale = null,
            ),
            viewLockedAtOpen = true,
        )
        VLog.d(
            TAG,
            "填充槽位 slot=${slot.slotId} file=${video.name} 源时长=${sourceMs}ms 需要=${requiredMs}ms",
        )
        // advanceFocus=true moves the selection to the first empty slot, or to the last slot when
        // every slot is filled.
        syncSlotBar(advanceFocus = true)
    }

    /**
     * Returns null when there is no store, no draft at the index, no media, no local path, or when
     * the real duration is below the required one. In each of these cases no editor is opened.
     */
    override fun createClipIntent(activity: Activity, slotIndex: Int): Intent? {
        val store = getStore() ?: return null
        val slot = store.draftAt(slotIndex) ?: return null
        val video = slot.selectedMedia?.video ?: return null
        val videoUrl = video.localUrl ?: return null

        // The required length is narrowed to Int for the intent extras. The comparisons below then
        // mix it with the Long total.
        val requiredMs = slot.slot.fixedSourceDurationMs.toInt()
        val sourceMsByMeta = AiWorkshopNextStepHelper.resolveVideoDuration(video, videoUrl)
        if (sourceMsByMeta > 0) {
            video.duration = sourceMsByMeta
        }
        val totalMs = sourceMsByMeta
        if (totalMs < requiredMs) {
            VLog.e(
                TAG,
                "素材真实时长不足，无法编辑 slot=${slot.slot.slotId} file=${video.name} source=${totalMs}ms required=${requiredMs}ms",
            )
            return null
        }

        // A saved clip start is reused, otherwise the same default as onMediaPicked applies.
        // coerceIn keeps start plus required within the source. Example: total 12000, required
        // 5000, saved 9000, clamped to 7000. The earlier length check keeps the upper bound
        // non-negative.
        val startMs = slot.clipStartMs
            ?: PanoramaTemplateTrimStrategy.defaultStartMs(totalMs, requiredMs.toLong())
        val safeStartMs = startMs.coerceIn(0L, totalMs - requiredMs)

        val vrEditPolicy = slot.slot.clipViewAdjustmentPolicy.vrEditPolicy
        val intent = VideoFilterActivity.createPanoramaTemplateIntent(
            activity,
            videoUrl,
            totalMs,
            slotIndex,
            slot.slot.title,
            requiredMs,
            safeStartMs.toInt(),
            slot.slot.displayMode.mode360.value,
            vrEditPolicy.horizontalInteractionEnabled,
            vrEditPolicy.verticalInteractionEnabled,
            vrEditPolicy.scaleInteractionEnabled,
        )
        // The SR flag uses the same store rule as focusedSrEnabled for this slot.
        intent.putExtra(
            "extra_panorama_sr_enabled",
            store.shouldShowSr(slot.slot),
        )
        // 只写 policy 允许交互的视角字段。
        val seedView = recordedVrView(slot, vrEditPolicy)
        // seedView is null when no angle was recorded or when the policy is POSITION_LOCKED. Pan
        // and pitch are written only for axes the policy enables, and scale only under FREE.
        if (seedView != null) {
            if (vrEditPolicy.horizontalInteractionEnabled) {
                intent.putExtra("key_360_vr_pan", seedView.yawDegrees)
            }
            if (vrEditPolicy.verticalInteractionEnabled) {
                intent.putExtra("key_360_vr_pitch", seedView.pitchDegrees)
            }
            if (vrEditPolicy == PanoramaTemplateVrEditPolicy.FREE) {
                intent.putExtra("key_360_vr_scale", seedView.scale)
            }
        }
        return intent
    }

    /**
     * Reports the mode360 value of the session's selected slot, or 0 when there is no store or the
     * index is out of range.
     */
    override fun focusedDisplayModeValue(): Int {
        val store = getStore() ?: return 0
        val slot = store.template.slots.getOrNull(PanoramaTemplateSession.selectedSlotIndex)
            ?: return 0
        return slot.displayMode.mode360.value
    }

    override fun focusedSrEnabled(): Boolean {
        val store = getStore() ?: return false
        val slot = store.template.slots.getOrNull(PanoramaTemplateSession.selectedSlotIndex)
            ?: return false
        return store.shouldShowSr(slot)
    }

    /**
     * The slot index comes from the result extras. A missing index (-1) or any index without a
     * draft ends the call without changes.
     */
    override fun onClipResult(data: Intent?) {
        val store = getStore() ?: return
        data ?: return
        val slotIndex = data.getIntExtra("result_panorama_slot_index", -1)
        val slot = store.draftAt(slotIndex) ?: return

        // A missing start extra becomes 0, and a missing duration falls back to the slot's fixed
        // source duration.
        val startMs = data.getIntExtra("result_panorama_start_ms", 0).toLong()
        val durationMs = data
            .getIntExtra(
                "result_panorama_duration_ms",
                slot.slot.fixedSourceDurationMs.toInt(),
            )
            .toLong()
        // The NaN default marks an absent angle extra, which then becomes null rather than 0.
        val yaw = data.getFloatExtra("key_360_vr_pan", Float.NaN).takeUnless { it.isNaN() }
        val pitch = data.getFloatExtra("key_360_vr_pitch", Float.NaN).takeUnless { it.isNaN() }
        val scale = data.getFloatExtra("key_360_vr_scale", Float.NaN).takeUnless { it.isNaN() }

        // 按槽位的视角调整策略分别回写。
        when (slot.slot.clipViewAdjustmentPolicy) {
            // LOCKED ignores every returned angle and afterwards clears the store's view state.
            PanoramaTemplateClipViewAdjustmentPolicy.LOCKED -> confirmLockedViewClip(store, slotIndex, startMs, durationMs)
            // UNRESTRICTED forwards yaw, pitch and scale, which confirmFreeViewClip filters
            // further.
            PanoramaTemplateClipViewAdjustmentPolicy.UNRESTRICTED -> confirmFreeViewClip(store, slot, slotIndex, startMs, durationMs, yaw, pitch, scale)
            // VERTICAL_PITCH_SHARED keeps only the pitch.
            PanoramaTemplateClipViewAdjustmentPolicy.VERTICAL_PITCH_SHARED -> confirmVerticalViewClip(store, slotIndex, startMs, durationMs, pitch)
        }
        VLog.d(
            TAG,
            "裁剪回传 slot=${slot.slot.slotId} start=${startMs}ms 时长=${durationMs}ms " +
                "yaw=${slot.initialYawDegrees} pitch=${slot.initialPitchDegrees} scale=${slot.vrScale}",
        )
        // The resync does not advance focus, so the slot that was just edited stays selected.
        syncSlotBar(advanceFocus = false)
    }

    override fun canProceed(): Boolean {
        val store = getStore() ?: return false
        return store.isReadyForSubmission()
    }

    /**
     * composeStarted is set only after the readiness check and before AiCreatingActivity starts.
     * The later onSelectionFinished call therefore keeps the session alive for composition.
     */
    override fun onNext(activity: Activity) {
        val store = getStore() ?: return
        if (!store.isReadyForSubmission()) {
            VToast.makeLong(activity.getString(R.string.panorama_template_pick_all))
            return
        }
        composeStarted = true
        AiCreatingActivity.startPanoramaTemplate(activity)
    }

    /**
     * Drops the adapter and callback so that later store-driven syncs no longer touch the detached
     * bar. The session survives only when composition was started.
     */
    override fun onSelectionFinished() {
        slotAdapter = null
        onSlotStateChanged = null
        // 已跳转到 AiCreatingActivity 开始合成时保留会话，否则清空。
        if (!composeStarted) {
            PanoramaTemplateSession.clear()
        }
    }

    // region 内部

    private fun getStore(): PanoramaTemplateDraftStore? = PanoramaTemplateSession.requireStore()

    /**
     * The selection moves on every click, including clicks the debounce swallows. An empty slot
     * only resyncs. A filled slot opens the editor at most once per 3000 ms. Example: taps at
     * 10000 and 11500 ms open once, and a tap at 13100 ms opens again.
     */
    private fun onSlotClicked(slotIndex: Int, onEditSlot: (Int) -> Unit) {
        val store = getStore() ?: return
        val slot = store.draftAt(slotIndex) ?: return
        PanoramaTemplateSession.selectedSlotIndex = slotIndex
        // 空槽：只移动焦点；有素材：进入剪辑
        if (slot.selectedMedia == null) {
            syncSlotBar(advanceFocus = false)
            return
        }
        // 带素材：防抖后跳裁剪
        val now = SystemClock.elapsedRealtime()
        if (now - lastSlotClickAt < SLOT_CLICK_INTERVAL_MS) return
        lastSlotClickAt = now
        onEditSlot(slotIndex)
    }

    /**
     * After clearing, the deleted slot becomes the selected one, so the next pick refills it.
     */
    private fun onSlotDeleted(slotIndex: Int) {
        val store = getStore() ?: return
        store.clearSelection(slotIndex)
        PanoramaTemplateSession.selectedSlotIndex = slotIndex
        syncSlotBar(advanceFocus = false)
    }

    /**
     * With advanceFocus=false, the session's existing selected index is shown as it is.
     */
    private fun syncSlotBar(advanceFocus: Boolean) {
        val store = getStore() ?: return
        if (advanceFocus) {
            // A negative result means no slot is empty.
            val next = store.firstEmptySlotIndex()
            PanoramaTemplateSession.selectedSlotIndex =
                if (next >= 0) next else store.template.slots.lastIndex
        }
        val selected = PanoramaTemplateSession.selectedSlotIndex
        slotAdapter?.updateData(store.template, store.slotDrafts, selected)
        onSlotStateChanged?.invoke()
    }

    // endregion

    // region confirmClip 辅助函数
    private fun confirmVerticalViewClip(
        store: PanoramaTemplateDraftStore,
        slotIndex: Int,
        startMs: Long,
        durationMs: Long,
        pitchDegrees: Float?,
    ) {
        // Both NaN and infinite values count as no pitch. That branch confirms with
        // viewLockedAtOpen=true and leaves the shared pitch untouched.
        val confirmedPitch = pitchDegrees?.takeIf { !it.isNaN() && !it.isInfinite() }
        if (confirmedPitch == null) {
            store.confirmClip(
                slotIndex = slotIndex,
                clip = PanoramaTemplateClipSelection(
                    startMs = startMs,
                    durationMs = durationMs,
                    yawDegrees = null,
                    pitchDegrees = null,
                    scale = null,
                ),
                viewLockedAtOpen = true,
            )
        } else {
            store.confirmClip(
                slotIndex = slotIndex,
                clip = PanoramaTemplateClipSelection(
                    startMs = startMs,
                    durationMs = durationMs,
                    yawDegrees = null,
                    pitchDegrees = confirmedPitch,
                    scale = null,
                ),
            )
            // Only a finite pitch updates the store-wide shared pitch.
            store.sharedInitialPitchDegrees = confirmedPitch
        }
    }

    /**
     * The clip keeps only its timing, and clearViewState runs after the confirmation.
     */
    private fun confirmLockedViewClip(
        store: PanoramaTemplateDraftStore,
        slotIndex: Int,
        startMs: Long,
        durationMs: Long,
    ) {
        store.confirmClip(
            slotIndex = slotIndex,
            clip = PanoramaTemplateClipSelection(
                startMs = startMs,
                durationMs = durationMs,
                yawDegrees = null,
                pitchDegrees = null,
                scale = null,
            ),
        )
        store.clearViewState()
    }

    /**
     * Yaw is kept only when the slot supports initial yaw selection. Pitch within ±0.1° becomes
     * null. Example: 0.05 gives null, and -2.3 is kept. The shared pitch is then set to that
     * value, so a near-zero pitch resets it to null.
     */
    private fun confirmFreeViewClip(
        store: PanoramaTemplateDraftStore,
        slot: PanoramaTemplateSlotDraft,
        slotIndex: Int,
        startMs: Long,
        durationMs: Long,
        yawDegrees: Float?,
        pitchDegrees: Float?,
        scale: Float?,
    ) {
        val yawToPersist = if (slot.slot.supportsInitialYawSelection) yawDegrees else null
        val pitchToPersist = pitchDegrees?.takeIf { kotlin.math.abs(it) > PITCH_EPSILON_DEGREES }
        store.confirmClip(
            slotIndex = slotIndex,
            clip = PanoramaTemplateClipSelection(
                startMs = startMs,
                durationMs = durationMs,
                yawDegrees = yawToPersist,
                pitchDegrees = pitchToPersist,
                scale = scale,
            ),
        )
        store.sharedInitialPitchDegrees = pitchToPersist
    }

    /** 根据 draft 已记录的视角字段重建 VR 视角；没有记录时返回 null。 */
    private fun recordedVrView(
        slot: PanoramaTemplateSlotDraft,
        vrEditPolicy: PanoramaTemplateVrEditPolicy,
    ): PanoramaTemplateVrView? = when (vrEditPolicy) {
        // FREE rebuilds the view when any one of the three fields is recorded, and passes the
        // others as null.
        PanoramaTemplateVrEditPolicy.FREE ->
            if (slot.initialYawDegrees != null || slot.initialPitchDegrees != null || slot.vrScale != null) {
                PanoramaTemplateVrView.of(
                    yawDegrees = slot.initialYawDegrees,
                    pitchDegrees = slot.initialPitchDegrees,
                    scale = slot.vrScale,
                )
            } else {
                null
            }

        // VERTICAL_ONLY seeds the pitch only, and only when one was recorded.
        PanoramaTemplateVrEditPolicy.VERTICAL_ONLY ->
            slot.initialPitchDegrees?.let { pitch ->
                PanoramaTemplateVrView.of(
                    yawDegrees = null,
                    pitchDegrees = pitch,
                    scale = null,
                )
            }

        PanoramaTemplateVrEditPolicy.POSITION_LOCKED -> null
    }

    companion object {
        private const val TAG: String = "PanoTemplate"
        /**
         * Debounce window for opening the clip editor from a filled slot.
         */
        private const val SLOT_CLICK_INTERVAL_MS: Long = 3000L

        // pitch 绝对值不超过此值（度）时视为未调整。
        private const val PITCH_EPSILON_DEGREES: Float = 0.1f
    }

    // endregion
}
