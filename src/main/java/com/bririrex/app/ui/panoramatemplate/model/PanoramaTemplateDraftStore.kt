/*
 * Keeps the in-memory draft of one template run, with one slot draft per template slot in template
 * order. Choosing a new video resets that slot's clip window and applies the shared view.
 * confirmClip then fills in the clip window and view, and isReadyForSubmission checks every slot.
 * Setting the shared pitch pushes it into opted-in fisheye slots that already have media, and
 * later selections read it from here.
 */
package com.bririrex.app.ui.panoramatemplate.model

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo

/**
 * 模板生成过程中的内存草稿，按模板 slot 逐个保存素材选择、clip 区间和视角状态。
 */
class PanoramaTemplateDraftStore(
    val template: PanoramaTemplateDefinition,
    private val srEnabled: Boolean,
) {
    val slotDrafts: List<PanoramaTemplateSlotDraft> =
        template.slots.map { slot -> PanoramaTemplateSlotDraft(slot) }

    /** 全片共享起始垂直俯仰角；只对鱼眼素材和 slot 级 opt-in 生效。 */
    var sharedInitialPitchDegrees: Float? = null
        set(value) {
            // NaN and infinite values are stored as null, and the loop below writes the stored
            // field rather than the raw value, so slots never receive a non-finite pitch.
            field = value?.takeIf { !it.isNaN() && !it.isInfinite() }
            // 每次修改共享 pitch 时把现有 slot 一次刷新；后续新选 slot 从 store 读最新值。
            slotDrafts.forEach { draft ->
                if (draft.selectedMedia?.video?.isFishEyeFile() == true &&
                    draft.slot.clipViewAdjustmentPolicy.sharesInitialPitch
                ) {
                    draft.initialPitchDegrees = field
                }
            }
        }

    /** 统计当前选中该视频的 slot 数量。 */
    fun usageCount(video: VVideo): Int {
        val assetId = assetIdOf(video)
        return slotDrafts.count { slot ->
            slot.selectedMedia?.assetId == assetId
        }
    }

    /** 返回所有当前选择等于该素材的位置（从 1 开始的编号）。 */
    fun occupiedSlotNumbers(video: VVideo): List<Int> {
        val assetId = assetIdOf(video)
        // Example: a video chosen in the first and third slots gives [1, 3].
        return slotDrafts.mapIndexedNotNull { index, slot ->
            if (slot.selectedMedia?.assetId == assetId) index + 1 else null
        }
    }

    /** 确认 slot 的 clip 区间；视角要么继承共享视角，要么取自本次选择。 */
    fun confirmClip(
        slotIndex: Int,
        clip: PanoramaTemplateClipSelection,
        viewLockedAtOpen: Boolean = false,
    ) {
        // Out-of-range indexes and slots without media are ignored, so a clip cannot be confirmed
        // before a video is chosen.
        val slot = slotDrafts.getOrNull(slotIndex) ?: return
        if (slot.selectedMedia == null) return
        slot.clipStartMs = clip.startMs
        slot.clipDurationMs = clip.durationMs
        if (viewLockedAtOpen) {
            // 清空 yaw 和缩放，只把共享的 pitch 写入本 slot。
            applySharedViewTo(slot)
        } else {
            slot.initialYawDegrees = clip.yawDegrees
            slot.initialPitchDegrees = clip.pitchDegrees
            slot.vrScale = clip.scale
        }
    }

    /**
     * 把共享视角写到 slot：yaw 和 vrScale 置为 null，pitch 按共享设置决定。
     */
    private fun applySharedViewTo(slot: PanoramaTemplateSlotDraft) {
        // Without media there is no video to test, so the view fields are left as they were.
        val video = slot.selectedMedia?.video ?: return
        slot.initialYawDegrees = null
        // 共享俯仰只写鱼眼素材，是否继承由 slot 级 policy 决定。
        slot.initialPitchDegrees = if (slot.slot.clipViewAdjustmentPolicy.sharesInitialPitch &&
            video.isFishEyeFile()
        ) {
            sharedInitialPitchDegrees
        } else {
            null
        }
        slot.vrScale = null
    }

    /** 清除当前 slot 的全部状态。 */
    fun clearSelection(slotIndex: Int) {
        // Unlike clearViewState, this also drops the media and the clip window; an out-of-range
        // index does nothing.
        val slot = slotDrafts.getOrNull(slotIndex) ?: return
        slot.selectedMedia = null
        slot.clipStartMs = null
        slot.clipDurationMs = null
        slot.initialYawDegrees = null
        slot.initialPitchDegrees = null
        slot.vrScale = null
    }

    /**
     * 重置共享俯仰角并删除每个 slot 的视角状态。
     *
     * 只清 view，素材选择和 clip 区间保持不变。
     */
    fun clearViewState() {
        // Assigning through the setter also runs its refresh loop, which nulls the pitch of
        // opted-in fisheye slots before the loop below clears every view anyway.
        sharedInitialPitchDegrees = null
        slotDrafts.forEach { slot ->
            slot.initialYawDegrees = null
            slot.initialPitchDegrees = null
            slot.vrScale = null
        }
    }

    fun selectAppVideo(video: VVideo, slotIndex: Int) {
        val slot = slotDrafts.getOrNull(slotIndex) ?: return
        val previousAssetId = slot.selectedMedia?.assetId
        val assetId = assetIdOf(video)
        slot.selectedMedia = PanoramaTemplateSelectedMedia(
            source = PanoramaTemplateMediaSource.APP_ALBUM,
            assetId = assetId,
            video = video,
        )
        // Reselecting the same path keeps the confirmed clip and view, and only the media object
        // is replaced. Example: a slot holding path A that picks A again returns here, while
        // picking B resets it.
        if (previousAssetId == assetId) return
        slot.clipStartMs = null
        slot.clipDurationMs = null
        // 新资产进入时重置 clip 区间，并重新应用共享视角。
        applySharedViewTo(slot)
    }

    /**
     * Returns -1 when every slot has media.
     */
    fun firstEmptySlotIndex(): Int =
        slotDrafts.indexOfFirst { slot -> slot.selectedMedia == null }

    /** 必填 slot 都已确认 clip，且选了素材的可选 slot 也已确认时才可提交。 */
    fun isReadyForSubmission(): Boolean {
        // Example: a required slot with media but no confirmed clip blocks submission, while an
        // empty optional slot passes.
        return slotDrafts.all { slot ->
            if (slot.slot.required) {
                slot.isClipConfirmed
            } else {
                slot.selectedMedia == null || slot.isClipConfirmed
            }
        }
    }

    fun draftAt(index: Int): PanoramaTemplateSlotDraft? =
        slotDrafts.getOrNull(index)

    /** SR 有运行时全局开关和模板 slot 两层开关，两者都开启时才展示。 */
    fun shouldShowSr(slot: PanoramaTemplateSlotDefinition): Boolean =
        srEnabled && slot.shouldShowSr

    companion object {
        /** 以视频本地路径作为素材标识，路径为空时返回空字符串。 */
        fun assetIdOf(video: VVideo): String = video.localUrl ?: ""
    }
}
