// Stand-in for the Kalay SDK's Camera (not served): a device's session state and listeners over the absent native
// transport; connects and channel starts report the SDK's failure state with the transport's "not initialized" code.
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.utils.OnInitListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Camera {
    private static final String TAG = "Camera";

    public static int audioPlayStreamType = AudioManager.STREAM_MUSIC;
    public static int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public static float audioPlayVolume = 1f;
    public static float volumeScale = 1f;
    public static boolean enableAudioEffects = true;
    private static TUTKRegion masterRegion = TUTKRegion.REGION_ALL;
    private static LogLevel logLevel = LogLevel.LEVEL_VERBOSE;
    private static LogOutputMode logOutputMode = LogOutputMode.Close;
    /** The SDK's session/channel states reported to listeners, and PermissionCheck's "invalid key". */
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    public static final int LICENSE_KEY_INVALIDITY = -10000;
    private volatile DropMode dropMode = DropMode.DROP_P;
    private volatile long decodeDelayMs;

    public enum LogOutputMode {Close, File, Console, Both}

    public enum RenderType {
        OUTPUT_NULL(0), OUTPUT_YUV(1), OUTPUT_RGB_8888(2), OUTPUT_RGB_565(3), OUTPUT_YUV_NV12(4), OUTPUT_YUV_NV21(5);
        private final int value;

        RenderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DropMode {DROP_P, FAST_DECODE}

    public enum BindType {PIN_CODE, CREDENTIAL, AP}

    public enum TKTransferProtocol {AVAPI, RDT}

    public enum AuthType {
        PASSWORD(0), TOKEN(1), NEBULA(2);
        private final int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SecurityMode {
        SIMPLE(0), DTLS(1), AUTO(2);
        private final int value;

        SecurityMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final List<InterfaceCtrl.IOTCListener> iotcListeners = Collections.synchronizedList(new Vector<>());
    private final List<InterfaceCtrl.MediaDataListener> mediaDataListeners = Collections.synchronizedList(new Vector<>());
    private final List<Integer> connectedChannels = Collections.synchronizedList(new Vector<>());
    /** One daemon thread for every camera's connect attempts, as they block in the SDK. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tutk_camera");
        t.setDaemon(true);
        return t;
    });
    private final Object syncObject = new Object();
    private final Object lock = new Object();
    private final Object sidLock = new Object();
    private final Object sessionLock = new Object();
    private final Object connectLock = new Object();

    private volatile int sid = -1;
    private volatile long nebulaClient = -1;
    private volatile int sessionMode = -1;
    private String devUID;
    private String authKey;
    private String account = "admin";
    private String password;
    private boolean useAuthKey;
    private boolean nebula;
    private long connectStartTime;
    private AudioRecord audioRecord;

    /**
     * The licence check (PermissionCheck) and IOTC init run in the SDK's native libraries, which are
     * absent: the init is refused with the check's "invalid key" code.
     */
    public static void TK_initIOTC(String licenseKey, String apiKey, TUTKRegion region, OnInitListener listener) {
        masterRegion = region;
        Log.e(TAG, "TK_initIOTC: SDK native libraries unavailable, licence not checked");
        if (listener != null) listener.onInit(LICENSE_KEY_INVALIDITY);
    }

    public static void TK_unInitIOTC() {
        Log.i(TAG, "TK_unInitIOTC");
    }

    public static void TK_setMasterRegion(TUTKRegion region) {
        masterRegion = region;
    }

    /**
     * In this stub the path is ignored and only the level and mode are kept, so nothing is logged
     * to a file or the console, unlike the SDK, which sets up its log output from these arguments.
     */
    public static void TK_setLogEnable(String path, LogLevel level, LogOutputMode mode) {
        logLevel = level;
        logOutputMode = mode;
    }

    public static void TK_setSoundToDeviceCaptureSource(int source, float scale, boolean effects) {
        audioSource = source;
        volumeScale = scale;
        enableAudioEffects = effects;
    }

    public static void TK_setSoundToPhonePlaySource(int streamType, float volume) {
        audioPlayStreamType = streamType;
        audioPlayVolume = volume;
    }

    /** LAN search runs in the native IOTC module; without it nothing is found. */
    public static st_LanSearchInfo[] TK_LanSearch(int timeoutMs) {
        return new st_LanSearchInfo[0];
    }

    public static st_UDIDInfo[] TK_nebulaLanSearch(int timeoutMs) {
        return new st_UDIDInfo[0];
    }

    // ---- session: the transport answers "not initialized", reported as the SDK's failure states ----

    private void reportSession(int ret) {
        setSID(ret);
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners())
            l.receiveSessionInfo(this, ret >= 0 ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_CONNECT_FAILED, ret);
    }

    public void TK_connect(String uid, String authKey) {
        this.devUID = uid;
        this.authKey = authKey;
        this.nebula = false;
        this.connectStartTime = System.currentTimeMillis();
        worker.execute(() -> {
            int ret = IOTCAPIs.IOTC_Get_SessionID();
            if (ret >= 0) ret = IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, ret);
            reportSession(ret);
        });
    }

    public void TK_nebulaConnect(String uid, String credential, String avToken, String realm, boolean wakeup, boolean nebulaOnly) {
        this.devUID = uid;
        this.nebula = true;
        this.connectStartTime = System.currentTimeMillis();
        worker.execute(() -> {
            long[] client = new long[1];
            int ret = NebulaAPIs.Nebula_Client_New_From_String(uid, credential, client);
            if (ret >= 0) {
                nebulaClient = client[0];
                ret = IOTCAPIs.IOTC_Client_Connect_By_Nebula(client[0], avToken, realm, 15000, new NebulaAbort());
            }
            reportSession(ret);
        });
    }

    public void TK_disconnect() {
        // This stub only forgets the session and channels, stopping no channel threads, unlike the
        // SDK's disconnect, which also stops the channels and their threads.
        if (sid >= 0) IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
        connectedChannels.clear();
        sid = -1;
        nebulaClient = -1;
    }

    public boolean TK_isSessionConnected() {
        return sid >= 0;
    }

    public boolean TK_isChannelConnected(int channel) {
        return sid >= 0 && connectedChannels.contains(channel);
    }

    public void TK_start(int channel, String password, String account, AuthType authType, SecurityMode securityMode) {
        this.password = password;
        this.account = account;
        worker.execute(() -> {
            St_AVClientStartInConfig in = new St_AVClientStartInConfig();
            in.iotc_session_id = sid;
            in.iotc_channel_id = channel;
            in.timeout_sec = 30;
            in.account_or_identity = account;
            in.password_or_token = password;
            in.resend = 1;
            in.security_mode = securityMode.getValue();
            in.auth_type = authType.getValue();
            int ret = AVAPIs.avClientStartEx(in, new St_AVClientStartOutConfig());
            if (ret >= 0) connectedChannels.add(channel);
            for (InterfaceCtrl.IOTCListener l : getIOTCListeners())
                l.receiveChannelInfo(this, channel, ret >= 0 ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_CONNECT_FAILED, ret);
        });
    }

    public void TK_stop(int channel, boolean sendStopCommand) {
        // The stub ignores sendStopCommand and only drops the channel from the connected list,
        // unlike the SDK, which stops the channel's AV client and threads and can send the device
        // a stop command.
        connectedChannels.remove(Integer.valueOf(channel));
    }

    public void TK_sendIOCtrlToChannel(int channel, int type, byte[] data) {
        // Unlike the SDK, which queues IO controls for the channel's own send thread, this stub
        // sends at once on the caller's thread. It always passes AV index -1 rather than the
        // channel's index. Listeners are told the immediate result.
        int ret = AVAPIs.avSendIOCtrl(-1, type, data, data == null ? 0 : data.length);
        Log.e(TAG, "TK_sendIOCtrlToChannel: channel " + channel + " type 0x" + Integer.toHexString(type) + " result " + ret);
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners()) l.sendIOCtrlData(this, channel, type, ret, data);
    }

    public void TK_sendJsonCtrlToChannel(int channel, String request, int timeoutSec) {
        String[] response = new String[1];
        // The JSON request runs synchronously here and can block the caller for up to timeoutSec.
        // Index -1 is passed, not the channel's AV index. Each listener gets the request, the
        // reply slot and the result in turn.
        int ret = AVAPIs.avSendJSONCtrlRequest(-1, request, response, timeoutSec);
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners()) l.sendJsonCtrlData(this, channel, request, response[0], ret);
    }

    public void TK_nebulaSendData(String request, int timeoutMs) {
        String[] response = new String[1];
        int ret = NebulaAPIs.Nebula_Client_Send_Command(nebulaClient, request, response, timeoutMs, new NebulaAbort());
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners()) l.sendJsonCtrlData(this, 0, request, response[0], ret);
    }

    // ---- media: needs a connected channel, which the absent transport never gives ----

    public void TK_startShow(int channel, boolean useFrameQueue, boolean softwareDecode, boolean iFrameOnly, boolean sendStartCommand, RenderType renderType) {
        // The stub only logs, unlike the SDK, which starts the channel's receive and decode
        // threads. No frame ever reaches a media data listener, and the render type and the decode
        // flags are ignored.
        Log.e(TAG, "TK_startShow: channel " + channel + " not connected");
    }

    public void TK_stopShow(int channel, boolean sendStopCommand) {
    }

    public void TK_setDecodeDelayTime(int channel, long delayMs) {
        decodeDelayMs = delayMs;
    }

    public void TK_setVideoDropMode(int channel, DropMode mode) {
        dropMode = mode;
    }

    /** No frame has been decoded, so there is nothing to save. */
    public boolean TK_snapshot(int channel, String path, Bitmap.CompressFormat format, int quality) {
        return false;
    }

    /**
     * This stub always refuses recording and keeps no file, unlike the SDK, which records the
     * channel's stream to the path.
     */
    public boolean TK_startRecording(int channel, String path) {
        return false;
    }

    public boolean TK_stopRecording(int channel) {
        return false;
    }

    public LocalRecording getLocalRecording(int channel) {
        return null;
    }

    public void TK_startSoundToPhone(int channel, boolean queueFrames, boolean sendStartCommand) {
        // Here every listener is told at once that sound to the phone did not start, and no audio
        // thread runs, unlike the SDK, which starts playback for the channel.
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners()) l.receiveSoundToPhone(this, channel, false);
    }

    public void TK_stopSoundToPhone(int channel) {
    }

    public void TK_startSoundToDevice(int channel, boolean fullDuplex, int captureSize) {
        // Every listener gets AV_ER_NOT_INITIALIZED straight away, and no microphone is opened,
        // unlike the SDK, which captures and sends audio to the device.
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners())
            l.receiveSoundToDevice(this, channel, AVAPIs.AV_ER_NOT_INITIALIZED, false);
    }

    public void TK_stopSoundToDevice(int channel) {
    }

    public void TK_startDownload(TKTransferProtocol protocol, String savePath, int channel) {
        // The download is reported failed to each listener at once with AV_ER_NOT_INITIALIZED, and
        // no transfer runs. The 0 here and the 1 in the upload report tell the two directions
        // apart.
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners())
            l.downloadUploadOutput(this, channel, savePath, 0, AVAPIs.AV_ER_NOT_INITIALIZED, 0);
    }

    public void TK_stopDownload(TKTransferProtocol protocol, int channel) {
    }

    public void TK_startUpload(TKTransferProtocol protocol, String filePath, int channel) {
        for (InterfaceCtrl.IOTCListener l : getIOTCListeners())
            l.downloadUploadOutput(this, channel, filePath, 1, AVAPIs.AV_ER_NOT_INITIALIZED, 0);
    }

    public void TK_stopUpload(TKTransferProtocol protocol, int channel) {
    }

    public void onDownloadStopped(int channel) {
    }

    public void onUploadStopped(int channel) {
    }

    public void onRdtDownloadStopped(int channel) {
    }

    public void onRdtUploadStopped(int channel) {
    }

    // ---- Nebula bind and Wi-Fi setup ----

    public void TK_nebulaStartBind(String uid, BindType bindType, String pinCode) {
        this.devUID = uid;
        // bindType and pinCode are ignored in this stub, unlike the SDK, which runs the bind with
        // them. Only the result of creating the Nebula client is reported, as a connected or
        // failed bind state.
        worker.execute(() -> {
            long[] client = new long[1];
            int ret = NebulaAPIs.Nebula_Client_New(uid, client);
            for (InterfaceCtrl.IOTCListener l : getIOTCListeners())
                l.receiveBindInfo(this, null, ret >= 0 ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_CONNECT_FAILED, ret);
        });
    }

    public void TK_nebulaStopBind() {
    }

    /** Sends a LAN IO control and reads the reply of the given type; null when the LAN link fails. */
    private byte[] lanRequest(NebulaWiFiConfig.NebulaBindIOCtrlRequest request, NebulaWiFiConfig.NebulaIOCtrlType respType) {
        int ret = NebulaLANAPIs.Nebula_Send_IOCtrl_On_LAN(request);
        if (ret < 0) {
            Log.e(TAG, "lanRequest: [Nebula_Send_IOCtrl_On_LAN] result = " + ret);
            return null;
        }
        int[] type = new int[1];
        byte[] data = new byte[4096];
        ret = NebulaLANAPIs.Nebula_Recv_IOCtrl_From_LAN(type, data, data.length, 10000);
        if (ret < 0 || type[0] != respType.getValue()) {
            Log.e(TAG, "lanRequest: [Nebula_Recv_IOCtrl_From_LAN] result = " + ret + " type = " + type[0]);
            return null;
        }
        return data;
    }

    public List<NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp> TK_nebulaSsidListReq() {
        List<NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp> list = new ArrayList<>();
        byte[] data = lanRequest(new NebulaWiFiConfig.NebulaBindIOCtrlRequest(NebulaWiFiConfig.NebulaIOCtrlType.IOCTRL_NEBULA_SSID_LIST_REQ, new byte[0]),
                NebulaWiFiConfig.NebulaIOCtrlType.IOCTRL_NEBULA_SSID_LIST_RESP);
        if (data != null) list.addAll(NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp.parseList(data));
        return list;
    }

    public NebulaWiFiConfig.NebulaIOCtrlMsgSetWifiResp TK_nebulaSetWifiReq(NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp ap, String password) {
        byte[] data = lanRequest(new NebulaWiFiConfig.NebulaBindIOCtrlRequest(NebulaWiFiConfig.NebulaIOCtrlType.IOCTRL_NEBULA_SET_WIFI_REQ, ap.toSetWifiBytes(password)),
                NebulaWiFiConfig.NebulaIOCtrlType.IOCTRL_NEBULA_SET_WIFI_RESP);
        return data == null ? null : new NebulaWiFiConfig.NebulaIOCtrlMsgSetWifiResp(data);
    }

    public NebulaWiFiConfig.NebulaIOCtrlMsgSetRegionResp TK_nebulaSetRegionReq(TUTKRegion region) {
        byte[] data = lanRequest(new NebulaWiFiConfig.NebulaBindIOCtrlRequest(NebulaWiFiConfig.NebulaIOCtrlType.IOCTRL_NEBULA_SET_REGION_REQ, Packet.intToByteArray_Little(region.getValue())),
                NebulaWiFiConfig.NebulaIOCtrlType.IOCTRL_NEBULA_SET_REGION_RESP);
        return data == null ? null : new NebulaWiFiConfig.NebulaIOCtrlMsgSetRegionResp(data);
    }

    // ---- listeners ----

    public void TK_registerIOTCListener(InterfaceCtrl.IOTCListener listener) {
        if (!iotcListeners.contains(listener)) iotcListeners.add(listener);
    }

    public void TK_unregisterIOTCListener(InterfaceCtrl.IOTCListener listener) {
        iotcListeners.remove(listener);
    }

    public void TK_registerMediaDataListener(InterfaceCtrl.MediaDataListener listener) {
        if (!mediaDataListeners.contains(listener)) mediaDataListeners.add(listener);
    }

    public void TK_unregisterMediaDataListener(InterfaceCtrl.MediaDataListener listener) {
        mediaDataListeners.remove(listener);
    }

    /** A copy, so callbacks may (un)register while it is walked. */
    public List<InterfaceCtrl.IOTCListener> getIOTCListeners() {
        synchronized (iotcListeners) {
            return new ArrayList<>(iotcListeners);
        }
    }

    public List<InterfaceCtrl.MediaDataListener> getMediaDataListeners() {
        synchronized (mediaDataListeners) {
            return new ArrayList<>(mediaDataListeners);
        }
    }

    // ---- state used by the threads ----

    /** The AV channels in use: none, as no channel ever connects. */
    public List getAVChannels() {
        return new ArrayList<>();
    }

    public int getSID() {
        return sid;
    }

    /** Stores the session (or the last connect error) and wakes the threads waiting for one. */
    public void setSID(int sid) {
        this.sid = sid;
        synchronized (sidLock) {
            sidLock.notifyAll();
        }
    }

    public void updateSessionMode(int mode) {
        this.sessionMode = mode;
    }

    public int getSessionMode() {
        return sessionMode;
    }

    public long getNebulaClient() {
        return nebulaClient;
    }

    public void setNebulaClient(long client) {
        this.nebulaClient = client;
    }

    public boolean isNebula() {
        return nebula;
    }

    public boolean isNebulaDevice() {
        return nebula;
    }

    public String getDevUID() {
        return devUID;
    }

    public String getConnectUID() {
        return devUID;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setUseAuthKey(boolean useAuthKey) {
        this.useAuthKey = useAuthKey;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getAuthAccount() {
        return account;
    }

    public String getAuthPassword() {
        return password;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public void setAudioRecord(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public Object getSyncObject() {
        return syncObject;
    }

    public Object getLock() {
        return lock;
    }

    public Object getSidLock() {
        return sidLock;
    }

    public Object getSessionLock() {
        return sessionLock;
    }

    public Object getConnectLock() {
        return connectLock;
    }
}
