/*
 * Connects the device picked in the agent chat and reports the outcome back into the conversation.
 * If WiFi is already up, the chat simply continues. With a BLE link or a non-remote status, a
 * local WiFi connect runs through DeviceConnectUtils. Its callback races a 2-second polling chain,
 * and an AtomicBoolean lets only the first of them report. Remote statuses run an IO coroutine
 * that checks the SIM and binding, switches the phone to the internet, then calls liveStart.
 * remoteConnectingUuid and localConnectingUuid on the view model drop duplicate requests until an
 * outcome resets them, and failures toast, mark and clear the target, then silently tell the LLM.
 */
package com.bririrex.app.ui.agent.viewmodel

import androidx.lifecycle.viewModelScope
import com.github.symevik.BleManager
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.agent.command.AgentTargetDevice
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devnet.OnDevnetConnectListener
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener
import com.bririrex.app.sdk.common.VCallBack
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.app.ui.widget.dialog.VDialog
import com.bririrex.vcameraclient.R
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 连接结果检查间隔。 */
private const val CONNECT_RESULT_CHECK_MS = 2_000L
private const val CONNECT_RESULT_EXTEND_MS = 8_000L
/** 连接结果最多检查次数。 */
private const val CONNECT_RESULT_MAX_CHECKS = 18
private const val CONNECT_RESULT_MAX_EXTENDS = 2
private const val CONNECT_RESULT_TIMEOUT_MS = 20_000L
private const val LLM_NOTIFY_MAX_WAIT_ROUNDS = 10
private const val LLM_NOTIFY_RETRY_MS = 1_000L

/**
 * 按设备当前状态选择连接方式：
 * WiFi 已连接则直接继续；BLE 已连接优先走本地 WiFi 连接；
 * statusType 为 standby/remote/parking 时走远程连接，其余走本地 WiFi 连接。
 */
fun AgentChatViewModel.connectSelectedDevice(device: Device?, name: String, statusType: String) {
    // Fast path: a device whose isConnected is true needs no connect step. A visible "selected,
    // continue" message is sent and no target-device state is touched.
    if (device != null && device.isConnected) {
        VLog.i(vmTag, "connectSelectedDevice: $name wifi already connected, select directly")
        val hint = AppLib.getInstance().appContext.getString(
            R.string.agent_msg_selected_continue,
            name
        )
        sendMessage(hint, null, false)
        return
    }

    // A BLE link counts either from the device flag or from BleManager queried with bleMac. With
    // BLE up, local WiFi is chosen even when statusType would pick remote, so remote is reached
    // only when neither WiFi nor BLE is connected.
    if (device != null &&
        (device.isConnectedBle ||
            (!device.bleMac.isNullOrEmpty() && BleManager.getInstance().isConnected(device.bleMac)))
    ) {
        VLog.i(vmTag, "connectSelectedDevice: $name ble connected, prefer local wifi connect")
        connectViaWifi(device, name)
        return
    }

    // Example: a device with no WiFi or BLE link and statusType "parking" goes remote. Any other
    // statusType goes to local WiFi, and so does a null device, which connectViaWifi then rejects
    // with a toast.
    when (statusType) {
        "standby", "remote", "parking" -> connectViaRemote(device, name)
        else -> connectViaWifi(device, name)
    }
}

fun AgentChatViewModel.connectViaRemote(device: Device?, name: String) {
    // A null device shows the no-device toast and clears the agent target before returning, so no
    // connecting field is set.
    if (device == null) {
        VLog.w(vmTag, "connectViaRemote: device is null")
        _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.agent_no_device_toast))
        AgentTargetDevice.getInstance().clear()
        return
    }
    VLog.i(vmTag, "connectViaRemote: initiating remote connection for $name")

    // Duplicate guard keyed by devUuid: a second request for the same device returns silently
    // while the field still holds it. The failure, cancel and success branches below and in the
    // listeners set it back to null so a later retry is accepted.
    if (remoteConnectingUuid == device.devUuid) {
        VLog.i(vmTag, "connectViaRemote: $name already connecting, skip duplicate")
        return
    }
    remoteConnectingUuid = device.devUuid
    _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.agent_connecting_remote, name))

    // Both pre-checks read stored SIM and bind records on IO and return early, before any network
    // switch starts.
    viewModelScope.launch(Dispatchers.IO) {
        val lastSim = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device)
        // A null SIM record does not block; only a record reporting isNeedActivate stops the
        // attempt.
        if (lastSim != null && lastSim.isNeedActivate()) {
            VLog.w(vmTag, "connectViaRemote: SIM not activated for $name")
            remoteConnectingUuid = null
            withContext(Dispatchers.Main) {
                _toastEvent.postValue(
                    AppLib.getInstance().appContext.getString(
                        R.string.agent_sim_not_activated,
                        name
                    )
                )
            }
            // The target is marked failed and cleared, then the LLM gets a silent note telling it
            // not to call connect commands again, so the agent does not loop on retries.
            AgentTargetDevice.getInstance().markConnectFailed(device.devUuid)
            AgentTargetDevice.getInstance().clear()
            val msg = "设备 $name 的流量卡未激活，无法远程连接。请向用户说明情况，建议用户前往设备详情页完成流量卡激活后再试。注意：本次失败已记录，请勿再次调用连接类命令，也无需重复回复失败信息，等待用户操作后继续。"
            notifyConnectFailureToLlm(msg)
            return@launch
        }
        val status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid)
        // A null status passes through. Only a known status not bound to this account stops the
        // attempt, and the reason text depends on isBindedOther. This branch shows an authorize
        // card instead of a toast and sends no LLM failure message.
        if (status != null && !status.isBindedMyself) {
            VLog.w(vmTag, "connectViaRemote: device not authorized for $name")
            remoteConnectingUuid = null
            val reason = if (status.isBindedOther) "已绑定其他账号" else "未授权APP账号"
            withContext(Dispatchers.Main) {
                showAuthorizeDeviceCard(device.devUuid, device.bssid, name, reason)
            }
            AgentTargetDevice.getInstance().markConnectFailed(device.devUuid)
            AgentTargetDevice.getInstance().clear()
            return@launch
        }
        // Both checks passed. The coroutine hands off to the internet switch, and every later
        // result arrives through listener callbacks.
        startRemoteAfterInternetSwitch(device, name)
    }
}

fun AgentChatViewModel.connectViaWifi(device: Device?, name: String) {
    // Same null handling as the remote path.
    if (device == null) {
        VLog.w(vmTag, "connectViaWifi: device is null")
        _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.agent_no_device_toast))
        AgentTargetDevice.getInstance().clear()
        return
    }

    // This guard field is separate from the remote one, so a local attempt and a remote attempt
    // for the same device do not block each other.
    if (localConnectingUuid == device.devUuid) {
        VLog.i(vmTag, "connectViaWifi: $name already connecting, skip duplicate")
        return
    }
    localConnectingUuid = device.devUuid
    VLog.i(vmTag, "connectViaWifi: initiating WiFi connection for $name")
    // Shared by the connect callback and the polling chain. Whichever first wins
    // compareAndSet(false, true) reports the result; the other sees true and does nothing, so the
    // chat gets exactly one success or failure.
    val resultHandled = AtomicBoolean(false)
    // The callback argument is ignored; success is decided by re-reading device.isConnected when
    // the callback fires.
    val callback = VCallBack { _ ->
        if (!resultHandled.compareAndSet(false, true)) {
            null
        } else {
            localConnectingUuid = null
            if (device.isConnected) {
                VLog.i(vmTag, "connectViaWifi: connected device $name")
                mainHandler.post {
                    val hint = AppLib.getInstance().appContext.getString(
                        R.string.agent_msg_connected_continue,
                        name
                    )
                    sendMessage(hint, null, false)
                }
            } else {
                VLog.w(vmTag, "connectViaWifi: connect failed for $name")
                _toastEvent.postValue(
                    AppLib.getInstance().appContext.getString(R.string.agent_connect_failed_near)
                )
                // Failure order: toast, mark the target failed and clear it, dismiss the waiting
                // dialog and switch the phone back to the internet, then notify the LLM.
                AgentTargetDevice.getInstance().markConnectFailed(device.devUuid)
                AgentTargetDevice.getInstance().clear()
                restoreInternetAfterConnectFailed()
                notifyConnectFailureToLlm(nearConnectFailureMessage(name))
            }
            null
        }
    }
    // Polling starts right after the callback is handed over, with 18 checks. This covers a
    // callback that never fires.
    DeviceConnectUtils.connAndCallback(device, callback)
    scheduleConnectResultCheck(
        device = device,
        name = name,
        resultHandled = resultHandled,
        checksLeft = CONNECT_RESULT_MAX_CHECKS
    )
}

/** 近程连接失败的统一提示文案（避免重复）。 */
private fun nearConnectFailureMessage(name: String): String =
    "连接设备 $name 失败：设备可能已关机或不在手机附近。请向用户说明本次连接失败的情况，建议用户检查设备电源或靠近设备后再次尝试。注意：本次失败已记录，请勿再次调用连接类命令，也无需重复回复失败信息，等待用户操作后继续。"

/**
 * 把 [message] 作为静默消息发给 LLM。
 *
 * 若 LLM 仍在生成，则每秒重试一次，最多等待 [waitRoundsLeft] 轮，之后无论如何都发送。
 */
private fun AgentChatViewModel.notifyConnectFailureToLlm(message: String, waitRoundsLeft: Int = 10) {
    // Only the default value 10 posts with no delay; each recursive call waits 1000 ms. Example:
    // if isGenerating stays true, calls with 10 down to 0 run at 0 s to 10 s, and the call with 0
    // sends anyway, about 10 s after the first.
    val delay = if (waitRoundsLeft == 10) 0L else 1000L
    mainHandler.postDelayed({
        if (isGenerating.value == true && waitRoundsLeft > 0) {
            // LLM 仍在生成，继续等待
            notifyConnectFailureToLlm(message, waitRoundsLeft - 1)
        } else {
            VLog.i(vmTag, "notifyConnectFailureToLlm: inject failure to LLM")
            sendSilentMessage(message)
        }
    }, delay)
}

/**
 * 连接失败后关闭可能残留的等待弹框，并切回互联网网络。
 */
private fun AgentChatViewModel.restoreInternetAfterConnectFailed() {
    // Both steps run on mainHandler, each in its own try, so a failed dismiss still lets the
    // network switch start.
    mainHandler.post {
        VLog.i(vmTag, "restoreInternetAfterConnectFailed: dismiss waiting dialog & switch back to internet network")
        try {
            VDialog.dismissDialog("waiting_cancel_dlg")
        } catch (e: Exception) {
            VLog.e(vmTag, "restoreInternetAfterConnectFailed dismiss dialog error", e)
        }
        try {
            // A null listener starts the switch with nothing waiting on its result.
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null)
        } catch (e: Exception) {
            VLog.e(vmTag, "restoreInternetAfterConnectFailed error", e)
        }
    }
}

/**
 * 2秒后检查连接结果，连接中可延长，避免误判。
 */
private fun AgentChatViewModel.scheduleConnectResultCheck(
    device: Device,
    name: String,
    resultHandled: java.util.concurrent.atomic.AtomicBoolean,
    checksLeft: Int
) {
    mainHandler.postDelayed({
        // The connect callback already reported, so the chain ends here.
        if (resultHandled.get()) return@postDelayed
        // True while DeviceConnectUtils still holds this device as its last system-connect target
        // and has a callback set.
        val lastCallbackMatched = DeviceConnectUtils.lastSystemConnectDevice == device &&
            DeviceConnectUtils.lastCallback != null
        // Waiting continues while the device is not connected and it is either still connecting
        // with checks left, or lastCallbackMatched holds regardless of checksLeft. Example:
        // starting at 18 with isConnecting true, checks at 2 s to 36 s reschedule. The check at 38
        // s sees checksLeft 0 and falls through unless lastCallbackMatched.
        if (!device.isConnected && (DeviceConnectUtils.isConnecting && checksLeft > 0 || lastCallbackMatched)) {
            VLog.i(vmTag, "connectViaWifi: connect still in progress for $name, checks left ($checksLeft)")
            scheduleConnectResultCheck(
                device = device,
                name = name,
                resultHandled = resultHandled,
                checksLeft = checksLeft - 1
            )
            return@postDelayed
        }
        // Claims the result; if the callback won in the meantime, nothing is reported.
        if (!resultHandled.compareAndSet(false, true)) return@postDelayed
        localConnectingUuid = null
        // The device may have connected without the callback firing, and that is treated as
        // success.
        if (device.isConnected) {
            VLog.i(vmTag, "connectViaWifi: result timeout but device connected, continue for $name")
            val hint = AppLib.getInstance().appContext.getString(
                R.string.agent_msg_connected_continue,
                name
            )
            sendMessage(hint, null, false)
        } else {
            VLog.w(vmTag, "connectViaWifi: no result after timeout, treat as failure for $name")
            _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.agent_connect_failed_near))
            AgentTargetDevice.getInstance().markConnectFailed(device.devUuid)
            AgentTargetDevice.getInstance().clear()
            restoreInternetAfterConnectFailed()
            notifyConnectFailureToLlm(nearConnectFailureMessage(name))
        }
    }, CONNECT_RESULT_CHECK_MS)
}

/**
 * 显示设备授权卡片（action=authorize_device）。
 *
 * 同一 [devUuid] 已有待处理的授权卡片时跳过。
 */
fun AgentChatViewModel.showAuthorizeDeviceCard(devUuid: String, bssid: String, deviceName: String, reason: String) {
    VLog.i(vmTag, "showAuthorizeDeviceCard: devUuid=$devUuid deviceName=$deviceName reason=$reason")
    // Without an active session nothing is set and no card is shown.
    val sessionId = _currentSessionId.value
    if (sessionId == null) {
        VLog.w(vmTag, "showAuthorizeDeviceCard: no active session, skip")
        return
    }
    // The pending-selection flag and the assistant-text suppression are applied before the
    // duplicate check, so both hold even when the card is skipped.
    setPendingDeviceSelection(true)
    suppressAssistantText(sessionId)
    if (hasPendingAuthorizeCard(devUuid)) {
        VLog.i(vmTag, "showAuthorizeDeviceCard: duplicate pending card for devUuid=$devUuid, skip")
        return
    }
    // Card payload: action authorize_device, localized title, subtitle and button label, and
    // dev_uuid. bssid is added only when non-empty.
    val jsonString = JSONObject().apply {
        put("action", "authorize_device")
        put("title", AppLib.getInstance().appContext.getString(R.string.agent_auth_required_title))
        put("subtitle", AppLib.getInstance().appContext.getString(R.string.agent_auth_required_subtitle))
        put("button_label", AppLib.getInstance().appContext.getString(R.string.agent_auth_action))
        put("dev_uuid", devUuid)
        if (bssid.isNotEmpty()) put("bssid", bssid)
    }.toString()
    // The message has empty content and carries the card in pickerJson with a random messageId.
    // enqueueOrAddCard decides how it enters the session.
    val msg = UiChatMessage(
        messageId = UUID.randomUUID().toString(),
        role = "assistant",
        content = "",
        null,
        null,
        false,
        System.currentTimeMillis(),
        pickerJson = jsonString,
    )
    enqueueOrAddCard(msg, sessionId)
}

fun AgentChatViewModel.startLiveStart(device: Device, name: String) {
    viewModelScope.launch(Dispatchers.IO) {
        // Each listener outcome sets remoteConnectingUuid to null, so a new remote request can
        // start afterwards.
        AppLib.getInstance().devnetMgr.liveStart(device, object : OnDevnetConnectListener {
            override fun onResult(playUrl: String?) {
                remoteConnectingUuid = null
                VLog.i(vmTag, "connectViaRemote: remote connected for $name")
                // After a successful liveStart, the stored device status is refreshed before the
                // continue message is posted.
                AppLib.getInstance().devnetMgr.devnetDao.checkStatus(device)
                mainHandler.post {
                    val chatMsg = AppLib.getInstance().appContext.getString(
                        R.string.agent_msg_connected_remote_continue,
                        name
                    )
                    sendMessage(chatMsg, null, false)
                }
            }

            // Returns false for every step.
            override fun onStep(doing: Int): Boolean = false

            // Cancel clears the target but does not mark it failed, show a toast or notify the
            // LLM.
            override fun onCancel(doing: Int) {
                remoteConnectingUuid = null
                VLog.w(vmTag, "connectViaRemote: remote connect cancelled for $name")
                AgentTargetDevice.getInstance().clear()
            }

            override fun onException(doing: Int, code: Int) {
                remoteConnectingUuid = null
                VLog.w(vmTag, "connectViaRemote: remote connect failed for $name, doing=$doing code=$code")
                // Example: code 202 gives the "bound to another account" reason, and any code
                // other than 201, 202, 101, 102 and 103 gives the generic text. The reason goes
                // only to the log and the LLM message; the toast stays generic.
                val reason = when (code) {
                    201 -> "设备 $name 未授权APP账号，请前往设备详情页完成授权"
                    202 -> "设备 $name 已绑定其他账号，请前往设备详情页重新授权"
                    101 -> "设备 $name 的流量卡已停机，请前往设备详情页查看"
                    102 -> "设备 $name 的流量卡流量不足，请前往设备详情页查看"
                    103 -> "设备 $name 的流量卡未激活，请前往设备详情页完成激活"
                    else -> "远程连接设备失败"
                }
                VLog.w(vmTag, "远程连接失败 $reason")
                _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.agent_remote_connect_failed))
                AgentTargetDevice.getInstance().markConnectFailed(device.devUuid)
                AgentTargetDevice.getInstance().clear()
                notifyConnectFailureToLlm("远程连接设备 $name 失败：$reason。请向用户说明本次远程连接失败的情况与建议。注意：本次失败已记录，请勿再次调用连接类命令，也无需重复回复失败信息，等待用户操作后继续。")
            }
        })
    }
}

/**
 * 先切换到互联网网络，网络可用后调用 liveStart 进行远程连接。
 */
fun AgentChatViewModel.startRemoteAfterInternetSwitch(device: Device, name: String) {
    VLog.i(vmTag, "startRemoteAfterInternetSwitch: switch to internet then liveStart for $name")
    AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(
        object : NetworkConnectListener() {
            // If the internet is already reachable, liveStart starts at once and true is returned.
            // Otherwise a wait toast is shown, false is returned, and liveStart is left to
            // onConnectResult.
            override fun onPreConn(connectedAimNetwork: Boolean, frombind: Boolean): Boolean {
                if (connectedAimNetwork) {
                    VLog.i(vmTag, "startRemoteAfterInternetSwitch: internet already ok, start liveStart for $name")
                    startLiveStart(device, name)
                } else {
                    VLog.i(vmTag, "startRemoteAfterInternetSwitch: waiting for network switch for $name")
                    _toastEvent.postValue(
                        AppLib.getInstance().appContext.getString(R.string.comm_con_wait_internet_switch)
                    )
                }
                return connectedAimNetwork
            }

            override fun onConnecting(): Boolean = false

            override fun onConnectResult(connectResultOk: Boolean, frombind: Boolean) {
                VLog.i(vmTag, "startRemoteAfterInternetSwitch: onConnectResult ok=$connectResultOk for $name")
                // A failed switch skips liveStart and is reported like the other remote failures,
                // with a network error toast.
                if (!connectResultOk) {
                    remoteConnectingUuid = null
                    _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.svr_network_err))
                    AgentTargetDevice.getInstance().markConnectFailed(device.devUuid)
                    AgentTargetDevice.getInstance().clear()
                    notifyConnectFailureToLlm("远程连接设备 $name 失败：手机网络切换失败。请向用户说明本次远程连接失败的情况，建议用户检查手机网络后再次尝试。注意：本次失败已记录，请勿再次调用连接类命令，也无需重复回复失败信息，等待用户操作后继续。")
                } else {
                    startLiveStart(device, name)
                }
            }

            // Handled like a failed switch result, with its own LLM text.
            override fun onException(excpCode: Int) {
                VLog.w(vmTag, "startRemoteAfterInternetSwitch: onException code=$excpCode for $name")
                remoteConnectingUuid = null
                _toastEvent.postValue(AppLib.getInstance().appContext.getString(R.string.svr_network_err))
                AgentTargetDevice.getInstance().markConnectFailed(device.devUuid)
                AgentTargetDevice.getInstance().clear()
                notifyConnectFailureToLlm("远程连接设备 $name 失败：手机网络切换异常。请向用户说明本次远程连接失败的情况，建议用户检查手机网络后再次尝试。注意：本次失败已记录，请勿再次调用连接类命令，也无需重复回复失败信息，等待用户操作后继续。")
            }
        }
    )
}
