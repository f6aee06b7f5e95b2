/*
 * Renders a confirmation card from the JSON in a chat message's pickerJson and connects its
 * confirm and cancel buttons to the callbacks. bind reads the action, warning, question and label
 * fields, then chooses which header and buttons appear. It decides whether the card is still live
 * by checking the message id against ChatMessageAdapter.consumedCardIds and by checking the
 * disabledByHistory flag. On a consuming click, a live card adds its id to that shared set,
 * restyles both buttons as disabled and drops their listeners before calling the callback, so a
 * later bind of the same message renders it disabled.
 */
package com.bririrex.app.ui.agent.adapter

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.app.ui.util.VViewInflate
import com.bririrex.vcameraclient.R
import org.json.JSONObject

internal class ConfirmViewHolder(
    itemView: View,
    private val onClick: ((UiChatMessage) -> Unit)?,
    private val onCancelClick: ((UiChatMessage) -> Unit)? = null,
) : CardViewHolder(itemView) {

    /**
     * These ARGB colors are written as Long literals because values with the top bit set exceed
     * Int.MAX_VALUE. toInt() at each use site restores the same 32-bit pattern that setTextColor
     * and ColorStateList take.
     */
    companion object {
        private const val CONFIRM_DISABLED_TEXT = 0xB3FFFFFF.toLong()
        private const val CANCEL_DISABLED_TEXT = 0xB3FFFFFF.toLong()
        private const val DISABLED_BG = 0xFFCCCCCC.toLong()
        private const val CONFIRM_ENABLED_TEXT = 0xFFFFFFFF.toLong()
        private const val CANCEL_ENABLED_TEXT = 0xFF000000.toLong()
    }

    private val tvWarning: TextView = itemView.findViewById(R.id.tv_confirm_warning)
    private val tvQuestion: TextView = itemView.findViewById(R.id.tv_confirm_question)
    private val btnCancel: TextView = itemView.findViewById(R.id.btn_confirm_cancel)
    private val btnConfirm: TextView = itemView.findViewById(R.id.btn_confirm_action)
    private val llHeader: LinearLayout = itemView.findViewById(R.id.ll_confirm_header)

    /**
     * Tinting with SRC_IN paints the button background in DISABLED_BG while keeping the drawable's
     * shape. isEnabled = false stops normal click handling.
     */
    private fun applyDisabledStyle() {
        btnConfirm.isEnabled = false
        btnConfirm.setTextColor(CONFIRM_DISABLED_TEXT.toInt())
        btnConfirm.backgroundTintList = ColorStateList.valueOf(DISABLED_BG.toInt())
        btnConfirm.backgroundTintMode = PorterDuff.Mode.SRC_IN

        btnCancel.isEnabled = false
        btnCancel.setTextColor(CANCEL_DISABLED_TEXT.toInt())
        btnCancel.backgroundTintList = ColorStateList.valueOf(DISABLED_BG.toInt())
        btnCancel.backgroundTintMode = PorterDuff.Mode.SRC_IN
    }

    /**
     * Clearing the tint list and mode lets the background drawable from the layout show again,
     * which undoes an earlier applyDisabledStyle on a recycled holder.
     */
    private fun applyEnabledStyle() {
        btnConfirm.isEnabled = true
        btnConfirm.setTextColor(CONFIRM_ENABLED_TEXT.toInt())
        btnConfirm.backgroundTintList = null
        btnConfirm.backgroundTintMode = null

        btnCancel.isEnabled = true
        btnCancel.setTextColor(CANCEL_ENABLED_TEXT.toInt())
        btnCancel.backgroundTintList = null
        btnCancel.backgroundTintMode = null
    }

    private fun updateButtonLayout(hasCancel: Boolean) {
        if (hasCancel) {
            btnCancel.visibility = View.VISIBLE
        } else {
            btnCancel.visibility = View.GONE
        }
    }

    /**
     * Returns without touching any view when pickerJson is null or empty, so the views keep
     * whatever an earlier bind set on them.
     */
    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        val json = msg.pickerJson ?: return
        if (json.isEmpty()) return
        try {
            val obj = JSONObject(json)
            tvWarning.text = obj.optString("warning", "")
            val question = obj.optString("question", "")
            if (question.isEmpty()) {
                tvQuestion.visibility = View.GONE
            } else {
                tvQuestion.text = question
                tvQuestion.visibility = View.VISIBLE
            }
            btnCancel.text = VViewInflate.getString(R.string.comm_btn_cancel)
            // The localized confirm string is used only when confirm_label is absent from the
            // JSON.
            btnConfirm.text = obj.optString("confirm_label", VViewInflate.getString(R.string.comm_btn_confirm))

            val action = obj.optString("action", "")
            val navigateTo = obj.optString("navigate_to", "")
            val hasNavigateTo = navigateTo.isNotEmpty()
            // Only the format and OTA actions show the header row. The avatar and status views are
            // found by id, and the ?. calls tolerate layouts that lack them.
            if (action == "confirm_format" || action == "confirm_ota") {
                llHeader.visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.iv_ai_avatar)?.visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.tv_status)?.visibility = View.VISIBLE
            } else {
                llHeader.visibility = View.GONE
            }
            // For example, confirm_format with navigate_to set hides cancel. confirm_format
            // without navigate_to, confirm_ota, confirm_setting and delete_confirm show it. Any
            // other action shows confirm only.
            val showCancel = (action == "confirm_format" && !hasNavigateTo) ||
                action == "confirm_ota" ||
                action == "confirm_setting" ||
                action == "delete_confirm"
            updateButtonLayout(showCancel)

            // The card is live only if its id is not in the shared consumed set and the caller has
            // not marked it as history. If either holds, it renders disabled with both listeners
            // removed.
            val cardConsumed = ChatMessageAdapter.consumedCardIds.contains(msg.messageId)
            if (!cardConsumed && !disabledByHistory) {
                applyEnabledStyle()
                // When navigate_to is set, a confirm click is not recorded as consumed and the
                // card stays enabled. Without navigate_to, the first click locks the card.
                val hasNav = obj.optString("navigate_to", "").isNotEmpty()
                btnConfirm.setOnClickListener {
                    VLog.i("ChatMsgAdapter", "confirm click: msgId=${msg.messageId} navigate=${obj.optString("navigate_to", "")}")
                    if (!hasNav) {
                        ChatMessageAdapter.consumedCardIds.add(msg.messageId)
                        applyDisabledStyle()
                        btnConfirm.setOnClickListener(null)
                        btnCancel.setOnClickListener(null)
                    }
                    // The callback runs after the lock-out steps, so the id is already in
                    // consumedCardIds when onClick sees the message.
                    onClick?.invoke(msg)
                }
                if (showCancel) {
                    btnCancel.setOnClickListener {
                        VLog.i("ChatMsgAdapter", "cancel click: msgId=${msg.messageId}")
                        // Cancel always consumes the card, using the same lock-out steps as a
                        // non-navigating confirm, before notifying onCancelClick.
                        ChatMessageAdapter.consumedCardIds.add(msg.messageId)
                        applyDisabledStyle()
                        btnConfirm.setOnClickListener(null)
                        btnCancel.setOnClickListener(null)
                        onCancelClick?.invoke(msg)
                    }
                }
            } else {
                applyDisabledStyle()
                btnConfirm.setOnClickListener(null)
                btnCancel.setOnClickListener(null)
            }
        } catch (e: Exception) {
            // This branch is reached when pickerJson cannot be parsed. The card falls back to the
            // generic warning with confirm only. The fallback listener forwards the click without
            // adding the id to consumedCardIds.
            VLog.e("ChatMsgAdapter", "ConfirmViewHolder.bind parse error", e)
            tvWarning.text = VViewInflate.getString(R.string.agent_confirm_warning)
            tvQuestion.visibility = View.GONE
            btnConfirm.text = VViewInflate.getString(R.string.comm_btn_confirm)
            updateButtonLayout(false)
            if (ChatMessageAdapter.consumedCardIds.contains(msg.messageId) || disabledByHistory) {
                applyDisabledStyle()
                btnConfirm.setOnClickListener(null)
                btnCancel.setOnClickListener(null)
            } else {
                applyEnabledStyle()
                btnConfirm.setOnClickListener {
                    onClick?.invoke(msg)
                }
            }
        }
    }
}
