/*
 * Shows a single-button confirm popup for a failed task, with the body resolved from the task's
 * error code and message. errorCode is left at its default 0, so the -3 and fixed violation-code
 * checks never match here.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context

import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R

object AiTaskFailureUi {

    fun showFailureDialog(context: Context, task: AiTask) {
        val title = context.getString(R.string.ai_workshop_failure_title)
        val content = AiTaskFailureResolver.resolveFailureContent(
            context,
            taskErrorCode = task.errorCode,
            errorMsg = task.errorMsg
        )
        XPopupCommonUtils.showSingleConfirm(
            context,
            title,
            content,
            context.getString(R.string.comm_btn_confirm1)
        )
    }
}
