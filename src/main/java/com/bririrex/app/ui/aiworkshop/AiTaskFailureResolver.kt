/*
 * Turns task and request failures into user-facing text from string resources.
 * resolveFailureContent tries the task error code first, then a no-network check, then a violation
 * check, and finally falls back to the raw message or a generic text. resolveCheckFailureMessage
 * maps fixed numeric codes to messages.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context

import com.bririrex.app.ui.util.NetworkUtils
import com.bririrex.vcameraclient.R

/**
 * 业务失败文案映射。
 */
object AiTaskFailureResolver {

    fun resolveFailureContent(
        context: Context,
        taskErrorCode: String = "",
        errorCode: Int = 0,
        errorMsg: String = ""
    ): String {
        // resolveTaskFailureContent returns non-null for every non-blank code, so the later checks
        // run only when taskErrorCode is blank.
        resolveTaskFailureContent(context, taskErrorCode)?.let { return it }
        if (isNoNetworkFailure(errorCode, errorMsg)) {
            return context.getString(R.string.common_empty_network_error)
        }
        if (isViolationFailure(errorCode, errorMsg)) {
            return context.getString(R.string.ai_workshop_failure_content_violation)
        }

        val raw = errorMsg
        // Example: with a blank task code, errorCode 0, errorMsg "timeout" and the device online,
        // the result is "timeout". With an empty errorMsg while online, it is the generic text.
        return if (raw.isBlank()) {
            context.getString(R.string.ai_workshop_failure_content_generic)
        } else {
            raw
        }
    }

    fun resolveCheckFailureMessage(context: Context, errorCode: Int): String {
        return when (errorCode) {
            524289 ->
                context.getString(R.string.ai_workshop_feature_disabled)
            524290 ->
                context.getString(R.string.ai_workshop_has_processing_task)
            524291 ->
                context.getString(R.string.ai_workshop_quota_exhausted)
            524299 ->
                context.getString(R.string.ai_workshop_frequency_limited)
            524300 ->
                context.getString(R.string.ai_workshop_failure_content_generic)
            else -> {
                // Passing an empty message means any unlisted code reads as a network error
                // whenever the device is offline, and as the create-failed text otherwise.
                if (isNoNetworkFailure(errorCode, "")) {
                    context.getString(R.string.common_empty_network_error)
                } else {
                    context.getString(R.string.ai_workshop_create_failed)
                }
            }
        }
    }

    private fun resolveTaskFailureContent(context: Context, taskErrorCode: String): String? {
        val code = taskErrorCode
        if (code.isBlank()) return null
        return when (code) {
            "SECURITY_REJECTED" -> context.getString(R.string.ai_workshop_failure_content_violation)

            "SECURITY_SUBMIT_FAILED",
            "SCRIPT_PROCESSING_FAILED",
            "SCRIPT_TIMEOUT_FUSE",
            "AI_SUBMIT_EXCEEDED",
            "AI_GENERATION_FAILED",
            "AI_GENERATION_TIMEOUT",
            "SECURITY_TIMEOUT",
            "TEMPLATE_NOT_FOUND" -> context.getString(R.string.ai_workshop_failure_content_generic)

            else -> context.getString(R.string.ai_workshop_failure_content_generic)
        }
    }

    private fun isNoNetworkFailure(errorCode: Int, errorMsg: String): Boolean {
        // Connectivity counts only when there is no message, so a non-blank message is still shown
        // even while offline.
        return errorCode == -3 ||
            (!NetworkUtils.isInternetConnected() && errorMsg.isBlank())
    }

    private fun isViolationFailure(errorCode: Int, errorMsg: String): Boolean {
        // Matching is by substring as well as by the fixed code, so any message containing one of
        // these words is treated as a violation.
        return errorCode == 524292 ||
            errorMsg.contains("审核") ||
            errorMsg.contains("违规") ||
            errorMsg.contains("不通过") ||
            errorMsg.contains("内容安全")
    }
}
