/*
 * Plays back a camera's recorded footage from a remote device. Intent extras identify the device
 * and its peer-to-peer credentials, the shared camera manager is bound with them, and the view
 * model decides which time to start or seek to. Camera callbacks registered in onResume feed frame
 * rate, connection status, the recording list and incremental list edits into the view model, and
 * the LiveData observers set up in initView turn those into UI changes. pause() stops listening,
 * recording and the heartbeat, and both onPause and finish call it; the isPreFinish flag keeps
 * onPause from running it again once finish has. Each exit path stores a reason in
 * pendingExitReason before finishing, so the exit statistic says why the page closed.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BasePopupView
import com.tutk.IOTC.KYCamera
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.cloud.CloudService
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.contast.SubPlaybackLimitEvent
import com.bririrex.app.sdk.extentions.ctrlPlayback
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.roundingZeros
import com.bririrex.app.sdk.extentions.setOnDebounceClickListener
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.utils.BusUtils
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.LiveEventBusUtils
import com.bririrex.app.sdk.utils.MediaKtUtils
import com.bririrex.app.sdk.utils.RemoteHeartbeatCallback
import com.bririrex.app.sdk.utils.RemoteLiveHeartbeatManager
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.ViewUtils
import com.bririrex.app.sdk.utils.statistics.PlaybackStatisticsMgr
import com.bririrex.app.ui.extentions.keepScreen
import com.bririrex.app.ui.extentions.setLayoutParams
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.FinishCountDownHelper
import com.bririrex.app.ui.util.FlowRemindMgr
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.VideoFrameJudgeMgr
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.app.ui.util.widget.popup.FlowRemindPopup
import com.bririrex.app.ui.viewmodel.device.CameraPlaybackViewModel
import com.bririrex.app.ui.widget.ruler.DatePart
import com.bririrex.app.ui.widget.ruler.TimePart
import com.bririrex.app.ui.widget.ruler.toDatePartList
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityRemotePlaybackTutkBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * 远程回放页面
 */
class RemotePlaybackTutkActivity : BaseTitleBackActivity<ActivityRemotePlaybackTutkBinding>(),
    RemoteHeartbeatCallback {
    companion object {
        private const val TUTK_TAG = "tutkDebug"
    }

    /**
     * Activity-scoped view model. It holds the playback list, the selected start and seek times,
     * quota and status, and the observers in initView react to these.
     */
    internal val playbackViewModel: CameraPlaybackViewModel by viewModels()
    /**
     * Read lazily from the singleton manager, so the camera instance present at the first
     * ctrlPlayback call is the one used for the rest of the page.
     */
    private val kYCamera by lazy { KYCameraMgr.getInstance().kYCamera }
    private val kYCameraMgr by lazy { KYCameraMgr.getInstance() }
    /**
     * Started only in the load-success callback and stopped in pause().
     */
    private val heartbeatManager by lazy { RemoteLiveHeartbeatManager() }
    private val loadingMgr by lazy { LoadingMgr.getInstance(this) }
    private val flowRemindMgr by lazy { FlowRemindMgr() }
    /**
     * The traffic popup currently shown, kept so it can be dismissed when a new level arrives or
     * rebuilt after rotation.
     */
    private var flowRemindPopupView: BasePopupView? = null
    /**
     * When false, a new traffic level only dismisses the current popup and does not show a new
     * one.
     */
    private var flowRemindNeedShow = true
    /**
     * Non-null while a connect countdown runs. startConnectTimeOutJob creates one only when this
     * is null, and a successful connection cancels it and clears it.
     */
    private var connectTimeOutJob: Job? = null

    /**
     * Traffic figure in MB sent with the exit statistic. It is raised to the alert level when the
     * user stops from a traffic popup.
     */
    private var lastTrafficMb: Float = 0f

    private val finishCountDownHelper by lazy { FinishCountDownHelper(300) }
    /**
     * Each exit path overwrites this before calling finish, and finish reports it. Paths that set
     * nothing report "other".
     */
    private var pendingExitReason: String = "other"

    /**
     * Assigned in initVariants only after the device lookup succeeds; otherwise initVariants
     * finishes the page before this is set.
     */
    internal lateinit var device: Device
    private var uuid = ""
    private var bssid = ""
    private var uid = ""
    private var password = ""
    // 回放的channel在回调中赋值，未回调前为-1
    private var channel = -1
    /**
     * This flag and isLoadSuccess decide which failure statistics the connect timeout reports.
     */
    private var p2pConnected = false
    private var isLoadSuccess = false
    /**
     * Makes the quota upgrade event post at most once per page.
     */
    private var hasPostedUpgradeEvent = false
    private var sourcePage: String = "device_page"

    // 切到后台时暂停回放，回到前台时据此恢复
    private var isPlaybackPause = false
    /**
     * True for the first 6000 ms after initView. During that time a portrait back press shows a
     * toast instead of leaving.
     */
    private var isDebounce = true
    /**
     * Created 6000 ms after initView, so every ?. call on it is skipped until then.
     */
    private var videoFrameJudgeMgr: VideoFrameJudgeMgr? = null

    override fun genTitle(): String {
        return getString(R.string.history_playback)
    }

    override fun genBackAction(): (View) -> Unit {
        return {
            onBackPressed()
        }
    }

    /**
     * Works in a fixed order: uuid and bssid, then the device, then the last network status that
     * supplies uid and password. Any missing item logs, finishes and returns before the camera
     * manager is bound or statistics are reported. The credentials must be set here because
     * initView passes them to the player view.
     */
    override fun initVariants(intent: Intent) {
        uuid = intent.getStringExtra("devUuid") ?: ""
        bssid = intent.getStringExtra("bssid") ?: ""
        if (uuid.isEmpty() || bssid.isEmpty()) {
            VLog.e(TUTK_TAG, "回放页面，uuid 或 bssid 为空，退出")
            finish()
            return
        }

        // 获取deviceInfo，从devnetMgr中获取uid、sk
        val deviceInfo = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid)
        if (deviceInfo == null) {
            VLog.e(TUTK_TAG, "回放页面，deviceInfo 为空，退出")
            finish()
            return
        }
        device = deviceInfo
        val devNetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(uuid)
        if (devNetStatus == null) {
            VLog.e(TUTK_TAG, "devNetStatus == null")
            finish()
            return
        } else {
            uid = devNetStatus.p2pUid
            password = devNetStatus.p2pSk
            VLog.d(TUTK_TAG, "取得 devNetStatus，uid == $uid")
        }

        kYCameraMgr.bindLifecycle(this, uid, password)
        playbackViewModel.initData(deviceInfo)

        // A missing quota extra defaults to -1 and is passed to the view model unchanged.
        val quotaRemaining =
            intent.getIntExtra("playback_quota_remaining", -1)
        val quotaTotal = intent.getIntExtra("playback_quota_total", -1)
        playbackViewModel.setPlaybackQuota(quotaRemaining, quotaTotal)

        sourcePage = intent.getStringExtra("playback_source_page")
            ?: "device_page"
        PlaybackStatisticsMgr.instance.reportPlaybackView(uuid, sourcePage)
        PlaybackStatisticsMgr.instance.reportP2pStart(uuid)
    }

    override fun initView() {

        keepScreen()

        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white_full)
            .init()

        // Uses the uid and password resolved in initVariants.
        binding.cameraPlaybackView.initBindPlayerView(playbackViewModel, uid, password)

        binding.ivRecordSwitch.setOnDebounceClickListener(2000) {
            binding.cameraPlaybackView.handleClickRecordSwitch()
        }
        // The first lambda shows the "too frequent" toast and the second runs the capture.
        binding.ivRemoteCapture.setOnDebounceClickListener(2000, {
            VToast.makeLong(R.string.not_switch_frequency)
        }, {
            binding.cameraPlaybackView.handleClickRemoteCapture()
        })

        binding.ivTipsHelp.setOnClickListener {
            XPopupUtils.showLowQualityTips(this, binding.ivTipsHelp)
        }

        playbackViewModel.recordVideoEnable.observe(this) { isRecord ->
            if (isRecord == true) {
                binding.rltvRecord.reset()
                binding.rltvRecord.updateTips(getString(R.string.camera_remote_live_record_tips))
                binding.rltvRecord.showTips()
            } else {
                binding.rltvRecord.hideTips()
            }
        }

        // A negative duration means no recording, and a recording is also treated as off while
        // speakPressEnable is true. Example: duration 3 gives the recording-disabled icon, and
        // duration 5 hides the tips and switches to the enabled icon. The timer text is shown only
        // in portrait.
        playbackViewModel.recordDuration.observe(this) { duration ->
            val isRecording = duration >= 0 && playbackViewModel.speakPressEnable.value != true
            val isMore5s = duration >= 5
            binding.tvRecordDuration.visibility = if (isLandscape() || !isRecording) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (isRecording) {
                binding.tvRecordDuration.text = TimeKtUtils.getSecondsToMinutes(duration)
            }
            if (duration == 5) {
                binding.rltvRecord.hideTips()
            }
            binding.ivRecordSwitch.setImageResource(
                isRecording.matchTrue(
                    isMore5s.matchTrue(
                        R.drawable.ic_camera_record_recording_enable,
                        R.drawable.ic_camera_record_recording_disable
                    ),
                    R.drawable.ic_camera_record_close
                )
            )
            binding.tvRecordSwitch.text = getString(
                isRecording.matchTrue(
                    R.string.camera_remote_live_recording,
                    R.string.camera_remote_live_record
                )
            )
        }
        // The pair is (media Uri, video path). A null Uri skips the preview.
        playbackViewModel.recordResult.observe(this) {
            if (it == null) return@observe
            loadThumb(it.first ?: return@observe, it.second)
        }
        playbackViewModel.thumbUri.observe(this) {
            if (it == null) return@observe
            loadThumb(it)
        }

        // A non-negative value shows loading with that value, and a negative value dismisses it.
        playbackViewModel.progress().observe(this) {
            if (it >= 0) {
                loadingMgr.show(it)
            } else {
                loadingMgr.dismiss()
            }
        }

        playbackViewModel.ldOfflineRetry.observe(this) {
            // 离线后需要重连
            if (it == true) {
                binding.cameraPlaybackView.reconnect()
                VLog.d(TUTK_TAG, "offlineRetryLd 触发重连")
            }
        }
        playbackViewModel.ldOfflineFinish.observe(this) {
            // 离线且不再重试，提示并关闭页面
            if (it == true) {
                pendingExitReason = "other"
                VToast.makeLong(R.string.device_remote_live_disconnected)
                finish()
            }
        }
        // 列表为空就关闭页面
        playbackViewModel.playbackData.observe(this) {
            // A null or empty list finishes the page through a helper on an IO coroutine. Because
            // the list callback turns a parse failure into an empty list, that failure also closes
            // the page.
            if (it.isNullOrEmpty()) {
                VLog.d(tag, "无回放文件，页面关闭")
                MainScope().launch(Dispatchers.IO) {
                    finishAfterNoPlaybackFiles(this@RemotePlaybackTutkActivity)
                }
            }
        }
        // The pair is (selected time, record type).
        playbackViewModel.startPlaybackTime.observe(this) {
            if (it == null) return@observe
            val selectedTime = it.first
            val recordType = it.second
            startPlayback(selectedTime, recordType)
        }
        playbackViewModel.seekPlaybackTime.observe(this) {
            if (it == null) return@observe
            val selectedTime = it.first
            val recordType = it.second
            // seek的时候需要resume，因为当前的回放是暂停的
            if (isPlaybackPause) {
                resumePlayback()
            }
            seekPlayback(selectedTime, recordType)
            // 切镜头待恢复时，恢复回放流
            if (playbackViewModel.pendingStreamResume) {
                playbackViewModel.pendingStreamResume = false
                binding.cameraPlaybackView.playbackSwitchCamResume()
            }
            videoFrameJudgeMgr?.observeLowFrame()
            isPlaybackPause = false
        }

        if (CloudService.isTest) {
            binding.tvDebugInfo.visibility = View.VISIBLE
        } else {
            binding.tvDebugInfo.visibility = View.GONE
        }

        // Values below 1 MB are shown in KB. Example: 0.5 MB becomes 0.5 × 1024 = 512 before
        // formatting with two decimal places and "KB".
        playbackViewModel.currentFlowAndSpeedLd.observe(this) {
            val (currentFlowMb, currentSpeedStr) = it
            val currentFlowStr = if (currentFlowMb < 1) {
                (currentFlowMb * 1024).roundingZeros(2) + "KB"
            } else {
                "${currentFlowMb.roundingZeros(2)}MB"
            }
            binding.tvFlowAndSpeed.text =
                getString(
                    R.string.tutk_preview_flow_and_speed_format,
                    currentFlowStr,
                    currentSpeedStr
                )
            lastTrafficMb = currentFlowMb.toFloat()
            // The level callback always dismisses the current popup first, so at most one traffic
            // popup is held at a time.
            flowRemindMgr.judge(currentFlowMb) { level ->
                flowRemindPopupView?.dismiss()
                flowRemindPopupView = null
                if (flowRemindNeedShow) {
                    flowRemindPopupView =
                        XPopupUtils.showFlowPopup(this, level) {
                            // Reports the largest of the figures seen. Example: last 0, current
                            // 98.7 and level 100 report 100.
                            lastTrafficMb = max(lastTrafficMb, max(currentFlowMb.toFloat(), level.toFloat()))
                            pendingExitReason = "traffic_alert_stop"
                            finish()
                        }
                }
            }
        }

        // 倒计时结束后关闭页面
        finishCountDownHelper.start(
            this,
            {
                binding.rltvFinishCountDown.showTips()
                binding.rltvFinishCountDown.updateTips(it)
            }, {
                // Closes this page and the live page through BusUtils. The warning is shown from
                // MainScope, which is not tied to this activity's lifecycle.
                pendingExitReason = "time_limit"
                BusUtils.closeActivities(
                    RemotePlaybackTutkActivity::class.java.name,
                    RemoteLiveTutkActivity::class.java.name
                )
                MainScope().launch {
                    showCountDownWarning(this@RemotePlaybackTutkActivity)
                }
            }, lifecycleScope
        )

        // Frame judging starts only after this delay.
        launch {
            delay(6000)
            videoFrameJudgeMgr = VideoFrameJudgeMgr()
        }

        // 设备被抢占时提示并退出
        LiveEventBus.get<Pair<String, Int>>("stop_remote_preview").observe(this) { pair ->
            if (pair.first == this.uuid) {
                // Runs only for events whose uuid matches this device. Codes 1, 2 and 3 pick a
                // message, and any other code gives an empty message.
                val playbackMsg = when (pair.second) {
                    1 ->
                        getString(R.string.device_remote_live_seize)

                    2 ->
                        getString(R.string.device_remote_live_seize_power_down)

                    3 ->
                        getString(R.string.device_remote_playback_seize)

                    else -> ""
                }
                launch(Dispatchers.IO) {
                    showMessageThenFinish(this@RemotePlaybackTutkActivity, playbackMsg)
                }
            }
        }

        // 回放到末尾时忽略低帧率判断
        binding.cameraPlaybackView.setOnPlaybackReachEndListener {
            // Once the end of playback is reached, low-frame judging is turned off.
            videoFrameJudgeMgr?.ignoreLowFrame()
        }

        // 设备切换工作模式时延长超时时间
        LiveEventBus.get<Pair<String?, Int?>>("switch_work_mode").observe(this) {
            // Timeouts are extended only when the type is non-empty and the data is non-null.
            // resetTimeout in the load-success callback undoes this.
            val (type, data) = it
            if (!type.isNullOrEmpty() && data != null) {
                delayTimeout()
            }
        }

        launch {
            delay(6000)
            isDebounce = false
        }

        // Sets the quota_limit reason and posts the upgrade event once, but does not finish the
        // page here.
        playbackViewModel.playbackQuotaExhaustedLd.observe(this) {
            if (it != true) return@observe
            if (hasPostedUpgradeEvent) return@observe
            hasPostedUpgradeEvent = true
            pendingExitReason = "quota_limit"
            LiveEventBusUtils.postEvent(
                "show_sub_playback_upgrade",
                SubPlaybackLimitEvent::class.java,
                SubPlaybackLimitEvent(uuid, "on_play")
            )
        }

        // Lets the view model read the current play time from the view on demand.
        playbackViewModel.playbackCurrentTimeProvider = {
            binding.cameraPlaybackView.getCurrentPlayTime()
        }

        playbackViewModel.autoSwitchLoadingLd.observe(this) {
            binding.cameraPlaybackView.setLoadingVisible(it == true)
        }

        // Every status update rechecks whether to switch automatically after a disconnect.
        playbackViewModel.statusLd.observe(this) {
            playbackViewModel.checkAndAutoSwitchOnDisconnect()
        }
    }

    /**
     * Loads a 160×90 thumbnail of a capture. If no thumbnail is produced, Coil loads the Uri
     * itself. A click opens the popup on an IO coroutine, and the preview is hidden after a 5-step
     * countdown.
     */
    fun loadThumb(mediaUri: Uri) {
        val thumbnail = MediaKtUtils.getThumbnail(mediaUri, Size(160, 90))
        // 如果thumbnail是空的，则用uri试试
        if (thumbnail == null) {
            binding.ivCapturePreview.load(mediaUri) {target(binding.ivCapturePreview)}
        } else {
            binding.ivCapturePreview.load(thumbnail) { target(binding.ivCapturePreview) }
        }
        binding.ivCapturePreview.setOnClickListener {
            launch(Dispatchers.IO) {
                loadThumbPopup(mediaUri, this@RemotePlaybackTutkActivity, this@RemotePlaybackTutkActivity)
            }
        }

        // 显示预览，5秒后隐藏
        binding.ivCapturePreview.visibility = View.VISIBLE
        TimeKtUtils.countDown(5, {}, {
            binding.ivCapturePreview.visibility = View.GONE
        }, lifecycleScope = lifecycleScope)
    }

    /**
     * Does the same for a recorded video. A click routes to the record preview with this device
     * and the video path.
     */
    private fun loadThumb(mediaUri: Uri, videoPath: String) {
        val thumbnail = MediaKtUtils.getThumbnail(mediaUri, Size(160, 90))
        // 如果thumbnail是空的，则用uri试试
        if (thumbnail == null) {
            binding.ivRecordPreview.load(mediaUri) { target(binding.ivRecordPreview) }
        } else {
            binding.ivRecordPreview.load(thumbnail) { target(binding.ivRecordPreview) }
        }

        binding.clRecordPreview.setOnClickListener {
            DeviceKtIntents.routeToRemoteRecordPreview(this, device, videoPath)
        }

        // 显示预览，5秒后隐藏
        binding.clRecordPreview.visibility = View.VISIBLE
        TimeKtUtils.countDown(5, {}, {
            binding.clRecordPreview.visibility = View.GONE
        }, lifecycleScope = lifecycleScope)
    }

    /**
     * In landscape, back leaves full screen instead of the page. In portrait it is refused during
     * the first 6000 ms; after that the page finishes only through judgeRecording's callback.
     */
    override fun onBackPressed() {
        if (isLandscape()) {
            binding.cameraPlaybackView.toggleFullScreen()
        } else {
            if (isDebounce) {
                showToast(R.string.not_switch_frequency)
            } else {
                playbackViewModel.judgeRecording {
                    pendingExitReason = "back"
                    finish()
                }
            }
        }
    }

    /**
     * The title and traffic text are shown only in portrait. In landscape the tips container's
     * width is set to the screen height; in portrait it fills the parent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val landscape = isLandscape()
        val immersionBar = ImmersionBar.with(this).fitsSystemWindows(!landscape)
        binding.includeTitleBack.root.visibility = if (!landscape) View.VISIBLE else View.GONE
        binding.tvFlowAndSpeed.visibility = if (!landscape) View.VISIBLE else View.GONE

        // 刷新抓拍和录像按钮
        refreshCaptureRecordBtn()
        // 横屏时提示栏宽度为屏幕高度，竖屏时铺满
        binding.llTipsContainer.setLayoutParams(
            (landscape).matchTrue(DisplayUtils.getScreenHeight(this), ViewGroup.LayoutParams.MATCH_PARENT),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // 测试环境竖屏时显示调试信息
        binding.tvDebugInfo.visibility = if (CloudService.isTest && !landscape) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (landscape) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        } else {
            immersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.white_full)
                .hideBar(BarHide.FLAG_SHOW_BAR)
        }
        immersionBar.init()

        // Rebuilds a showing traffic popup with its next level and remaining seconds. If the popup
        // is not a FlowRemindPopup, the return leaves onConfigurationChanged, which skips nothing
        // because this is the last step.
        flowRemindPopupView?.takeIf { it.isShow }?.apply {
            val nextFlowRemindLevel =
                (popupImplView as? FlowRemindPopup)?.nextFlowLevel ?: return
            val dismissSec = (popupImplView as? FlowRemindPopup)?.dismissSec ?: return
            this.dismiss()
            flowRemindPopupView =
                XPopupUtils.showFlowPopup(this@RemotePlaybackTutkActivity, nextFlowRemindLevel, dismissSec) {
                    lastTrafficMb = max(lastTrafficMb, nextFlowRemindLevel.toFloat())
                    pendingExitReason = "traffic_alert_stop"
                    finish()
                }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is stored per uuid, so the low-quality tip appears once for each device.
        val key = "first_remote_playback_tips_quality%s_tagboolean".format(uuid)
        if (VParams.getParam(key, false) == false) {
            XPopupUtils.showLowQualityTips(this, binding.ivTipsHelp)
            val key = "first_remote_playback_tips_quality%s_tagboolean".format(uuid)
            VParams.putParam(key, true)
        }
    }

    /**
     * Needs a day containing the selected time; otherwise it logs and returns. The camera id comes
     * from the time part covering the time, then from the first part of that day, then 0. Example:
     * a time in a gap on a day whose first part has camId 1 uses camId 1.
     */
    private fun startPlayback(selectedTime: Long, recordType: Int) {
        val datePart =
            playbackViewModel.findDatePartBySelectedTime(selectedTime)
        if (datePart == null) {
            VLog.d(tag, "找不到选中时间所在的那一天，selectedTime = ${selectedTime}")
            return
        }
        val findTimePart = playbackViewModel.findTimePartBySelectedTime(selectedTime)
        val fallbackCamId = datePart.timePartList.firstOrNull()?.camId ?: 0
        val camId = findTimePart?.camId ?: fallbackCamId
        kYCamera.ctrlPlayback(
            16, 0, selectedTime, camId, 0,
            recordType
        )
    }

    /**
     * Picks the camera id the same way as startPlayback, but sends the command only after channel
     * has been set. event, segStart and multiple are only logged.
     */
    private fun seekPlayback(selectedTime: Long, recordType: Int) {
        val datePart =
            playbackViewModel.findDatePartBySelectedTime(selectedTime)
        if (datePart == null) {
            VLog.d(tag, "找不到选中时间所在的那一天，selectedTime = ${selectedTime}, playbackData日期=${playbackViewModel.playbackData.value?.map { it.dateStr }}")
            return
        }
        if (channel != -1) {
            val findTimePart = playbackViewModel.findTimePartBySelectedTime(selectedTime)
            val fallbackCamId = datePart.timePartList.firstOrNull()?.camId ?: 0
            val camId = findTimePart?.camId ?: fallbackCamId
            val event = findTimePart?.event
            val segStart = findTimePart?.startTime
            val multiple = findTimePart?.timelapseMultiple
            VLog.d(TUTK_TAG, "seekPlayback -> selectedTime=$selectedTime, camId=$camId, event=$event, segStart=$segStart, multiple=$multiple")
            kYCamera.ctrlPlayback(
                6, 0, selectedTime, camId, 0,
                recordType
            )
        } else {
            VLog.d(TUTK_TAG, "seekPlayback -> channel 错误")
        }
    }

    /**
     * Does nothing but log until channel has been set.
     */
    private fun resumePlayback() {
        // channel 未回调前为-1
        if (channel != -1) {
            binding.cameraPlaybackView.playbackResume()
        } else {
            VLog.d(TUTK_TAG, "seekPlayback -> channel 错误")
        }
    }

    /**
     * Sets the pause flag first, so seek and onResume know to resume later. Any recording in
     * progress is stopped and its path handed to the view. Camera listeners are unregistered here,
     * so onResume must register them again.
     */
    private fun pause() {
        isPlaybackPause = true
        playbackViewModel.stopPlaybackCounting()
        playbackViewModel.switchVoiceEnable(false)
        playbackViewModel.switchRecordVideoEnable(false) { _, path ->
            binding.cameraPlaybackView.recordVideo(false, path)
        }
        playbackViewModel.notifyExit()
        kYCameraMgr.unregisterListener()
        binding.cameraPlaybackView.playbackPause()
        heartbeatManager.stop()
    }

    private fun delayTimeout() {
        VLog.d(TUTK_TAG, "进行回放时，设备切模式，延长超时时间，uuid = $uuid")
        videoFrameJudgeMgr?.delayTimeout()
        playbackViewModel.delayTimeout()
        binding.cameraPlaybackView.delayTimeout()
    }

    private fun resetTimeout() {
        VLog.d(TUTK_TAG, "进行回放时，设备切模式并出图完成，重置超时时间，uuid = $uuid")
        videoFrameJudgeMgr?.resetTimeout()
        playbackViewModel.resetTimeout()
        binding.cameraPlaybackView.resetTimeout()
    }

    /**
     * In landscape all four buttons are gone. In portrait the record button is invisible while the
     * AI speak icon is enabled. When status reports isPilinkCamStart, the capture button also
     * needs snap support.
     */
    private fun refreshCaptureRecordBtn() {
        val landscape = isLandscape()
        val status = playbackViewModel.statusLd.value
        if (landscape) {
            ViewUtils.fillVisibleOrGone(
                false,
                binding.ivRemoteCapture,
                binding.tvRemoteCapture,
                binding.ivRecordSwitch,
                binding.tvRecordSwitch
            )
        } else {
            val isAiSpeak = playbackViewModel.speakPressIconEnable.value == true
            ViewUtils.fillVisibleOrInvisible(!isAiSpeak, binding.ivRecordSwitch, binding.tvRecordSwitch)
            if (status?.isPilinkCamStart() == true) {
                ViewUtils.fillVisibleOrInvisible(
                    playbackViewModel.ldPilinkSnapSupport.value == true && !isAiSpeak,
                    binding.ivRemoteCapture,
                    binding.tvRemoteCapture
                )
            } else {
                ViewUtils.fillVisibleOrInvisible(!isAiSpeak, binding.ivRemoteCapture, binding.tvRemoteCapture)
            }
        }
    }

    private var isPreFinish = false
    /**
     * Sets isPreFinish before pause() so the onPause that follows skips a second pause. The exit
     * is reported with its reason and traffic before teardown and disconnect.
     */
    override fun finish() {
        isPreFinish = true
        PlaybackStatisticsMgr.instance
            .reportPlaybackExit(uuid, pendingExitReason, lastTrafficMb)
        pause()
        binding.cameraPlaybackView.disconnect()
        super.finish()
    }

    override fun onPause() {
        super.onPause()
        // pause() is skipped after finish and while a permission request is in progress.
        if (!isPreFinish && !PermissionUtils.isPermissionRequesting) {
            pause()
        }
    }

    /**
     * Listeners are registered on every resume because pause() unregisters them. The callbacks are
     * positional: speed, a null slot, load success, status, debug info, recording list, channel,
     * and incremental list edits.
     */
    override fun onResume() {
        binding.cameraPlaybackView.registerSpeedListener()
        // 注册设备连接、速度和回放列表的监听
        kYCameraMgr.registerListener(null, {
            // Updates with channel 0 are ignored.
            if (it.channel == 0) return@registerListener
            playbackViewModel.currentFlowSpeedLd.postValue(it.speedStr)
            val fps = it.videoFPS
            VLog.d(TUTK_TAG, "当前帧率 videoFPS = $fps")
            PlaybackStatisticsMgr.instance.addFrame(fps)

            videoFrameJudgeMgr?.run {
                judgeLowFrame(fps)
                judgeOfflineFrame(fps) {
                    if (playbackViewModel.device?.devUuid != null) {
                        VLog.d(TUTK_TAG, "通过帧率判断设备离线")
                        binding.cameraPlaybackView.reconnect()
                        VLog.d(TUTK_TAG, "judgeOfflineFrame 触发重连")
                    }
                }
            }
        }, null, {
            // 回放加载成功
            resetTimeout()
            // The connect timeout reads this to decide whether to report a load failure.
            isLoadSuccess = true
            PlaybackStatisticsMgr.instance.reportPlaybackLoadSuccess(uuid)
            // The heartbeat starts only after playback has loaded.
            heartbeatManager.start(lifecycleScope, callback = this@RemotePlaybackTutkActivity)
            playbackViewModel.querySettings()
            playbackViewModel.startQueryStatusJob(lifecycleScope)
            playbackViewModel.switchVoiceEnable(true)
            playbackViewModel.notifyEnter()
            playbackViewModel.startPlaybackCounting()
        }, { status, mask ->
            when (mask) {
                // Status 0 records the connection, queries the storage list and cancels any
                // running connect countdown.
                2 -> {
                    // 连接成功
                    if (status == 0) {
                        p2pConnected = true
                        PlaybackStatisticsMgr.instance.reportP2pSuccess(uuid)
                        launch(Dispatchers.IO) {
                            queryStoragePlaybackOrFinish(this@RemotePlaybackTutkActivity)
                        }
                        connectTimeOutJob?.cancel()
                        connectTimeOutJob = null
                    } else {
                        KYCamera.KY_setSoundToPhonePlaySource(3, 10f)
                        // 打开语音
                        playbackViewModel.switchVoiceEnable(true)
                    }
                }

                // These masks start the 30-step countdown, but only if none is running, and
                // trigger a reconnect. Other masks are ignored.
                3, 5, 6, 8, 9, 11, 12 -> {
                    // 连接异常，启动超时计时并重连
                    startConnectTimeOutJob()
                    binding.cameraPlaybackView.reconnect()
                    VLog.d(TUTK_TAG, "statusListener 触发重连")
                }
            }
        }, { requestType, debugInfo ->
            if (requestType != 0) binding.tvDebugInfo.text = debugInfo
        }, {
            val ev = it.eventList
            // A conversion failure becomes an empty list.
            val datePartList = try {
                ev.toDatePartList()
            } catch (err: Throwable) {
                VLog.e(tag, err)
                emptyList()
            }
            VLog.d(TUTK_TAG, "回放列表结果为：${datePartList.map { it.dateStr }}")
            // 切换镜头后，按待定的 seek 时间恢复选中日期与进度
            val pendingSeekTime = playbackViewModel.pendingSeekTime
            VLog.d(TUTK_TAG, "切换镜头回调 -> pendingSeekTime=$pendingSeekTime, 列表大小=${datePartList.size}, 片段总数=${datePartList.sumOf { it.timePartList.size }}, camIds=${datePartList.flatMap { it.timePartList }.map { it.camId }.distinct()}")
            // A pending seek time comes from a camera switch. The stream is paused, the time is
            // cleared, and the day containing it is selected; if no day contains it, the last
            // non-empty day is selected.
            if (pendingSeekTime != null) {
                binding.cameraPlaybackView.playbackSwitchCamPause()
                playbackViewModel.pendingSeekTime = null
                datePartList.forEach { it.isSelected = false }
                val targetPart = datePartList.find { it.isTimeOnIt(pendingSeekTime) }
                if (targetPart != null) {
                    targetPart.isSelected = true
                } else {
                    datePartList.filter { !it.isEmptyDatePart }.lastOrNull()?.isSelected = true
                }
                playbackViewModel.playbackData.value = datePartList
                VLog.d(TUTK_TAG, "切换镜头 -> 已设置 playbackData，isSelected日期=${datePartList.find { it.isSelected }?.dateStr}")
                loadingMgr.dismiss()
                // 恢复原先的日历视图和时间条视图
                if (datePartList.isNotEmpty()) {
                    val allParts = datePartList.flatMap { it.timePartList }
                    // If the time falls inside a part it is used as is; otherwise the latest part
                    // starting at or before it, then the last part's start, then the time itself.
                    // Example: with parts 10:00–10:30 and 11:00–11:20, a seek to 10:45 gives
                    // 10:00.
                    val targetTimePart = allParts.find { pendingSeekTime in it.startTime..it.endTime }
                    val finalTime = if (targetTimePart != null) {
                        pendingSeekTime
                    } else {
                        allParts.filter { it.startTime <= pendingSeekTime }.maxByOrNull { it.startTime }?.startTime
                            ?: allParts.lastOrNull()?.startTime
                            ?: pendingSeekTime
                    }
                    val eventValue = targetTimePart?.event ?: 7
                    VLog.d(TUTK_TAG, "切换镜头 -> seekTime=$pendingSeekTime, finalTime=$finalTime, event=$eventValue, targetPart=${targetTimePart != null}")
                    binding.cameraPlaybackView.syncPlaybackTimer(finalTime)
                }
                // 切换镜头完成，恢复回放流
                binding.cameraPlaybackView.playbackSwitchCamResume()
            } else {
                playbackViewModel.playbackData.value = datePartList
                loadingMgr.dismiss()
            }
        }, {
            // The channel arrives here, which enables seek and resume.
            channel = it
            binding.cameraPlaybackView.playbackStart(it)
        }, { event ->
            val currentStatus = playbackViewModel.statusLd.value
            // Updates for any camera other than the current remote camera, which defaults to 0,
            // are ignored.
            val currentCam = currentStatus?.remoteOptCam ?: 0
            if (event.camId != currentCam) {
                VLog.d(TUTK_TAG, "过滤增量更新 -> event.camId=${event.camId}, currentCam=$currentCam, 已忽略")
                return@registerListener
            }
            // Copies the list without the empty placeholder days. The DatePart objects are shared
            // with the current value, so timePartList edits change them directly before the list
            // is reassigned.
            val current = playbackViewModel.playbackData.value?.toMutableList() ?: return@registerListener
            val mutableList = current.filter { !it.isEmptyDatePart }.toMutableList()
            when (event.action) {
                "add" -> {
                    // startTime is in seconds, hence × 1000. A part with the same start and end
                    // already on that day is not added again.
                    val dateTime = TimeKtUtils.getFormattedTime(event.startTime * 1000, "yyyy-MM-dd")
                    val date = mutableList.firstOrNull { it.dateStr == dateTime }
                    if (date?.timePartList?.any { it.startTime == event.startTime && it.endTime == event.endTime } == true) return@registerListener
                    // 缩时录影沿用同镜头最后一段的倍数
                    val timelapseMultiple =
                        if (event.type == 8) {
                            // Copies the multiple from the last type-8 part of the same camera, or
                            // uses 1 if there is none.
                            mutableList.flatMap { it.timePartList }
                                .lastOrNull { it.event == 8 && it.camId == event.camId }
                                ?.timelapseMultiple ?: 1
                        } else {
                            1
                        }
                    val timePart =
                        TimePart(event.startTime, event.endTime, event.type, event.camId, timelapseMultiple)
                    if (date != null) {
                        date.timePartList.add(timePart)
                        date.timePartList.sortBy { it.startTime }
                    } else {
                        mutableList.add(
                            DatePart(
                                dateTime,
                                TimeKtUtils.getStartTimeOfOneDay(event.startTime * 1000),
                                mutableListOf(timePart)
                            )
                        )
                        mutableList.sortBy { it.dateStr }
                    }
                }

                "delete" -> {
                    // Removes parts with a matching start and end from every day, then drops days
                    // left empty.
                    mutableList.forEach { datePart ->
                        datePart.timePartList.removeAll { it.startTime == event.startTime && it.endTime == event.endTime }
                    }
                    mutableList.removeAll { it.timePartList.isEmpty() }
                }
            }

            // Keeps the previously selected date, otherwise selects the last day, then adds
            // placeholder days at both ends. An empty result is assigned as is, and the
            // playbackData observer then closes the page.
            if (mutableList.isNotEmpty()) {
                // 保持之前选中的日期，否则选中最后一天
                val lastSelectedDatePart = current.firstOrNull { it.isSelected }
                mutableList.forEach { it.isSelected = it.dateStr == lastSelectedDatePart?.dateStr }
                if (mutableList.none { it.isSelected }) {
                    mutableList.last().isSelected = true
                }
                // 前后补空白占位
                mutableList.add(0, DatePart.getPreEmptyDatePart(mutableList.first()))
                mutableList.add(DatePart.getNextEmptyDatePart(mutableList.last()))
            }

            playbackViewModel.playbackData.value = mutableList
        })
        // The view model resumes except when returning from a permission request, and the flag is
        // cleared either way.
        if (!playbackViewModel.isPermissionRequest) {
            playbackViewModel.resume()
        }
        playbackViewModel.isPermissionRequest = false
        // 从后台返回时恢复回放
        if (isPlaybackPause) {
            VLog.d(TUTK_TAG, "切后台返回，主动恢复回放")
            resumePlayback()
            isPlaybackPause = false
            videoFrameJudgeMgr?.observeLowFrame()
        }
        playbackViewModel.resumeSessionCamSync()
        super.onResume()
    }

    private fun startConnectTimeOutJob() {
        // Starts only if no countdown is running. At 0 it reports the P2P or load failure
        // according to the flags, shows a toast and finishes through a helper.
        connectTimeOutJob ?: kotlin.run {
            connectTimeOutJob = TimeKtUtils.countDown(30, {
                if (it == 0) {
                    if (!p2pConnected) {
                        PlaybackStatisticsMgr.instance.reportP2pFail(uuid, "connection_timeout")
                    }
                    if (!isLoadSuccess) {
                        PlaybackStatisticsMgr.instance
                            .reportPlaybackLoadFail(uuid, "connection_timeout")
                    }
                    VToast.makeLong(R.string.device_connect_fail_plz_retry)
                    launch { finishAfterConnectTimeOut() }
                }
            }, {
            }, lifecycleScope = lifecycleScope)
        }
    }

    /**
     * No action is taken when the heartbeat fails.
     */
    override fun onHeartbeatFailed() {}

}
