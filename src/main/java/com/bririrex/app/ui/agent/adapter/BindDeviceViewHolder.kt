/*
 * Renders a chat row that offers device binding. bind fills in a status line, a prompt and a
 * button label. The prompt and label come from the message's picker JSON when it has them, and
 * from string resources when it does not. disabledByHistory chooses between the enabled and
 * disabled style helpers and decides whether a click listener that passes the message to onClick
 * is attached. Each bind call resets both the style and the listener, so a recycled holder keeps
 * no state from earlier rows.
 */
package com.bririrex.app.ui.agent.adapter

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R

import org.json.JSONObject

/**
 * 绑定设备入口卡片 ViewHolder
 *
 * 展示 picker:"bind_device" 时的绑定设备入口行
 *
 * disabledByHistory 为 true 时禁用（半透明背景 + 半透明白色文字 + 点击无效）。
 */
class BindDeviceViewHolder(
    itemView: View,
    private val onClick: ((UiChatMessage) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    private val tvPrompt: TextView = itemView.findViewById(R.id.tv_bind_device_prompt)
    private val btnBind: TextView = itemView.findViewById(R.id.btn_bind_device)

    companion object {
        private const val DISABLED_BG = 0x33000000       // 20% 黑色
        // The L suffix is needed because these values are above Int.MAX_VALUE, and toInt keeps the
        // same 32-bit ARGB bit pattern.
        private const val DISABLED_TEXT = 0xB3FFFFFFL     // 70% 白色
        private const val ENABLED_TEXT = 0xFFFFFFFFL      // 纯白色
    }

    private fun applyDisabledStyle() {
        btnBind.isEnabled = false
        btnBind.setTextColor(DISABLED_TEXT.toInt())
        btnBind.setBackgroundTintList(ColorStateList.valueOf(DISABLED_BG))
        // SRC_IN draws DISABLED_BG only where the background is already opaque, so the tint
        // changes its colour but keeps its shape.
        btnBind.setBackgroundTintMode(PorterDuff.Mode.SRC_IN)
    }

    private fun applyEnabledStyle() {
        btnBind.isEnabled = true
        btnBind.setTextColor(ENABLED_TEXT.toInt())
        // Clearing the tint list and mode undoes applyDisabledStyle when a recycled holder was
        // last bound as disabled.
        btnBind.setBackgroundTintList(null)
        btnBind.setBackgroundTintMode(null)
    }

    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        tvStatus.text = itemView.context.getString(R.string.agent_thinking_complete)

        // 解析 pickerJson
        val pickerJson = msg.pickerJson
        var prompt = itemView.context.getString(R.string.agent_bind_device_msg)
        var label = itemView.context.getString(R.string.agent_bind_device_action)

        if (!pickerJson.isNullOrEmpty()) {
            try {
                val json = JSONObject(pickerJson)
                // A missing or empty key keeps the resource default, so {"prompt":""} still shows
                // agent_bind_device_msg.
                prompt = json.optString("prompt", "").takeIf { it.isNotEmpty() } ?: prompt
                label = json.optString("button_label", "").takeIf { it.isNotEmpty() } ?: label
            } catch (e: Exception) {
                VLog.e("ChatMsgAdapter", "BindDeviceViewHolder.bind parse error", e)
            }
        }

        tvPrompt.text = prompt
        btnBind.text = label

        if (!disabledByHistory) {
            applyEnabledStyle()
            btnBind.setOnClickListener {
                VLog.i("ChatMsgAdapter", "bind_device click: msgId=${msg.messageId}")
                onClick?.invoke(msg)
            }
        } else {
            applyDisabledStyle()
            // Removing the listener stops a recycled holder from keeping a click handler set by an
            // earlier enabled bind.
            btnBind.setOnClickListener(null)
        }
    }
}
