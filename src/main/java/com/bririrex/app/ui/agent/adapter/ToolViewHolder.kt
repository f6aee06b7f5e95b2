package com.bririrex.app.ui.agent.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R

/**
 * 工具调用消息 ViewHolder：工具名，以及执行完成后的输出。
 */
class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvToolName: TextView = itemView.requireViewById<TextView>(R.id.tv_tool_name)
    private val tvOutput: TextView = itemView.requireViewById<TextView>(R.id.tv_output)

    fun bind(msg: UiChatMessage) {
        tvToolName.text = msg.toolName ?: ""
        // While the call runs there is no output yet; the row then shows only the tool name.
        if (msg.isStreaming || msg.content.isEmpty()) {
            tvOutput.visibility = View.GONE
        } else {
            tvOutput.text = msg.content
            tvOutput.visibility = View.VISIBLE
        }
    }
}
