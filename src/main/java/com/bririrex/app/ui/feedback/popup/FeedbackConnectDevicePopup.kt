/*
 * Lets the user pick one device from the device manager's filtered list in a bottom popup and
 * hands the chosen Device to the callback given to init. p binds the layout and fills a
 * single-choice adapter. If there is no device manager or the list is empty, it shows a toast and
 * dismisses right away. Confirm with a selection stores the callback call in pendingCallback and
 * then dismisses, and q runs it. Closing with the close icon, or dismissing for an empty list,
 * leaves pendingCallback null, so no device is delivered.
 */
package com.bririrex.app.ui.feedback.popup

import android.content.Context

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupFeedbackConnectDeviceBinding

class FeedbackConnectDevicePopup(
    context: Context,
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_feedback_connect_device

    /**
     * Defaults to a no-op, so a confirm made without a prior init call delivers the device to
     * nothing rather than failing.
     */
    private var onConnected: (Device) -> Unit = {}
    private var pendingCallback: (() -> Unit)? = null

    /**
     * Returns this so the call can be chained onto construction.
     */
    fun init(onConnected: (Device) -> Unit): FeedbackConnectDevicePopup {
        this.onConnected = onConnected
        return this
    }

    override fun p() {
        super.p()
        val binding = PopupFeedbackConnectDeviceBinding.bind(popupImplView)
        val devMgr = AppLib.getInstance().devMgr
        // A null device manager is treated the same as an empty list.
        val deviceList = devMgr?.filterPostDeviceList ?: emptyList()
        if (deviceList.isEmpty()) {
            showToast(R.string.device_msg_noselect)
            dismiss()
            return
        }
        val adapter = DeviceAdapter()
        binding.rvDevices.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        binding.rvDevices.adapter = adapter
        adapter.setNewInstance(deviceList.toMutableList())

        binding.btnConfirm.setOnClickListener {
            val selected = adapter.getSelectedDevice()
            if (selected == null) {
                showToast(R.string.device_msg_noselect)
            } else {
                // Deliver the selection only after the popup has gone away
                pendingCallback = { onConnected(selected) }
                dismiss()
            }
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    // Runs the deferred selection callback once, then clears it
    override fun q() {
        super.q()
        // Stays null when the popup was closed by the close icon or an empty list, so in those
        // cases no device reaches onConnected.
        pendingCallback?.invoke()
        pendingCallback = null
    }

    /**
     * Layout id 0 is passed because onCreateDefViewHolder inflates the item binding itself instead
     * of using a layout resource.
     */
    private class DeviceAdapter : com.chad.library.adapter.base.BaseQuickAdapter<Device, DeviceAdapter.Holder>(0) {

        /**
         * The selection is tracked by devUuid rather than by position. getSelectedDevice returns
         * the first item whose devUuid equals it, so two devices sharing a uuid resolve to the
         * earlier one.
         */
        private var selectedUuid: String? = null

        fun getSelectedDevice(): Device? = data.firstOrNull { it.devUuid == selectedUuid }

        override fun onCreateDefViewHolder(
            parent: android.view.ViewGroup,
            viewType: Int,
        ): Holder {
            val binding = com.bririrex.vcameraclient.databinding.ItemSubBindDeviceBinding
                .inflate(android.view.LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        override fun convert(holder: Holder, item: Device) {
            val binding = holder.binding
            val isSelected = item.devUuid == selectedUuid
            binding.tvDeviceName.text = Device.getName(item)
            binding.cbDevice.isChecked = isSelected
            binding.cbDevice.isEnabled = true
            binding.tvDeviceName.setTextColor(android.graphics.Color.parseColor("#0A0A0A"))
            binding.root.setOnClickListener {
                selectedUuid = item.devUuid
                // Rebinds the whole list so the previously checked row clears its checkbox as well
                // as the tapped row gaining one.
                notifyDataSetChanged()
            }
        }

        class Holder(val binding: com.bririrex.vcameraclient.databinding.ItemSubBindDeviceBinding) :
            BaseViewHolder(binding.root)
    }
}
