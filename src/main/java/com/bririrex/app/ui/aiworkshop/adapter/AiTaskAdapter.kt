/*
 * Shows AI workshop tasks in a RecyclerView. Each row's label, colour, overlay and buttons are
 * picked from the task's state flags, checked in the order generating, completed, then failed or
 * cancelled. Button taps are passed to the three callbacks given at construction, with the row's
 * task as the argument. updateData swaps in a whole new list and redraws every row.
 */
package com.bririrex.app.ui.aiworkshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemAiTaskBinding

/**
 * AI 工坊任务列表适配器
 */
class AiTaskAdapter(
    private var items: List<AiTask>,
    private val onCancelClick: (AiTask) -> Unit,
    private val onExportClick: (AiTask) -> Unit,
    private val onDeleteClick: (AiTask) -> Unit
) : RecyclerView.Adapter<AiTaskAdapter.VH>() {

    /**
     * Keeps the given list reference and rebinds every visible row; no diff is computed.
     */
    fun updateData(newItems: List<AiTask>) {
        items = newItems
        notifyDataSetChanged()
    }

    inner class VH(val binding: ItemAiTaskBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAiTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val task = items[position]
        val ctx = holder.binding.root.context

        holder.binding.tvTemplateName.text = task.templateName

        // A task flagged both generating and completed matches this first branch and shows as
        // generating.
        if (task.isGenerating) {
            // 生成中状态
            holder.binding.tvStatus.text = ctx.getString(R.string.ai_workshop_task_generating)
            holder.binding.tvStatus.setTextColor(ctx.getColor(R.color.ai_workshop_purple))
            // The wait time line appears only for a positive minute count. The text is still set
            // when the line is hidden.
            holder.binding.tvWaitTime.visibility = if (task.waitMinutes > 0) View.VISIBLE else View.GONE
            holder.binding.tvWaitTime.text = ctx.getString(R.string.ai_workshop_task_wait_time, task.waitMinutes)
            holder.binding.tvCompleteDate.visibility = View.GONE
            holder.binding.tvExportStatus.visibility = View.GONE
            holder.binding.flGeneratingOverlay.visibility = View.VISIBLE

            holder.binding.btnCancelOrExport.visibility = View.VISIBLE
            holder.binding.btnCancelOrExport.text = ctx.getString(R.string.ai_workshop_cancel_task)
            // Each bind sets a fresh listener that holds this row's task, so a recycled view never
            // acts on the task it showed before.
            holder.binding.btnCancelOrExport.setOnClickListener { onCancelClick(task) }
            // While a task is generating it can only be cancelled, not deleted.
            holder.binding.btnDelete.visibility = View.GONE
        } else if (task.isCompleted) {
            // 已处理状态
            holder.binding.tvStatus.text = ctx.getString(R.string.ai_workshop_task_completed)
            holder.binding.tvStatus.setTextColor(ctx.getColor(R.color.gray_b1))
            holder.binding.tvWaitTime.visibility = View.GONE
            holder.binding.tvCompleteDate.visibility = View.VISIBLE
            holder.binding.tvCompleteDate.text = ctx.getString(R.string.ai_workshop_task_complete_date, task.completedDateStr)
            holder.binding.tvExportStatus.visibility = View.GONE
            holder.binding.flGeneratingOverlay.visibility = View.GONE

            holder.binding.btnCancelOrExport.visibility = View.VISIBLE
            holder.binding.btnCancelOrExport.text = ctx.getString(R.string.ai_workshop_export)
            // The same button that offered cancel while generating now offers export, so both its
            // text and its listener are replaced.
            holder.binding.btnCancelOrExport.setOnClickListener { onExportClick(task) }
            holder.binding.btnDelete.visibility = View.VISIBLE
            holder.binding.btnDelete.setOnClickListener { onDeleteClick(task) }
        } else if (task.isFailed || task.isCancelled) {
            // 失败/取消状态
            holder.binding.tvStatus.text = ctx.getString(R.string.ai_workshop_task_failed)
            holder.binding.tvStatus.setTextColor(ctx.getColor(R.color.orange_red_1))
            holder.binding.tvWaitTime.visibility = View.GONE
            holder.binding.tvCompleteDate.visibility = View.GONE
            holder.binding.tvExportStatus.visibility = View.GONE
            holder.binding.flGeneratingOverlay.visibility = View.GONE

            // INVISIBLE keeps the button's space in the layout, so the row keeps the same shape as
            // in the other states.
            holder.binding.btnCancelOrExport.visibility = View.INVISIBLE
            holder.binding.btnDelete.visibility = View.VISIBLE
            holder.binding.btnDelete.setOnClickListener { onDeleteClick(task) }
        }
    }
}
