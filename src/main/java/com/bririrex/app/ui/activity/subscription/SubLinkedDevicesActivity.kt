/*
 * Shows a subscription plan's linked devices and lets the user link more or unlink one. Intent
 * extras seed the view model, and its page-info LiveData drives the header, empty state and link
 * buttons while its device-list LiveData fills the adapter. Link and unlink requests go from
 * popups into the view model. Their results come back as one-shot events that show a toast, and a
 * status reload follows any bind result or a successful unbind. The subscription id taken from
 * page info is the one sent when unlinking.
 */
package com.bririrex.app.ui.activity.subscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.GlobalConfig
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.annotation.Immersive
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivitySubLinkedDevicesBinding
import com.bririrex.vcameraclient.databinding.ItemSubLinkedDeviceBinding

/**
 * 已关联设备管理页
 * 显示套餐在台数，支持关联/解绑设备
 */
@Immersive
class SubLinkedDevicesActivity : BaseTitleBackActivity<ActivitySubLinkedDevicesBinding>() {

    private val viewModel by viewModels<SubscriptionViewModel>()
    private val deviceAdapter = DeviceAdapter()
    /**
     * Stays 0 until the first non-null page info arrives, and the unlink confirm reads it only
     * when it fires.
     */
    private var subscriptionId: Long = 0L

    override fun genTitle(): String = getString(R.string.sub_devices_title)

    override fun initView() {
        val planName = intent.getStringExtra("plan_name") ?: ""
        // Missing extras fall back to one allowed device and none linked.
        val maxDevices = intent.getIntExtra("max_devices", 1)
        val linkedDevices = intent.getIntExtra("linked_devices", 0)

        // 初始化页面数据
        viewModel.initLinkedDevicesPage(planName, maxDevices, linkedDevices)

        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Runs on every stop, including when the app goes to the background, not only when the page
     * closes. The restore happens only when a network manager exists and the global config allows
     * automatic reset.
     */
    override fun onStop() {
        super.onStop()
        // 离开页面时恢复原始网络
        val netMgr: NetworkMgr? = AppLib.getInstance().phoneMgr?.netMgr
        if (netMgr != null && GlobalConfig.isSuportAutoResetNetwork()) {
            netMgr.restoreOriginalNetwork()
        }
    }

    private fun setupRecyclerView() {
        binding.rvDevices.apply {
            layoutManager = LinearLayoutManager(this@SubLinkedDevicesActivity)
            adapter = deviceAdapter
        }
    }

    private fun observeViewModel() {
        // 观察页面信息
        viewModel.linkedDevicesPageInfo.observe(this) { info ->
            if (info == null) return@observe
            // Cached because the unlink dialog callback runs later and needs the current
            // subscription.
            subscriptionId = info.subscriptionId
            updateUI(info)
        }

        // 观察设备列表
        viewModel.linkedDeviceList.observe(this) { devices ->
            deviceAdapter.setNewInstance(devices?.toMutableList() ?: mutableListOf())
        }

        // 观察绑定结果
        viewModel.bindResult.observe(this) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is BindResult.Success -> {
                        // A success or an error both end in the status reload below.
                        showToast(R.string.sub_bind_success_title)
                    }
                    is BindResult.Error -> {
                        showToast(result.message)
                    }
                }
                // 刷新状态
                viewModel.loadSubscriptionStatus()
            }
        }

        // 观察解绑结果
        viewModel.unbindResult.observe(this) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is UnbindResult.Success -> {
                        // 刷新状态
                        viewModel.loadSubscriptionStatus()
                    }
                    is UnbindResult.Error -> {
                        // Unbind errors only show a toast, and status is reloaded only after a
                        // successful unbind.
                        showToast(result.message)
                    }
                }
            }
        }

        // 观察状态加载结果
        viewModel.statusResult.observe(this) { event ->
            event.getContentIfNotHandled()?.let { result ->
                if (result is StatusResult.Error) {
                    // Only a failed status load gives feedback here.
                    showToast(result.message)
                }
            }
        }
    }

    /**
     * Runs on every page-info update and sets visibility from the counts. Both click listeners are
     * set again so they capture this info. Example: 0 of 2 linked shows the empty state only, 1 of
     * 2 shows the list and the top button, and 2 of 2 shows the list with no link button.
     */
    private fun updateUI(info: LinkedDevicesPageInfo) {
        // 更新套餐信息
        binding.tvPlanName.text = info.planName
        binding.tvLinkedCount.text = getString(R.string.sub_devices_count, info.linkedDevices, info.maxDevices)

        // 显示空状态或列表
        val showEmpty = info.linkedDevices == 0
        val canLinkMore = info.linkedDevices < info.maxDevices

        // The empty state needs both no linked devices and a free slot, so with 0 linked and max 0
        // neither the empty view nor the list is visible.
        binding.clEmpty.visibility = if (showEmpty && canLinkMore) View.VISIBLE else View.GONE
        binding.rvDevices.visibility = if (!showEmpty) View.VISIBLE else View.GONE

        // 关联按钮
        binding.btnLinkDeviceTop.visibility = if (!showEmpty && canLinkMore) View.VISIBLE else View.GONE

        // 设置按钮点击
        binding.btnLinkDeviceEmpty.setOnClickListener {
            onLinkDeviceClick(info)
        }

        binding.btnLinkDeviceTop.setOnClickListener {
            onLinkDeviceClick(info)
        }
    }

    private fun onLinkDeviceClick(info: LinkedDevicesPageInfo) {
        // Guard for a full plan, where the toast formats the dialog text with 0 remaining.
        if (info.linkedDevices >= info.maxDevices) {
            showToast(getString(R.string.sub_devices_dialog_desc, 0))
            return
        }
        // Already-bound ids go to the picker with the number of free slots, for example max 3 with
        // 1 linked gives 2. The id list is empty if the device list has not loaded.
        val boundIds = viewModel.linkedDeviceList.value?.map { it.deviceId } ?: emptyList()
        XPopupUtils.showSubBindSelect(this, boundIds, info.maxDevices - info.linkedDevices) { selectedIds ->
            if (selectedIds.isNotEmpty()) {
                // An empty selection sends no bind request.
                viewModel.bindDevices(selectedIds)
            }
        }
    }

    private fun showUnlinkConfirm(device: LinkedDevice) {
        // The confirm dialog has an empty title, and its confirm action unbinds this device under
        // the cached subscriptionId.
        XPopupCommonUtils.showConfirm(
            this,
            "",
            getString(R.string.sub_devices_unlink_confirm, device.deviceName),
            getString(R.string.sub_devices_unlink),
            getString(R.string.sub_devices_cancel),
            {
                viewModel.unbindDevice(subscriptionId, device.deviceId)
            }
        )
    }

    /**
     * Layout id 0 is passed because onCreateDefViewHolder inflates rows through view binding
     * instead.
     */
    private inner class DeviceAdapter : BaseQuickAdapter<LinkedDevice, DeviceAdapter.Holder>(0) {

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(ItemSubLinkedDeviceBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        override fun convert(holder: Holder, item: LinkedDevice) {
            holder.binding.tvDeviceName.text = item.deviceName
            // An empty model skips the icon lookup and leaves the icon view unchanged.
            if (item.model.isNotEmpty()) {
                DisplayUtils.setDeviceImage(holder.binding.ivDeviceIcon, item.model, false)
            }
            // The listener is set on every bind so a tap refers to the item currently in this row.
            holder.binding.ivMore.setOnClickListener {
                showUnlinkConfirm(item)
            }
        }

        inner class Holder(val binding: ItemSubLinkedDeviceBinding) : BaseViewHolder(binding.root)
    }
}
