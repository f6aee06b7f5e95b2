/*
 * Gson wrapper for the "templates" JSON array; an empty list when the key is absent.
 */
package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName

/**
 * AI工坊模板列表数据
 */
class AiTemplateListData{
    @SerializedName("templates")
    var templates: List<AiTemplate> = emptyList()
}
