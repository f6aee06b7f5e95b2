/*
 * Shows a bottom tip popup when the phone is joined to the Wi-Fi of a known device, or to an SSID
 * that VerConstant treats as a camera Wi-Fi, checking only after connectivity callbacks instead of
 * polling. Lifecycle events and setTabVisible register or unregister two NetworkCallbacks. Each
 * callback posts to the main handler and calls scheduleCheck, which debounces a single delayed
 * check runnable. That runnable runs a chain of guards before showing the tip. Companion flags
 * make the tip appear once per process on Android P and earlier, and once per Wi-Fi Network object
 * on newer versions, unless the no-remind parameter is set.
 */
package com.bririrex.app.ui.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.lxj.xpopup.core.BasePopupView
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.contast.VerConstant
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R

/**
 * 结合生命周期与 NetworkCallback 展示 Wi-Fi 连接提示。
 * 不轮询 Wi-Fi 状态，收到系统网络回调后再延迟检查。
 */
class DeviceWifiConnectionTips private constructor(
    private val activity: FragmentActivity,
    private val fragment: Fragment? = null
) : DefaultLifecycleObserver {

    /**
     * requireActivity throws when the fragment is not attached, so this constructor must be called
     * after attachment.
     */
    constructor(fragment: Fragment) : this(
        activity = fragment.requireActivity(),
        fragment = fragment
    )

    constructor(activity: FragmentActivity) : this(activity = activity, fragment = null)

    companion object {
        private const val TAG = "DeviceWifiConnectionTips"
        private const val CHECK_DELAY_MS = 2500L

        // Companion state is shared by every instance in the process, so a tip shown from one
        // screen suppresses it on the others.
        private var externalShownNetwork: Network? = null
        private var legacyShown = false

    }

    /**
     * The network callbacks post onto this main-looper handler, so their field updates and
     * scheduleCheck run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val connectivity =
        activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var defaultNetwork: Network? = null
    private var defaultRegistered = false
    private var networksRegistered = false
    /**
     * Defaults to true so that an activity without tabs starts observing on its first resume.
     */
    private var tabVisible = true
    private var popup: BasePopupView? = null

    private fun isResumed(): Boolean {
        return fragment?.isResumed ?: activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    /**
     * Cheap lifecycle and visibility guards come first, and the Wi-Fi and device lookups come
     * after them.
     */
    private val check = Runnable {
        if (!tabVisible || !isResumed() || activity.isFinishing || activity.isDestroyed) {
            return@Runnable
        }
        if (fragment != null && !fragment.isVisible) {
            return@Runnable
        }
        if (popup?.isShow == true) {
            return@Runnable
        }
        val decorView = activity.window.decorView as? ViewGroup
        val hasOtherPopup = decorView?.let {
            (0 until it.childCount).any {
                index -> (it.getChildAt(index) as? BasePopupView)?.isShow == true
            }
        } == true
        // In these transient cases the check is rescheduled another 2.5 s later instead of being
        // dropped, so the tip is retried once the window is free.
        if (DeviceConnectUtils.isConnecting || !activity.hasWindowFocus() || hasOtherPopup) {
            scheduleCheck()
            return@Runnable
        }
        // Inside this runnable, this local wifi handler shadows the Handler field.
        val handler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler
        val currentWifi = handler.getCurrentConnectWifiInfo() ?: return@Runnable
        // The device is matched by SSID; a matched device connected over USB or HiCar gets no tip.
        val device = AppLib.getInstance().devMgr.devs.firstOrNull { it.ssid == currentWifi.SSID }
        if (device?.isUSBConnect == true || device?.isConnectByHicar() == true) {
            return@Runnable
        }
        if (device == null && !VerConstant.isCameraWifi(currentWifi.SSID)) {
            return@Runnable
        }
        if (!handler.isConnected2Wifi(currentWifi.SSID)) {
            return@Runnable
        }
        // API 28 and below use the legacy tip, which is gated by one process-wide flag rather than
        // per network.
        val legacyAndroid = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
        val wifiNetwork = handler.wifiNetwork
        val titleRes: Int
        val contentRes: Int
        val noRemindKey: String
        if (legacyAndroid) {
            if (legacyShown) {
                return@Runnable
            }
            titleRes = R.string.device_wifi_legacy_tip_title
            contentRes = R.string.device_wifi_legacy_tip_content
            noRemindKey = "device_wifi_legacy_no_remind_tagboolean"
        } else {
            val appConnected = handler.isAppConnectedWifi(wifiNetwork)
            // Skips the tip when there is no Wi-Fi network, when the tip was already shown for
            // this Network, or when the app itself made the connection.
            if (wifiNetwork == null || wifiNetwork == externalShownNetwork || appConnected) {
                VLog.d(TAG, "skip external tip: network=$wifiNetwork, shown=${wifiNetwork == externalShownNetwork}, appConnected=$appConnected")
                return@Runnable
            }
            val caps = connectivity.getNetworkCapabilities(wifiNetwork) ?: return@Runnable
            if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return@Runnable
            }
            titleRes = R.string.device_wifi_external_tip_title
            contentRes = R.string.device_wifi_external_tip_content
            noRemindKey = "device_wifi_external_no_remind_tagboolean"
        }
        // The same key is passed to showBottomTips, and the tip is skipped here when the parameter
        // is true.
        if (VParams.getParam(noRemindKey, false) == true) {
            VLog.d(TAG, "skip Wi-Fi tip: noRemind=$noRemindKey")
            return@Runnable
        }
        popup = XPopupCommonUtils.showBottomTips(
            activity,
            noRemindKey,
            activity.getString(titleRes),
            activity.getString(contentRes)
        )
        // The shown state is recorded only when a popup was returned, so a failed show is retried
        // on the next callback.
        if (popup != null) {
            if (legacyAndroid) {
                legacyShown = true
            } else {
                externalShownNetwork = wifiNetwork
            }
            VLog.d(TAG, "show Wi-Fi tip: legacy=$legacyAndroid, network=$wifiNetwork")
        }
    }

    /** 监听所有网络的能力变化与丢失，触发延迟检查。 */
    private val networksCallback = object : ConnectivityManager.NetworkCallback() {
        // ConnectivityManager delivers callbacks off the main thread, so the work is posted to
        // handler.
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            handler.post { scheduleCheck() }
        }

        override fun onLost(network: Network) {
            handler.post { scheduleCheck() }
        }
    }

    /**
     * Tracks the system default network in defaultNetwork, and reacts to capability changes or
     * loss only for that network.
     */
    private val defaultCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            handler.post {
                defaultNetwork = network
                scheduleCheck()
            }
        }

        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            handler.post {
                if (defaultNetwork == network) {
                    scheduleCheck()
                }
            }
        }

        override fun onLost(network: Network) {
            handler.post {
                if (defaultNetwork == network) {
                    defaultNetwork = null
                    scheduleCheck()
                }
            }
        }
    }

    /**
     * Removing the pending check first means a burst of callbacks produces one check, 2.5 s after
     * the last callback. If the object is not registered, hidden or not resumed, the pending check
     * is cancelled and nothing new is posted.
     */
    fun scheduleCheck() {
        handler.removeCallbacks(check)
        if (!defaultRegistered || !tabVisible || !isResumed()) {
            return
        }
        handler.postDelayed(check, CHECK_DELAY_MS)
    }

    /**
     * Showing the tab starts observing only when resumed, and otherwise onResume starts it later;
     * hiding the tab always stops observing.
     */
    fun setTabVisible(visible: Boolean) {
        tabVisible = visible
        if (visible && isResumed()) {
            startObserving()
        } else if (!visible) {
            stopObserving()
        }
    }

    /**
     * Each flag is set only after its registration succeeds. If the default callback fails to
     * register, the flag stays false, so scheduleCheck posts nothing.
     */
    private fun startObserving() {
        try {
            if (!defaultRegistered) {
                connectivity.registerDefaultNetworkCallback(defaultCallback)
                defaultRegistered = true
            }
            if (!networksRegistered) {
                // The request adds no transport filter, so Wi-Fi changes arrive here together with
                // other networks.
                val request = NetworkRequest.Builder()
                    .build()
                connectivity.registerNetworkCallback(request, networksCallback)
                networksRegistered = true
            }
        } catch (e: RuntimeException) {
            VLog.e(TAG, e)
        }
        scheduleCheck()
    }

    /**
     * removeCallbacksAndMessages(null) clears every post on this instance's handler, including
     * queued callback work and the pending check.
     */
    private fun stopObserving() {
        if (defaultRegistered) {
            connectivity.unregisterNetworkCallback(defaultCallback)
        }
        if (networksRegistered) {
            connectivity.unregisterNetworkCallback(networksCallback)
        }
        defaultRegistered = false
        networksRegistered = false
        handler.removeCallbacksAndMessages(null)
        defaultNetwork = null
        popup?.dismiss()
        popup = null
    }

    /**
     * A hidden tab stays unregistered on resume until setTabVisible(true) is called.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (tabVisible) {
            startObserving()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        stopObserving()
    }

    /**
     * If onPause has already run, the cleared flags make this call skip unregistering.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        stopObserving()
    }
}
