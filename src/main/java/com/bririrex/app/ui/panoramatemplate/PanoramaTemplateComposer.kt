package com.bririrex.app.ui.panoramatemplate

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSlotDraft
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateTimelineClip
import kotlin.Pair
import kotlin.Triple

// 另一片段（不同 clipId）是否在时间上落在本片段之内：起点在本片段内、终点不晚于本片段终点，容差 0.001 秒。
private fun Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>.containsInTime(
    other: Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>,
): Boolean {
    // A clip never counts as containing itself.
    if (first.clipId == other.first.clipId) return false
    val startSec = first.startTimeSec
    val endSec = first.durationSec + startSec
    val otherStartSec = other.first.startTimeSec
    val otherEndSec = other.first.durationSec + otherStartSec
    // The other clip's start must lie strictly before this clip's end, so a clip that only touches
    // the end does not count. For example, with this clip at 2–5 s, a clip at 5–5 s is excluded
    // and one at 3–4 s is included.
    return otherStartSec >= startSec - 0.001 && otherEndSec <= endSec + 0.001 && otherStartSec < endSec - 0.001
}
