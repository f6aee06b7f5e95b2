/*
 * Shows AI workshop templates as rows with a name, an optional description and a rounded cover
 * image, and passes the tapped template to the caller's callback. The showsDescription flag is
 * fixed at construction, is true by default, and decides for all rows whether the description is
 * visible. updateData replaces the list and rebinds every row.
 */
package com.bririrex.app.ui.aiworkshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.vcameraclient.databinding.ItemAiTemplateBinding

/**
 * AI 工坊模板列表 Adapter
 */
class AiTemplateAdapter(
    private var items: List<AiTemplate>,
    private val showsDescription: Boolean = true,
    private val onItemClick: (AiTemplate) -> Unit,
) : RecyclerView.Adapter<AiTemplateAdapter.VH>() {

    fun updateData(newItems: List<AiTemplate>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAiTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.name
        holder.binding.tvDesc.visibility = if (showsDescription) View.VISIBLE else View.GONE
        // When descriptions are hidden, the text is blanked as well, so the hidden view holds no
        // stale text.
        holder.binding.tvDesc.text = if (showsDescription) item.description else ""

        holder.binding.ivCover.apply {
            // The old request is cleared before any new load, so a recycled cover never shows the
            // previous template's image and stays empty when coverImageUrl is empty.
            Glide.with(this).clear(this)
            if (item.coverImageUrl.isNotEmpty()) {
                // Eight dp is converted to pixels for the corner radius, so at density 2.75 it is
                // 8 × 2.75 = 22 px, and the cast truncates any fraction.
                val cornerRadiusPx = (8f * holder.binding.root.resources.displayMetrics.density).toInt()
                Glide.with(this)
                    .load(item.coverImageUrl)
                    .apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadiusPx))))
                    .into(this)
            }
        }

        holder.binding.root.setOnClickListener {
            onItemClick(item)
        }
    }

    inner class VH(val binding: ItemAiTemplateBinding) : RecyclerView.ViewHolder(binding.root)
}
