/*
 * Builds the privacy-agreement text, giving the terms-of-service and privacy labels a #188AE2,
 * non-underlined style and a click listener that opens a web page through toWeb.
 * getServicePrivacySpan maps each span option to the substring it should mark and hands the map to
 * getSpanStr. getSpanStr threads one SpannableString through SpanUtils.getSpanStr once per entry.
 * spanServiceAndPrivacy puts the result on a TextView after setting a SafeLinkMovementMethod on
 * it.
 */
package com.bririrex.app.ui.util.span

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.widget.TextView
import com.bririrex.app.ui.router.toWeb
import com.bririrex.app.ui.util.SafeLinkMovementMethod
import com.bririrex.vcameraclient.R
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object SpanKtUtils {

    /**
     * 获取隐私协议弹窗文案点击span
     */
    @JvmStatic
    @JvmOverloads
    fun getServicePrivacySpan(
        context: Context,
        source: CharSequence = context.getString(R.string.i_already_read_and_agree_privacy_policy),
    ): SpannableString {
        // Both entries share this one builder; only its click listener changes between the two
        // build() calls.
        val builder = SpanOptions.Builder()
            .setForegroundSpanColor(Color.parseColor("#188AE2"))
            .setHasUnderline(false)
        return getSpanStr(
            source,
            mapOf(
                builder.setClickListener { toWeb(context, context.getString(R.string.user_service_terms)) }
                    .build() to context.getString(R.string.terms_of_service),
                builder.setClickListener { toWeb(context, context.getString(R.string.privacy_policy)) }
                    .build() to context.getString(R.string.privacy),
            ),
        )
    }

    /**
     * Each call's result feeds the next, so later entries work on the output of earlier ones.
     * mapOf keeps insertion order, so terms of service is handled before privacy. With an empty
     * map, source comes back wrapped in a new SpannableString with nothing added.
     */
    fun getSpanStr(source: CharSequence, clickMap: Map<SpanOptions, String>): SpannableString {
        var string = SpannableString(source)
        clickMap.forEach { (t, u) ->
            string = SpanUtils.getSpanStr(string, t, u)
        }
        return string
    }

    /**
     * 给textview 添加隐私协议span
     */
    @JvmStatic
    @JvmOverloads
    fun spanServiceAndPrivacy(
        context: Context,
        tvTarget: TextView,
        source: String = context.getString(R.string.i_already_read_and_agree_privacy_policy),
    ) {
        tvTarget.movementMethod = SafeLinkMovementMethod()
        // Zero is a fully transparent color, so tapping a link paints no highlight behind it.
        tvTarget.highlightColor = 0
        tvTarget.text = getServicePrivacySpan(context, source)
    }

}
