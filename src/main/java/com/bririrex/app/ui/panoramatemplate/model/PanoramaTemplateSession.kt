/*
 * Holds one process-wide draft store and the selected slot index. start replaces both with a fresh
 * store for a template, clear drops them, and requireStore returns null outside that span.
 */
package com.bririrex.app.ui.panoramatemplate.model

import com.bririrex.app.sdk.AppLib

/**
 * 当前生成过程使用的内存草稿仓库。
 *
 * 仓库本身保持可空；调用 [start] 之前或 [clear] 之后 [requireStore] 返回 null。
 */
object PanoramaTemplateSession {
    @Volatile
    private var draftStore: PanoramaTemplateDraftStore? = null

    @Volatile
    var selectedSlotIndex = 0

    fun clear() {
        draftStore = null
        selectedSlotIndex = 0
    }

    /** 基于给定模板创建全新的草稿集合。 */
    fun start(template: PanoramaTemplateDefinition): PanoramaTemplateDraftStore {
        // The SR flag is read from config only once here, so later config changes do not reach
        // this store.
        val store = PanoramaTemplateDraftStore(
            template = template,
            srEnabled = AppLib.getInstance().configMgr.config.isShwoPlayerDial,
        )
        draftStore = store
        selectedSlotIndex = 0
        return store
    }

    /** 返回当前的草稿仓库，未开始时为 null。 */
    fun requireStore(): PanoramaTemplateDraftStore? = draftStore
}
