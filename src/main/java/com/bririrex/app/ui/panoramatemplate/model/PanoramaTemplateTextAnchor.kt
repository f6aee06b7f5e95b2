/*
 * Text overlay anchor points: center, or top and bottom edges and corners.
 */
package com.bririrex.app.ui.panoramatemplate.model

// ── 文字浮层锚点 ──────────────────────────────────────────────────────────────
enum class PanoramaTemplateTextAnchor {
    CENTER, TOP, TOP_LEFT, TOP_RIGHT,
    BOTTOM, BOTTOM_LEFT, BOTTOM_RIGHT,
}
