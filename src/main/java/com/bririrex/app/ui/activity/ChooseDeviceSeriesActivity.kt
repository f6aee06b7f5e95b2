/*
 * Shows device series in a two-column grid and, except in the Fanttik build, runs a BLE scan for
 * nearby devices whose names contain "DDP", listing matches in a bottom dialog. Control runs from
 * onCreate through initData into scanBle; scan callbacks hop to the UI thread and feed
 * addScanResult, and a lifecycle-scoped countdown opens the dialog once results exist and calls
 * scanFinish when it reaches zero. The fields scanning, userCancelled and the identity of
 * scanCallback are shared by every path, so late callbacks and ticks from a stopped or cancelled
 * scan do nothing. Empty results lead to the help page or a one-time bubble tip.
 */
package com.bririrex.app.ui.activity

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.github.symevik.BleManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.GlobalConfig
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice
import com.bririrex.app.sdk.utils.AsyncUtils
import com.bririrex.app.sdk.utils.LiveEventBusUtils
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.VRunnable
import com.bririrex.app.ui.adapter.DeviceSeriesAdapter
import com.bririrex.app.ui.device.guide.DeviceSeriesAction
import com.bririrex.app.ui.device.guide.DeviceSeriesCatalog
import com.bririrex.app.ui.hicar.HicarUtils
import com.bririrex.app.ui.router.CommonIntents
import com.bririrex.app.ui.router.device.DeviceIntents
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.widget.popup.CustomBubbleAttachPopup
import com.bririrex.app.ui.widget.dialog.BottomSearchBleDeviceDialog
import com.bririrex.app.ui.widget.dialog.WaitingDialog
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityChooseDeviceSeriesBinding
import com.bririrex.vcameraclient.databinding.CustomBubbleAttachPopupBinding
import com.bririrex.vcameraclient.databinding.DialogBottomSearchBleDeviceBinding

import kotlinx.coroutines.Job

import kotlin.math.min

/**
 * 选择设备系列页
 */
class ChooseDeviceSeriesActivity : AbsActionbarActivity() {

    /**
     * Inflated in onCreate; renderScanState and stopScan both touch it, so neither may run before
     * onCreate.
     */
    private lateinit var binding: ActivityChooseDeviceSeriesBinding
    /**
     * True from the start of scanBle until stopScan; it blocks a second scan and picks the spinner
     * or the rescan icon.
     */
    private var scanning = false
    /**
     * Set by cancelScanBle and cleared at each new scan, so pending results and countdown ticks of
     * a cancelled scan neither add devices nor reopen the dialog.
     */
    private var userCancelled = false
    private var scanJob: Job? = null
    private var resultDialog: BottomSearchBleDeviceDialog? = null
    /**
     * Prefix waiting for Bluetooth to come on or for the page to resume; null means no scan is
     * waiting.
     */
    private var pendingScanPrefix: String? = null
    /**
     * Counts empty finished scans for the whole page lifetime and is never reset, so the second
     * empty scan is the one that can show the tip.
     */
    private var emptyScanCount = 0
    /**
     * True when the scan was started with a non-empty prefix; an empty result then opens the help
     * page directly instead of the tip.
     */
    private var rideSearch = false
    /**
     * Keeps the bubble tip to at most one showing per activity instance.
     */
    private var helpTipShown = false
    private var helpTipPopup: BasePopupView? = null
    private var scanner: BluetoothLeScanner? = null
    private var scanCallback: ScanCallback? = null
    /**
     * Handed by reference to the result dialog, so adding here and calling notifyItemInserted
     * updates the open list.
     */
    private val scanResults = mutableListOf<BleDevice>()
    /**
     * Filled in initData with the MACs of devices already held by the device manager; those
     * devices are never offered again.
     */
    private val addedBleMacs = mutableSetOf<String>()
    /**
     * One full turn per second about its own centre, repeating until cleared; the same instance is
     * reused for every scan.
     */
    private val scanAnimation = RotateAnimation(
        0f,
        360f,
        RotateAnimation.RELATIVE_TO_SELF,
        0.5f,
        RotateAnimation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 1000
        repeatCount = RotateAnimation.INFINITE
        interpolator = LinearInterpolator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseDeviceSeriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.includeTitleBack.commonTitle.apply {
            setText(R.string.choose_device_series)
            setTypeface(null, Typeface.NORMAL)
        }
        binding.includeTitleBack.commonBack.setOnClickListener { onBackPressed() }
        window.statusBarColor = getColor(R.color.white_grey_4)

        val adapter = DeviceSeriesAdapter(::onDeviceClick)
        binding.rvDeviceSeries.layoutManager = GridLayoutManager(this, 2)
        binding.rvDeviceSeries.adapter = adapter
        binding.rvDeviceSeries.itemAnimator = null
        adapter.submitSections(
            DeviceSeriesCatalog.create(
                false,
                GlobalConfig.isFanttikVersion()
            )
        )

        // Both the scan row and the Wi-Fi fallback are hidden in the Fanttik build, matching the
        // early return in scanBle.
        binding.llScanBle.visibility = if (!GlobalConfig.isFanttikVersion()) View.VISIBLE else View.GONE
        binding.tvWifiFallback.visibility = if (!GlobalConfig.isFanttikVersion()) View.VISIBLE else View.GONE
        binding.llScanBle.setOnClickListener { scanBle("") }
        binding.scanAction.setOnClickListener { scanBle("") }
        binding.scanTitle.setOnClickListener { openBleHelp() }
        // The title starts unclickable; renderScanState enables it only while help is offered.
        binding.scanTitle.isClickable = false
        binding.ivScanBleTips.setOnClickListener { openBleHelp() }

        initData()
    }

    override fun isAutoRestoreAPDeviceWifi(): Boolean {
        return false
    }

    override fun onDestroy() {
        dismissBleHelpTip()
        stopScan()
        resultDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page cancels the scan outright; it restarts on return only if a pending
        // prefix was stored.
        cancelScanBle()
        WaitingDialog.dismissGeneralDialog()
    }

    override fun onResume() {
        super.onResume()
        // scanBle clears pendingScanPrefix when it starts, so a prefix is replayed here at most
        // once.
        val prefix = pendingScanPrefix
        if (prefix != null && BleManager.getInstance().isBlueEnable) {
            scanBle(prefix)
        }
    }

    private fun initData() {
        // 入口处启动 wifi
        val wifiRunnable = object : VRunnable("openWifi") {
            override fun vrun() {
                // The argument is 10 * 1000L, that is 10000 milliseconds.
                netMgr.wifiHandler.openWifi(10 * 1000L)
            }
        }
        wifiRunnable.start()

        AppLib.getInstance().devMgr.devs.forEach { dev ->
            dev.bleMac?.let { addedBleMacs.add(it) }
        }

        // When the adapter turns on, a waiting prefix (or an empty one, meaning a full scan) runs
        // at once if resumed, or is stored for onResume otherwise.
        LiveEventBusUtils.observe(this, "bluetooth_adapter_state_on") {
            AsyncUtils.runOnUiThread {
                if (isFinishing || isDestroyed || scanning || GlobalConfig.isFanttikVersion()) return@runOnUiThread
                val prefix = pendingScanPrefix.orEmpty()
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    scanBle(prefix)
                } else {
                    pendingScanPrefix = prefix
                }
            }
        }
        // Adapter off: cancel and prompt for Bluetooth with help hidden, since enableHelp is
        // false.
        LiveEventBusUtils.observe(this, "bluetooth_adapter_state_off") {
            AsyncUtils.runOnUiThread {
                cancelScanBle()
                renderScanState(R.string.turn_on_bluetooth_and_search_for_nearby_bluetooth_devices, false)
            }
        }
        LiveEventBusUtils.observe(this, "bluetooth_app_guide") {
            finish()
        }

        if (!GlobalConfig.isFanttikVersion()) {
            scanBle("")
        }
    }

    /**
     * Scan actions rescan filtered by the series prefix. Guide actions drop any waiting scan, stop
     * the current one and open the camera guide; series 22 and 23 pass through HicarUtils first,
     * with navigation and finish inside its callback.
     */
    private fun onDeviceClick(action: DeviceSeriesAction) {
        when (action) {
            is DeviceSeriesAction.Scan -> scanBle(action.prefix)
            is DeviceSeriesAction.Guide -> {
                pendingScanPrefix = null
                cancelScanBle()
                if (action.series == 22 || action.series == 23) {
                    HicarUtils.handleHicarConnectFirst(this@ChooseDeviceSeriesActivity, {
                        DeviceIntents.routeToCameraGuide(this@ChooseDeviceSeriesActivity, action.series)
                        finish()
                    }, action.series)
                } else {
                    DeviceIntents.routeToCameraGuide(this, action.series)
                    finish()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun scanBle(prefix: String) {
        if (GlobalConfig.isFanttikVersion()) return
        // A tap during a scan only shows a toast; the running scan keeps its own prefix.
        if (scanning) {
            VToast.makeLong(R.string.ble_scanning_plz_wait)
            return
        }
        dismissBleHelpTip()
        // With Bluetooth off the prefix is stored and the user is asked to enable it; the
        // adapter-on event or onResume then resumes the scan.
        if (!BleManager.getInstance().isBlueEnable) {
            pendingScanPrefix = prefix
            renderScanState(R.string.turn_on_bluetooth_and_search_for_nearby_bluetooth_devices, false)
            PermissionUtils.enableBluetooth(this)
            return
        }

        // Getting the scanner may throw; the failure is logged and handled like a null scanner.
        scanner = runCatching { BleManager.getInstance().bluetoothAdapter?.bluetoothLeScanner }
            .onFailure { VLog.e(TAG, it) }
            .getOrNull()
        if (scanner == null) {
            renderScanState(R.string.device_bluetooth_scan_stopped, true)
            return
        }

        rideSearch = prefix.isNotEmpty()
        pendingScanPrefix = null
        userCancelled = false
        scanResults.clear()
        // scanning must be true before renderScanState so the spinner shows and help stays hidden.
        scanning = true
        renderScanState(R.string.scanning_for_nearby_bluetooth_devices, false)
        if (rideSearch) {
            VToast.makeShort(R.string.device_bluetooth_rescanning)
        }

        // Each scan gets a fresh callback, and its handlers compare scanCallback with this, so
        // results posted to the UI thread after stopScan are dropped.
        scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                AsyncUtils.runOnUiThread {
                    if (scanCallback !== this || !scanning || userCancelled) return@runOnUiThread
                    // Reading the device name can throw SecurityException without the connect
                    // permission; such devices, and unnamed ones, are skipped.
                    val name = runCatching { result.device.name }.getOrNull() ?: return@runOnUiThread
                    // Example: with prefix "" any name containing DDP passes; with prefix "X" the
                    // name "X-DDP1" passes but "DDP-X" fails the startsWith check in
                    // addScanResult.
                    if (!name.contains("DDP")) return@runOnUiThread
                    val inserted = addScanResult(BleDevice(result.device), prefix)
                    if (inserted) resultDialog?.notifyItemInserted()
                }
            }

            // A failed scan stops and shows the no-device message with help enabled.
            override fun onScanFailed(errorCode: Int) {
                AsyncUtils.runOnUiThread {
                    if (scanCallback !== this) return@runOnUiThread
                    VLog.w(TAG, "BLE scan failed: $errorCode")
                    stopScan()
                    renderScanState(R.string.no_bluetooth_device_detected, true)
                }
            }
        }
        try {
            // A null filter with report delay 0 delivers each advertisement on its own through
            // onScanResult instead of in batches.
            scanner?.startScan(
                null,
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(0)
                    .build(),
                scanCallback
            )
            // Each tick opens the dialog if results exist and it isn't showing; a dialog closed by
            // an outside touch leaves userCancelled false, so a later tick shows it again. On the
            // zero tick scanFinish runs first, so connected devices it adds can open the dialog on
            // that same tick.
            scanJob = TimeKtUtils.countDown(
                50,
                {
                    if (it.toInt() == 0) scanFinish(prefix)
                    if (scanResults.isNotEmpty() && !userCancelled && resultDialog?.isShowing != true) showScanResults()
                },
                {},
                200L,
                lifecycleScope
            )
        } catch (e: RuntimeException) {
            VLog.e(TAG, e)
            stopScan()
            renderScanState(R.string.device_bluetooth_scan_stopped, true)
        }
    }

    /** 添加搜索结果 */
    private fun addScanResult(device: BleDevice, prefix: String): Boolean {
        // Duplicates are caught both by MAC against registered devices and by BleDevice equality
        // against the current list.
        if (device.mac in addedBleMacs || scanResults.contains(device)) return false
        val name = device.name ?: return false
        // startsWith("") is true for every name, so the empty-name check is what rejects blank
        // names in a full scan.
        if (name.isEmpty() || !name.startsWith(prefix)) return false
        scanResults.add(device)
        return true
    }

    /** 搜索结束 */
    private fun scanFinish(prefix: String) {
        // Stopping first makes scanning false, so the render below shows the rescan icon and can
        // enable help.
        stopScan()
        if (userCancelled) return
        // Already connected devices are merged through the same prefix and MAC rules, without the
        // DDP name check.
        BleManager.getInstance().allConnectedDevice.forEach { addScanResult(it, prefix) }
        scanResults.removeAll { it.mac in addedBleMacs }
        if (scanResults.isEmpty()) {
            emptyScanCount++
            renderScanState(R.string.no_bluetooth_device_detected, true)
            // Example: a first empty full scan sets the count to 1 and shows nothing; a second
            // makes it 2 and shows the tip, unless it was already shown.
            when {
                rideSearch -> openBleHelp()
                emptyScanCount >= 2 && !helpTipShown -> showBleHelpTip()
            }
        } else {
            renderScanState(R.string.device_bluetooth_scan_stopped, true)
            // Refreshes the dialog for connected devices merged above.
            resultDialog?.notifyDataSetChanged()
        }
        rideSearch = false
    }

    private fun showScanResults() {
        // When not resumed nothing is shown; a later tick retries while results remain.
        if (isFinishing || userCancelled || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val dialogBinding = DialogBottomSearchBleDeviceBinding.inflate(layoutInflater)
        dialogBinding.ivSearchBleDeviceClose.setOnClickListener { cancelScanBle() }
        dialogBinding.tvTitle.setOnClickListener { openBleHelp() }
        // Any older dialog is replaced; the new one shares the scanResults list.
        resultDialog?.dismiss()
        val dialog = BottomSearchBleDeviceDialog(this, dialogBinding.root, true, scanResults)
        dialog.setOutsideTouchDismiss(true)
        dialog.isFocusable = true
        // Back does not close the dialog by itself; onBackPressed cancels the scan instead.
        dialog.setBackPresseDismiss(false)
        dialog.show()
        resultDialog = dialog
    }

    private fun cancelScanBle() {
        // Flags are set before stopScan so anything already posted to the UI thread sees the
        // cancel and returns.
        userCancelled = true
        rideSearch = false
        resultDialog?.dismiss()
        resultDialog = null
        stopScan()
        dismissBleHelpTip()
        renderScanState(R.string.device_bluetooth_scan_stopped, true)
    }

    override fun onBackPressed() {
        if (resultDialog?.isShowing == true) {
            cancelScanBle()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Reads scanning, so callers must update it first. Help icon and title clicks are offered only
     * when asked for, not scanning and not in the Fanttik build.
     */
    private fun renderScanState(@StringRes msg: Int, enableHelp: Boolean) {
        binding.tvScanBle.setText(msg)
        binding.ivScanBleRotateAnimation.visibility = if (scanning) View.VISIBLE else View.GONE
        binding.ivScanBleRescan.visibility = if (!scanning) View.VISIBLE else View.GONE
        if (scanning) {
            // Only starts the rotation when none is attached, so repeated renders during a scan
            // don't restart it.
            if (binding.ivScanBleRotateAnimation.animation == null) {
                binding.ivScanBleRotateAnimation.startAnimation(scanAnimation)
            }
        } else {
            binding.ivScanBleRotateAnimation.clearAnimation()
        }
        val helpEnabled = enableHelp && !scanning && !GlobalConfig.isFanttikVersion()
        binding.ivScanBleTips.visibility = if (helpEnabled) View.VISIBLE else View.GONE
        binding.scanTitle.isClickable = helpEnabled
    }

    private fun openBleHelp() {
        dismissBleHelpTip()
        CommonIntents.intentBleHelp(this)
    }

    private fun dismissBleHelpTip() {
        helpTipPopup?.dismiss()
        helpTipPopup = null
    }

    private fun showBleHelpTip() {
        val anchor = binding.ivScanBleTips
        // The anchor may have just been made visible by renderScanState; the tip then waits for
        // its next layout, listening only once.
        if (!anchor.isLaidOut || anchor.isLayoutRequested) {
            anchor.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    if (canShowBleHelpTip(view)) {
                        showBleHelpTipNow(view)
                    }
                }
            })
            return
        }
        if (canShowBleHelpTip(anchor)) {
            showBleHelpTipNow(anchor)
        }
    }

    /**
     * Requires an idle, resumed, uncancelled page, a tip never shown before, and an anchor fully
     * on screen: its visible rect must match its full size, so a partly scrolled-out icon gets no
     * tip.
     */
    private fun canShowBleHelpTip(anchor: View): Boolean {
        if (isFinishing || isDestroyed || scanning || userCancelled || helpTipShown) return false
        if (anchor.visibility != View.VISIBLE) return false
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false
        val anchorRect = Rect()
        val scrollRect = Rect()
        if (!anchor.getGlobalVisibleRect(anchorRect)) return false
        if (!binding.scrollContent.getGlobalVisibleRect(scrollRect)) return false
        return anchorRect.width() >= anchor.width && anchorRect.height() >= anchor.height
    }

    private fun showBleHelpTipNow(anchor: View) {
        val padding = resources.getDimensionPixelSize(R.dimen.device_series_page_padding)
        // Twice the shorter distance from the anchor centre to the padded edges of the scroll
        // content. Example: content 0 to 1080, padding 48, centre 900: min(852, 132) * 2 = 264.
        val maxWidth = min(
            anchor.getGlobalDisplayRect().centerX() - binding.scrollContent.getGlobalDisplayRect().left - padding,
            binding.scrollContent.getGlobalDisplayRect().right - padding - anchor.getGlobalDisplayRect().centerX()
        ) * 2
        // helpTipShown stays false here, so a later empty scan may try again.
        if (maxWidth <= 0) return

        val popupView = CustomBubbleAttachPopup(this).init(
            getString(R.string.click_to_view_bluetooth_connection_help),
            getColor(R.color.black_90),
            getColor(R.color.white_full)
        )
        // View mode, touch-through and no shadow keep the page usable under the bubble.
        helpTipPopup = XPopup.Builder(this)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .isRequestFocus(false)
            .hasShadowBg(false)
            .isTouchThrough(true)
            .atView(anchor)
            .popupPosition(PopupPosition.Bottom)
            .isCenterHorizontal(true)
            .maxWidth(maxWidth)
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popup: BasePopupView?) {
                    if (popup == null) return
                    val popupBinding = CustomBubbleAttachPopupBinding.bind(popup.popupImplView)
                    val paddingStart = resources.getDimensionPixelSize(R.dimen.dp_8)
                    val paddingTopBottom = resources.getDimensionPixelSize(R.dimen.dp_4)
                    popupBinding.root.setPadding(paddingStart, paddingTopBottom, paddingStart, paddingTopBottom)
                    popupBinding.tvContent.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.font_size_12)
                    )
                    popupBinding.root.setOnClickListener {
                        // Disabled to ignore repeat taps; the help page opens only after the
                        // dismiss finishes.
                        popupBinding.root.isEnabled = false
                        popup.dismissWith { openBleHelp() }
                    }
                }

                override fun onDismiss(popup: BasePopupView?) {
                    // Clears the field only when it still points to this popup, not a newer one.
                    if (helpTipPopup === popup) helpTipPopup = null
                }
            })
            .asCustom(popupView)
            .show()
        helpTipShown = true
    }

    /**
     * The visibility result of getGlobalVisibleRect is ignored; the filled rect is returned as is.
     */
    private fun View.getGlobalDisplayRect(): Rect {
        return Rect().also { rect ->
            getGlobalVisibleRect(rect)
        }
    }

    @SuppressLint("MissingPermission")
    private fun stopScan() {
        // Repeat calls only re-clear flags and the animation, since a null callback skips
        // stopScan.
        scanning = false
        binding.ivScanBleRotateAnimation.clearAnimation()
        scanJob?.cancel()
        scanJob = null
        val callback = scanCallback
        // Cleared before stopping, so results already posted from this callback fail the identity
        // check.
        scanCallback = null
        if (callback != null) {
            runCatching { scanner?.stopScan(callback) }
                .onFailure { VLog.e(TAG, it) }
        }
    }
}
