/*
 * Binds the device wake-up card. The title and optional subtitle are read from the message's
 * pickerJson, and a spinner with a pulsing dot runs only while the card is still live. The pulse
 * animator is built once per holder and reused on every bind. bind starts it only when it is not
 * already running. onRecycled has to be called when the holder is recycled so the endlessly
 * repeating animator stops.
 */
package com.bririrex.app.ui.agent.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import org.json.JSONObject

/**
 * 设备唤醒中卡片（action=wake_up_loading）：标题、副标题与加载动画。
 * 卡片被后续用户消息覆盖（history）后停止动画。
 */
class WakeUpViewHolder(itemView: View) : CardViewHolder(itemView) {

    private val tvTitle: TextView = itemView.requireViewById<TextView>(R.id.tv_wake_title)
    private val tvSubtitle: TextView = itemView.requireViewById<TextView>(R.id.tv_wake_subtitle)
    private val pbLoading: ProgressBar = itemView.requireViewById<ProgressBar>(R.id.pb_wake_loading)
    private val dotThinking: View = itemView.requireViewById<View>(R.id.dot_thinking)

    /**
     * Fades the dot from transparent to opaque and back in 500 ms steps with no end, so only
     * cancel() stops it.
     */
    private val thinkingAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(dotThinking, View.ALPHA, 0f, 1f).apply {
            duration = 500
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        try {
            // A null pickerJson parses as an empty object, which leaves both texts empty and hides
            // the subtitle. Malformed JSON goes to the catch instead.
            val obj = JSONObject(msg.pickerJson ?: "{}")
            tvTitle.text = obj.optString("title", "")
            val subtitle = obj.optString("subtitle", "")
            tvSubtitle.text = subtitle
            tvSubtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            VLog.e("ChatMsgAdapter", "WakeUpViewHolder.bind parse error", e)
            tvTitle.text = ""
            tvSubtitle.visibility = View.GONE
        }
        // The card stops loading once a later user message makes it history or the message was
        // aborted. For example, disabledByHistory=false with isAborted=false keeps the spinner and
        // pulse.
        val loading = !disabledByHistory && !msg.isAborted
        pbLoading.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) {
            dotThinking.visibility = View.VISIBLE
            if (!thinkingAnimator.isStarted) thinkingAnimator.start()
        } else {
            thinkingAnimator.cancel()
            // Alpha is reset because cancel leaves the dot at whatever fade level it had reached.
            dotThinking.alpha = 1f
            dotThinking.visibility = View.GONE
        }
    }

    fun onRecycled() {
        thinkingAnimator.cancel()
    }
}
