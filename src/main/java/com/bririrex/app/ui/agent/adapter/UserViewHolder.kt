/*
 * Binds a user chat row: the message text always, and the session time only when the message is
 * flagged for it, formatted through ChatMessageAdapter.formatSessionTime.
 */
package com.bririrex.app.ui.agent.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R

/**
 * 用户消息 ViewHolder：正文，以及需要时的会话时间。
 */
class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvContent: TextView = itemView.requireViewById<TextView>(R.id.tv_content)
    private val tvTime: TextView = itemView.requireViewById<TextView>(R.id.tv_time)

    fun bind(msg: UiChatMessage) {
        tvContent.text = msg.content
        if (msg.showTimestamp) {
            tvTime.text = ChatMessageAdapter.formatSessionTime(msg.timestamp)
            tvTime.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a reused holder that showed a time for an earlier
            // message takes up no space for this one.
            tvTime.visibility = View.GONE
        }
    }
}
