package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName

/**
 * 创建AI剪辑任务响应 - data部分
 */
class AiCreateTaskData {
    // 任务ID
    @SerializedName("taskId")
    var taskId: String = ""
    // 任务状态
    @SerializedName("status")
    var status: Int = 0
    // 预计等待时间
    @SerializedName("estimatedWaitTime")
    var estimatedWaitTime: Int = 0
}
