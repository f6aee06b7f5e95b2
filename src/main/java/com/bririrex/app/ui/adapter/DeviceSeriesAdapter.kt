/*
 * Turns device series sections into a flat list of header rows and device rows for a grid
 * RecyclerView. submitSections drops empty sections and marks the first kept section so that its
 * header gets a different top padding. It then replaces the whole list. Section headers span the
 * full grid width, while each device row takes one column. A tap on a device row passes that
 * device's action to the constructor callback, and a tap on a header does nothing.
 */
package com.bririrex.app.ui.adapter

import androidx.core.view.ViewCompat
import androidx.core.view.updatePaddingRelative
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bririrex.app.ui.device.guide.DeviceSeriesAction
import com.bririrex.app.ui.device.guide.DeviceSeriesSection
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemDeviceSeriesBinding
import com.bririrex.vcameraclient.databinding.ItemDeviceSeriesSectionBinding

class DeviceSeriesAdapter(onDeviceClick: (DeviceSeriesAction) -> Unit) :
    BaseMultiItemQuickAdapter<DeviceSeriesRow, BaseViewHolder>(null) {

    init {
        addItemType(DeviceSeriesRow.TYPE_SECTION, R.layout.item_device_series_section)
        addItemType(DeviceSeriesRow.TYPE_DEVICE, R.layout.item_device_series)
        // This only applies under a GridLayoutManager, where header rows take every column so that
        // each section starts on a new line.
        setGridSpanSizeLookup { gridLayoutManager, _, position ->
            if (getItem(position) is DeviceSeriesRow.Section) gridLayoutManager.spanCount else 1
        }
        setOnItemClickListener { _, _, position ->
            val row = getItem(position) as? DeviceSeriesRow.Device ?: return@setOnItemClickListener
            onDeviceClick(row.device.action)
        }
    }

    fun submitSections(sections: List<DeviceSeriesSection>) {
        setNewInstance(ArrayList<DeviceSeriesRow>().apply {
            // The index counts only non-empty sections, so if the first input section is empty,
            // the next section is the one marked first.
            sections.filter { it.items.isNotEmpty() }.forEachIndexed { index, section ->
                add(DeviceSeriesRow.Section(section, index == 0))
                addAll(section.items.map(DeviceSeriesRow::Device))
            }
        })
    }

    override fun convert(holder: BaseViewHolder, item: DeviceSeriesRow) {
        when (item) {
            is DeviceSeriesRow.Section -> {
                val binding = ItemDeviceSeriesSectionBinding.bind(holder.itemView)
                binding.tvSectionTitle.setText(item.section.title)
                binding.root.updatePaddingRelative(
                    top = binding.root.resources.getDimensionPixelSize(
                        if (item.first) R.dimen.device_series_first_section_top
                        else R.dimen.device_series_section_top
                    )
                )
                binding.root.isClickable = false
                ViewCompat.setAccessibilityHeading(binding.tvSectionTitle, true)
            }

            is DeviceSeriesRow.Device -> {
                val binding = ItemDeviceSeriesBinding.bind(holder.itemView)
                binding.tvDeviceTitle.setText(item.device.title)
                binding.ivDevice.setImageResource(item.device.image)
                // The title resource is read as text here because contentDescription takes a
                // string, not a resource id.
                binding.root.contentDescription = binding.root.context.getString(item.device.title)
            }
        }
    }
}
