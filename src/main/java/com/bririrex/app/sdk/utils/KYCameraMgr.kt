package com.bririrex.app.sdk.utils

import android.content.Context
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.device.RemoteOptCam
import com.bririrex.app.sdk.device.bean.NotifyData
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bririrex.app.sdk.device.bean.P2PAction
import com.bririrex.app.sdk.device.bean.P2PRequest
import com.bririrex.app.sdk.device.bean.P2PResponse
import com.bririrex.app.sdk.device.bean.RemoteCapture
import com.bririrex.app.sdk.device.bean.SwitchCam
import com.bririrex.app.sdk.extentions.AVIOCTRL_MSG_RECEIVE
import com.bririrex.app.sdk.extentions.AVIOCTRL_QUERY_P2P_NUM_RESP
import com.bririrex.app.sdk.extentions.AVIOCTRL_RECEIVE
import com.bririrex.app.sdk.extentions.PlaybackEventListRsp
import com.bririrex.app.sdk.extentions.PlaybackListUpdateEvent
import com.bririrex.app.sdk.extentions.toP2PNumRsp
import com.bririrex.app.sdk.extentions.toPlaybackEventListRsp
import com.bririrex.app.sdk.extentions.toStartPlaybackRsp
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tutk.IOTC.AVFrame
import com.tutk.IOTC.Camera
import com.tutk.IOTC.KYCamera
import com.tutk.IOTC.KY_InterfaceCtrl
import com.tutk.IOTC.TUTKRegion
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * The remote (Kalay P2P) camera session: connects channel 0 of one camera, sends the app's JSON
 * requests (P2PRequest, action + msgId) as custom IO controls and hands each reply (P2PResponse
 * with the same msgId) back to the waiting caller; downloads files over the file channel.
 * The *Java methods block, for callers outside coroutines.
 */
class KYCameraMgr private constructor() : KY_InterfaceCtrl.KY_SDKListener {

    /** Camera count and connection limits that the device reports. */
    data class P2PNumRsp(
        val onlineTotal: Int = 0,
        val liveLimit: Int = 0,
        val playbackLimit: Int = 0,
        val downloadLimit: Int = 0,
    )

    /** Transfer speed of one channel, from the SDK's video info. */
    data class TransferSpeedBean(
        val uid: String,
        val channel: Int,
        val videoFPS: Int,
        val speedStr: String,
        val videoBPS: Int,
    )

    /** The events of one playback-list query, all pages together. */
    data class PlaybackListWrapper(val eventList: List<PlaybackEventListRsp.PlaybackEvent>)

    val kYCamera = KYCamera()
    /** Listener calls from SDK threads are handed to the main thread (they touch views). */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val eventPages = mutableListOf<PlaybackEventListRsp.PlaybackEvent>()
    private val gson = Gson()
    private val channelStates = ConcurrentHashMap<Int, Int>()
    private val channel0Holders = mutableSetOf<Any>()
    private val pending = ConcurrentHashMap<String, CompletableDeferred<P2PResponse<JsonObject>?>>()
    private val downloads = ConcurrentHashMap<String, DownloadWait>()
    @Volatile
    private var initialized = false

    /** Licence of the Kalay SDK; without one the SDK is not started. */
    var licenseKey: String? = null
    var apiKey: String? = null
    var p2pNumListener: ((P2PNumRsp) -> Unit)? = null
    /** (channel, KY_STATE_*) of every status change. */
    var statusListener: ((Int, Int) -> Unit)? = null
    /** The lens (RemoteOptCam) the remote session shows now. */
    var sessionRemoteOptCam: Int = RemoteOptCam.FRONT
    /** The pilink (networked child) camera the session shows, or null while on the host's lenses. */
    var sessionPilinkCam: Int? = null
    var speedListener: ((TransferSpeedBean) -> Unit)? = null
    /** Messages the device sends on its own (AVIOCTRL_MSG_RECEIVE) other than playback-list updates. */
    var deviceMsgListener: ((P2PResponse<JsonObject>) -> Unit)? = null
    /** The page's video monitor shows frames. */
    var monitorReadyListener: (() -> Unit)? = null
    /** (channel, text) of the stream's debug figures. */
    var debugInfoListener: ((Int, String) -> Unit)? = null
    var playEventListListener: ((PlaybackListWrapper) -> Unit)? = null
    /** The AV channel the device opened for the playback just started. */
    var startPlayListener: ((Int) -> Unit)? = null
    var playbackListUpdateListener: ((PlaybackListUpdateEvent) -> Unit)? = null
    @Volatile
    var isMonitorReady = false
        private set
    /** msgId of the last remote capture; its full-size photo is announced under it. */
    @Volatile
    private var captureMsgId: String? = null

    private class DownloadWait {
        val done = CountDownLatch(1)
        @Volatile
        var path: String? = null
    }

    init {
        kYCamera.KY_registerSDKListener(this)
    }

    /** Starts the SDK for the device's P2P region; false when it can't (no licence, init error). */
    suspend fun init(context: Context, region: Int): Boolean = initJava(context, region)

    @Synchronized
    fun initJava(context: Context, region: Int): Boolean {
        if (initialized) {
            return true
        }
        val key = licenseKey
        if (key.isNullOrEmpty()) {
            VLog.w(TAG, "no Kalay licence key, P2P not started")
            return false
        }
        val latch = CountDownLatch(1)
        var result = -1
        KYCamera.KY_InitIOTCWithLicenseKey(key, apiKey, TUTKRegion.toRegion(region)) { ret ->
            result = ret
            latch.countDown()
        }
        latch.await(INIT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        initialized = result >= 0
        VLog.d(TAG, "init region=$region result=$result")
        return initialized
    }

    @JvmOverloads
    fun kYConnect(uid: String, password: String, channel: Int, showFlag: Boolean,
                  renderType: KYCamera.KYRenderType = KYCamera.KYRenderType.OUTPUT_NULL) {
        channelStates[channel] = KYCamera.KY_STATE_CONNECTING
        kYCamera.KY_Connect(uid, password, channel, showFlag, renderType, false, null)
    }

    /** [resetMonitor]: the picture goes too (a reconnect follows), so the monitor must report ready again. */
    @JvmOverloads
    fun kYDisconnect(channel: Int, resetMonitor: Boolean = false) {
        kYCamera.KY_Disconnect(channel)
        channelStates[channel] = KYCamera.KY_STATE_DISCONNECTED
        if (resetMonitor) {
            isMonitorReady = false
        }
    }

    /** The page's VideoMonitor is mounted and shows frames. */
    fun setMonitorReady() {
        isMonitorReady = true
        monitorReadyListener?.invoke()
    }

    /** Sets a page's listeners in one go (pass null for those it does not need). */
    fun registerListener(
        p2pNumListener: ((P2PNumRsp) -> Unit)?,
        speedListener: ((TransferSpeedBean) -> Unit)?,
        deviceMsgListener: ((P2PResponse<JsonObject>) -> Unit)?,
        monitorReadyListener: (() -> Unit)?,
        statusListener: ((Int, Int) -> Unit)?,
        debugInfoListener: ((Int, String) -> Unit)?,
        playEventListListener: ((PlaybackListWrapper) -> Unit)?,
        startPlayListener: ((Int) -> Unit)?,
        playbackListUpdateListener: ((PlaybackListUpdateEvent) -> Unit)?,
    ) {
        this.p2pNumListener = p2pNumListener
        this.speedListener = speedListener
        this.deviceMsgListener = deviceMsgListener
        this.monitorReadyListener = monitorReadyListener
        this.statusListener = statusListener
        this.debugInfoListener = debugInfoListener
        this.playEventListListener = playEventListListener
        this.startPlayListener = startPlayListener
        this.playbackListUpdateListener = playbackListUpdateListener
    }

    fun unregisterListener() {
        registerListener(null, null, null, null, null, null, null, null, null)
    }

    fun getChannel0State(): Int = channelStates[0] ?: KYCamera.KY_STATE_NONE

    fun isChannel0Connected(): Boolean = getChannel0State() == KYCamera.KY_STATE_CONNECTED

    /** Channel 0 is shared: the first holder connects it, the last one to let go disconnects it. */
    fun acquireChannel0(holder: Any, uid: String, password: String) {
        val first = synchronized(channel0Holders) {
            channel0Holders.add(holder)
            channel0Holders.size == 1
        }
        if (first || !isChannel0Connected()) {
            kYConnect(uid, password, 0, false)
        }
    }

    fun releaseChannel0(holder: Any) {
        val last = synchronized(channel0Holders) {
            channel0Holders.remove(holder) && channel0Holders.isEmpty()
        }
        if (last) {
            kYDisconnect(0)
        }
    }

    /** Holds channel 0 for a screen while it exists: connected on creation, let go on destruction. */
    fun bindLifecycle(owner: LifecycleOwner, uid: String, password: String) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(o: LifecycleOwner) = acquireChannel0(o, uid, password)
            override fun onDestroy(o: LifecycleOwner) = releaseChannel0(o)
        })
    }

    /** Sends the request and waits for the reply with its msgId; null on timeout. */
    suspend fun sendP2PCustomSync(req: P2PRequest<*>, timeOutMS: Long): P2PResponse<JsonObject>? {
        val waiter = CompletableDeferred<P2PResponse<JsonObject>?>()
        pending[req.msgId] = waiter
        try {
            val bytes = gson.toJson(req).toByteArray(Charsets.UTF_8)
            VLog.d(TAG, "send ${req.action} msgId=${req.msgId}")
            kYCamera.KY_SendIOCtrlToChannel(0, TYPE_P2P_CUSTOM, bytes)
            val rsp = withTimeoutOrNull(timeOutMS) { waiter.await() }
            if (rsp == null) {
                VLog.d(TAG, "${req.action} msgId=${req.msgId} timed out after $timeOutMS ms")
            }
            return rsp
        } finally {
            pending.remove(req.msgId)
        }
    }

    /** Sends without waiting for a reply. */
    fun sendP2PCustom(req: P2PRequest<*>) {
        VLog.d(TAG, "send ${req.action} msgId=${req.msgId} (no wait)")
        kYCamera.KY_SendIOCtrlToChannel(0, TYPE_P2P_CUSTOM, gson.toJson(req).toByteArray(Charsets.UTF_8))
    }

    /** Live-view heartbeat; the device does not answer it. */
    suspend fun keepLive() {
        sendP2PCustom(P2PRequest<Any>(P2PAction.KEEP_LIVE))
    }

    /** Remote-settings heartbeat; true when the device confirms in time. */
    suspend fun keepSetting(): Boolean =
        sendP2PCustomSync(P2PRequest<Any>(P2PAction.KEEP_SETTING).apply { needAck = true }, HEARTBEAT_TIMEOUT_MS)?.isSuccess() == true

    /** Tells the device a page was entered or left (NotifyType / NotifyValue codes). */
    suspend fun sendNotify(type: Int, value: Int): Boolean =
        sendP2PCustomSync(P2PRequest<Any>(P2PAction.NOTIFY).apply {
            needAck = true
            data = NotifyData(type, value)
        }, HEARTBEAT_TIMEOUT_MS)?.isSuccess() == true

    private fun request(action: String, data: Any?, timeout: Long): P2PResponse<JsonObject>? =
        runBlocking(Dispatchers.IO) {
            sendP2PCustomSync(P2PRequest<Any>(action).apply {
                this.needAck = true
                this.data = data
            }, timeout)
        }

    suspend fun queryStatus(timeout: Long = HEARTBEAT_TIMEOUT_MS): P2PResponse<JsonObject>? =
        sendP2PCustomSync(P2PRequest<Any>(P2PAction.QUERY_STATUS).apply { needAck = true }, timeout)

    suspend fun queryConfigOp(fields: List<String>, timeout: Long): P2PResponse<JsonObject>? =
        sendP2PCustomSync(P2PRequest<JsonObject>(P2PAction.GET_CONFIG_OP).apply {
            needAck = true
            data = JsonObject().apply { add("fields", toArray(fields)) }
        }, timeout)

    /** An empty list asks for every setting. */
    suspend fun querySettings(fields: List<String> = emptyList(), timeout: Long = REQUEST_TIMEOUT_MS): P2PResponse<JsonObject>? =
        sendP2PCustomSync(P2PRequest<JsonObject>(P2PAction.QUERY_SETTINGS).apply {
            needAck = true
            data = JsonObject().apply { add("fields", toArray(fields)) }
        }, timeout)

    suspend fun saveSettings(data: Map<String, Any?>): P2PResponse<JsonObject>? = saveSettings(data, REQUEST_TIMEOUT_MS)

    /** Switches to a host lens (RemoteOptCam) or to a pilink child camera; the other one stays null. */
    suspend fun switchCam(remoteOptCam: Int?, pilinkCam: Int?, timeout: Long = SWITCH_TIMEOUT_MS): P2PResponse<JsonObject>? =
        sendP2PCustomSync(P2PRequest<SwitchCam>(P2PAction.SWITCH_CAM).apply {
            needAck = true
            data = SwitchCam(remoteOptCam, pilinkCam)
        }, timeout)

    suspend fun remoteCapture(type: Int, downUrl: String?, remoteOptCam: Int, mode: Int,
                              timeout: Long = REQUEST_TIMEOUT_MS): P2PResponse<JsonObject>? {
        val req = P2PRequest<RemoteCapture>(P2PAction.REMOTE_CAPTURE).apply {
            needAck = true
            data = RemoteCapture(type = type, downUrl = downUrl, remoteOptCam = remoteOptCam, mode = mode)
        }
        captureMsgId = req.msgId
        return sendP2PCustomSync(req, timeout)
    }

    /**
     * Fetches a captured photo over the file channel into the remote device's folder, records it as
     * a downloaded file and posts its path under the capture's key (BusUtils.getRemoteCaptureFhdKey).
     * Returns the saved path, or null.
     */
    suspend fun downloadPhoto(fileName: String): String? = withContext(Dispatchers.IO) {
        val msgId = captureMsgId ?: ""
        val downloaded = downloadFileBlocking(fileName, DOWNLOAD_TIMEOUT_MS)
        val device = AppLib.getInstance().devMgr.remoteDevice
        if (downloaded == null || device == null) {
            VLog.d(TAG, "downloadPhoto $fileName failed, path = $downloaded, device = $device")
            return@withContext null
        }
        val savePath = StorageMgr.getTrunkPath(device, 0) + FileUtils.getFileName(fileName)
        if (downloaded != savePath && !FileUtils.copyFile(downloaded, savePath)) {
            VLog.d(TAG, "downloadPhoto copy $downloaded -> $savePath failed")
            return@withContext null
        }
        AppLib.getInstance().localResMgr.saveDownFile(File(savePath), false, device)
        val key = BusUtils.getRemoteCaptureFhdKey(device.devUuid, msgId)
        LiveEventBus.get<String>(key).post(savePath)
        VLog.v(TAG, "downloadPhoto saved $savePath, key = $key")
        savePath
    }

    /** Bytes per second as "0 B/s", "12.5 KB/s", "1.2 MB/s". */
    fun speedOf(bytesPerSecond: Long): String {
        val df = DecimalFormat("#.#")
        return when {
            bytesPerSecond < 1024 -> "${maxOf(bytesPerSecond, 0)} B/s"
            bytesPerSecond < 1024L * 1024 -> "${df.format(bytesPerSecond / 1024.0)} KB/s"
            else -> "${df.format(bytesPerSecond / (1024.0 * 1024))} MB/s"
        }
    }

    fun querySettingsJava(fields: List<String>, timeout: Long): P2PResponse<JsonObject>? =
        request(P2PAction.QUERY_SETTINGS, JsonObject().apply { add("fields", toArray(fields)) }, timeout)

    fun queryConfigOpJava(fields: List<String>, timeout: Long): P2PResponse<JsonObject>? =
        runBlocking(Dispatchers.IO) { queryConfigOp(fields, timeout) }

    fun queryStatusJava(timeout: Long): P2PResponse<JsonObject>? = runBlocking(Dispatchers.IO) { queryStatus(timeout) }

    /** Only String, Number and Boolean values are sent (see saveSettings). */
    fun saveSettingsJava(data: Map<String, Any?>, timeout: Long): P2PResponse<JsonObject>? =
        runBlocking(Dispatchers.IO) { saveSettings(data, timeout) }

    fun remoteCaptureJava(type: Int, remoteOptCam: Int, mode: Int, timeout: Long): P2PResponse<JsonObject>? =
        runBlocking(Dispatchers.IO) { remoteCapture(type, null, remoteOptCam, mode, timeout) }

    /** Downloads a file of the camera over the P2P file channel; the local path, or null. */
    fun downloadFileBlocking(fileName: String, timeout: Long): String? {
        val wait = DownloadWait()
        downloads[fileName] = wait
        try {
            kYCamera.KY_startDownload(KYCamera.KYTransferProtocol.RDT, fileName, 0)
            wait.done.await(timeout, TimeUnit.MILLISECONDS)
            return wait.path
        } finally {
            downloads.remove(fileName)
        }
    }

    private fun toArray(fields: List<String>) = JsonArray().apply { fields.forEach { add(it) } }

    override fun KY_DeviceStatus(uid: String?, channel: Int, status: Int, errorCode: Int) {
        VLog.d(TAG, "status uid=$uid channel=$channel status=$status error=$errorCode")
        channelStates[channel] = status
        mainScope.launch { statusListener?.invoke(channel, status) }
    }

    override fun KY_DidReceiveIOCtrlWithUid(uid: String?, channel: Int, type: Int, data: ByteArray?, size: Int) {
        if (data == null) {
            return
        }
        val bytes = data.copyOf(minOf(size, data.size))
        when (type) {
            AVIOCTRL_QUERY_P2P_NUM_RESP -> mainScope.launch { didReceiveIOCtrlWithUid(bytes.toP2PNumRsp()) }
            TYPE_LIST_EVENT_RESP -> onEventListPage(bytes.toPlaybackEventListRsp())
            TYPE_PLAY_CONTROL_RESP -> {
                val rsp = bytes.toStartPlaybackRsp()
                VLog.d(TAG, "playback control reply command=${rsp.command} result=${rsp.result}")
                if (rsp.command == PLAY_CONTROL_START) {
                    mainScope.launch { notifyStartPlay(this@KYCameraMgr, rsp) }
                }
            }
            // Replies come back with the request's control type or as the receive type.
            TYPE_P2P_CUSTOM, AVIOCTRL_RECEIVE -> {
                val rsp = parseResponse(bytes) ?: return
                val msgId = rsp.msgId ?: return
                pending[msgId]?.complete(rsp) ?: VLog.d(TAG, "reply ${rsp.action} msgId=$msgId has no waiter")
            }
            AVIOCTRL_MSG_RECEIVE -> {
                val msg = parseResponse(bytes) ?: return
                VLog.d(TAG, "device message ${msg.action}")
                mainScope.launch {
                    if (msg.action == P2PAction.MSG_PLAYBACK_LIST_UPDATE) {
                        val event = msg.data?.let { runCatching { gson.fromJson(it, PlaybackListUpdateEvent::class.java) }.getOrNull() }
                        if (event != null) {
                            notifyPlaybackListUpdate(this@KYCameraMgr, event)
                        }
                    } else {
                        deviceMsgListener?.invoke(msg)
                    }
                }
            }
        }
    }

    private fun parseResponse(bytes: ByteArray): P2PResponse<JsonObject>? = runCatching {
        gson.fromJson<P2PResponse<JsonObject>>(String(bytes, Charsets.UTF_8), object : TypeToken<P2PResponse<JsonObject>>() {}.type)
    }.getOrNull()

    /** Pages of one event-list query are gathered until the device marks the last one. */
    private fun onEventListPage(page: PlaybackEventListRsp) {
        val all = synchronized(eventPages) {
            eventPages.addAll(page.eventList)
            if (page.endFlag.toInt() != 1 && eventPages.size.toUInt() < page.total) {
                return
            }
            eventPages.toList().also { eventPages.clear() }
        }
        VLog.d(TAG, "playback event list: ${all.size} events")
        mainScope.launch { notifyPlayEventList(this@KYCameraMgr, PlaybackListWrapper(all)) }
    }

    override fun KY_DownloadUploadOutput(camera: Camera?, channel: Int, path: String?, type: Int, errorCode: Int, progress: Int) {
        val wait = downloads.entries.firstOrNull { path != null && path.endsWith(it.key.substringAfterLast('/')) }?.value
            ?: downloads.values.firstOrNull() ?: return
        if (errorCode != 0) {
            VLog.w(TAG, "download $path failed: $errorCode")
            wait.done.countDown()
        } else if (progress >= 100) {
            wait.path = path
            wait.done.countDown()
        }
    }

    override fun KY_receiveBindInfo(uid: String?, credential: String?, status: Int, errorCode: Int) {}
    override fun KY_DidReceiveNebulaCtrlWithUid(uid: String?, channel: Int, type: String?, response: String?) {}
    override fun KY_StartTalkSuccess(uid: String?, success: Boolean, errorCode: Int) {}
    override fun KY_StartListenSuccess(uid: String?, success: Boolean) {}
    override fun KY_DecodeResult(camera: Camera?, channel: Int, frameCache: Int, frame: AVFrame?, decoded: Boolean, dropPFrame: Boolean, softwareDecode: Boolean) {}
    override fun KY_UpdateDecodedImage(uid: String?, channel: Int, timestamp: Int) {}
    override fun KY_UpdateDecodedYUV(uid: String?, channel: Int, timestamp: Int, yuv: ByteArray?, width: Int, height: Int) {}
    override fun KY_ReceiveAudioData(uid: String?, channel: Int, frame: AVFrame?) {}
    override fun KY_ReceiveFrameData(uid: String?, channel: Int, frame: AVFrame?) {}
    override fun KY_DecodeVideoFramInfo(uid: String?, channel: Int, sessionMode: Int, width: Int, height: Int, videoFormat: Int, videoCodec: Int,
                                        resolution: Int, fps: Int, encodeByte: Int, hwDecoder: Boolean, sid: Int, avIndex: Int, cmdNum: Int, cmdReturn: Int) {
        // The SDK reports no audio rate, online count or frame counters here: they show as 0.
        mainScope.launch {
            decodeNormal(uid, sessionMode, channel, width, height, fps, encodeByte, 0, 0, 0, 0, hwDecoder, sid, avIndex, cmdNum)
        }
    }

    companion object {
        private const val TAG = "tutkDebug"
        /** IO control type of the app's JSON requests and replies. */
        const val TYPE_P2P_CUSTOM = 805306374
        private const val INIT_TIMEOUT_MS = 10_000L
        private const val HEARTBEAT_TIMEOUT_MS = 2_500L
        private const val REQUEST_TIMEOUT_MS = 5_000L
        private const val SWITCH_TIMEOUT_MS = 8_000L
        private const val DOWNLOAD_TIMEOUT_MS = 30_000L
        /** IO control types of the playback replies (event list, play control). */
        private const val TYPE_LIST_EVENT_RESP = 793
        private const val TYPE_PLAY_CONTROL_RESP = 795
        private const val PLAY_CONTROL_START = 16
        private val seq = AtomicLong()
        private val INSTANCE by lazy { KYCameraMgr() }

        @JvmStatic
        fun getInstance(): KYCameraMgr = INSTANCE

        val instance: KYCameraMgr
            @JvmName("instanceOf") get() = INSTANCE

        /** A message id unique within this run: time plus a counter. */
        @JvmStatic
        fun getMsgId(): String = "${System.currentTimeMillis()}${seq.incrementAndGet()}"
    }
}
