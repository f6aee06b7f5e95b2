/*
 * Renders a file-list chat card from the message's pickerJson: a title, an optional subtitle, one
 * text row per file and a view-all button. bind clears the old rows first, then parses the JSON; a
 * parse error shows a failure title and hides the subtitle and the button. Each row built by
 * buildFileRow reports the message and the file's index in files to onFileItemClick, and the
 * button reports the message to onViewAllClick.
 */
package com.bririrex.app.ui.agent.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import org.json.JSONObject

/**
 * 文件列表卡片（action=file_list）：标题、数量，每个文件一行，"查看全部"打开文件宫格页。
 * 行点击上报文件在 files 数组中的下标。
 */
class FileListViewHolder(
    itemView: View,
    private val onViewAllClick: ((UiChatMessage) -> Unit)?,
    private val onFileItemClick: ((UiChatMessage, Int) -> Unit)?,
) : RecyclerView.ViewHolder(itemView) {

    private val tvTitle: TextView = itemView.requireViewById<TextView>(R.id.tv_file_list_title)
    private val tvSubtitle: TextView = itemView.requireViewById<TextView>(R.id.tv_file_list_subtitle)
    private val llContainer: LinearLayout = itemView.requireViewById<LinearLayout>(R.id.ll_file_list_container)
    private val btnViewAll: TextView = itemView.requireViewById<TextView>(R.id.btn_file_list_view_all)

    fun bind(msg: UiChatMessage, disabledByHistory: Boolean = false) {
        // Holders are recycled, so rows left from a previous message are removed before the new
        // ones are added.
        llContainer.removeAllViews()
        btnViewAll.text = itemView.context.getString(R.string.agent_file_list_view_all)
        try {
            // A null pickerJson parses as an empty object, which gives the default title, no rows
            // and a hidden button.
            val obj = JSONObject(msg.pickerJson ?: "{}")
            tvTitle.text = obj.optString("title", itemView.context.getString(R.string.agent_file_list_title))
            val files = obj.optJSONArray("files")
            val shown = files?.length() ?: 0
            // total_count defaults to the number of entries in files, so three files and no
            // total_count give 3.
            val total = obj.optInt("total_count", shown)
            val subtitle = obj.optString("subtitle", "")
            tvSubtitle.text = subtitle
            tvSubtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
            for (i in 0 until shown) {
                // A non-object entry is skipped but still uses up its index i, so each row's index
                // matches the file's position in files.
                val f = files!!.optJSONObject(i) ?: continue
                // The name falls back to file_name, then to an empty string.
                val name = f.optString("name", f.optString("file_name", ""))
                val time = f.optString("time", "")
                // A file named "a.mp4" with time "10:02" shows as "a.mp4  10:02"; without a time,
                // only the name is shown.
                llContainer.addView(buildFileRow(msg, if (time.isEmpty()) name else "$name  $time", i))
            }
            // "View all" opens the whole list kept under list_id, so it needs that key.
            val canViewAll = obj.optString("list_id", "").isNotEmpty() && total > 0
            btnViewAll.visibility = if (canViewAll) View.VISIBLE else View.GONE
            btnViewAll.setOnClickListener { onViewAllClick?.invoke(msg) }
        } catch (e: Exception) {
            VLog.e("ChatMsgAdapter", "FileListViewHolder.bind parse error", e)
            tvTitle.text = itemView.context.getString(R.string.agent_file_list_parse_failed)
            tvSubtitle.visibility = View.GONE
            btnViewAll.visibility = View.GONE
        }
    }

    private fun buildFileRow(msg: UiChatMessage, text: String, fileIndex: Int): View {
        val ctx = itemView.context
        // This converts 8 dp to pixels, for example 16 px at density 2.
        val pad = (8 * ctx.resources.displayMetrics.density).toInt()
        return TextView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, pad, 0, pad)
            this.text = text
            textSize = 13f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            val tv = TypedValue()
            ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
            // The theme's selectable background gives the row the platform's touch feedback.
            setBackgroundResource(tv.resourceId)
            // Files stay playable after the turn ends, so history does not disable the rows.
            setOnClickListener {
                VLog.i("ChatMsgAdapter", "file click: msgId=${msg.messageId} index=$fileIndex")
                onFileItemClick?.invoke(msg, fileIndex)
            }
        }
    }
}
