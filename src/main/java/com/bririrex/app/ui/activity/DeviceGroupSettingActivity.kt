/*
 * Shows the settings screen for a grouped device set. It builds two lists from the device found by
 * uuid and bssid. The first list holds the devices whose own settings can be opened. The second
 * holds the slave devices whose position label can be chosen. loadDeviceData rebuilds both lists
 * on every resume and on each "device_position_update" event. The screen closes on a
 * "device_wifi_reboot_start" event or when devMgr delivers the message ID registered in initView.
 * Choosing a position goes through a popup, then a conflict check with optional confirmation, then
 * a connect-if-needed write through devMgr.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dylanc.activityresult.launcher.context
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.framework.IMsgObserver
import com.bririrex.app.sdk.utils.LiveEventBusUtils
import com.bririrex.app.sdk.utils.ViewUtils
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.router.device.DeviceIntents
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.app.ui.util.DeviceKtUtils
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.PiLinkUtils
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityDeviceGroupSettingBinding
import com.bririrex.vcameraclient.databinding.ItemDeviceGroupSettingBinding

/**
 * 拼装设备设置
 */
class DeviceGroupSettingActivity : BaseTitleBackActivity<ActivityDeviceGroupSettingBinding>(), IMsgObserver {
    /**
     * Empty when the intent extra is absent; together with bssid it is the lookup key passed to
     * getDevByUuidAndBssid.
     */
    private var uuid: String = ""
    private var bssid: String = ""
    /**
     * The group's top-level device as last resolved by loadDeviceData; the name and password rows
     * and the non-BLE position write connect through this field, not through a list item.
     */
    private var device: Device? = null
    /**
     * One-shot flag: it opens the position popup for the first slave once, then is cleared so
     * later reloads from onResume or position updates do not reopen it.
     */
    private var autoShowPosition = false
    private var settingAdapter: Adapter? = null
    private var positionAdapter: Adapter? = null
    override fun genTitle(): String {
        return getString(R.string.device_group_setting)
    }

    override fun initVariants(intent: Intent) {
        uuid = intent.getStringExtra("devUuid") ?: ""
        bssid = intent.getStringExtra("bssid") ?: ""
        autoShowPosition = intent.getBooleanExtra("auto_show_position", false)
    }

    override fun initView() {
        // Registered here and removed in onDestroy; msgArrival finishes the screen when this same
        // ID arrives.
        AppLib.getInstance().devMgr.register(265490, this)
        binding.includeTitleBack.root.statusPadding()
        LiveEventBusUtils.observe(this, "device_wifi_reboot_start") {
            finish()
        }

        // 4G-capable devices go to the 4G settings route with uuid and bssid; all others go to the
        // camera settings route with the Device itself.
        settingAdapter = Adapter {
            if (it.isSupport4G) {
                DeviceIntents.routeToCamera4GSetting(context, it.devUuid, it.bssid)
            } else {
                DeviceIntents.routeToCameraSetting(context, it, false)
            }
        }
        positionAdapter = Adapter {
            showDevicePositionChoosePopup(it)
        }
        binding.rvDeviceSetting.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceSetting.adapter = settingAdapter
        binding.rvDevicePosition.layoutManager = LinearLayoutManager(context)
        binding.rvDevicePosition.adapter = positionAdapter
        binding.llGroupName.setOnClickListener {
            DeviceConnectUtils.connAndCallback(device) {
                DeviceKtIntents.routeToDeviceModifyName(this, device!!.devUuid, device!!.bssid)
            }
        }
        binding.llGroupPassword.setOnClickListener {
            DeviceConnectUtils.connAndCallback(device) {
                DeviceKtIntents.routeToDeviceModifyPassword(this, device!!.devUuid, device!!.bssid)
            }
        }
        LiveEventBusUtils.observe(this, "device_position_update") {
            loadDeviceData()
        }
    }

    override fun msgArrival(globalMsgID: Int, msgData: Any?): Boolean {
        when (globalMsgID) {
            265490 -> {
                finish()
            }
        }
        // Returns false for every ID, including after calling finish.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLib.getInstance().devMgr.unRegister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up a name or setting changed on a screen opened from
        // here.
        loadDeviceData()
    }

    /**
     * The master device goes first in the settings list, then its association children that have
     * childSettingSupport, then all slaves; the position list holds only the slaves. Example: a
     * master with two children, one supporting child settings, and two slaves gives settings
     * [master, child, slave1, slave2] and positions [slave1, slave2]. If no device is found, the
     * lists and views stay as they were.
     */
    private fun loadDeviceData() {
        val device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid)
        this.device = device
        if (device != null) {
            val pi7s = with(PiLinkUtils) { device.getPiLinkMasterDev() }
            val s2d = with(PiLinkUtils) { device.getPiLinkSlaveDevList() }
            val settingList = arrayListOf<Device>()
            val positionList = arrayListOf<Device>()
            if (pi7s != null) {
                settingList.add(pi7s)
                pi7s.associationDevList?.forEach {
                    if (it.childSettingSupport) {
                        settingList.add(it)
                    }
                }
            }
            settingList.addAll(s2d)
            positionList.addAll(s2d)
            settingAdapter?.setList(settingList)
            positionAdapter?.setList(positionList)
            binding.tvGroupNameContent.text = device.name ?: ""
            // Position-section visibility is decided from the first slave's params alone; with no
            // slaves it keeps whatever state it already has.
            if (s2d.isNotEmpty()) {
                updatePosVisible(s2d[0])
                if (autoShowPosition) {
                    showDevicePositionChoosePopup(s2d[0])
                    autoShowPosition = false
                }
            }
        }
    }

    private fun showDevicePositionChoosePopup(device: Device) {
        // An already connected device (Wi-Fi or BLE) shows the popup at once; otherwise the popup
        // waits for connAndCallback to run the lambda.
        if (device.isConnectedWifiOrBle) {
            showDevicePositionChoosePopupConnect(device)
        } else {
            DeviceConnectUtils.connAndCallback(device) {
                showDevicePositionChoosePopupConnect(device)
                return@connAndCallback null
            }
        }
    }

    private fun showDevicePositionChoosePopupConnect(itemDev: Device) {
        // The lambda receives the position the user picked in the popup.
        DeviceKtUtils.showDevicePositionChoosePopup(context, itemDev) { position ->
            val updatePositionLabel = fun() {
                // A BLE connection allows writing the position directly; otherwise the group
                // device is connected first and the write runs in its callback.
                if (itemDev.isConnectedBle) {
                    AppLib.getInstance().devMgr.setDevicePosition(itemDev, position)
                } else {
                    DeviceConnectUtils.connAndCallback(device) {
                        AppLib.getInstance().devMgr.setDevicePosition(itemDev, position)
                    }
                }
            }
            // A null result means no conflict, so the label is written at once; a conflict asks
            // for confirmation and writes only on confirm.
            val positionConflict = DeviceKtUtils.findPositionConflict(itemDev, position)
            if (positionConflict == null) {
                updatePositionLabel()
                return@showDevicePositionChoosePopup
            } else {
                XPopupCommonUtils.showConfirm(context, getString(R.string.device_position_dup_title),
                    getString(R.string.device_position_dup_msg),
                    getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm),
                    getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                    {
                        updatePositionLabel()
                    }
                )
            }
        }
    }

    /**
     * Does nothing for a null device or null params; the flag is true when positionHide equals 0
     * and is applied to the five views of the position section.
     */
    private fun updatePosVisible(device: Device?) {
        if (device == null) {
            return
        }
        device.params?.apply {
            val dev = device
            val hidePosition = (dev.params.positionHide == 0)
            ViewUtils.fillVisibleOrGone(
                hidePosition,
                binding.dividerSetting,
                binding.tvPositionTitle,
                binding.tvPositionDes,
                binding.rvDevicePosition,
                binding.dividerPosition
            )
        }
    }

    /**
     * Shared by both lists; only the click action differs, which is supplied by the caller. Layout
     * ID 0 is passed because the holder is built from view binding in onCreateDefViewHolder.
     */
    private class Adapter(
        private val clickListener: (it: Device) -> Unit
    ) : BaseQuickAdapter<Device, Adapter.Holder>(0) {

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(ItemDeviceGroupSettingBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        override fun convert(holder: Holder, item: Device) {
            holder.binding.apply {
                DisplayUtils.setDeviceImage(item, ivDevice, item.model, false)
                tvDevice.text = item.name
                // The icon is chosen from the device's positionLabel, so it changes after a
                // position write and reload.
                ivDevicePosition.setImageResource(
                    DeviceKtUtils.getDevicePositionIcon(item.params.positionLabel)
                )
                // The listener is set again on every bind, so a recycled row always reports its
                // current item.
                root.setOnClickListener {
                    clickListener(item)

                }
            }

        }

        class Holder(val binding: ItemDeviceGroupSettingBinding) : BaseViewHolder(binding.root)
    }
}
