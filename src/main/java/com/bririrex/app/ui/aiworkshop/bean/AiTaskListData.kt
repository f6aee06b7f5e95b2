/*
 * Gson wrapper for the "tasks" JSON array; an empty list when the key is absent.
 */
package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName

/**
 * AI工坊任务列表数据
 */
class AiTaskListData {
    @SerializedName("tasks")
    var tasks: List<AiTask> = emptyList()
}
