/*
 * Shows a device's current firmware version beside a newly available one and lets the user start
 * the online update. The intent extras set uuid and bssid, loadData queries by bssid, and the view
 * model's two LiveData streams fill the text views. Resource updating is paused in initView and
 * resumed in onDestroy, so the pause lasts for the activity's whole life.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import androidx.activity.viewModels
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.viewmodel.device.DeviceUpdateDetailViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityDeviceUpdateDetailBinding

/**
 * 设备升级详情页
 */
class DeviceUpdateDetailActivity : BaseTitleBackActivity<ActivityDeviceUpdateDetailBinding>() {
    private var uuid:String = ""
    private var bssid: String = ""
    private val viewModel: DeviceUpdateDetailViewModel by viewModels<DeviceUpdateDetailViewModel>()

    override fun genTitle(): String {
        return getString(R.string.find_new_device_version)
    }

    override fun initVariants(intent: Intent) {
        uuid = intent.getStringExtra("devUuid")?:""
        // A missing extra leaves an empty bssid, which is still passed to the query and the update
        // route as is.
        bssid = intent.getStringExtra("bssid")?:""
    }

    override fun loadData() {
        viewModel.queryInfoByBssid(bssid)
    }


    override fun initView() {
        ResourceUpdateMgr.getInstance().stopUpdating()

        binding.includeTitleBack.root.statusPadding()
        viewModel.ldDevice.observe(this) {
            binding.tvCurrentVersion.text = getString(R.string.current_version_format,it.version)
            binding.tvModel.text = it.deviceName
        }
        viewModel.ldUpdateInfo.observe(this) {
            binding.tvNewVersion.text = getString(R.string.new_version_format,it.version)
            binding.tvDes.text =  it.desByLanguage
            binding.tvRemark.text = "*${it.remark}"

        }

        binding.tvUpdate.setOnClickListener {

            //正在下载时提示稍后重试,否则跳转到固件在线更新页面
            val devUpdateMgr = AppLib.getInstance().updateMgr
            // While a download is running, the user only gets a toast and stays on this page.
            if(devUpdateMgr.isDownloading){
                VToast.makeShort(R.string.update_file_downloading_later_retry)
            }else{
                // Opens the update page with mode 1, then finishes so that back navigation skips
                // this detail page.
                DeviceKtIntents.routeToDeviceUpdate(this, 1, uuid, bssid)
                finish()
            }
        }

    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Undoes the stopUpdating call made in initView.
        ResourceUpdateMgr.getInstance().resumeUpdating()

    }

}
