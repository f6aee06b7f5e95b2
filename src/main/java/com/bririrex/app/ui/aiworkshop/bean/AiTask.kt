/*
 * Holds one AI workshop task as parsed by Gson from the server's JSON keys, and is Serializable so
 * it can be passed whole between screens. Every derived flag reads only the integer `status`,
 * matched against the STATUS_ constants in the companion object. Values 0–4 count as generating,
 * 0–3 as cancelable, and 5, 6 and 7 as terminal. Any status outside 0–7 leaves every flag false.
 * `waitMinutes` uses integer division, so 119 seconds shows as 1. The two date strings turn
 * epoch-millisecond fields into "yyyy-MM-dd" text.
 */
package com.bririrex.app.ui.aiworkshop.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * AI工坊任务
 */
data class AiTask(
    /**
     * 任务id
     */
    @SerializedName("taskId")
    val taskId: String = "",
    /**
     * 素材id
     */
    @SerializedName("templateId")
    val templateId: Long = 0,
    /**
     * 素材名字
     */
    @SerializedName("templateName")
    val templateName: String = "",
    /**
     * 状态
     */
    @SerializedName("status")
    val status: Int = 0,
    /**
     * 状态描述
     */
    @SerializedName("statusDesc")
    val statusDesc: String = "",
    /**
     * 最终视频播放url
     */
    @SerializedName("finalVideoUrl")
    val finalVideoUrl: String = "",
    /**
     * 预估等待时间(秒)
     */
    @SerializedName("estimatedWaitTime")
    val estimatedWaitTime: Int = 0,
    /**
     * 帧图预览url
     */
    @SerializedName("frameImageUrl")
    val frameImageUrl: String = "",
    /**
     * 任务错误码
     * TEMPLATE_NOT_FOUND                  素材已下线
     * SECURITY_SUBMIT_FAILED             风控提交失败
     * SECURITY_REJECTED                   风控审核拒绝
     * SCRIPT_TIMEOUT_FUSE                 剧本阶段超时熔断
     * AI_SUBMIT_EXCEEDED                  AI生成次数超额
     * AI_GENERATION_FAILED               AI生成失败
     * SECURITY_TIMEOUT                    风控校验超时
     * SCRIPT_PROCESSING_FAILED         剧本处理失败
     * AI_GENERATION_TIMEOUT              AI生成任务超时
     */
    @SerializedName("errorCode")
    val errorCode: String = "",
    /**
     * 任务错误消息
     */
    @SerializedName("errorMsg")
    val errorMsg: String = "",
    /**
     * 完成时间(ms)
     */
    @SerializedName("completeTime")
    val completeTime: Long = 0,
    /**
     * 创建时间(ms)
     */
    @SerializedName("createTime")
    val createTime: Long = 0,
) : Serializable {

    /**
     * 是否处于生成中（状态 0 ~ 4，即成功之前的所有阶段）
     */
    val isGenerating get() = status >= 0 && status < STATUS_SUCCESS

    /** 任务进入终态（完成/失败/已取消） */
    val isTerminal get() = status == STATUS_SUCCESS || status == STATUS_FAILED || status == STATUS_CANCELLED

    /** 是否允许用户在当前阶段发起取消 */
    val isCancelable get() = status >= STATUS_SECURITY_CHECKING && status < STATUS_SCRIPT_PROCESSING

    /** 任务是否已完成（视频可播放） */
    val isCompleted get() = status == STATUS_SUCCESS

    /** 任务是否已失败 */
    val isFailed get() = status == STATUS_FAILED

    /** 任务是否已取消 */
    val isCancelled get() = status == STATUS_CANCELLED

    /** 预计等待时间（分钟，显示用） */
    val waitMinutes get() = estimatedWaitTime / 60

    /**
     * 完成日期字符串
     * @return 格式 "yyyy-MM-dd"，未完成返回空字符串
     */
    val completedDateStr: String get() {
        // A zero `completeTime` means no completion time was sent, because the field defaults to
        // 0. In that case the result is an empty string rather than the epoch day.
        if (completeTime == 0L) return ""
        // A new formatter is built on every read, because SimpleDateFormat instances are not
        // thread-safe. The formatter uses the device's default time zone, so a timestamp near
        // midnight can show different days on devices in different zones.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(completeTime))
    }

    /**
     * 历史记录日期字符串（完成时间优先，无则用创建时间）
     */
    val historyDateStr: String get() {
        // This uses `> 0` rather than `!= 0`, so a negative `completeTime` also falls back to
        // `createTime`. For example, with completeTime = 0 and createTime = 1700000000000, the
        // creation time is the one formatted.
        val ts = if (completeTime > 0) completeTime else createTime
        // Only a zero timestamp is treated as missing. A negative `createTime` reaching this point
        // would still be formatted.
        if (ts == 0L) return ""
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(ts))
    }

    /**
     * The range checks in `isGenerating` and `isCancelable` depend on these values being ordered
     * by pipeline stage. Renumbering a stage, or inserting a new one, changes which statuses those
     * flags accept. The error-code strings are meant to be compared with `errorCode` using exact
     * string equality.
     */
    companion object {
        // ========== 任务状态 ==========
        /** 安审校验中 */
        const val STATUS_SECURITY_CHECKING = 0
        /** 安审通过，开始调用AI */
        const val STATUS_SECURITY_PASSED = 1
        /** AI处理中 */
        const val STATUS_AI_PROCESSING = 2
        /** AI执行成功（剧本阶段） */
        const val STATUS_AI_SUCCESS = 3
        /** 剧本处理中（剧本完成，视频推进中） */
        const val STATUS_SCRIPT_PROCESSING = 4
        /** 视频生成成功 */
        const val STATUS_SUCCESS = 5
        /** 任务失败 */
        const val STATUS_FAILED = 6
        /** 任务已取消 */
        const val STATUS_CANCELLED = 7

        // ========== 任务错误码 ==========
        /** 素材已下线 */
        const val TASK_ERROR_TEMPLATE_NOT_FOUND = "TEMPLATE_NOT_FOUND"
        /** 风控提交失败 */
        const val TASK_ERROR_SECURITY_SUBMIT_FAILED = "SECURITY_SUBMIT_FAILED"
        /** 风控审核拒绝 */
        const val TASK_ERROR_SECURITY_REJECTED = "SECURITY_REJECTED"
        /** 剧本阶段超时熔断 */
        const val TASK_ERROR_SCRIPT_TIMEOUT_FUSE = "SCRIPT_TIMEOUT_FUSE"
        /** AI生成次数超额 */
        const val TASK_ERROR_AI_SUBMIT_EXCEEDED = "AI_SUBMIT_EXCEEDED"
        /** AI生成失败 */
        const val TASK_ERROR_AI_GENERATION_FAILED = "AI_GENERATION_FAILED"
        /** 风控校验超时 */
        const val TASK_ERROR_SECURITY_TIMEOUT = "SECURITY_TIMEOUT"
        /** 剧本处理失败 */
        const val TASK_ERROR_SCRIPT_PROCESSING_FAILED = "SCRIPT_PROCESSING_FAILED"
        /** AI生成任务超时 */
        const val TASK_ERROR_AI_GENERATION_TIMEOUT = "AI_GENERATION_TIMEOUT"
    }
}
