/*
 * Lists AI workshop tasks that are still being generated. Each row shows the task's name, a
 * wait-time or generating label, a fit-centred thumbnail, a generating icon and a cancel button.
 * Row taps and cancel taps go to two separate callbacks from the caller, and each callback
 * receives the task bound to that row. updateData replaces the list and rebinds every row.
 */
package com.bririrex.app.ui.aiworkshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemAiTaskGeneratingBinding

/**
 * AI 工坊任务中心生成任务列表 Adapter
 * 支持封面预览（frameImageUrl）和等待时间显示。
 */
class AiTaskGeneratingAdapter(
    private var items: List<AiTask>,
    private val onItemClick: (AiTask) -> Unit,
    private val onCancelClick: (AiTask) -> Unit,
) : RecyclerView.Adapter<AiTaskGeneratingAdapter.VH>() {

    fun updateData(newItems: List<AiTask>) {
        this.items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAiTaskGeneratingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val task = items[position]
        val context = holder.binding.root.context
        holder.binding.root.setOnClickListener {
            onItemClick(task)
        }
        holder.binding.tvTemplateName.text = task.templateName
        // 等待时间显示
        if (task.waitMinutes > 0) {
            // A positive waitMinutes, such as 5, is formatted into the wait-time string, while
            // zero or a negative value falls back to the plain generating text.
            holder.binding.tvWaitTime.text = context.getString(
                R.string.ai_workshop_task_wait_time, task.waitMinutes
            )
        } else {
            holder.binding.tvWaitTime.text = context.getString(R.string.ai_workshop_task_generating)
        }
        // 加载封面（frameImageUrl）
        if (task.frameImageUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivThumbnail)
                .load(task.frameImageUrl)
                .fitCenter()
                .into(holder.binding.ivThumbnail)
        } else {
            Glide.with(holder.binding.ivThumbnail).clear(holder.binding.ivThumbnail)
            // Besides clearing the Glide request, the drawable is set to null so the recycled view
            // keeps no earlier image.
            holder.binding.ivThumbnail.setImageDrawable(null)
        }
        holder.binding.ivCreatingIcon.visibility = if (task.isGenerating) View.VISIBLE else View.GONE
        holder.binding.btnCancel.visibility = if (task.isCancelable) View.VISIBLE else View.GONE
        // The button may be hidden, but its listener is reset on every bind, so a rebound row
        // never keeps the previous task's handler.
        holder.binding.btnCancel.setOnClickListener { onCancelClick(task) }
    }

    inner class VH(val binding: ItemAiTaskGeneratingBinding) : RecyclerView.ViewHolder(binding.root)
}
