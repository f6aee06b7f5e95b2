/*
 * Pairs one folded timeline entry (clip, slot draft and string-and-video pair) with a delay in
 * milliseconds, as grouped per host in ConcurrentPrimaryLayout.
 */
package com.bririrex.app.ui.panoramatemplate

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSlotDraft
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateTimelineClip

internal data class FoldedPrimary(
    val entry: Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>,
    val delayMs: Long
)
