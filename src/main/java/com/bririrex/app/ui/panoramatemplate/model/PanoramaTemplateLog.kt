package com.bririrex.app.ui.panoramatemplate.model

/**
 * 模板生成全链路的统一 logcat 标签。
 */
internal object PanoramaTemplateLog {
    /**
     * Shared logcat tag, so filtering by it shows the whole generation flow.
     */
    const val TAG = "PanoTemplate"
}
