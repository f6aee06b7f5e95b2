/*
 * Lists one device and those of its child devices that support their own settings, and opens the
 * chosen device's settings screen. initVariants resolves the device from the intent's uuid and
 * bssid and finishes the screen if none is found. initView registers the screen as a device state
 * listener, which onDestroy removes. A disconnect of the shown device closes the screen, and
 * loadData fills the list from the resolved device.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.router.device.DeviceIntents
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivitySettingDeviceSelectBinding
import com.bririrex.vcameraclient.databinding.ItemSettingDeviceSelectBinding
import java.util.ArrayList

class DeviceSettingSelectActivity : BaseTitleBackActivity<ActivitySettingDeviceSelectBinding>(), IDeviceStateListener {
    private var device: Device? = null
    /**
     * Fetched once when the activity is constructed and reused for the lookup and for listener
     * registration.
     */
    private val devService = AppLib.getInstance().devMgr

    private lateinit var adapter: Adapter

    override fun connected(device: Device?) {
        // nothing
    }

    override fun disconnected(device: Device?) {
        val currentDevice = this.device
        // Only the top-level device triggers finish; a disconnect of one of its children is
        // ignored.
        if (currentDevice != null && currentDevice == device) {
            finish()
        }
    }

    override fun genTitle(): String {
        return getString(R.string.device_setting)
    }

    override fun initVariants(intent: Intent) {
        val uuid = this.intent.getStringExtra("devUuid")
        val bssid = this.intent.getStringExtra("bssid")
        val device = devService.getDevByUuidAndBssid(uuid, bssid)
        // Logs and finishes when the lookup fails; device stays null, so loadData later returns
        // without filling the list.
        if (device == null) {
            VLog.d(tag, "initVariants 设备为空，请检查")
            this.finish()
            return
        }
        this.device = device
    }

    override fun initView() {
        super.initView()
        binding.includeTitleBack.root.statusPadding()
        this.adapter = Adapter()
        binding.rvSettingDeviceSelect.layoutManager = LinearLayoutManager(this)
        binding.rvSettingDeviceSelect.adapter = adapter
        devService.registerDeviceStateListener(this)
    }

    override fun loadData() {
        val device = this.device
        if (device == null) {
            VLog.d(tag, "loadData 设备为空，请检查")
            return
        }
        val allDevice = ArrayList<Device>()
        allDevice.add(device)
        // The top device comes first, then children with childSettingSupport. Example: three
        // children of which one supports child settings give two rows.
        for (d in device.associationDevList) {
            if (d.childSettingSupport) {
                allDevice.add(d)
            }
        }
        adapter.setList(allDevice)
    }

    override fun onDestroy() {
        super.onDestroy()
        devService.unRegisterDeviceStateListener(this)
    }

    private class Adapter : BaseQuickAdapter<Device, Adapter.Holder>(0) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                ItemSettingDeviceSelectBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        override fun convert(holder: Holder, item: Device) {
            holder.binding.apply {
                tvSettingDeviceSelectName.text = item.name
                // Routes the same way as the group settings list: 4G-capable devices go to the 4G
                // screen and the rest go to the camera settings screen.
                root.setOnClickListener {
                    if (item.isSupport4G) {
                        DeviceIntents.routeToCamera4GSetting(context, item.devUuid, item.bssid)
                    } else {
                        DeviceIntents.routeToCameraSetting(context, item, false)
                    }
                }
            }
        }

        class Holder(val binding: ItemSettingDeviceSelectBinding) : BaseViewHolder(binding.root)
    }
}
