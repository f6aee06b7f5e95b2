/*
 * Opens the car-location screen for one device. initVariants reads the "devUuid" and "bssid"
 * extras and looks up the matching Device, closing the screen if either extra is empty or the
 * lookup fails. initView then gives that device to the shared CameraLiveViewModel, styles the
 * status bar, and puts a SearchCarFragment in the container with the same two values.
 */
package com.bririrex.app.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.fragment.SearchCarFragment
import com.bririrex.app.ui.viewmodel.device.CameraLiveViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivitySearchCarKtBinding

class SearchCarKtActivity : BaseTitleBackActivity<ActivitySearchCarKtBinding>() {

    private val cameraLiveViewModel: CameraLiveViewModel by viewModels()

    private lateinit var device: Device
    private var uuid: String = ""
    private var bssid: String = ""

    override fun genTitle(): String = getString(R.string.car_location)

    override fun initVariants(intent: Intent) {
        // A missing extra becomes an empty string, so the single isEmpty check below covers both
        // absent and blank values.
        uuid = intent.getStringExtra("devUuid") ?: ""
        bssid = intent.getStringExtra("bssid") ?: ""
        if (uuid.isEmpty() || bssid.isEmpty()) {
            VLog.e("tutkDebug", "uuid 或 bssid 为空，退出")
            // finish() does not end this method, so the return that follows is what stops it, and
            // device stays unassigned.
            finish()
            return
        }
        // The lookup needs both keys, and a null result means no device matched the pair.
        val deviceInfo = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid)
        if (deviceInfo == null) {
            VLog.e("tutkDebug", "deviceInfo 为空，退出")
            finish()
            return
        }
        device = deviceInfo
    }

    @SuppressLint("CommitTransaction")
    override fun initView() {
        // device is lateinit, so initVariants must have assigned it before this point, or reading
        // it throws UninitializedPropertyAccessException.
        cameraLiveViewModel.initData(device)

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white_full)
            .init()
        val fragment: Fragment = SearchCarFragment()
        // The fragment's arguments use the same key names the activity read from its own intent.
        fragment.arguments = bundleOf(
            "devUuid" to uuid,
            "bssid" to bssid,
        )
        // replace removes any fragment already in fl_container. commitAllowingStateLoss still
        // commits after state has been saved, but the transaction can then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }
}
