/*
 * Routes a device tap into remote live view or remote playback, gating each path on connection,
 * quota and subscription checks. checkQuotaAndEnterPlayback serves devices with TUTK support: it
 * initialises the SDK and fetches playback quota on an IO coroutine, then on the main thread opens
 * RemotePlaybackTutkActivity or diverts to a bind, upgrade or device-full prompt. startRemote
 * serves the devnet path: it shows a waiting dialog and calls liveStart, and its listener turns
 * each callback into navigation, a toast or a retry dialog. Both paths share isRemoteConnecting,
 * which blocks a second startRemote while one attempt is pending and is cleared by each terminal
 * callback and by dismissing the wake-up dialog.
 */
package com.bririrex.app.ui.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.BasePopupView
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devnet.OnDevnetConnectListener
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.contast.SubPlaybackLimitEvent
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.LiveEventBusUtils
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.statistics.PlaybackStatisticsMgr
import com.bririrex.app.ui.activity.RemotePlaybackTutkActivity
import com.bririrex.app.ui.activity.SimManage4UcpaasActivity
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager
import com.bririrex.app.ui.activity.subscription.SubscriptionTrackHelper
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.router.mine.MineKtIntents
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.app.ui.viewmodel.device.bean.PlaybackQuotaResponse
import com.bririrex.app.ui.widget.dialog.DeviceWakeUpDialog
import com.bririrex.app.ui.widget.dialog.VDialog
import com.bririrex.app.ui.widget.dialog.WaitingDialog
import com.bririrex.vcameraclient.R
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RemoteHelper {
    private val TAG = "RemotePreviewHelper"

    /**
     * Process-wide guard written by startRemote, by the listener callbacks and by the wake-up
     * dialog's dismiss listener; onStep also reads it, so dismissing that dialog changes what
     * onStep returns to liveStart.
     */
    var isRemoteConnecting = false

    /**
     * Does nothing unless devnetMgr reports TUTK support for the device. The work runs in a new
     * MainScope rather than the caller's lifecycle scope, so it is not cancelled when the calling
     * screen is destroyed.
     */
    @JvmStatic
    fun checkQuotaAndEnterPlayback(
        context: Context,
        device: Device,
        sourcePage: String,
    ) {
        val uuid = device.devUuid
        val devnetMgr = AppLib.getInstance().devnetMgr
        if (devnetMgr.isSupportTutk(uuid)) {
            MainScope().launch(Dispatchers.IO) {
                // 并行：初始化 TUTK SDK 并查询回放配额，同时刷新订阅状态
                val initAndQuotaDeferred =
                    async {
                        // The SDK is initialised for the device's P2P region. Quota is fetched
                        // only after a successful init and only when subMode is 1, so for any
                        // other subMode quota stays null and playback opens with no quota check.
                        val initSuccess = KYCameraMgr.instance.init(context, devnetMgr.getP2PRegion(uuid))
                        val quota =
                            if (initSuccess && device.subMode == 1) {
                                queryPlaybackQuotaSync(uuid!!)
                            } else {
                                null
                            }
                        initSuccess to quota
                    }
                val refreshSubDeferred =
                    async {
                        GlobalSubscriptionManager.querySubscribedFromServerSync()
                    }
                // Both jobs are awaited before switching to Main, so the subscription checks below
                // run only after the server refresh has finished.
                val (initSuccess, quota) = initAndQuotaDeferred.await()
                refreshSubDeferred.await()
                withContext(Dispatchers.Main) {
                    if (shouldShowSubBind4gAskBeforePlayback(device)) {
                        showSubBind4gAskBeforePlayback(context, device)
                        return@withContext
                    }
                    if (initSuccess) {
                        // 配额已用完
                        if (quota != null && quota.total != -1 && quota.remaining <= 0) {
                            val trackScene =
                                if ("device_page" == sourcePage) "before_play" else "before_live_page_play"
                            VLog.w(
                                "tutkDebug",
                                "checkQuotaAndEnterPlayback: quota exhausted, used=${quota.used} total=${quota.total}",
                            )
                            if (GlobalSubscriptionManager.isSubscribed()) {
                                val subStatus = SubscriptionTrackHelper.formatSubscriptionStatus(context)
                                PlaybackStatisticsMgr.instance.reportCreditLimit(uuid, trackScene, subStatus, "free_device")
                                // With spare subscription slots (idleQuota above 0, with null
                                // counted as 0), the user is offered to bind this device. On a
                                // successful bind the whole check runs again, so the quota is
                                // queried afresh for the newly bound device.
                                if ((GlobalSubscriptionManager.idleQuota.value ?: 0) > 0) {
                                    XPopupUtils.showSubBind4gAsk(context) {
                                        val loadingMgr =
                                            LoadingMgr.getInstance(context, context.getString(R.string.comm_con_waiting))
                                        loadingMgr.show()
                                        GlobalSubscriptionManager.bindDevices(listOf(uuid)) { success, _, msg, _ ->
                                            loadingMgr.dismiss()
                                            if (success) {
                                                VToast.makeShort(R.string.sub_bind_success_title)
                                                checkQuotaAndEnterPlayback(context, device, sourcePage)
                                            } else if (!msg.isNullOrBlank()) {
                                                VToast.makeLong(msg)
                                            } else {
                                                VToast.makeLong(R.string.user_third_bind_failed)
                                            }
                                        }
                                    }
                                    return@withContext
                                }
                                // With no idle slots, the confirm text is formatted with the
                                // device quota count (0 when null), and its confirm action opens
                                // the linked-devices screen.
                                val deviceQuota = GlobalSubscriptionManager.deviceQuota.value ?: 0
                                XPopupCommonUtils.showConfirm(
                                    context,
                                    "",
                                    context.getString(R.string.sub_error_device_full_body_plural, deviceQuota),
                                    context.getString(R.string.sub_error_switch_button),
                                    context.getString(R.string.comm_cancel),
                                    {
                                        MineKtIntents.routeToLinkedDevices(context)
                                    },
                                )
                                return@withContext
                            }
                            // When not subscribed, the exhausted case only posts the upgrade event
                            // with the device uuid and scene; any prompt comes from whatever
                            // observes that event.
                            LiveEventBusUtils.postEvent(
                                "show_sub_playback_upgrade",
                                SubPlaybackLimitEvent::class.java,
                                SubPlaybackLimitEvent(uuid!!, trackScene),
                            )
                            return@withContext
                        }
                        VLog.v(
                            "tutkDebug",
                            "RemoteHelper.checkQuotaAndEnterPlayback，TUTK SDK 初始化成功，跳转 TUTK 远程回放页面",
                        )
                        val intent = Intent(context, RemotePlaybackTutkActivity::class.java)
                        intent.putExtra("devUuid", uuid)
                        intent.putExtra("bssid", device.bssid)
                        intent.putExtra("playback_source_page", sourcePage)
                        // Both quota extras fall back to -1 when no quota was fetched, which
                        // happens for any subMode other than 1 and for a failed query.
                        intent.putExtra("playback_quota_remaining", quota?.remaining ?: -1)
                        intent.putExtra("playback_quota_total", quota?.total ?: -1)
                        context.startActivity(intent)
                    } else {
                        VLog.v(
                            "tutkDebug",
                            "RemoteHelper.checkQuotaAndEnterPlayback，TUTK SDK 初始化失败，Toast 提示并且不进行跳转",
                        )
                        VToast.makeLong(R.string.remote_live_init_failure)
                    }
                }
            }
        }
    }

    /**
     * Sends the uuid and the default timezone id and waits for postSyn to return the response, so
     * it is called from the IO coroutine above. It returns the quota only when a response arrives
     * and reports success; a failed response or any thrown exception is logged and gives null,
     * which checkQuotaAndEnterPlayback treats as having no quota limit.
     */
    @JvmStatic
    fun queryPlaybackQuotaSync(uuid: String): PlaybackQuotaResponse? {
        var result: PlaybackQuotaResponse? = null
        try {
            val params =
                NetRequestUtils
                    .getPostParams(true)
                    .setParams("uuid", uuid)
                    .setParams("timezone", TimeZone.getDefault().id)
            val response =
                HttpHelper.getInstance().postSyn<Any>(
                    TAG,
                    ServerApiV1.SUBSCRIPTION_PLAYBACK_QUOTA,
                    params,
                    PlaybackQuotaResponse::class.java,
                )
            if (response != null && response.isSuccess()) {
                // The parsed body is read from errorInfo and cast to the requested class. A null
                // errorInfo yields null even when the response reports success.
                val quota = response.errorInfo as PlaybackQuotaResponse?
                VLog.d(TAG, "queryPlaybackQuotaSync: used=${quota?.used} total=${quota?.total} remaining=${quota?.remaining}")
                result = quota
            } else {
                VLog.w(TAG, "queryPlaybackQuotaSync failed: code=${response?.errorCode ?: -1}")
            }
        } catch (e: Exception) {
            VLog.e(TAG, "queryPlaybackQuotaSync error: ${e.message}")
        }
        return result
    }

    /**
     * Maps the last stored devnet status to a tracking label, checking the flags in order. A
     * status that reports remote connect is "online" even if other flags are also set. A missing
     * status and a status with none of the three flags both give "offline".
     */
    @JvmStatic
    fun resolveDeviceStatusForTrack(device: Device): String {
        val status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid)
        return when {
            status == null -> "offline"
            status.isRemoteConnect() -> "online"
            status.isRemoteParkingMonitoring() -> "parking_monitor"
            status.isSupportWakenByBox() -> "sleep"
            else -> "offline"
        }
    }

    /**
     * Skips the prompt when the context is an Activity that is finishing or destroyed; a
     * non-Activity context passes this check. On confirm it binds just this device and shows a
     * toast for the outcome. Unlike the similar flow in checkQuotaAndEnterPlayback, it does not
     * reopen playback after a successful bind.
     */
    @JvmStatic
    fun showSubBind4gAskBeforePlayback(
        context: Context,
        device: Device,
    ) {
        val activity = context as? Activity
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            return
        }
        XPopupUtils.showSubBind4gAsk(context) {
            val loadingMgr = LoadingMgr.getInstance(context, context.getString(R.string.comm_con_waiting))
            loadingMgr.show()
            GlobalSubscriptionManager.bindDevices(listOf(device.devUuid)) { success, _, msg, _ ->
                loadingMgr.dismiss()
                if (success) {
                    VToast.makeShort(R.string.sub_bind_success_title)
                } else if (!msg.isNullOrBlank()) {
                    VToast.makeLong(msg)
                } else {
                    VToast.makeLong(R.string.user_third_bind_failed)
                }
            }
        }
    }

    /**
     * Chooses the dialog from the last devnet status. Devices that can be woken by the box get
     * DeviceWakeUpDialog, whose dismissal clears isRemoteConnecting so onStep starts returning
     * true. Other devices get a general waiting dialog. The listener callbacks in startRemote
     * dismiss whichever dialog is returned.
     */
    private fun showWaitingDialog(
        context: AppCompatActivity,
        device: Device
    ): VDialog {
        val status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid)
        val dialog: VDialog
        if (status != null && status.isSupportWakenByBox()) {
            dialog =
                DeviceWakeUpDialog(context).apply {
                    setOnDismissListener { isRemoteConnecting = false }
                }
        } else {
            dialog =
                WaitingDialog.createGeneralDialog(
                    context,
                    context.getString(R.string.remote_camera_link_tip),
                ).apply {
                    dismiss()
                }
        }
        dialog.show()
        return dialog
    }

    /**
     * JvmOverloads lets Java callers omit trailing arguments, which default to live mode, the
     * front camera and the device page as source.
     */
    @JvmStatic
    @JvmOverloads
    fun startRemote(
        context: AppCompatActivity,
        device: Device,
        isLive: Boolean = true,
        cameraType: String = "front",
        sourcePage: String = "device_page",
    ) {
        // A call made while an attempt is still pending returns at once, without reporting,
        // without a dialog and without a second liveStart. Repeated taps therefore produce a
        // single connection attempt.
        if (isRemoteConnecting) {
            return
        }

        // 回放入口点击上报
        if (!isLive) {
            // The playback entry click is reported only for playback mode and only after the guard
            // passes, so taps ignored by the guard are not counted.
            val subStatus = SubscriptionTrackHelper.formatSubscriptionStatus(context)
            val deviceSubStatus = SubscriptionTrackHelper.formatDeviceSubscriptionStatus(context, device.devUuid)
            val deviceStatus = resolveDeviceStatusForTrack(device)
            PlaybackStatisticsMgr.instance.reportEntryClick(
                device.devUuid, sourcePage, subStatus, deviceSubStatus, deviceStatus
            )
        }

        isRemoteConnecting = true

        val dialog = showWaitingDialog(context, device)
        PreviewStatisticsMgr.instance.clickEntrance(device.devUuid)

        // Local flag captured by the listener. onStep sets it on the first step with doing 3, and
        // onResult reports wake-up success only when it is set. An attempt that never reaches that
        // step reports neither wake-up event.
        var wakeupReported = false

        MainScope().launch(Dispatchers.IO) {
            val statisticCountInfo =
                StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_SPECIAL_MONITORING)
            statisticCountInfo.uuid = device.devUuid
            statisticCountInfo.model = device.model
            AppLib.getInstance().statisticMgr.addStatisticEvent(statisticCountInfo)
            // Each callback moves its dialog and navigation work onto the activity's
            // lifecycleScope, which runs on the main thread and is cancelled when the activity is
            // destroyed.
            AppLib.getInstance().devnetMgr.liveStart(
                device,
                object : OnDevnetConnectListener {
                    // Builds a failure dialog whose body renders the 4G test title as a blue,
                    // underlined, clickable span. Clicking it logs a 4G self-check event,
                    // dismisses the dialog and opens the 4G test settings. popupView is declared
                    // before the span so the click handler can dismiss the popup that showConfirm
                    // assigns afterwards.
                    @SuppressLint("StringFormatInvalid")
                    private fun remoteConnectFail(
                        context: AppCompatActivity,
                        device: Device,
                    ) {
                        var popupView: BasePopupView? = null
                        val spanStr =
                            SpanUtils.getSpanStr(
                                context.getString(R.string.remote_connect_fail_content, context.getString(R.string.test_4g_title)),
                                SpanOptions
                                    .Builder()
                                    .setForegroundSpanColor(Color.parseColor("#188AE2"))
                                    .setHasUnderline(true)
                                    .setClickListener { view: View? ->
                                        AppLib
                                            .getInstance()
                                            .reportService
                                            .addEvent(
                                                CollectionFactory.createCollectionEvent(
                                                    device.devUuid,
                                                    
                                                        CollectionEvent.Click4GSelfCheck(
                                                            device.category,
                                                            "4g_connect_guide"
                                                        )
                                                )
                                            )
                                        popupView?.dismiss()
                                        DeviceKtIntents.routeTo4GTestSetting(context, device)
                                    }.build(),
                                context.getString(R.string.test_4g_title),
                            )
                        popupView = XPopupCommonUtils.showConfirm(
                            context,
                            context.getString(R.string.remote_connect_fail),
                            spanStr,
                            context.getString(R.string.vod_retry_text),
                            context.getString(R.string.comm_btn_cancel),
                            {
                                // Retry calls startRemote with the same mode, camera and source
                                // page as the failed attempt.
                                startRemote(context, device, isLive, cameraType, sourcePage)
                            },
                        )
                    }

                    override fun onCancel(doing: Int) {
                        VLog.v(TAG, "onCancel remote preview: $doing")
                        // The flag is cleared right away and again inside the coroutine. The
                        // immediate write still lifts the guard if the activity's scope is already
                        // cancelled and the coroutine never runs.
                        isRemoteConnecting = false
                        context.lifecycleScope.launch {
                            dialog.dismiss()
                            isRemoteConnecting = false
                        }
                    }

                    override fun onException(
                        doing: Int,
                        code: Int,
                    ) {
                        VLog.e(TAG, "onException remote preview: $doing  error: $code")
                        isRemoteConnecting = false
                        context.lifecycleScope.launch {
                            dialog.dismiss()
                            isRemoteConnecting = false
                            // Code -3 shows the network error toast whatever the step, skipping
                            // the mapping below.
                            if (code == -3) {
                                VToast.makeLong(R.string.svr_network_err)
                                return@launch
                            }
                            // Default message for unmapped cases. At step 1, codes 101 and 103
                            // pick SIM-related messages and 102 opens a prompt. At step 2 the
                            // default becomes the auth-bind hint, and code 203 becomes either the
                            // 4G failure dialog or the not-online message. Example: doing 2 with
                            // code 500 toasts the auth-bind hint, and doing 1 with code 500 toasts
                            // the network error.
                            var msg: Int = R.string.svr_network_err
                            if (doing == 1) {
                                when (code) {
                                    101 -> msg = R.string.vod_connect_SIMcard_disable
                                    102 ->
                                        context.lifecycleScope.launch {
                                            XPopupCommonUtils.showConfirm(
                                                context,
                                                context.getString(R.string.flow_finish),
                                                "",
                                                context.getString(R.string.sim_flow_pruchase_btn_txt),
                                                context.getString(R.string.comm_btn_confirm1),
                                                {
                                                    val intent =
                                                        Intent(
                                                            context,
                                                            SimManage4UcpaasActivity::class.java,
                                                        )
                                                    intent.putExtra("devUuid", device.devUuid)
                                                    intent.putExtra("bssid", device.bssid)
                                                    context.startActivity(intent)
                                                },
                                            )
                                        }.let {
                                            return@launch
                                        }
                                    103 -> msg = R.string.sim_need_user_enable_tip
                                }
                            } else if (doing == 2) {
                                msg = R.string.devnet_title_authbind_hint
                                if (code == 203) {
                                    if (device.params.support4GNetTest) {
                                        remoteConnectFail(context, device!!)
                                        return@launch
                                    } else {
                                        msg = R.string.vod_device_not_online_text
                                    }
                                }
                            } else if (doing == 3) {
                                // Step 3 never shows a toast. It shows the 4G failure dialog when
                                // the device supports the 4G test, and otherwise ends silently.
                                if (device.params.support4GNetTest) {
                                    remoteConnectFail(context, device!!)
                                    return@launch
                                }
                                return@launch
                            }
                            VToast.makeLong(msg)
                        }
                    }

                    override fun onResult(playUrl: String?) {
                        if (playUrl.isNullOrEmpty()) {
                            VLog.v(TAG, "onResult 回调，playUrl 为空，应该是 TUTK 相关远程预览")
                        } else {
                            VLog.v(TAG, "onResult 回调，playUrl = $playUrl")
                        }

                        // 唤醒成功上报
                        if (wakeupReported) {
                            PlaybackStatisticsMgr.instance.reportWakeupSuccess(device.devUuid)
                        }

                        isRemoteConnecting = false
                        context.lifecycleScope.launch {
                            dialog.dismiss()
                            isRemoteConnecting = false
                            // Live mode passes the play URL (an empty string when it is null) and
                            // the camera type. Playback mode passes only the device and the source
                            // page.
                            if (isLive) {
                                DeviceKtIntents.routeToRemoteLive(context, device, playUrl.orEmpty(), cameraType)
                            } else {
                                DeviceKtIntents.routeToRemotePlayback(context, device, sourcePage)
                            }
                        }
                    }

                    // The step with doing 3 marks the start of wake-up once per attempt. Each step
                    // returns true only when isRemoteConnecting is already false, for example
                    // after the wake-up dialog has been dismissed, and false while the attempt is
                    // still marked as connecting.
                    override fun onStep(doing: Int): Boolean {
                        VLog.v(TAG, "onStep remote preview on doing: $doing")
                        if (doing == 3) {
                            if (!wakeupReported) {
                                wakeupReported = true
                                PlaybackStatisticsMgr.instance.reportWakeupStart(device.devUuid)
                            }
                        }
                        return !isRemoteConnecting
                    }
                },
            )
        }
    }

    @JvmStatic
    fun shouldShowSubBind4gAskBeforePlayback(device: Device): Boolean {
        return false
    }
}
