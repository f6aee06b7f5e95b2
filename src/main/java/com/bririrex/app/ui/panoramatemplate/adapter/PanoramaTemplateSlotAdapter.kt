/*
 * Shows one cell per slot draft and switches each cell between an empty state that only shows the
 * slot's fixed duration and a filled state with a thumbnail, scissors icon, delete button and the
 * same duration text. The owner pushes the template, the drafts and the focused index together
 * through updateData, which replaces the whole list and redraws every cell. Taps on a cell and on
 * its delete button go back to the owner as adapter positions through the two constructor
 * callbacks.
 */
package com.bririrex.app.ui.panoramatemplate.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDefinition
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSlotDraft
import com.bririrex.app.ui.util.FisheyeThumb
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemPanoramaTemplateSlotBinding
import java.io.File

class PanoramaTemplateSlotAdapter(
    private val onSlotClick: (Int) -> Unit,
    private val onSlotDelete: (Int) -> Unit,
) : RecyclerView.Adapter<PanoramaTemplateSlotAdapter.SlotVH>() {

    private var template: PanoramaTemplateDefinition? = null
    private val slotDrafts = mutableListOf<PanoramaTemplateSlotDraft>()
    private var focusedIndex: Int = 0

    fun updateData(
        template: PanoramaTemplateDefinition,
        drafts: List<PanoramaTemplateSlotDraft>,
        focusedSlotIndex: Int,
    ) {
        this.template = template
        this.slotDrafts.clear()
        // The drafts are added to the adapter's own list, so later changes to the caller's list do
        // not change what is shown until updateData runs again.
        this.slotDrafts += drafts
        this.focusedIndex = focusedSlotIndex
        // The whole list is redrawn because any draft may have changed and the focus highlight may
        // have moved to another cell.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotVH {
        val binding = ItemPanoramaTemplateSlotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Clips the thumbnail and other children to the root view's outline.
        binding.root.clipToOutline = true
        return SlotVH(binding)
    }

    override fun getItemCount(): Int = slotDrafts.size

    override fun onBindViewHolder(holder: SlotVH, position: Int) {
        val binding = holder.binding
        val draft = slotDrafts[position]
        val selected = draft.selectedMedia
        val video = selected?.video
        // The default focusedIndex of 0 highlights the first cell until updateData sets another
        // index.
        binding.vSlotFocus.visibility = if (position == focusedIndex) View.VISIBLE else View.GONE
        // Both states show the slot's fixed source duration, not the length of the selected video.
        val fixedDurationText = binding.root.context.getString(
            R.string.panorama_template_slot_duration,
            formatSeconds(draft.slot.fixedSourceDurationSec),
        )
        if (video == null) {
            binding.ivSlotThumb.visibility = View.GONE
            binding.ivSlotScissors.visibility = View.GONE
            binding.flSlotDelete.visibility = View.GONE
            binding.tvSlotDuration.visibility = View.GONE
            binding.tvSlotFixedDuration.visibility = View.VISIBLE
            binding.tvSlotFixedDuration.text = fixedDurationText
        } else {
            binding.tvSlotFixedDuration.visibility = View.GONE
            binding.ivSlotThumb.visibility = View.VISIBLE
            binding.ivSlotScissors.visibility = View.VISIBLE
            binding.flSlotDelete.visibility = View.VISIBLE
            binding.tvSlotDuration.visibility = View.VISIBLE
            binding.tvSlotDuration.text = fixedDurationText
            // Prefer the cached thumbnail when it exists on disk, otherwise use the video itself.
            val imageUrl = when {
                // A cached image path is used only if it is non-empty and the file is still on
                // disk; for example, a cleared cache falls back to localUrl.
                !video.cacheImgUrl.isNullOrEmpty() && File(video.cacheImgUrl).exists() -> video.cacheImgUrl
                else -> video.localUrl
            }
            FisheyeThumb.into(binding.ivSlotThumb, imageUrl, video, normalScaleType = ImageView.ScaleType.CENTER_CROP)
        }
        // The bound position is captured here; this stays correct because every data change goes
        // through updateData, which rebinds all cells.
        binding.root.setOnClickListener { onSlotClick(position) }
        binding.flSlotDelete.setOnClickListener { onSlotDelete(position) }
    }

    inner class SlotVH(val binding: ItemPanoramaTemplateSlotBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Values within 0.05 of a whole number print as an integer, so 3.02 gives "3" while 2.5 gives
     * "2.5"; the decimal separator follows the default locale.
     */
    private fun formatSeconds(seconds: Double): String {
        val rounded = kotlin.math.round(seconds)
        return if (kotlin.math.abs(seconds - rounded) < 0.05) {
            rounded.toInt().toString()
        } else {
            String.format("%.1f", seconds)
        }
    }
}
