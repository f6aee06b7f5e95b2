/*
 * Bundles a slot's chosen video with its source and the asset id used to match it.
 */
package com.bririrex.app.ui.panoramatemplate.model

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo

data class PanoramaTemplateSelectedMedia(
    val source: PanoramaTemplateMediaSource,
    val assetId: String,
    val video: VVideo,
)
