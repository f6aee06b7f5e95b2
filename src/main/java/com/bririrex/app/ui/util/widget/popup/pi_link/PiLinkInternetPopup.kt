/*
 * A bottom popup that takes a pair of devices through joining the internet. init supplies the
 * device list, and p() checks its size; with exactly two devices it shows both and waits for a
 * tap. On tap, equal priorities start a 20-second wait while the device manager is asked to
 * confirm the main device, and a Device posted on "pi_link_internet_in_confirm" moves things on;
 * otherwise a device is chosen straight away. internetInProgress opens Wi-Fi, binds the list and
 * starts a 60-second timeout. The boolean observer on "pi_link_internet_result" then ends the
 * flow, and the timeout itself posts false to it when it expires.
 */
package com.bririrex.app.ui.util.widget.popup.pi_link

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.github.symevik.BluetoothBleMgr
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.GlobalMsgID
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.LiveEventBusUtils
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.startRotate
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.PiLinkUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupBottomPiLinkInternetBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Describe: 配置互联网的逻辑
 */

class PiLinkInternetPopup(context: Context) : BottomPopupView(context) {

    private val tag = "PiLinkInternetPopup"

    /**
     * Private copy of the list given to init; index 0 is treated as the main device and index 1 as
     * the slave.
     */
    private val devList = ArrayList<Device>()

    /**
     * Equal-priority confirmation countdown; cancelled as soon as a device is chosen.
     */
    private var internetPreJob: Job? = null

    /**
     * Connection timeout countdown; cancelled when any result arrives.
     */
    internal var internetTimeOutJob: Job? = null

    /**
     * Clears the old list before adding, so a second call replaces it rather than appending; p()
     * reads this list, so init has to run before the popup is shown.
     */
    fun init(devList: List<Device>): PiLinkInternetPopup {
        this.devList.clear()
        this.devList.addAll(devList)
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_pi_link_internet
    }

    override fun p() {
        super.p()

        val binding = PopupBottomPiLinkInternetBinding.bind(popupImplView)

        // Fewer than two devices returns before any observer is registered. More than two
        // dismisses but still falls through, so the observers and the close listener are set up
        // anyway.
        when {
            devList.size <= 1 -> {
                handleLessDev()
                return
            }
            devList.size == 2 -> handleTwoDev(binding)
            else -> handleMoreDev()
        }

        LiveEventBusUtils.observeBoolean(
            this, "pi_link_internet_result"
        ) { success ->
            lifecycleScope.launch(Dispatchers.Main) {
                // Cancelling here keeps the timeout from posting a second, false result after a
                // real one.
                internetTimeOutJob?.cancel()
                internetTimeOutJob = null
                dismiss()
                if (!success) {
                    // On failure, both networking MACs are cleared on every device before the fail
                    // popup appears.
                    devList.forEach {
                        it.hNetworkingBleMac = null
                        it.sNetworkingBleMac = null
                    }

                    PiLinkUtils.showPiLinkNetworkFailPopup(context)

                } else {
                    VToast.makeLong(R.string.device_pi_link_dev_internet_success)

                    XPopupCommonUtils.showSingleConfirm(
                        context,
                        context.getString(R.string.device_pi_link_dev_internet_success_label_setting_title),
                        context.getString(R.string.device_pi_link_dev_internet_success_label_setting_content),
                        context.getString(com.bririrex.beltetix.app.sdk.R.string.common_go_setting),
                        onConfirmListener = {
                        devList.firstOrNull()?.let {
                            // Opens group settings for the first device in the list.
                            DeviceKtIntents.routeToDevGroupSetting(context, it, true)
                        }
                    })
                }
                // Sent after both success and failure.
                AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_INTERNET_CHANGE, null)
            }
        }

        LiveEventBusUtils.observe(
            this, "pi_link_internet_in_confirm"
        ) {
            // A payload that is not a Device becomes null, which internetInProgress ignores.
            internetInProgress(it as? Device, binding)
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleTwoDev(binding: PopupBottomPiLinkInternetBinding) {
        val mainDev = devList.firstOrNull()
        val slaveDev = devList.getOrNull(1)

        if (mainDev == null || slaveDev == null) {
            VLog.d(tag, "主设备或从设备为空，请检查调用")
            return
        }

        binding.tvLeftDev.text = mainDev.getName()
        DisplayUtils.setDeviceImage(mainDev, binding.ivLeftDev, mainDev.model, false)

        binding.tvRightDev.text = slaveDev.getName()

        DisplayUtils.setDeviceImage(slaveDev, binding.ivRightDev, slaveDev.model, false)

        binding.tvInternet.setOnClickListener {
            // Same priority: the user has to confirm the main device first
            if (mainDev.priorityNetworking == slaveDev.priorityNetworking) {
                binding.groupInternetInit.isInvisible = true
                binding.groupInternetPre.isVisible = true
                // Ticks show the remaining seconds, such as "20S". The tick at 0 dismisses the
                // popup and shows the failure popup.
                internetPreJob = TimeKtUtils.countDown(
                    20, {
                        binding.tvTime.text = "${it}S"
                        if (it == 0) {
                            dismiss()
                            PiLinkUtils.showPiLinkNetworkFailPopup(context)
                        }
                    }, { }, lifecycleScope = lifecycleScope
                )

                AppLib.getInstance().devMgr.confirmMainDevice(devList)
            } else {
                // The result of the strict priorityNetworking comparison is passed to matchTrue
                // together with mainDev and slaveDev to pick the device that is connected.
                internetInProgress(
                    (mainDev.priorityNetworking > slaveDev.priorityNetworking).matchTrue(mainDev, slaveDev),
                    binding
                )
            }
        }
    }


    private fun internetInProgress(
        device: Device?, binding: PopupBottomPiLinkInternetBinding
    ) {
        // A null device leaves the UI and the pending countdown unchanged.
        if (device == null) return

        // Stops the 20-second failure path from firing after a device has been chosen.
        internetPreJob?.cancel()
        internetPreJob = null

        binding.groupInternetInit.isVisible = true
        binding.groupInternetPre.isInvisible = true
        binding.tvDes.isInvisible = true
        binding.tvInternet.isInvisible = true
        binding.tvTime.isVisible = true
        binding.tvTime.text = context.getString(R.string.device_internet_in_progress)
        binding.ivMiddle.isVisible = true
        binding.ivMiddle.setImageResource(R.drawable.ic_pi_link_loading)
        binding.ivMiddle.startRotate(1000L)
        // The close button is hidden while connecting, so the flow only ends through the result
        // observer.
        binding.ivClose.isGone = true

        // Wi-Fi is opened on the chosen device before the table is set and the whole list is
        // bound.
        AppLib.getInstance().devMgr.openWifi(device)
        AppLib.getInstance().devMgr.setPiLinkTableAndBind(device, devList)

        // Report failure when no result arrives before the countdown ends
        internetTimeOutJob = TimeKtUtils.countDown(
            60, {
                // Only the final tick acts. Posting false goes through the same result observer,
                // so a timeout is handled like a reported failure.
                if (it == 0) {
                    LiveEventBusUtils.postBoolean(
                        "pi_link_internet_result", false
                    )
                }
            }, { }, lifecycleScope = lifecycleScope
        )
    }

    private fun handleMoreDev() {
        VLog.d(tag, "目标列表数量大于 2，请检查调用")
        dismiss()
    }

    private fun handleLessDev() {
        VLog.d(tag, "目标列表数量小于等于 1，请检查调用")
        dismiss()
    }

    override fun dismiss() {
        // Every dismissal path, including the early size checks, resets this flag.
        BluetoothBleMgr.getInstance().isPilinkBtnClick = false
        super.dismiss()
    }
}
