/*
 * Shows failed AI workshop tasks in a RecyclerView. Each row gets the template name, a fixed
 * failure label, an optional thumbnail and a divider, and a tap on the row hands that row's task
 * to the caller's callback. The caller replaces the whole list through updateData, after which
 * every row is rebound.
 */
package com.bririrex.app.ui.aiworkshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bririrex.app.ui.aiworkshop.bean.AiTask
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemAiTaskFailedBinding

/**
 * AI 工坊生成失败任务列表 Adapter
 * 封面缩略图可能为空（frameImageUrl 为空时清空 ImageView）。
 */
class AiTaskFailedAdapter(
    private var items: List<AiTask>,
    private val onTaskClick: (AiTask) -> Unit,
) : RecyclerView.Adapter<AiTaskFailedAdapter.VH>() {

    /**
     * Swaps the list reference and redraws all rows with no diffing, so a change to even one task
     * rebinds every visible row.
     */
    fun updateData(newItems: List<AiTask>) {
        this.items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAiTaskFailedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val task = items[position]
        holder.binding.tvTemplateName.text = task.templateName
        holder.binding.tvFailureStatus.setText(R.string.ai_workshop_task_video_failed)
        if (task.frameImageUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivThumbnail)
                .load(task.frameImageUrl)
                .centerCrop()
                .into(holder.binding.ivThumbnail)
        } else {
            // Clearing cancels any load a recycled view still has pending, so a row with no URL
            // does not show another task's image.
            Glide.with(holder.binding.ivThumbnail).clear(holder.binding.ivThumbnail)
        }
        // The last row hides its divider: with 3 items, positions 0 and 1 show it and position 2
        // does not.
        holder.binding.viewDivider.visibility = if (position < items.size - 1) View.VISIBLE else View.GONE
        holder.binding.root.setOnClickListener { onTaskClick(task) }
    }

    inner class VH(val binding: ItemAiTaskFailedBinding) : RecyclerView.ViewHolder(binding.root)
}
