/*
 * Renders a card whose single button forwards the message to onClick. Title, subtitle and button
 * text start from string resources, and each is replaced by the matching pickerJson field only
 * when that field is non-empty. This holder keeps no consumed state, so only disabledByHistory
 * turns the button off.
 */
package com.bririrex.app.ui.agent.adapter

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import org.json.JSONObject

internal class GoPreviewViewHolder(
    itemView: View,
    private val onClick: ((UiChatMessage) -> Unit)?,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * DISABLED_BG fits in an Int literal. The two text colors have the top bit set, so they are
     * Long literals narrowed with toInt() to the same 32-bit ARGB value.
     */
    companion object {
        private const val DISABLED_BG = 0x33000000
        private const val DISABLED_TEXT = 0xB3FFFFFF.toLong()
        private const val ENABLED_TEXT = 0xFFFFFFFF.toLong()
    }

    private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_action_title)
    private val tvSubtitle: TextView = itemView.findViewById(R.id.tv_action_subtitle)
    private val btnGoPreview: TextView = itemView.findViewById(R.id.btn_action)

    /**
     * The icon is the same for every message, so it is set once when the holder is created rather
     * than on each bind.
     */
    init {
        itemView.findViewById<ImageView>(R.id.iv_action_icon)
            .setImageResource(R.drawable.ic_agent_go_preview)
    }

    private fun applyDisabledStyle() {
        btnGoPreview.isEnabled = false
        btnGoPreview.setTextColor(DISABLED_TEXT.toInt())
        btnGoPreview.backgroundTintList = ColorStateList.valueOf(DISABLED_BG)
        btnGoPreview.backgroundTintMode = PorterDuff.Mode.SRC_IN
    }

    private fun applyEnabledStyle() {
        btnGoPreview.isEnabled = true
        btnGoPreview.setTextColor(ENABLED_TEXT.toInt())
        btnGoPreview.backgroundTintList = null
        btnGoPreview.backgroundTintMode = null
    }

    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        tvStatus.text = itemView.context.getString(R.string.agent_thinking_complete)
        val json = msg.pickerJson
        var title: CharSequence = itemView.context.getString(R.string.agent_preview_local_title)
        var subtitle: CharSequence = itemView.context.getString(R.string.agent_preview_local_subtitle)
        var buttonText: CharSequence = itemView.context.getString(R.string.agent_preview_action)
        // For example, {"title":"X"} gives title X with the default subtitle and button label.
        // Invalid JSON is logged, and all three defaults remain.
        if (json != null && json.isNotEmpty()) {
            try {
                val obj = JSONObject(json)
                val sTitle = obj.optString("title", "")
                if (sTitle.isNotEmpty()) title = sTitle
                val sSub = obj.optString("subtitle", "")
                if (sSub.isNotEmpty()) subtitle = sSub
                val sBtn = obj.optString("button_label", "")
                if (sBtn.isNotEmpty()) buttonText = sBtn
            } catch (e: Exception) {
                VLog.e("ChatMsgAdapter", "GoPreviewViewHolder.bind parse error", e)
            }
        }
        tvTitle.text = title
        tvSubtitle.text = subtitle
        btnGoPreview.text = buttonText
        // Both branches reset the style and the listener, because the recycled holder may last
        // have been bound to a message in the other state.
        if (disabledByHistory) {
            applyDisabledStyle()
            btnGoPreview.setOnClickListener(null)
        } else {
            applyEnabledStyle()
            btnGoPreview.setOnClickListener {
                VLog.i("ChatMsgAdapter", "go_preview click: msgId=${msg.messageId}")
                onClick?.invoke(msg)
            }
        }
    }
}
