/*
 * Hides the avatar and the status text once, when a card holder is constructed, and only if the
 * inflated layout contains those views. Subclasses get this behaviour just by extending the class.
 */
package com.bririrex.app.ui.agent.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bririrex.vcameraclient.R

/**
 * 卡片类消息的隐藏逻辑基类
 *
 * 这些卡片出现时，隐藏头像和独立状态文字。
 */
abstract class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // 隐藏头像（如果卡片类包含此 ID）
        itemView.findViewById<View>(R.id.iv_ai_avatar)?.let {
            it.visibility = View.GONE
        }
        // 隐藏独立状态文字（如果卡片类包含此 ID）
        itemView.findViewById<View>(R.id.tv_status)?.let {
            it.visibility = View.GONE
        }
    }
}
