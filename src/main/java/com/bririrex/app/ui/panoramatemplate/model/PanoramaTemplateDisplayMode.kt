/*
 * Pairs each template display mode with exactly one Mode360 value, read through mode360.
 */
package com.bririrex.app.ui.panoramatemplate.model

import com.bririrex.app.sdk.contast.Mode360

/**
 * 模板对应的显示模式，每项对应一个 [Mode360]。
 */
enum class PanoramaTemplateDisplayMode(val mode360: Mode360) {
    FISHEYE(Mode360.FISHEYE_VIEW),
    SPLIT_SCREEN(Mode360.FB_STITCH_VIEW),
    PANORAMA(Mode360.LR_STITCH_VIEW),
    VR(Mode360.VR_VIEW)
}
