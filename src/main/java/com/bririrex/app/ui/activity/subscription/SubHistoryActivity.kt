/*
 * Shows a titled screen listing subscription payment history in a vertical list, with an
 * empty-state label when there is nothing to show. initView wires the list to the inner adapter,
 * then observes the view model's history list and calls loadHistory. Each emitted list either
 * shows the empty label or replaces the adapter's data. Each row is styled in code: a rounded
 * light background, a greyed clock icon, a status colour set by refund state and a
 * platform-specific tips line.
 */
package com.bririrex.app.ui.activity.subscription

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.annotation.Immersive
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivitySubHistoryBinding
import com.bririrex.vcameraclient.databinding.ItemSubHistoryBinding

@Immersive
class SubHistoryActivity : BaseTitleBackActivity<ActivitySubHistoryBinding>() {

    private val viewModel: SubscriptionViewModel by viewModels()
    private val adapter = HistoryAdapter()

    override fun genTitle(): String = getString(R.string.sub_manage_history_title)

    override fun initView() {
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.addItemDecoration(
            LinearSpacingItemDecoration(8.dp)
        )
        binding.rvHistory.adapter = adapter

        // The observer is registered before loadHistory so the first result is caught. Null and
        // empty lists both take the empty-state branch, which leaves the adapter's previous data
        // in place while the list is hidden.
        viewModel.historyList.observe(this) { historyList ->
            if (historyList.isNullOrEmpty()) {
                binding.rvHistory.isVisible = false
                binding.tvEmptyState.isVisible = true
            } else {
                binding.tvEmptyState.isVisible = false
                binding.rvHistory.isVisible = true
                // toMutableList builds a new list because setNewInstance takes a mutable list, so
                // the adapter never holds the observed list itself.
                adapter.setNewInstance(historyList.toMutableList())
            }
        }

        viewModel.loadHistory()
    }

    /**
     * Layout id 0 is passed because onCreateDefViewHolder inflates each row through view binding
     * instead.
     */
    private inner class HistoryAdapter : BaseQuickAdapter<HistoryItem, HistoryAdapter.Holder>(0) {
        inner class Holder(val binding: ItemSubHistoryBinding) : BaseViewHolder(binding.root)

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(ItemSubHistoryBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        override fun convert(holder: Holder, item: HistoryItem) {
            // A fresh drawable is built on every bind, so recycled rows never share a background
            // instance.
            holder.binding.clHistoryItemRoot.background = GradientDrawable().apply {
                setColor(Color.parseColor("#F8F8F8"))
                cornerRadius = 12f.dp.toFloat()
            }

            holder.binding.ivClock.setColorFilter(Color.parseColor("#999999"))

            holder.binding.tvPaidDate.text = context.getString(R.string.sub_history_paid_on, item.paidDate)

            holder.binding.tvStatus.text = item.orderType
            holder.binding.tvStatus.setTextColor(
                Color.parseColor(
                    item.isRefunded.matchTrue(
                        ifTrue = "#FF6900",
                        ifFalse = "#000000"
                    )
                )
            )

            holder.binding.tvPlanName.text = item.planName
            holder.binding.tvPrice.text = item.price
            holder.binding.tvDetailsTips.text = getString(
                R.string.sub_order_tips,
                getString(
                    (item.platform == "GOOGLE").matchTrue(
                        ifTrue = R.string.sub_order_platform_google,
                        ifFalse = R.string.sub_order_platform_apple
                    )
                )
            )
            // Tips are shown only for entries without a price
            holder.binding.tvDetailsTips.isVisible = item.price.isEmpty()
        }
    }
}
