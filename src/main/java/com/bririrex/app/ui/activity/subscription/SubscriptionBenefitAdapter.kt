/*
 * Plain RecyclerView adapter that shows benefit rows, each with an icon and a text. updateData
 * swaps the whole list and redraws every row.
 */
package com.bririrex.app.ui.activity.subscription

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.vcameraclient.databinding.ItemSubscriptionBenefitBinding

class SubscriptionBenefitAdapter : RecyclerView.Adapter<SubscriptionBenefitAdapter.VH>() {

    private var items: List<SubscriptionBenefitItem> = emptyList()

    /**
     * Keeps the given list reference instead of a copy and refreshes all rows without diffing.
     */
    fun updateData(newItems: List<SubscriptionBenefitItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemSubscriptionBenefitBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // RecyclerView passes positions from 0 up to items.size minus 1.
        val item = items[position]
        holder.binding.ivIcon.setImageResource(item.iconRes)
        holder.binding.tvText.text = item.text
    }

    inner class VH(val binding: ItemSubscriptionBenefitBinding) : RecyclerView.ViewHolder(binding.root)
}
