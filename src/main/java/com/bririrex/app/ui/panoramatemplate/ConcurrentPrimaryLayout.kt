/*
 * Holds host entries plus, keyed by host clip id, the concurrent entries folded under each host.
 */
package com.bririrex.app.ui.panoramatemplate

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSlotDraft
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateTimelineClip

/**
 * 并发主片识别结果：
 * - [hosts] 主片
 * - [foldedByHostClipId] host 对应的并发副片
 */
internal data class ConcurrentPrimaryLayout(
    val hosts: List<Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>>,
    val foldedByHostClipId: Map<String, List<FoldedPrimary>>
) {
    /**
     * An id with no folded entries yields an empty list rather than null.
     */
    fun foldedBy(hostClipId: String): List<FoldedPrimary> = foldedByHostClipId[hostClipId].orEmpty()
}
