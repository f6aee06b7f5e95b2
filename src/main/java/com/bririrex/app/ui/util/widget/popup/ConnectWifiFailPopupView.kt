/*
 * Shows a device's SSID and Wi-Fi password in a centered popup, copies the password to the
 * clipboard, and offers the system Wi-Fi screen or a connect-help page. init stores the device and
 * subscribes to the device manager for message 143413. msgArrival dismisses the popup on that
 * message. init must run before the popup is shown, because device is lateinit and onCreate reads
 * it.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.app.VApplication
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.framework.IMsgObserver
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.util.ClipboardUtils
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCommonConnectWifiFailBinding
import java.text.MessageFormat

class ConnectWifiFailPopupView(context: Context) : CenterPopupView(context), IMsgObserver {

    private lateinit var device: Device

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_connect_wifi_fail
    }

    /**
     * Registers this as an observer; the matching unRegister happens in dismiss or when the popup
     * is detached from its window.
     */
    fun init(device: Device): ConnectWifiFailPopupView {
        this.device = device
        // device manager message that closes this popup
        AppLib.getInstance().devMgr.register(143413, this)
        return this
    }

    override fun dismiss() {
        AppLib.getInstance().devMgr.unRegister(this)
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        AppLib.getInstance().devMgr.unRegister(this)
        super.onDetachedFromWindow()
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCommonConnectWifiFailBinding.bind(popupImplView)
        // ssid and wifiPwd are passed as the MessageFormat arguments 0 and 1 of the resource
        // string, and the password is copied as soon as the popup is built.
        binding.tvSubContent.text = MessageFormat.format(context.getString(R.string.connect_wifi_to_system_ssid_pwd), device.ssid, device.wifiPwd)
        ClipboardUtils.copyText(context, device.wifiPwd, "", false)

        binding.tvPos.setOnClickListener {
            // The popup is dismissed first, and then a flag keyed by the device's bssid is stored.
            // For example, a bssid of aa:bb yields the key
            // try_system_wifi_connect_deviceaa:bb_tagboolean.
            dismiss()
            VParams.putParam("try_system_wifi_connect_device%s_tagboolean".format(device.bssid), true)
            DeviceConnectUtils.tryOpenSystemWifiView(true)
        }
        binding.tvNeg.setOnClickListener {
            dismiss()
        }
        // The help link leaves the popup open.
        binding.tvDeviceConnectHelp.setOnClickListener {
            DeviceConnectUtils.intoConnectHelp(context, device)
        }
    }

    override fun msgArrival(globalMsgID: Int, msgData: Any?): Boolean {
        if (globalMsgID == 143413) {
            // dismiss is posted to the current activity's UI thread rather than run on the calling
            // thread.
            VApplication.getApplication().curActivity.runOnUiThread {
                dismiss()
            }
        }
        return false
    }

}
