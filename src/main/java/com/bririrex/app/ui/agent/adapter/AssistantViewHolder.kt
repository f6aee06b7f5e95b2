/*
 * Binds one assistant chat message to a row: Markdown body text, an optional trailing table inside
 * a horizontal scroller, and a status area. MarkdownHelper first turns the raw content into
 * displayable content, which may hold back a table during streaming, and then splits it into text
 * and trailing table. The three lastRendered fields cache what this holder last drew, and a new
 * messageId invalidates them. Either half is re-rendered only when the message changes or that
 * half's content changes. The status area shows a pulsing dot while thinking and otherwise a
 * complete or stopped label.
 */
package com.bririrex.app.ui.agent.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TableLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.app.ui.agent.util.MarkdownHelper
import com.bririrex.vcameraclient.R

/**
 * AI 消息 ViewHolder。
 *
 * 思考中用跳动点，结束后用轻量状态文字。
 * 文本与表格部分仅在内容变化时重新渲染。
 */
class AssistantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    private val dotThinking: View = itemView.findViewById(R.id.dot_thinking)
    private val hsvTable: HorizontalScrollView = itemView.findViewById(R.id.hsv_table)
    private val tblTable: TableLayout = itemView.findViewById(R.id.tbl_table)
    private val llContent: View = itemView.findViewById(R.id.ll_content)

    /** 思考中的脉冲动画 */
    private val thinkingAnimator: ObjectAnimator by lazy {
        // Fades from transparent to opaque over 500 ms, then reverses, forever, giving one full
        // pulse per second.
        ObjectAnimator.ofFloat(dotThinking, View.ALPHA, 0f, 1f).apply {
            duration = 500
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    /** 上一次渲染的 messageId，用于检测消息是否变化 */
    private var lastRenderedMsgId: String? = null
    /** 上一次渲染的文本部分快照，用于避免未变化时重复 setText */
    private var lastRenderedTextPart: String? = null
    /** 上一次渲染的表格部分快照，单独做变化检测 */
    private var lastRenderedTablePart: String? = null

    fun bind(msg: UiChatMessage) {
        val md = MarkdownHelper

        // hidStreamingTable reports that part of the streaming content was held back from display,
        // and it keeps the thinking dot on.
        val displayResult = md.displayContent(msg.content, msg.isStreaming)
        val displayContent = displayResult.content
        val hasHiddenStreamingTable = displayResult.hidStreamingTable

        val (textPart, tablePart) = md.splitTrailingTable(displayContent)

        // 同一个 message 的刷新只在文本/表格真的变化时重渲染
        val sameMessage = msg.messageId == lastRenderedMsgId
        // Example: a streaming update for the same id that only adds a table row leaves the text
        // untouched and re-renders just the table.
        val shouldRenderText = !sameMessage || textPart != lastRenderedTextPart
        val shouldRenderTable = !sameMessage || tablePart != lastRenderedTablePart

        if (shouldRenderText) {
            if (textPart.isNotEmpty()) {
                md.render(tvContent, textPart)
            } else {
                tvContent.text = ""
            }
            lastRenderedTextPart = textPart
        }

        if (shouldRenderTable) {
            // A null table part means no trailing table, so the scroller is hidden and old rows
            // are removed from the reused holder.
            if (tablePart != null) {
                md.renderTable(tblTable, tablePart)
                hsvTable.visibility = View.VISIBLE
            } else {
                hsvTable.visibility = View.GONE
                tblTable.removeAllViews()
            }
            lastRenderedTablePart = tablePart
        }

        // The id is stored only after both comparisons, so each uses the previous message's state.
        if (!sameMessage) {
            lastRenderedMsgId = msg.messageId
        }

        // 没有可见正文时隐藏整个内容区
        llContent.visibility = if (textPart.isEmpty() && tablePart == null) View.GONE else View.VISIBLE

        // Thinking means streaming and not aborted, and also nothing shown yet, a held-back table
        // or a draft; streamed text with none of these shows the completed label instead.
        val isThinking =
            msg.isStreaming && !msg.isAborted && (displayContent.isEmpty() || hasHiddenStreamingTable || msg.isDraft)
        if (isThinking) {
            tvStatus.visibility = View.GONE
            dotThinking.visibility = View.VISIBLE
            // Keeps a running pulse going across repeated binds during streaming instead of
            // restarting it each time.
            if (!thinkingAnimator.isStarted) {
                thinkingAnimator.start()
            }
        } else {
            thinkingAnimator.cancel()
            // Cancelling leaves alpha at whatever mid-pulse value it had, so it is reset to fully
            // opaque.
            dotThinking.alpha = 1f
            dotThinking.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = if (msg.isAborted) {
                itemView.context.getString(R.string.agent_thinking_stopped_title)
            } else {
                itemView.context.getString(R.string.agent_thinking_complete)
            }
        }
    }

    fun onRecycled() {
        thinkingAnimator.cancel()
    }
}
