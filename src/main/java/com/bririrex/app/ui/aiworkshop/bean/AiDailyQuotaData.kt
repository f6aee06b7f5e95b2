package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName

/**
 * 当日AI任务额度 - data部分
 */
class AiDailyQuotaData {
    // 每日限额
    @SerializedName("dailyQuota")
    var dailyQuota: Int = 0
    // 剩余次数
    @SerializedName("remainCount")
    var remainCount: Long = 0
    // 已用次数
    @SerializedName("usedCount")
    var usedCount: Long = 0
}
