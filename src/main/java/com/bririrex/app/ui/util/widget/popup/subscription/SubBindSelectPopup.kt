/*
 * Bottom sheet for choosing devices to bind. It lists the device manager's eligible devices, and
 * devices that are already linked appear checked and locked. init supplies the linked UUIDs, the
 * number of free slots and a callback; onCreate reads them to fill the text and to build a
 * DeviceAdapter, whose private set of selected UUIDs records the user's picks. Each tap on a row
 * updates that set and rebinds the whole list, so every checkbox's enabled state follows the new
 * count. The confirm button hands the selection to the callback and closes, or shows a toast and
 * stays open when nothing is picked.
 */
package com.bririrex.app.ui.util.widget.popup.subscription

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemSubBindDeviceBinding
import com.bririrex.vcameraclient.databinding.PopupBottomSubBindSelectBinding

class SubBindSelectPopup(context: Context) : BottomPopupView(context) {
    private var linkedUuids: List<String> = emptyList()
    /**
     * Becomes the adapter's maxSelectable cap and is also formatted into the description text.
     */
    private var remainingSlots: Int = 1
    private var selectListener: ((List<String>) -> Unit) = {}


    private fun setupColors(binding: PopupBottomSubBindSelectBinding) {
        // 强制设置文字颜色
        binding.tvDesc.setTextColor(Color.parseColor("#666666")) // 正文深灰色
        binding.tvFooter.setTextColor(Color.parseColor("#999999"))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_sub_bind_select
    }

    fun init(
        linkedUuids: List<String>,
        remainingSlots: Int,
        selectListener: (List<String>) -> Unit
    ): SubBindSelectPopup {
        this.linkedUuids = linkedUuids
        this.remainingSlots = remainingSlots
        this.selectListener = selectListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupBottomSubBindSelectBinding.bind(popupImplView)
        setupColors(binding)
        val availableDevices =
            AppLib.getInstance().devMgr?.getEligibleDevices().orEmpty()
        val availableCount = availableDevices.size

        binding.tvTitle.text = context.getString(R.string.sub_bind_select_title)
        binding.tvDesc.text = context.getString(
            R.string.sub_bind_select_desc,
            remainingSlots,
            availableCount
        )
        binding.btnAction.text = context.getString(R.string.sub_bind_4g_button)

        val adapter = DeviceAdapter(linkedUuids, remainingSlots)
        binding.rvDevices.layoutManager = LinearLayoutManager(context)
        binding.rvDevices.adapter = adapter
        // The adapter receives a fresh mutable copy of the eligible list.
        adapter.setNewInstance(availableDevices.toMutableList())
        binding.btnAction.setOnClickListener {
            // 确定按钮：将选中的设备 UUID 通过回调返回
            val selectedUuids = adapter.getSelectedUuids()
            // Linked devices never enter the selected set, so the callback receives only the newly
            // picked UUIDs, and a list made entirely of linked devices cannot be confirmed.
            if (selectedUuids.isEmpty()) {
                showToast(R.string.device_msg_noselect)
            } else {
                selectListener(selectedUuids)
                dismiss()
            }
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    private class DeviceAdapter(
        private val linkedUuids: List<String>,
        private val maxSelectable: Int
    ) : BaseQuickAdapter<Device, DeviceAdapter.Holder>(0) {
        /**
         * The set keeps each UUID once, and toList returns the UUIDs in the order they were
         * picked.
         */
        private val selectedUuids = mutableSetOf<String>()

        fun getSelectedUuids(): List<String> = selectedUuids.toList()

        private class Holder(
            val binding: ItemSubBindDeviceBinding
        ) : BaseViewHolder(binding.root)

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding =
                ItemSubBindDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        override fun convert(holder: Holder, item: Device) {
            val binding = holder.binding
            val devUuid = item.devUuid
            val isLinked = linkedUuids.contains(devUuid)
            val isSelected = selectedUuids.contains(devUuid)
            val isChecked = isLinked || isSelected
            // A row is disabled only when it is neither linked nor selected and the set already
            // holds maxSelectable entries. For example, with a cap of 2 and two rows picked, every
            // other unlinked row is disabled, while the picked rows stay enabled so they can be
            // unchecked. With a cap of 0, every unlinked row is disabled from the start.
            val isEnabled = !(!isLinked && !isSelected && selectedUuids.size >= maxSelectable)
            // --- UI 渲染 ---
            binding.tvDeviceName.text = Device.getName(item)
            binding.cbDevice.isChecked = isChecked
            binding.cbDevice.isEnabled = isEnabled // 核心：禁用控制
            binding.tvDeviceName.setTextColor(if (isLinked) "#999999".toColorInt() else "#0A0A0A".toColorInt())

            // --- 点击逻辑 ---
            binding.root.setOnClickListener {
                // The flags were captured at bind time; this is correct because every change
                // rebinds all rows. Linked rows are ignored even though they show as enabled.
                if (!isEnabled || isLinked) return@setOnClickListener
                if (isSelected) {
                    selectedUuids.remove(devUuid)
                } else {
                    // With one slot, clearing before adding keeps the set at a single entry.
                    if (maxSelectable == 1) {
                        selectedUuids.clear()
                        selectedUuids.add(devUuid)
                    } else if (selectedUuids.size < maxSelectable) {
                        selectedUuids.add(devUuid)
                    }
                }
                // 刷新整个列表以更新所有 CheckBox 的可用状态
                notifyDataSetChanged()
            }
        }
    }
}
