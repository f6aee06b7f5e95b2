/*
 * Horizontal list adapter for template thumbnails that marks one selected template with a border.
 * The selection is held as a template id rather than a position, so it still applies after
 * updateData replaces the list. setSelectedId finds the old and new positions and redraws only
 * those rows, while updateData redraws everything. Each bind clears any earlier image request on
 * the cover before loading a center-cropped, rounded image.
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
import com.bririrex.vcameraclient.databinding.ItemAiTemplateSmallBinding

/**
 * 模板预览页底部"更多模板"横向列表 Adapter，选中的模板显示边框。
 */
class AiTemplateSmallAdapter(
    private var items: List<AiTemplate>,
    private val onItemClick: (AiTemplate) -> Unit,
) : RecyclerView.Adapter<AiTemplateSmallAdapter.VH>() {

    /**
     * Starts at -1, so no row shows a border until setSelectedId picks an id that matches an item.
     */
    private var selectedId: Long = -1L

    fun updateData(newItems: List<AiTemplate>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun setSelectedId(templateId: Long) {
        if (selectedId == templateId) return
        // Either id may be missing from the list, and its index of -1 then skips that redraw. For
        // example, selecting an id that is not in items only clears the old border.
        val oldPos = items.indexOfFirst { it.templateId == selectedId }
        selectedId = templateId
        val newPos = items.indexOfFirst { it.templateId == templateId }
        if (oldPos >= 0) notifyItemChanged(oldPos)
        if (newPos >= 0) notifyItemChanged(newPos)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAiTemplateSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.name
        holder.binding.vSelectedBorder.visibility = if (item.templateId == selectedId) View.VISIBLE else View.GONE

        holder.binding.ivCover.apply {
            // Cleared first so a late load for a recycled row cannot land on this cover.
            Glide.with(this).clear(this)
            // With an empty URL the cover stays blank after the clear.
            if (item.coverImageUrl.isNotEmpty()) {
                // Six dp converted to pixels, for example 18 px at density 3.0.
                val cornerRadiusPx = (6f * holder.binding.root.resources.displayMetrics.density).toInt()
                Glide.with(this)
                    .load(item.coverImageUrl)
                    .apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadiusPx))))
                    .into(this)
            }
        }

        // Set on every bind, so a reused row reports the template it currently shows.
        holder.binding.root.setOnClickListener {
            onItemClick(item)
        }
    }

    inner class VH(val binding: ItemAiTemplateSmallBinding) : RecyclerView.ViewHolder(binding.root)
}
