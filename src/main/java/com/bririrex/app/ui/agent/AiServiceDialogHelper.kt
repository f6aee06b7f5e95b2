/*
 * Gates AI features behind a one-time consent dialog whose agreement is stored in VParams.
 * checkAndProceed reads the flag and either runs the callback at once or shows the dialog. The
 * dialog text is a spannable built from a string resource in which the privacy label and the AI
 * service label become blue, non-underlined links that open their web addresses. Only the agree
 * button saves the flag and runs the callback.
 */
package com.bririrex.app.ui.agent

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.router.CommonKtIntents
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.span.SpanKtUtils
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.vcameraclient.R

object AiServiceDialogHelper {
    
    private fun buildSpannableContent(context: Context): SpannableString {
        val content = context.getString(R.string.ai_service_dialog_content)
        val privacyUrl = context.getString(R.string.app_treaty_address_url)
        val serviceUrl = context.getString(R.string.ai_service_url)
        
        // The two styles differ only in the address their click handler opens.
        val privacySpanOptions = SpanOptions.Builder()
            .setForegroundSpanColor(Color.parseColor("#188AE2"))
            .setHasUnderline(false)
            .setClickListener { v -> CommonKtIntents.toWeb(context, privacyUrl) }
            .build()
        
        val serviceSpanOptions = SpanOptions.Builder()
            .setForegroundSpanColor(Color.parseColor("#188AE2"))
            .setHasUnderline(false)
            .setClickListener { v -> CommonKtIntents.toWeb(context, serviceUrl) }
            .build()
        
        // The map goes from each style to the label string it belongs to, which is looked up
        // inside content.
        return SpanKtUtils.getSpanStr(
            content, 
            mapOf(
                privacySpanOptions to context.getString(R.string.privacy),
                serviceSpanOptions to context.getString(R.string.ai_service_description_link)
            )
        )
    }
    
    private fun showDialog(activity: Activity, onAgreed: () -> Unit) {
        val content = buildSpannableContent(activity)
        XPopupCommonUtils.showConfirm(
            activity,
            activity.getString(R.string.ai_service_dialog_title),
            content,
            activity.getString(R.string.agent_agree),
            activity.getString(R.string.disagree),
            {
                // The flag is saved before onAgreed runs, so any later checkAndProceed call skips
                // the dialog.
                VParams.putParam("ai_service_is_agreed_tagboolean", true)
                onAgreed()
            },
            {}
        )
    }
    
    /**
     * 检查是否已同意用户协议，如果未同意则显示弹窗
     * @param activity 当前Activity
     * @param onAgreed 同意后的回调
     */
    fun checkAndProceed(activity: Activity, onAgreed: () -> Unit) {
        // This key must match the one written on agreement; the default false makes the dialog
        // appear until the user agrees.
        val isAgreed = VParams.getParam("ai_service_is_agreed_tagboolean", false) as Boolean
        if (isAgreed) {
            onAgreed()
        } else {
            showDialog(activity, onAgreed)
        }
    }
}
