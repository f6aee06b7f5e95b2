/*
 * Shows finished AI workshop tasks. A row's foreground can slide left to reveal a delete button.
 * At most one row is revealed at a time, and expandedDeletePos holds its index, with -1 meaning
 * none. revealDelete, collapseDelete, collapseAll and the in-row click handlers all change that
 * index and rebind only the rows whose look changes. updateData clears it. Export status comes
 * from AiTaskExportStore each time a row is bound.
 */
package com.bririrex.app.ui.aiworkshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bririrex.app.ui.aiworkshop.AiTaskExportStore
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemAiTaskCompletedBinding

/**
 * AI 工坊已完成 Tab 列表适配器
 */
class AiTaskCompletedAdapter(
    private var items: List<AiTask>,
    private val onDeleteClick: (AiTask) -> Unit,
    private val onTaskClick: (AiTask) -> Unit
) : RecyclerView.Adapter<AiTaskCompletedAdapter.VH>() {

    /** 当前露出删除按钮的项位置，-1 表示全收起 */
    private var expandedDeletePos: Int = -1

    fun updateData(newItems: List<AiTask>) {
        items = newItems
        // The old index pointed into the previous list, so it is cleared before the rebind.
        expandedDeletePos = -1
        notifyDataSetChanged()
    }

    /**
     * Only the row at expandedDeletePos counts as revealed.
     */
    fun isDeleteRevealed(pos: Int): Boolean = expandedDeletePos == pos

    /**
     * 将指定位置的删除按钮露出来，自动收起之前露出的项。
     */
    fun revealDelete(pos: Int) {
        // Out-of-range positions are ignored and leave the current state as it was.
        if (pos == -1 || pos < 0 || pos >= items.size) return
        val old = expandedDeletePos
        expandedDeletePos = pos
        // For example, with row 2 revealed, revealDelete(5) rebinds rows 2 and 5. Calling
        // revealDelete(2) again rebinds only row 2.
        if (old >= 0 && old != pos) {
            notifyItemChanged(old)
        }
        notifyItemChanged(pos)
    }

    /**
     * 收起当前露出的删除按钮。
     */
    fun collapseDelete(pos: Int) {
        // Acts only when the given row is the one revealed, so a collapse call for any other row
        // does nothing.
        if (expandedDeletePos != pos) return
        expandedDeletePos = -1
        if (pos >= 0 && pos < items.size) {
            notifyItemChanged(pos)
        }
    }

    /**
     * 收起所有已露出的删除按钮。
     */
    fun collapseAll() {
        val old = expandedDeletePos
        expandedDeletePos = -1
        // When nothing is revealed (-1), no row is rebound.
        if (old >= 0) {
            notifyItemChanged(old)
        }
    }

    inner class VH(val binding: ItemAiTaskCompletedBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAiTaskCompletedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val task = items[position]
        val ctx = holder.binding.root.context

        holder.binding.tvTemplateName.text = task.templateName
        holder.binding.tvCompleteDate.text = ctx.getString(R.string.ai_workshop_task_complete_date, task.historyDateStr)

        // A failed task shows the failure text in red in place of its export state.
        if (task.isFailed) {
            holder.binding.tvExportStatus.setText(R.string.ai_workshop_task_failed)
            holder.binding.tvExportStatus.setTextColor(
                ContextCompat.getColor(ctx, R.color.comm_text_color_red),
            )
        } else {
            // The export state is read on each bind, so a change in the store shows only once this
            // row is rebound.
            val isExported = AiTaskExportStore.isExported(task.taskId)
            holder.binding.tvExportStatus.text = if (isExported) {
                ctx.getString(R.string.ai_workshop_task_exported_status)
            } else {
                ctx.getString(R.string.ai_workshop_task_not_exported_status)
            }
            holder.binding.tvExportStatus.setTextColor(
                ContextCompat.getColor(ctx, if (isExported) R.color.color_green_29a662 else R.color.gray_b1),
            )
        }

        // 首帧缩略图
        if (task.frameImageUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivThumbnail)
                .load(task.frameImageUrl)
                .centerCrop()
                .into(holder.binding.ivThumbnail)
        } else {
            // Clears any earlier load so a recycled view does not keep showing another task's
            // frame.
            Glide.with(holder.binding.ivThumbnail).clear(holder.binding.ivThumbnail)
        }

        // 分割线：最后一项隐藏
        holder.binding.viewDivider.visibility = if (position < items.size - 1) View.VISIBLE else View.GONE

        // 删除按钮露出/收起
        val isDeleteRevealed = expandedDeletePos == position
        // 60 dp converted to pixels. At density 3 this is 180 px, so a revealed row's foreground
        // sits at translationX -180.
        val translationPx = REVEAL_OFFSET_DP * ctx.resources.displayMetrics.density
        holder.binding.clForeground.translationX = if (isDeleteRevealed) -translationPx else 0f
        // 露出删除按钮时隐藏"更多"按钮
        holder.binding.btnMore.visibility = if (isDeleteRevealed) View.GONE else View.VISIBLE

        // 点击"更多"露出删除按钮
        holder.binding.btnMore.setOnClickListener {
            // Does the same work as revealDelete, using the position captured when this row was
            // bound.
            val old = expandedDeletePos
            expandedDeletePos = position
            if (old >= 0 && old != position) notifyItemChanged(old)
            notifyItemChanged(position)
        }

        // 点击删除按钮执行删除
        holder.binding.btnDelete.setOnClickListener {
            onDeleteClick(task)
        }

        // 点击前景区域：已展开则收起，否则打开详情
        holder.binding.clForeground.setOnClickListener {
            // Uses the revealed state captured at bind time. Every change to expandedDeletePos
            // shown here asks for the affected rows to be rebound, which refreshes this value.
            if (isDeleteRevealed) {
                expandedDeletePos = -1
                notifyItemChanged(position)
            } else {
                onTaskClick(task)
            }
        }
    }

    /**
     * REVEAL_OFFSET_DP sets how far the foreground moves when a row's delete button is revealed.
     */
    companion object {
        /** 删除按钮露出时前景左移的偏移量（dp） */
        const val REVEAL_OFFSET_DP = 60f
    }
}
