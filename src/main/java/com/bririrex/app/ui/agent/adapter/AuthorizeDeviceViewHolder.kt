/*
 * Renders an authorize-device card in the chat list and toggles its button between clickable and
 * greyed-out states. The title, subtitle and button label come from the message's pickerJson. Any
 * field that is missing, empty or unparseable falls back to a string resource default. bind
 * rewrites every text, style and listener on each call, so a reused holder keeps nothing from its
 * previous message. The status line always shows the complete string.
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

/**
 * 授权设备卡片 ViewHolder。
 *
 * 在聊天消息列表中渲染「授权设备」入口卡片：
 * - 标题、子标题、按钮文案从 [UiChatMessage.pickerJson] 中解析，缺失时使用 strings.xml 中的默认文案
 * - 按钮可用时，点击回调 onClick
 * - [bind] 调用方传入 disabledByHistory 时，按钮改为禁用态：文字仍可读，但不可再点
 */
class AuthorizeDeviceViewHolder(
    itemView: View,
    private val onClick: ((UiChatMessage) -> Unit)?,
) : RecyclerView.ViewHolder(itemView) {

    private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_action_title)
    private val tvSubtitle: TextView = itemView.findViewById(R.id.tv_action_subtitle)
    private val btnAuthorize: TextView = itemView.findViewById(R.id.btn_action)

    /**
     * The icon is the same for every card, so it is set once per holder rather than on each bind.
     */
    init {
        // 设置授权图标
        itemView.findViewById<ImageView>(R.id.iv_action_icon)
            .setImageResource(R.drawable.ic_agent_authorize)
    }

    /**
     * @param disabledByHistory 为 true 时按钮置灰且不可点击
     */
    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        // 状态文本
        tvStatus.text = itemView.context.getString(R.string.agent_thinking_complete)

        // 从 pickerJson 解析授权卡片字段；缺失时回落到 strings.xml 兜底文案
        val json = msg.pickerJson
        var title: CharSequence = itemView.context.getString(R.string.agent_auth_required_title)
        var subtitle: CharSequence = itemView.context.getString(R.string.agent_auth_required_subtitle)
        var buttonText: CharSequence = itemView.context.getString(R.string.agent_auth_action)
        // Null or empty JSON skips parsing and keeps all three defaults.
        if (!json.isNullOrEmpty()) {
            try {
                val obj = JSONObject(json)
                // An empty string counts as missing; for example {"title":"X"} replaces only the
                // title.
                obj.optString("title", "").takeIf { it.isNotEmpty() }?.let { title = it }
                obj.optString("subtitle", "").takeIf { it.isNotEmpty() }?.let { subtitle = it }
                obj.optString("button_label", "").takeIf { it.isNotEmpty() }?.let { buttonText = it }
            } catch (e: Exception) {
                // Malformed JSON throws in the JSONObject constructor before any field is read, so
                // all defaults stay and the card still renders.
                VLog.e("ChatMsgAdapter", "AuthorizeDeviceViewHolder.bind parse error", e)
            }
        }
        tvTitle.text = title
        tvSubtitle.text = subtitle
        btnAuthorize.text = buttonText

        // 禁用时清除点击监听，否则绑定点击回调
        if (!disabledByHistory) {
            // Both branches set the full style explicitly because the holder may have been
            // disabled for an earlier message.
            applyEnabledStyle()
            btnAuthorize.setOnClickListener {
                VLog.i("ChatMsgAdapter", "authorize_device click: msgId=${msg.messageId}")
                // With a null onClick the tap is logged but does nothing else.
                onClick?.invoke(msg)
            }
        } else {
            applyDisabledStyle()
            btnAuthorize.setOnClickListener(null)
        }
    }

    private fun applyEnabledStyle() {
        btnAuthorize.isEnabled = true
        // The colour is kept as a Long because 0xFFFFFFFF does not fit an Int literal; toInt()
        // keeps the ARGB bits, giving -1, which is opaque white.
        btnAuthorize.setTextColor(ENABLED_TEXT.toInt())
        btnAuthorize.backgroundTintList = null
        // Clearing both tint list and mode removes the grey tint left by the disabled style.
        btnAuthorize.backgroundTintMode = null
    }

    /** 禁用态：文字仍清晰可读，但按钮不可再点 */
    private fun applyDisabledStyle() {
        btnAuthorize.isEnabled = false
        btnAuthorize.setTextColor(DISABLED_TEXT.toInt())
        btnAuthorize.backgroundTintList = ColorStateList.valueOf(DISABLED_BG)
        // SRC_IN replaces the background's colours with the tint while keeping its shape.
        btnAuthorize.backgroundTintMode = PorterDuff.Mode.SRC_IN
    }

    companion object {
        // 启用态文字：白色
        private const val ENABLED_TEXT: Long = 0xFFFFFFFF
        // 禁用态：白字 70% alpha；背景为黑色 20% 透明度
        private const val DISABLED_TEXT: Long = 0xB3FFFFFF
        /**
         * 0x33 is 51 of 255, about 20% alpha; text alpha 0xB3 is 179 of 255, about 70%.
         */
        private const val DISABLED_BG: Int = 0x33000000
    }
}
