package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName

/**
 * AI工坊任务额度检测数据
 */
class AiTaskCheckData {
    /** 今日已用剪辑次数 */
    @SerializedName("todayUsed")
    var todayUsed: Long = 0

    /** 每日剪辑额度 */
    @SerializedName("dailyQuota")
    var dailyQuota: Int = 0
}
