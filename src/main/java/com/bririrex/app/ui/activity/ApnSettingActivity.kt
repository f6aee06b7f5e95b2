/*
 * Shows one device's APN entries and lets the user pick, add, edit or delete them, switch between
 * automatic and manual APN mode, and run a network test that shows a 100-second countdown dialog.
 * The device is resolved from the launch intent first. The list adapter and LiveData observers are
 * then wired up so that user actions flow into ApnSettingViewModel and its results flow back into
 * the views. Test results and disconnect notices arrive as device-service messages that msgArrival
 * moves onto the UI thread. isManualSetApnTest is set by the choose and edit paths and read by the
 * result handler. Every registration made in initView is removed in onDestroy.
 */
package com.bririrex.app.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig
import com.bririrex.app.sdk.bz.devnet.model.ApnTestStatus
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.framework.IMsgObserver
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.util.ClipboardUtils
import com.bririrex.app.ui.util.ErrCodeStr
import com.bririrex.app.ui.util.QuickClickUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.app.ui.viewmodel.device.ApnSettingViewModel
import com.bririrex.app.ui.widget.dialog.CountdownDlg
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityApnSettingBinding
import com.bririrex.vcameraclient.databinding.ItemApnNewBinding

/**
 * Implements IMsgObserver and IDeviceStateListener so devService can deliver message callbacks and
 * connection changes to this screen.
 */
class ApnSettingActivity : BaseTitleBackActivity<ActivityApnSettingBinding>(), IMsgObserver, IDeviceStateListener {

    /**
     * Stays null until initVariants finds a match; if none is found the activity finishes, so
     * later code reaches it only through safe calls.
     */
    private var device: Device? = null

    private val viewModel : ApnSettingViewModel by viewModels()
    /**
     * Replaced with a new dialog each time a test starts, so msgArrival dismisses whichever dialog
     * is current. It is first assigned in initView before the message registrations.
     */
    lateinit var countDownDlg: CountdownDlg

    /**
     * Set just before setApn on the choose and edit paths. The next test result reads it to decide
     * whether to report, then clears it.
     */
    private var isManualSetApnTest: Boolean = false //标记是否手动下发apn

    /**
     * Uses equals on Device, so only a disconnect of the device shown here closes the screen;
     * other devices are ignored.
     */
    override fun disconnected(dev: Device?) {
        if (device !=null && device == dev) {
            finish()
        }
    }

    override fun connected(dev: Device?) {
    }

    private val devService: DeviceService = AppLib.getInstance().devMgr

    override fun genTitle(): String = getString(R.string.apn_setting)

    /**
     * Reads the extras from this.intent rather than the parameter. Both uuid and bssid are needed
     * for the lookup, and a failed lookup ends the activity.
     */
    override fun initVariants(intent: Intent) {
        val uuid = this.intent.getStringExtra("devUuid")
        val bssid = this.intent.getStringExtra("bssid")

        val dev = devService.getDevByUuidAndBssid(uuid, bssid)
        if (dev == null) {
            VLog.d(tag, "initVariants 设备为空，请检查")
            finish()
            return
        }

        device = dev
    }

    override fun initView() {
        // The starting text is the tip plus "100S"; each tick rewrites it with the remaining
        // seconds, for example tip + "37S".
        countDownDlg = object : CountdownDlg(this@ApnSettingActivity, "${getString(R.string.apn_test_tip)}100S") {
            override fun onCountdown(currentWaitSecond: Int) {
                countDownDlg.updateText(getString(R.string.apn_test_tip) + "${currentWaitSecond}S")
            }
        }

        // chooseAction runs after the adapter has already moved currentApn to the item. editAction
        // always saves, but it resends to the device only when the edited row was the selected
        // one. The third argument is true when the returned apnCode differs from the code captured
        // when the dialog opened: editing "a" into "b" gives true.
        adapter = Adapter(chooseAction = { apnInfo ->
            updateApnDeleteView(apnInfo)

            isManualSetApnTest = true
            viewModel.setApn(device, apnInfo)
        }, editAction = {
            viewModel.saveApn(it)
            if (adapter.isEditSelectApn()) {
                isManualSetApnTest = true
                viewModel.setApn(device, it, adapter.editApnCode != it.apnCode)
            }
        }, deleteAction = {
            viewModel.deleteApn(it)
        })

        // Subscribes to connection changes and to three message IDs; onDestroy undoes both.
        devService.registerDeviceStateListener(this)
        devService.register(265734, this)
        devService.register(265735, this)
        devService.register(263426, this)

        // 适配titlebar高度
        binding.includeTitleBack.root.statusPadding()

        // Copies whatever text updateSimTestResult last placed in tvImei.
        binding.tvCopy.setOnClickListener {
            val imei = binding.tvImei.text.toString()

            ClipboardUtils.copyText(this@ApnSettingActivity, imei, getString(R.string.toast_copy_success))
        }

        // Adding is refused while auto mode is on. The detail popup gets no item, the current
        // selection and the full list, and only a save callback.
        binding.ivAdd.setOnClickListener {
            if (device?.params?.isApnModeAuto == true) {
                VToast.makeShort(R.string.please_turn_off_auto_apn_tips)
                return@setOnClickListener
            }

            XPopupUtils.showApnDetail(this@ApnSettingActivity, null, adapter.currentApn,
                isEditMode = true, apnList = adapter.data, {
                    viewModel.saveApn(it)
                })
        }

        binding.rvApn.layoutManager = LinearLayoutManager(this@ApnSettingActivity)
        binding.rvApn.adapter = adapter

        // A new list can change whether the empty view applies, so it is re-evaluated on every
        // emission.
        viewModel.ldApnConfigList.observe(this@ApnSettingActivity) {
            adapter.setList(it)

            updateEmptyView()
        }

        // Clears the selection, then selects the list entry equal to the emitted APN. Each
        // assignment redraws the list. If nothing matches, no row is shown as selected, and
        // MCC/MNC are left unchanged for a null value.
        viewModel.ldCurrentApn.observe(this@ApnSettingActivity) {
            adapter.currentApn = null

            if (device?.params?.apnConfig != null) {
                updateApnDeleteView(null)
            }

            adapter.data.forEach { apn ->
                if (apn == it) {
                    adapter.currentApn = it

                    if (device?.params?.apnConfig != null) {
                        updateApnDeleteView(apn)
                    }
                }
            }

            if (it != null) {
                binding.tvMccContent.text = it.mcc
                binding.tvMncContent.text = it.mnc
            }
        }

        // The emitted value is not used; the switch and list visibility are re-read from device
        // params.
        viewModel.ldIsApnModeAuto.observe(this@ApnSettingActivity) {
            updateModeAutoViews()
        }

        viewModel.ldSimTestResult.observe(this@ApnSettingActivity) {
            updateSimTestResult(it.params.apnTestStatus)
        }

        // Uses a different tip text from the manual test, then starts a test the same way.
        viewModel.apnChangeReload.observe(this@ApnSettingActivity) {
            countDownDlg = object : CountdownDlg(this@ApnSettingActivity, "${getString(R.string.apn_choose_or_check_auto_test_tip)}100S") {
                override fun onCountdown(currentWaitSecond: Int) {
                    countDownDlg.updateText(getString(R.string.apn_choose_or_check_auto_test_tip) + "${currentWaitSecond}S")
                }
            }
            countDownDlg.show(100)

            viewModel.testApn(device)
        }

        // Leaves isManualSetApnTest as it is, so this test alone reports only if a prior choose or
        // edit set the flag.
        binding.tvNetTest.setOnClickListener {
            countDownDlg = object : CountdownDlg(this@ApnSettingActivity, "${getString(R.string.apn_test_tip)}100S") {
                override fun onCountdown(currentWaitSecond: Int) {
                    countDownDlg.updateText(getString(R.string.apn_test_tip) + "${currentWaitSecond}S")
                }
            }
            countDownDlg.show(100)

            viewModel.testApn(device)
        }

        binding.tvApnDelete.setOnClickListener {
            XPopupCommonUtils.showConfirm(
                context = this@ApnSettingActivity,
                content = getString(R.string.apn_delete_tips),
                confirmBtnText = getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm),
                cancelBtnText = getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                onConfirmListener = {
                    device?.params?.let { params ->
                        viewModel.deleteApn(params.apnConfig)
                        // After the device's current APN is removed from storage, a default
                        // ApnConfig is sent to the device.
                        viewModel.setApn(device, ApnConfig())
                    }
                })
        }

        // Sets the switch from cached params before loadData fetches anything.
        updateModeAutoViews()
    }

    /**
     * Asks the view model for all APN data. Any cached test status is shown at once, so IMEI and
     * signal appear before a new test finishes.
     */
    override fun loadData() {
        val dev = device
        if (dev == null){
            VLog.d(tag, "loadData 设备为空，请检查")
            return
        }

        val params = dev.params

        viewModel.queryAllAboutApn(dev)

        val apnTestStatus = params.apnTestStatus
        if (apnTestStatus != null) {
            updateSimTestResult(apnTestStatus)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun updateApnDeleteView(chooseApn: ApnConfig?) {
        binding.tvApnDelete.isVisible = false
    }

    /**
     * Manual mode with an empty local list shows the empty view. Otherwise it shows only in auto
     * mode once the server list has loaded and is empty. A null device or params hides it.
     */
    private fun updateEmptyView() {
        val emptyView = binding.emptyView
        device?.let { dev->
            val params = dev.params
            if (params != null) {
                if (!params.isApnModeAuto && adapter.data.isEmpty()) {
                    emptyView.isVisible = true
                    return
                }
            }
        }

        val params = device?.params
        emptyView.isVisible = device != null && params!=null && params.isApnModeAuto && viewModel.ldServerApnList.value!=null && viewModel.ldServerApnList.value!!.isEmpty()
    }

    /**
     * The listener is detached while isChecked is set in code, so syncing the switch does not open
     * the confirm dialog. The list shows only in manual mode.
     */
    private fun updateModeAutoViews() {
        binding.sbAuto.setOnCheckedChangeListener(null)
        binding.sbAuto.isChecked = device != null && device?.params!=null && device?.params!!.isApnModeAuto
        binding.sbAuto.setOnCheckedChangeListener(checkChangeListener)

        updateEmptyView()

        val params = device?.params
        binding.rvApn.isVisible = device != null && params !=null && !params.isApnModeAuto
    }

    private fun updateSimTestResult(apnTestStatus: ApnTestStatus) {
        // A missing IMEI shows as empty text.
        binding.tvImei.text = apnTestStatus.imei ?: ""

        updateIntensity(apnTestStatus.intensity)
    }

    /**
     * Keeps only digit characters, so any minus sign is dropped: "-85dBm" becomes 85 and shows
     * level 4, and "12" shows level 2. No digits, or a value too large for Int, gives 0 and level
     * 0. The ranges are 1–9, 10–17, 18–24 and 25 or more.
     */
    private fun updateIntensity(intensity: String) {
        val intensityNum = intensity
            .filter { Character.isDigit(it) }
            .toString()
            .toIntOrNull() ?: 0
        VLog.d("ddp_apn", "更新信号强度，intensity = $intensity，intensityNum = $intensityNum")

        binding.ivIntensity.setImageResource(
            if (intensityNum == 0){
                R.drawable.ic_intensity_0
            } else if (intensityNum in 0..9) {
                R.drawable.ic_intensity_1
            } else if (intensityNum in 10..17) {
                R.drawable.ic_intensity_2
            } else if (intensityNum in 18..24) {
                R.drawable.ic_intensity_3
            } else if (intensityNum >= 25) {
                R.drawable.ic_intensity_4
            } else R.drawable.ic_intensity_0
        )
    }

    /**
     * Callbacks may come from any thread, so all handling is posted to the UI thread; the return
     * value is false for every message.
     */
    override fun msgArrival(msgID: Int, o: Any?): Boolean {
        runOnUiThread {
            when (msgID) {
                263426 -> {
                    finish()
                }
                265734 -> {
                    // Becomes null if the payload is not an ApnTestStatus.
                    val apn = o as? ApnTestStatus
                    VLog.d(tag, "收到 API_GetSimTestResult 回调，apn = $apn")

                    // The report decision reads the status cached in device params, not the
                    // received payload, and needs code 0 plus a prior choose or edit.
                    val apnTestStatus = device?.params?.apnTestStatus
                    if (apnTestStatus != null && apnTestStatus.code == 0 && isManualSetApnTest) {
                        // 上报APN 数据
                        viewModel.reportApnInfoCollect(device)
                    }

                    isManualSetApnTest = false

                    // Already on the UI thread here, so this runs immediately.
                    runOnUiThread {
                        countDownDlg.dismiss()

                        VToast.makeLong(ErrCodeStr.getAPNErrorType(apn))
                    }
                }
            }
        }
        return false
    }

    /**
     * Kept as a field so the same instance can be reattached after each programmatic change to the
     * switch.
     */
    val checkChangeListener : CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            onCheckedChange(buttonView, isChecked)
        }
    }
    /**
     * A rapid repeat tap undoes the toggle silently. Turning auto mode on needs confirmation, and
     * cancelling flips sbAuto back. Turning it off applies at once.
     */
    fun onCheckedChange (buttonView: CompoundButton, isChecked: Boolean) {
        if (!QuickClickUtils.isClickable()) {
            buttonView.setOnCheckedChangeListener(null)
            buttonView.isChecked = !isChecked
            buttonView.setOnCheckedChangeListener(checkChangeListener)
            return
        }

        if (isChecked) {
            XPopupCommonUtils.showConfirm(
                context = this@ApnSettingActivity,
                content = getString(R.string.choose_apn_tips_content),
                confirmBtnText = getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm),
                cancelBtnText = getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                onConfirmListener = {
                    checkChange(isChecked)
                }, onCancelListener = {
                    buttonView.setOnCheckedChangeListener(null)
                    binding.sbAuto.isChecked = !binding.sbAuto.isChecked
                    buttonView.setOnCheckedChangeListener(checkChangeListener)
                })
        } else {
            checkChange(isChecked)
        }
    }

    /**
     * Sends the chosen mode to the device through the view model.
     */
    private fun checkChange(isChecked: Boolean) {
        viewModel.setApnMode(device, isChecked)

        if (isChecked) {
            updateApnDeleteView(null)
        }else{
            updateApnDeleteView(adapter.currentApn)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes every message registration for this observer.
        devService.unRegister(this)
        devService.unRegisterDeviceStateListener(this)
    }

    private lateinit var adapter: Adapter

    /**
     * Layout id 0 is passed because onCreateDefViewHolder inflates the row binding itself.
     */
    private class Adapter(
        initialApn: ApnConfig? = null,
        val chooseAction: (ApnConfig) -> Unit = {},
        val editAction: (ApnConfig) -> Unit = {},
        val deleteAction: (ApnConfig) -> Unit = {},
    ) : BaseQuickAdapter<ApnConfig, Adapter.Holder>(0) {


        // Every assignment redraws all rows so that only the equal item shows as selected.
        @SuppressLint("NotifyDataSetChanged")
        var currentApn = initialApn
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        // Both fields are written by the edit button and read by the activity's editAction once
        // the popup returns.
        var editApnCode = ""
        var editSelectApnFlag = false

        class Holder(val binding: ItemApnNewBinding) : BaseViewHolder(binding.root)

        // Calls inside convert resolve to this member function, while the confirm handler invokes
        // the constructor property explicitly. Tapping the already selected row does nothing.
        private fun chooseAction(item: ApnConfig) {
            if (item == currentApn) return

            XPopupCommonUtils.showConfirm(
                context,
                content = context.getString(R.string.choose_apn_tips_content),
                confirmBtnText = context.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm),
                cancelBtnText = context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                onConfirmListener = {
                    currentApn = item
                    chooseAction.invoke(item)
                }
            )
        }

        fun isEditSelectApn() = editSelectApnFlag

        override fun convert(holder: Holder, item: ApnConfig) {
            holder.binding.apply {
                tvName.text = item.name

                val isChoose = item.equals(currentApn)

                ivSelect.setImageResource(
                    isChoose.matchTrue(
                    R.drawable.ic_apn_selected,
                    R.drawable.ic_apn_unselected
                )
                )

                ivSelect.setOnClickListener {
                    chooseAction(item)
                }

                tvDes.isVisible = item.apnCode.isNotEmpty()
                tvDes.text = item.apnCode

                ivEdit.setOnClickListener {
                    // Recomputed on every edit tap. editApnCode is refreshed only when the
                    // selected row is edited, so otherwise it keeps its previous value.
                    editSelectApnFlag = item.equals(currentApn)

                    if (editSelectApnFlag) {
                        // Builds a new String from the item's characters.
                        editApnCode = String(item.apnCode.toCharArray())
                    }

                    // Server-provided entries open read-only; the edit and delete callbacks are
                    // passed through unchanged.
                    XPopupUtils.showApnDetail(
                        this@Adapter.context,
                        item,
                        currentApn,
                        isEditMode = !item.isFromServer,
                        apnList = this@Adapter.data,
                        editAction,
                        deleteAction
                    )
                }

                root.setOnClickListener {
                    chooseAction(item)
                }

                // The lookup finds the first equal item, so equal duplicates share that position.
                // The divider is hidden only on the last row.
                val pos = this@Adapter.getItemPosition(item)
                divider.isVisible = pos != this@Adapter.itemCount - 1
            }
        }

        // Rows are inflated from ItemApnNewBinding and not attached to the parent.
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int)
                = Holder(ItemApnNewBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
