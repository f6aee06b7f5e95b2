package com.bririrex.app.sdk.utils

import android.content.Context
import com.bririrex.app.sdk.device.RemoteOptCam
import com.bririrex.app.sdk.device.bean.NotifyData
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bririrex.app.sdk.device.bean.P2PAction
import com.bririrex.app.sdk.device.bean.P2PRequest
import com.bririrex.app.sdk.device.bean.P2PResponse
import com.bririrex.app.sdk.device.bean.RemoteCapture
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.AVFrame
import com.tutk.IOTC.Camera
import com.tutk.IOTC.KYCamera
import com.tutk.IOTC.KY_InterfaceCtrl
import com.tutk.IOTC.TUTKRegion
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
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

    val kYCamera = KYCamera()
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

    fun kYConnect(uid: String, password: String, channel: Int, showFlag: Boolean) {
        channelStates[channel] = KYCamera.KY_STATE_CONNECTING
        kYCamera.KY_Connect(uid, password, channel, showFlag, KYCamera.KYRenderType.OUTPUT_NULL, false, null)
    }

    fun kYDisconnect(channel: Int) {
        kYCamera.KY_Disconnect(channel)
        channelStates[channel] = KYCamera.KY_STATE_DISCONNECTED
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
    fun querySettingsJava(fields: List<String>, timeout: Long): P2PResponse<JsonObject>? =
        request(P2PAction.QUERY_SETTINGS, JsonObject().apply { add("fields", toArray(fields)) }, timeout)

    fun queryConfigOpJava(fields: List<String>, timeout: Long): P2PResponse<JsonObject>? =
        runBlocking(Dispatchers.IO) { queryConfigOp(fields, timeout) }

    fun queryStatusJava(timeout: Long): P2PResponse<JsonObject>? = runBlocking(Dispatchers.IO) { queryStatus(timeout) }

    /** Only String, Number and Boolean values are sent (see saveSettings). */
    fun saveSettingsJava(data: Map<String, Any?>, timeout: Long): P2PResponse<JsonObject>? =
        runBlocking(Dispatchers.IO) { saveSettings(data, timeout) }

    fun remoteCaptureJava(type: Int, remoteOptCam: Int, mode: Int, timeout: Long): P2PResponse<JsonObject>? =
        request(P2PAction.REMOTE_CAPTURE, RemoteCapture(type = type, remoteOptCam = remoteOptCam, mode = mode), timeout)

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
        statusListener?.invoke(channel, status)
    }

    override fun KY_DidReceiveIOCtrlWithUid(uid: String?, channel: Int, type: Int, data: ByteArray?, size: Int) {
        if (data == null) {
            return
        }
        // Replies come back with the request's control type.
        if (type != TYPE_P2P_CUSTOM) {
            return
        }
        val text = String(data, 0, minOf(size, data.size), Charsets.UTF_8)
        val rsp: P2PResponse<JsonObject>? = runCatching {
            gson.fromJson<P2PResponse<JsonObject>>(text, object : TypeToken<P2PResponse<JsonObject>>() {}.type)
        }.getOrNull()
        val msgId = rsp?.msgId ?: return
        pending[msgId]?.complete(rsp) ?: VLog.d(TAG, "reply ${rsp.action} msgId=$msgId has no waiter")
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
                                        resolution: Int, fps: Int, encodeByte: Int, hwDecoder: Boolean, sid: Int, avIndex: Int, cmdNum: Int, cmdReturn: Int) {}

    companion object {
        private const val TAG = "tutkDebug"
        /** IO control type of the app's JSON requests and replies. */
        const val TYPE_P2P_CUSTOM = 805306374
        private const val INIT_TIMEOUT_MS = 10_000L
        private const val HEARTBEAT_TIMEOUT_MS = 2_500L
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
