/*
 * Reports AI Agent analytics events by building typed CollectionEvent subclasses and passing them
 * through one private report path. Each public track method builds its event from the caller's
 * arguments plus fields looked up at call time: the subscription status from the injectable
 * subStatusProvider, or the login name for response outcomes. report then wraps the event with the
 * first filtered device UUID via CollectionFactory and hands it to AppLib's reportService. Every
 * lookup and the report step catch exceptions, log them through VLog and fall back to a default,
 * so tracking problems never reach the caller.
 */
package com.bririrex.app.sdk.bz.agent.track

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.utils.VLog

/**
 * AI Agent 模块埋点追踪工具
 *
 * 设计原则:
 * - 追踪调用绝不影响业务，内部 try-catch + VLog 静默处理所有异常
 * - 统一复用 AppLib.reportService 数据通道
 * - 自动注入基础字段: 当前设备 UUID、用户 ID、订阅状态
 *
 * 使用方式:
 * ```kotlin
 * // 进入 Agent 聊天页面
 * AgentTracker.trackEntryExposure()
 *
 * // Token/能量不足
 * AgentTracker.trackCreditLimit(AgentTracker.LIMIT_STAGE_ON_RESPONSE)
 * ```
 */
object AgentTracker {
    private const val TAG = "AgentTracker"
    /**
     * Fallback device UUID, used when there is no filtered device, its UUID is empty, or the
     * lookup throws.
     */
    private const val NO_DEVICE_UUID = "none"

    /**
     * Value callers pass as limitStage to trackCreditLimit.
     */
    const val LIMIT_STAGE_ON_RESPONSE = "on_response"

    /**
     * Accepted sendType values for trackMessageSend.
     */
    const val SEND_TYPE_TEXT = "text"
    const val SEND_TYPE_TEMPLATE = "template"
    const val SEND_TYPE_VOICE = "voice"

    /** 入口来源页面: 聊天页 */
    const val SOURCE_PAGE_CHAT_PAGE = "chat_page"

    // ==================== CollectionEvent 定义 ====================

    /** 进入 Agent 聊天页面 */
    class EntryExposure(subStatus: String) : CollectionEvent<String>(
        "ai_entry_exposure",
        "sub_status" to subStatus
    )

    /** 点击 Agent 入口(悬浮球) */
    class EntryClick(sourcePage: String, subStatus: String) : CollectionEvent<String>(
        "ai_entry_click",
        "source_page" to sourcePage, "sub_status" to subStatus
    )

    /** 发送消息 */
    class MessageSend(sendType: String, subStatus: String) : CollectionEvent<String>(
        "ai_message_send",
        "send_type" to sendType, "sub_status" to subStatus
    )

    /** 停止响应 */
    class StopResponse : CollectionEvent<Any>(
        "ai_stop_response", emptyMap()
    )

    /** Token/能量不足 */
    class CreditLimit(limitStage: String, subStatus: String) : CollectionEvent<String>(
        "ai_credit_limit",
        "limit_stage" to limitStage, "sub_status" to subStatus
    )

    /** 技能调用开始 */
    class SkillStart(sessionId: String, skillId: String) : CollectionEvent<String>(
        "ai_skill_start",
        "session_id" to sessionId, "skill_id" to skillId
    )

    /** 响应成功 */
    class ResponseSuccess(userId: String, sessionId: String, durationMsF: Long, durationMsE: Long) : CollectionEvent<Any>(
        "ai_response_success",
        "user_id" to userId,
        "session_id" to sessionId,
        "duration_ms_f" to durationMsF,
        "duration_ms_e" to durationMsE
    )

    /** 响应失败 */
    class ResponseFail(userId: String, sessionId: String, failReason: String) : CollectionEvent<String>(
        "ai_response_fail",
        "user_id" to userId,
        "session_id" to sessionId,
        "fail_reason" to failReason
    )

    /** 升级按钮点击 */
    class UpgradeClick(sourcePage: String, subStatus: String) : CollectionEvent<String>(
        "ai_upgrade_click",
        "source_page" to sourcePage, "sub_status" to subStatus
    )

    /** 模板问题点击 */
    class TemplateClick(templateId: String, sourcePage: String) : CollectionEvent<String>(
        "ai_template_click",
        "template_id" to templateId, "source_page" to sourcePage
    )

    // ==================== 公共 API ====================

    /** 进入 Agent 聊天页面 */
    @JvmStatic
    fun trackEntryExposure() {
        // The subscription status is read at call time, so each event reflects whatever
        // subStatusProvider returns at that moment.
        report(EntryExposure(getSubStatus()))
    }

    /**
     * 点击 Agent 入口
     *
     * @param sourcePage 点击时所在页面
     */
    @JvmStatic
    fun trackEntryClick(sourcePage: String) {
        report(EntryClick(sourcePage, getSubStatus()))
    }

    /**
     * 发送消息
     *
     * @param sendType "text"(文本) / "template"(模板问题) / "voice"(语音)
     */
    @JvmStatic
    fun trackMessageSend(sendType: String) {
        report(MessageSend(sendType, getSubStatus()))
    }

    /** 停止响应 */
    @JvmStatic
    fun trackStopResponse() {
        // Carries an empty map, so only the topic plus the fields added in report are sent.
        report(StopResponse())
    }

    /** Token/能量不足 */
    @JvmStatic
    fun trackCreditLimit(limitStage: String) {
        report(CreditLimit(limitStage, getSubStatus()))
    }

    /** 技能调用开始 */
    @JvmStatic
    fun trackSkillStart(sessionId: String, skillId: String) {
        // No sub_status here, unlike the entry and message events; the device UUID is still
        // attached inside report.
        report(SkillStart(sessionId, skillId))
    }

    /**
     * 响应成功
     *
     * @param sessionId 会话 ID
     * @param durationMsF 到开始响应的耗时（Duration(F), ms）
     * @param durationMsE 到响应完成的耗时（Duration(E), ms）
     */
    @JvmStatic
    fun trackResponseSuccess(sessionId: String, durationMsF: Long, durationMsE: Long) {
        // Success and failure events carry the login name instead of the subscription status.
        report(ResponseSuccess(getUserId(), sessionId, durationMsF, durationMsE))
    }

    /**
     * 响应失败
     *
     * @param sessionId 会话 ID
     * @param failReason 失败原因
     */
    @JvmStatic
    fun trackResponseFail(sessionId: String, failReason: String) {
        report(ResponseFail(getUserId(), sessionId, failReason))
    }

    /**
     * 升级按钮点击
     *
     * @param sourcePage 来源页面
     */
    @JvmStatic
    fun trackUpgradeClick(sourcePage: String) {
        report(UpgradeClick(sourcePage, getSubStatus()))
    }

    /**
     * 模板问题点击
     *
     * @param templateId 模板ID
     * @param sourcePage 来源页面
     */
    @JvmStatic
    fun trackTemplateClick(templateId: String, sourcePage: String) {
        report(TemplateClick(templateId, sourcePage))
    }

    /**
     * 获取第一个过滤后的设备 UUID
     *
     * @return 设备 UUID，未绑定设备时返回 "none"
     */
    @JvmStatic
    fun getFirstDeviceUuid(): String {
        // Every step in the chain is null-safe, and an empty UUID is treated like a missing one,
        // so an unbound device yields "none".
        return try {
            AppLib.getInstance()?.devMgr?.getFilterPostDeviceList()
                ?.firstOrNull()?.devUuid?.takeIf { it.isNotEmpty() }
                ?: NO_DEVICE_UUID
        } catch (e: Exception) {
            // Logged and swallowed, so report still sends the event with "none" as the device.
            VLog.e(TAG, "getFirstDeviceUuid error", e)
            NO_DEVICE_UUID
        }
    }

    // ==================== 私有方法 ====================

    /** 通过 reportService 上报追踪事件 */
    private fun report(event: CollectionEvent<*>) {
        // Logging, event wrapping and queueing all sit inside one try, so a failure in any of them
        // is logged and the caller continues unaffected.
        try {
            VLog.d(TAG, "track: ${event.topic} ${event.value}")
            // The device UUID is looked up again on every report; if reportService is null, the
            // event is dropped without an error.
            AppLib.getInstance().reportService?.addEvent(
                CollectionFactory.createCollectionEvent(getFirstDeviceUuid(), event)
            )
        } catch (e: Exception) {
            VLog.e(TAG, "report error: ${event.topic}", e)
        }
    }

    /**
     * 获取当前 Agent 订阅状态
     *
     * 通过 [subStatusProvider] 注入，未注入或返回失败时为 "free"。
     */
    private fun getSubStatus(): String {
        return try {
            // "free" is used when no provider is set; an exception thrown by the provider also
            // yields "free" through the catch.
            subStatusProvider?.invoke() ?: "free"
        } catch (e: Exception) {
            VLog.e(TAG, "getSubStatus error", e)
            "free"
        }
    }

    /**
     * subStatus 注入点：返回值透传 `sub_status` 字段。
     * 未注入时回退为 "free"。
     */
    @Volatile
    var subStatusProvider: (() -> String)? = null

    /** 获取当前用户 ID（登录名） */
    private fun getUserId(): String {
        return try {
            // A missing user or an empty login name both give "none", the same fallback as the
            // catch.
            AppLib.getInstance().userMgr?.user?.loginName?.takeIf { it.isNotEmpty() } ?: "none"
        } catch (e: Exception) {
            VLog.e(TAG, "getUserId error", e)
            "none"
        }
    }
}
