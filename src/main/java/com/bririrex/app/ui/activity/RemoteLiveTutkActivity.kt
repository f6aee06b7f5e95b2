package com.bririrex.app.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.setOnDebounceClickListener
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.keepScreen
import com.bririrex.app.ui.util.FinishCountDownHelper
import com.bririrex.app.ui.viewmodel.device.CameraLiveViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityRemoteLiveTutkBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 远程实时预览页面 (P2P): the camera's live view over the internet, with capture, record and
 * talk. Extras: devUuid, bssid, camera_type. Without a status from the camera within 30 s the
 * page says so and closes; a long stay is ended with a count-down warning.
 */
class RemoteLiveTutkActivity : BaseTitleBackActivity<ActivityRemoteLiveTutkBinding>() {
    companion object {
        private const val TUTK_TAG = "tutkDebug"
        private const val CONNECT_TIMEOUT_SEC = 30
        /** Longest stay on the live view, in seconds (the playback page's limit). */
        private const val MAX_LIVE_SEC = 300
    }

    private val liveViewModel: CameraLiveViewModel by viewModels()
    private val kYCameraMgr by lazy { KYCameraMgr.getInstance() }
    private lateinit var device: Device
    private var uid = ""
    private var password = ""
    private var connectTimeOutJob: Job? = null
    private val finishCountDownHelper by lazy { FinishCountDownHelper(MAX_LIVE_SEC) }

    override fun genTitle(): String = if (::device.isInitialized) device.getName() ?: "" else ""

    override fun genBackAction(): (View) -> Unit = { onBackPressed() }

    /** Any missing identifier or device record closes the page before the camera is bound. */
    override fun initVariants(intent: Intent) {
        val uuid = intent.getStringExtra("devUuid") ?: ""
        val bssid = intent.getStringExtra("bssid") ?: ""
        val deviceInfo = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid)
        val devNetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(uuid)
        if (uuid.isEmpty() || deviceInfo == null || devNetStatus == null) {
            VLog.e(TUTK_TAG, "远程预览页面，设备信息不全，退出 uuid=$uuid")
            finish()
            return
        }
        device = deviceInfo
        uid = devNetStatus.p2pUid
        password = devNetStatus.p2pSk
        kYCameraMgr.bindLifecycle(this, uid, password)
        liveViewModel.initData(deviceInfo)
    }

    override fun initView() {
        if (!::device.isInitialized) return
        keepScreen()
        statusTextMode(true)
        binding.cameraLivePlayView.initBindPlayerView(liveViewModel, uid, password)
        binding.ivRecordSwitch.setOnDebounceClickListener(2000) {
            binding.cameraLivePlayView.handleClickRecordSwitch()
        }
        binding.ivRemoteCapture.setOnDebounceClickListener(2000) {
            binding.cameraLivePlayView.handleClickRemoteCapture()
        }
        binding.ivSpeakSwitch.setOnDebounceClickListener(1000) {
            binding.cameraLivePlayView.handleClickSpeakSwitch()
        }
        // The first status from the camera ends the connect timeout and starts the stay limit.
        liveViewModel.statusLd.observe(this) { status ->
            if (status != null && connectTimeOutJob != null) {
                connectTimeOutJob?.cancel()
                connectTimeOutJob = null
                startLiveTimeLimit()
            }
        }
        liveViewModel.offlineFinishLd.observe(this) { finish ->
            if (finish == true) {
                lifecycleScope.launch { showMessageThenFinish(getString(R.string.remote_live_signal_offline)) }
            }
        }
    }

    override fun loadData() {
        if (!::device.isInitialized) return
        lifecycleScope.launch { startVideoLive() }
        connectTimeOutJob = TimeKtUtils.countDown(CONNECT_TIMEOUT_SEC, {
            if (it == 0) {
                VLog.w(TUTK_TAG, "远程预览连接超时")
                lifecycleScope.launch {
                    showMessageThenFinish(getString(R.string.device_connect_fail_plz_retry))
                }
            }
        }, lifecycleScope = lifecycleScope)
    }

    /** As on the playback page: the stay is limited, with a count-down shown before the end. */
    private fun startLiveTimeLimit() {
        lifecycleScope.launch { showCountDownWarning() }
        finishCountDownHelper.start(
            this,
            {
                binding.rltvFinishCountDown.showTips()
                binding.rltvFinishCountDown.updateTips(it)
            }, {
                lifecycleScope.launch { finishAfterConnectTimeOut() }
            }, lifecycleScope
        )
    }

    /** Status bar text: dark on the light page, light while a popup dims it. */
    fun statusTextMode(dark: Boolean) {
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(dark)
            .statusBarColor(R.color.white_full)
            .init()
    }

    override fun onDestroy() {
        connectTimeOutJob?.cancel()
        super.onDestroy()
    }
}
