/*
 * Wraps one Camera connection behind the KY_ API: static methods pass process-wide setup to
 * Camera's class-level calls, and instance methods drive the one device whose uid a connect call
 * stores. Per-channel wishes and observations (show flag, render type, decoder flag, attached
 * VideoMonitor, last decoded size) live in ChannelState entries that the connect, monitor and
 * decoding calls find or create by channel number. When a channel is not yet up, startConnect only
 * records the show request. The IOTC listener applies it once the channel reports status 2, and a
 * session status of 2 restarts any tracked channel that is not connected. Both listeners are
 * registered on connect and removed when channel 0 is disconnected; they drop events from other
 * uids and pass the rest to every registered KY_SDKListener.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.IOTC.command.CommandGetAudioOutFormat;
import com.tutk.kalay.utils.LogUtils;
import com.tutk.kalay.utils.ThreadPoolProxy;
import com.tutk.utils.OnInitListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;

public class KYCamera extends IKalaSDK{
    private static final String TAG = "KYCamera";
    public static final int KY_STATE_NONE = 0;
    public static final int KY_STATE_CONNECTING = 1;
    public static final int KY_STATE_CONNECTED = 2;
    public static final int KY_STATE_DISCONNECTED = 3;
    public static final int KY_STATE_UNKNOWN_DEVICE = 4;
    public static final int KY_STATE_WRONG_PASSWORD = 5;
    public static final int KY_STATE_TIMEOUT = 6;
    public static final int KY_STATE_UNSUPPORTED = 7;
    public static final int KY_STATE_CONNECT_FAILED = 8;
    public static final int KY_STATE_UNKNOWN_LICENSE = 9;
    public static final int KY_STATE_SLEEP = 10;
    public static final int KY_STATE_DEVICE_MAX_SESSION = 11;
    public static final int KY_STATE_POOR_NETWORKSIGNAL = 12;
    public static final int KY_STATE_WRONG_AUTH_KEY = 13;
    public static final int KY_STATE_SELF_DISCONNECT = 14;
    /**
     * Session-level status events from receiveSessionInfo are reported to listeners on this
     * channel number, since they belong to no single channel.
     */
    public static final int DEFAULT_AV_CHANNEL = 0;
    public static final String ACTION_START_LISTEN = "com.tutk.IOTC.START_SOUND_TO_PHONE";
    public static final String ACTION_STOP_LISTEN = "com.tutk.IOTC.STOP_SOUND_TO_PHONE";
    public static final String ACTION_START_TALK = "com.tutk.IOTC.START_SOUND_TO_DEVICE";
    public static final String ACTION_STOP_TALK = "com.tutk.IOTC.STOP_SOUND_TO_DEVICE";
    public static final int KYPRIVATE_KEY_ERROR_NO_VALID = -10000;
    public static final int KYPRIVATE_KEY_ERROR_EXPIRE = -10003;
    private static final boolean SOFTWARE_DECODE = false;
    /**
     * Listeners that receive every forwarded event. Registration rejects duplicates, so each
     * registered listener gets each event once per callback. Because iteration walks a snapshot, a
     * listener may unregister itself from inside a callback.
     */
    private final List<KY_InterfaceCtrl.KY_SDKListener> mSDKListeners = new CopyOnWriteArrayList<KY_InterfaceCtrl.KY_SDKListener>();
    /**
     * One entry per channel number, kept that way by the find-or-create lookups below. The show
     * flag and render type stored here outlive a pending connection and are applied when the
     * channel comes up. The whole list is cleared when channel 0 is disconnected.
     */
    private final List<KYCamera.ChannelState> mKYAVChannels = Collections.synchronizedList(new Vector<KYCamera.ChannelState>());
    /**
     * The single underlying connection: instance methods forward to it, and its events come back
     * through the two listener fields.
     */
    private final Camera mCamera;
    private String mUid;
    private String mPassword;
    /**
     * Chooses TOKEN over PASSWORD authentication for the non-nebula TK_start calls, both at
     * connect time and when receiveSessionInfo restarts channels.
     */
    private boolean mIsAuthToken;
    private String mCredential;
    private String mAvToken;
    private String mRealm;
    private boolean mIsWakeup;
    private boolean mIsNebulaOnly;
    /**
     * True after KY_nebulaConnect and false after KY_Connect. It selects the connect call, the
     * auth type, and whether the audio-format request goes out as JSON or as an IOCtrl message.
     */
    private boolean mIsSDK4_X;

    /**
     * These three are written on callback threads and read in onRecvVideoInfo, hence volatile.
     * Each stays -1 until its first event, and listeners receive all three with every video-info
     * report.
     */
    private volatile int avChannelIndex = -1;
    private volatile int cmdNum = -1;
    private volatile int cmdReturn = -1;
    /**
     * Pending delayed restart scheduled by KY_SetHWDecodingAbility, held so that a later call can
     * cancel it and keep at most one restart outstanding.
     */
    private ScheduledFuture delayShowFuture = null;

    /**
     * Each instance owns its own Camera; nothing connects until KY_Connect or KY_nebulaConnect is
     * called.
     */
    public KYCamera() {
        mCamera = new Camera();
    }

    /**
     * Static pass-throughs to Camera's class-level methods; they act independently of any KYCamera
     * instance and its listeners.
     */
    public static void KY_InitIOTCWithLicenseKey(String licenseKey, String apiKey, TUTKRegion region, OnInitListener onInitListener) {
        Camera.TK_initIOTC(licenseKey, apiKey, region, onInitListener);
    }

    public static st_LanSearchInfo[] KY_LanSearch(int timeout) {
        return Camera.TK_LanSearch(timeout);
    }

    public static st_UDIDInfo[] KY_nebulaLanSearch(int timeout) {
        return Camera.TK_nebulaLanSearch(timeout);
    }

    public static void KY_setSoundToDeviceCaptureSource(int audioSourceDevice, float sampleRate, boolean mixEnable) {
        Camera.TK_setSoundToDeviceCaptureSource(audioSourceDevice, sampleRate, mixEnable);
    }

    public static void KY_setSoundToPhonePlaySource(int audioPlaySource, float sampleRate) {
        Camera.TK_setSoundToPhonePlaySource(audioPlaySource, sampleRate);
    }

    public static void KY_setLogEnable(String logPath, LogLevel logLevel, KYLogOutputMode logOutputMode) {
        Camera.TK_setLogEnable(logPath, logLevel, logOutputMode.value);
    }

    public static void KY_SetMasterRegion(TUTKRegion masterRegion) {
        Camera.TK_setMasterRegion(masterRegion);
    }

    /**
     * Only forwards to Camera; per-instance cleanup such as KY_Disconnect is separate.
     */
    public static void KY_UninitIOTC() {
        Camera.TK_unInitIOTC();
    }

    private static String KY_getIOTCAPis() {
        // The native call returns the version through a one-element out array rather than as a
        // return value.
        int[] version = new int[1];
        IOTCAPIs.IOTC_Get_Version(version);
        return byteToIP(version[0]);
    }

    private static String KY_getAVAPis() {
        // Same dotted formatting as KY_getIOTCAPis, but this call returns the version directly.
        int version = AVAPIs.avGetAVApiVer();
        return byteToIP(version);
    }

    // Formats a packed 32-bit version number as dotted bytes, most significant first
    private static String byteToIP(int iIP) {
        byte[] baddress = new byte[4];
        // Each unsigned shift brings the next byte into the low position, so 0x04030201 fills
        // slots 3, 2, 1 and 0 with 1, 2, 3 and 4.
        baddress[3] = (byte) iIP;
        iIP >>>= 8;
        baddress[2] = (byte) iIP;
        iIP >>>= 8;
        baddress[1] = (byte) iIP;
        iIP >>>= 8;
        baddress[0] = (byte) iIP;
        return new StringBuffer().append(baddress[0] & 255).append('.').append(baddress[1] & 255).append('.').append(baddress[2] & 255).append('.').append(baddress[3] & 255).toString();
    }

    /**
     * Shared tail of both connect methods. They must store the uid and credentials first, because
     * the calls below and the listeners read them from fields. Records the wanted show state for
     * the channel and registers both listeners. It then applies the show state at once if the
     * session and channel are already up; otherwise it starts connecting and leaves the show step
     * to receiveChannelInfo.
     */
    private void startConnect(int channel, boolean showFlag, KYCamera.KYRenderType renderType, boolean tokenFlag, String authToken) {
        this.mIsAuthToken = tokenFlag;
        KYCamera.ChannelState kyChannel = null;
        // Find-or-create by channel number, so repeated connects on one channel reuse its entry
        // and keep its monitor and decoder flag.
        Iterator iterator = this.mKYAVChannels.iterator();

        while (iterator.hasNext()) {
            KYCamera.ChannelState chItem = (KYCamera.ChannelState) iterator.next();
            if (chItem.channel == channel) {
                kyChannel = chItem;
                break;
            }
        }

        if (kyChannel == null) {
            kyChannel = new KYCamera.ChannelState();
            this.mKYAVChannels.add(kyChannel);
        }

        kyChannel.channel = channel;
        kyChannel.showing = showFlag;
        kyChannel.renderType = renderType;
        // Registered on every call; the listeners filter by mUid, which the caller has just set.
        this.mCamera.TK_registerIOTCListener(this.mSimpleIOTCListener);
        this.mCamera.TK_registerMediaDataListener(this.mMediaDataListener);
        // Already connected: a repeat connect only switches the channel between showing and
        // hidden, without reconnecting.
        if (this.mCamera.TK_isSessionConnected() && this.mCamera.TK_isChannelConnected(channel)) {
            if (showFlag) {
                this.mCamera.TK_startShow(channel, true, kyChannel.softwareDecode, false, true, renderType.value);
                if (kyChannel.monitor != null) {
                    kyChannel.monitor.TK_attachCamera(this.mCamera, channel);
                }
            } else {
                this.mCamera.TK_stopShow(channel, true);
                if (kyChannel.monitor != null) {
                    kyChannel.monitor.TK_deattachCamera();
                }
            }
        } else {
            // Connect the session, then start the AV channel. Both use the stored credentials, and
            // the account name is fixed to admin.
            if (this.mIsSDK4_X) {
                this.mCamera.TK_nebulaConnect(this.mUid, this.mCredential, this.mAvToken, this.mRealm, this.mIsWakeup, this.mIsNebulaOnly);
            } else {
                this.mCamera.TK_connect(this.mUid, authToken);
            }
            if (this.mIsSDK4_X) {
                this.mCamera.TK_start(channel, this.mPassword, "admin", Camera.AuthType.NEBULA, Camera.SecurityMode.AUTO);
            } else {
                // The tokenFlag stored above picks TOKEN; otherwise the stored password is used as
                // a plain password.
                this.mCamera.TK_start(channel, this.mPassword, "admin", this.mIsAuthToken ? Camera.AuthType.TOKEN : Camera.AuthType.PASSWORD, Camera.SecurityMode.AUTO);
            }

        }
    }

    /**
     * Short form: the third and fourth arguments are forwarded as the channel and the show flag,
     * with token auth off and no token.
     */
    @Override
    public void KY_Connect(String uid, String password, int renderVideo, boolean renderAudio, KYCamera.KYRenderType renderType) {
        this.KY_Connect(uid, password, renderVideo, renderAudio, renderType, false, null);
    }

    @Override
    public void KY_Connect(String uid, String password, int channel, boolean showFlag, KYCamera.KYRenderType renderType, boolean tokenFlag, String authToken) {
        this.mUid = uid;
        this.mPassword = password;
        // Clearing the flag routes startConnect and later channel restarts through TK_connect and
        // password or token auth.
        this.mIsSDK4_X = false;
        this.startConnect(channel, showFlag, renderType, tokenFlag, authToken);
    }

    @Override
    public void KY_Disconnect(int channel) {
        // Finds the entry for this channel. The do-while leaves kyChannel null when the list is
        // empty or holds no match.
        Iterator<ChannelState> iterator = mKYAVChannels.iterator();

        KYCamera.ChannelState kyChannel;
        do {
            if (!iterator.hasNext()) {
                kyChannel = null;
                break;
            }

            kyChannel = iterator.next();
        } while (kyChannel.channel != channel);

        if (kyChannel != null) {
            if (kyChannel.monitor != null) {
                kyChannel.monitor.TK_deattachCamera();
            }

            this.mKYAVChannels.remove(kyChannel);
        }
        // The channel is stopped even when no entry was tracked for it.
        this.mCamera.TK_stop(channel, true);
        // Channel 0 ends the whole session: all remaining entries are dropped, both listeners come
        // off, and the camera disconnects. Any other channel number leaves the session up.
        if (channel == 0) {
            this.mKYAVChannels.clear();
            this.mCamera.TK_unregisterIOTCListener(this.mSimpleIOTCListener);
            this.mCamera.TK_unregisterMediaDataListener(this.mMediaDataListener);
            this.mCamera.TK_disconnect();
        }

    }


    @Override
    public String KY_GetSDKVersion() {
        // Returns a fixed literal; it does not query the native libraries.
        return "2.5.16";
    }

    @Override
    public void KY_SendIOCtrlToChannel(int channel, int type, byte[] data) {
        this.mCamera.TK_sendIOCtrlToChannel(channel, type, data);
    }

    @Override
    public void KY_SetDecodeDelayTime(int channel, long delayTime) {
        this.mCamera.TK_setDecodeDelayTime(channel, delayTime);
    }

    /**
     * Switches a live channel between hardware and software decoding: it stops the show and
     * restarts it one second later with the new decoder flag. Returns false and changes nothing
     * when the channel has no entry or the session or channel is not connected. Example: enable
     * true stores softwareDecode false, and the delayed task calls TK_startShow with false as its
     * decode flag and with the entry's render type.
     */
    @Override
    public boolean KY_SetHWDecodingAbility(final int channel, final boolean enable) {
        KYCamera.ChannelState kyChannel = null;
        Iterator iterator = this.mKYAVChannels.iterator();

        while (iterator.hasNext()) {
            KYCamera.ChannelState chItem = (KYCamera.ChannelState) iterator.next();
            if (chItem.channel == channel) {
                kyChannel = chItem;
                break;
            }
        }

        if (kyChannel != null && this.mCamera.TK_isSessionConnected() && this.mCamera.TK_isChannelConnected(channel)) {
            kyChannel.softwareDecode = !enable;
            this.mCamera.TK_stopShow(channel, true);
            // The monitor is captured now, so the delayed task re-attaches this same one even if
            // KY_SetVideoMonitor replaces it in the meantime.
            final VideoMonitor monitor = kyChannel.monitor;
            if (monitor != null) {
                kyChannel.monitor.TK_deattachCamera();
            }

            // Calling again within the second cancels the earlier restart, so only the latest
            // setting takes effect.
            if (delayShowFuture != null) {
                delayShowFuture.cancel(true);
                delayShowFuture = null;
            }
            // Render type and decode flag are copied into finals, so the task uses this call's
            // values.
            final KYRenderType renderType = kyChannel.renderType;
            final boolean decodeTransfer = kyChannel.softwareDecode;
            delayShowFuture = ThreadPoolProxy.schedule(new Runnable() {
                @Override
                public void run() {
                    mCamera.TK_startShow(channel, true, decodeTransfer, false, true, renderType.value);
                    if (monitor != null) {
                        monitor.TK_attachCamera(mCamera, channel);
                    }
                }
            }, 1000L);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds a monitor to a channel, detaching and replacing any previous one; passing null only
     * detaches. The new monitor is attached here only when the session and channel are already
     * connected. Otherwise startConnect or receiveChannelInfo attaches it later if the channel is
     * showing.
     */
    @Override
    public void KY_SetVideoMonitor(VideoMonitor monitor, int channel) {
        KYCamera.ChannelState kyChannel = null;
        Iterator iterator = this.mKYAVChannels.iterator();

        // The outer loop runs once; the method returns at its end.
        while (true) {
            while (iterator.hasNext()) {
                KYCamera.ChannelState kyItem = (KYCamera.ChannelState) iterator.next();
                if (kyItem.channel == channel) {
                    kyChannel = kyItem;
                    if (kyItem.monitor != null) {
                        kyItem.monitor.TK_deattachCamera();
                    }
                    kyItem.monitor = monitor;
                    break;
                }
            }

            if (kyChannel == null) {
                kyChannel = new KYCamera.ChannelState();
                kyChannel.monitor = monitor;
                kyChannel.channel = channel;
                this.mKYAVChannels.add(kyChannel);
            }

            // Detaching the new monitor first means the attach below starts from a detached
            // monitor.
            if (kyChannel.monitor != null) {
                kyChannel.monitor.TK_deattachCamera();
            }

            if (this.mCamera.TK_isSessionConnected() && this.mCamera.TK_isChannelConnected(channel) && kyChannel.monitor != null) {
                kyChannel.monitor.TK_attachCamera(this.mCamera, channel);
            }

            return;
        }
    }


    @Override
    public boolean KY_Snapshot(int channel, String path) {
        // Defaults to JPEG at quality 100.
        return this.KY_Snapshot(channel, path, Bitmap.CompressFormat.JPEG, 100);
    }

    @Override
    public boolean KY_Snapshot(int channel, String path, Bitmap.CompressFormat format, int quality) {
        return this.mCamera.TK_snapshot(channel, path, format, quality);
    }

    @Override
    public void KY_StartListen(int channel, boolean listen) {
        // listen true starts device audio playing on the phone; false stops it.
        if (listen) {
            this.mCamera.TK_startSoundToPhone(channel, true, true);
        } else {
            this.mCamera.TK_stopSoundToPhone(channel);
        }

    }

    @Override
    public boolean KY_StartRecording(int channel, String path, boolean video, long audioBufSize) {
        // The video flag selects between starting and stopping; the path matters only when
        // starting.
        return video ? this.mCamera.TK_startRecording(channel, path) : this.mCamera.TK_stopRecording(channel);
    }

    public void KY_StartTalk(int channel, boolean isStart) {
        // Defaults to half duplex.
        this.KY_StartTalk(channel, false, isStart);
    }

    @Override
    public void KY_StartTalk(int channel, boolean isFullDuplex, boolean isStart) {
        if (isStart) {
            // isStart false stops sending, whatever the duplex flag.
            this.mCamera.TK_startSoundToDevice(channel, isFullDuplex, 0);
        } else {
            this.mCamera.TK_stopSoundToDevice(channel);
        }

    }

    @Override
    public void KY_nebulaConnect(String uid, String credential, String avToken, String realm, int channel, boolean showFlag, KYCamera.KYRenderType renderType) {
        // Wakeup and nebula-only both default to false.
        this.KY_nebulaConnect(uid, credential, avToken, realm, false, false, channel, showFlag, renderType);
    }

    @Override
    public void KY_nebulaConnect(String uid, String credential, String avToken, String realm, boolean isWakeup, boolean isNebulaOnly, int channel, boolean showFlag, KYCamera.KYRenderType renderType) {
        this.mUid = uid;
        this.mCredential = credential;
        this.mAvToken = avToken;
        this.mRealm = realm;
        this.mIsWakeup = isWakeup;
        this.mIsNebulaOnly = isNebulaOnly;
        // Switches startConnect and channel restarts to the nebula connect and NEBULA auth; token
        // auth is forced off.
        this.mIsSDK4_X = true;
        this.startConnect(channel, showFlag, renderType, false, null);
    }

    @Override
    public void KY_nebulaSendData(String account, int type) {
        this.mCamera.TK_nebulaSendData(account, type);
    }

    @Override
    public NebulaWiFiConfig.NebulaIOCtrlMsgSetRegionResp KY_nebulaSetRegionReq(TUTKRegion region) {
        return this.mCamera.TK_nebulaSetRegionReq(region);
    }

    @Override
    public NebulaWiFiConfig.NebulaIOCtrlMsgSetWifiResp KY_nebulaSetWifiReq(NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp ssidList, String pwd) {
        return this.mCamera.TK_nebulaSetWifiReq(ssidList, pwd);
    }

    @Override
    public List<NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp> KY_nebulaSsidListReq() {
        return this.mCamera.TK_nebulaSsidListReq();
    }

    @Override
    public void KY_nebulaStartBind(String account, KYCamera.KYBindType bindType, String password) {
        this.mCamera.TK_nebulaStartBind(account, bindType.value, password);
    }

    @Override
    public void KY_nebulaStopBind() {
        this.mCamera.TK_nebulaStopBind();
    }

    @Override
    public void KY_registerSDKListener(KY_InterfaceCtrl.KY_SDKListener listener) {
        // A duplicate is only logged, not added, so the earlier registration stays in effect.
        if (this.mSDKListeners.contains(listener)) {
            LogUtils.e("KYCamera", "KY_registerSDKListener error! this listener already register");
        } else {
            // The list is copy-on-write, so callback loops iterate a snapshot without the lock.
            synchronized (this.mSDKListeners) {
                this.mSDKListeners.add(listener);
            }
        }

    }

    @Override
    public void KY_setVideoDropMode(int channel, KYCamera.KYDropMode mode) {
        this.mCamera.TK_setVideoDropMode(channel, mode.value);
    }

    @Override
    public void KY_startDownload(KYCamera.KYTransferProtocol protocol, String url, int limitDiskSize) {
        this.mCamera.TK_startDownload(protocol.value, url, limitDiskSize);
    }

    @Override
    public void KY_startUpload(KYCamera.KYTransferProtocol protocol, String url, int limitDiskSize) {
        this.mCamera.TK_startUpload(protocol.value, url, limitDiskSize);
    }

    @Override
    public void KY_stopDownload(KYCamera.KYTransferProtocol protocol, int type) {
        this.mCamera.TK_stopDownload(protocol.value, type);
    }

    @Override
    public void KY_stopUpload(KYCamera.KYTransferProtocol protocol, int type) {
        this.mCamera.TK_stopUpload(protocol.value, type);
    }

    @Override
    public void KY_unRegisterSDKListener(KY_InterfaceCtrl.KY_SDKListener listener) {
        // An unknown listener is only logged; nothing is removed.
        if (this.mSDKListeners.contains(listener)) {
            synchronized (this.mSDKListeners) {
                this.mSDKListeners.remove(listener);
            }
        } else {
            LogUtils.e("KYCamera", "KY_unRegisterSDKListener error! not found this listener");
        }

    }

    public String getPassword() {
        return this.mPassword;
    }

    public int getSID() {
        return this.mCamera.getSID();
    }

    public String getUid() {
        // Reads the uid from the camera, not from mUid, so it reflects what the camera holds.
        return this.mCamera.getDevUID();
    }

    /**
     * Returns the monitor of the first entry for this channel, or null when there is no entry or
     * no monitor.
     */
    public VideoMonitor getVideoMonitor(int channel) {
        Iterator iterator = this.mKYAVChannels.iterator();

        while (iterator.hasNext()) {
            KYCamera.ChannelState chItem = (KYCamera.ChannelState) iterator.next();
            if (chItem.channel == channel) {
                if (chItem.monitor != null) {
                    return chItem.monitor;
                }
                break;
            }
        }

        return null;
    }


    /**
     * Handles connection and control events. Every callback first ignores events whose device uid
     * differs from mUid, compared case-insensitively. mUid is always set before this listener is
     * registered, since both connect paths store it ahead of startConnect.
     */
    private final InterfaceCtrl.SimpleIOTCListener mSimpleIOTCListener = new InterfaceCtrl.SimpleIOTCListener() {
        @Override
        public void receiveBindInfo(Camera camera, String device, int ret, int port) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    // Relays bind results unchanged to every listener.
                    KYSDKListener.KY_receiveBindInfo(camera.getDevUID(), device, ret, port);
                }
            }

        }

        @Override
        public void receiveChannelInfo(Camera camera, int channel, int ret, int uid) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                // Status 1 on channel 0 is swallowed: no state change and no listener
                // notification.
                if (channel == 0 && ret == 1) {
                    return;
                }
                // Status 2 marks the channel as up. The code requests the audio-out format, then
                // applies the show state stored by startConnect and attaches or detaches the
                // monitor to match.
                if(ret == 2) {
                    KYCamera.this.avChannelIndex = ret;
                    CommandGetAudioOutFormat cmd = new CommandGetAudioOutFormat();
                    // Nebula sessions send the request as a JSON control; others send a binary
                    // IOCtrl built for this channel.
                    if(KYCamera.this.mIsSDK4_X) {
                        camera.TK_sendJsonCtrlToChannel(channel, cmd.getNebulaType(), 1);
                    }else {
                        camera.TK_sendIOCtrlToChannel(channel, cmd.getRequestType(), cmd.request(channel));
                    }
                    KYCamera.ChannelState kyChannel = null;
                    Iterator iterator = KYCamera.this.mKYAVChannels.iterator();

                    while (iterator.hasNext()) {
                        KYCamera.ChannelState chItem = (KYCamera.ChannelState) iterator.next();
                        if (chItem.channel == channel) {
                            kyChannel = chItem;
                            break;
                        }
                    }
                    if (kyChannel != null) {
                        if (kyChannel.showing) {
                            camera.TK_startShow(channel, true, kyChannel.softwareDecode, false, true, kyChannel.renderType.value);
                            if (kyChannel.monitor != null) {
                                kyChannel.monitor.TK_attachCamera(camera, channel);
                            }
                        } else {
                            camera.TK_stopShow(channel, true);
                            if (kyChannel.monitor != null) {
                                kyChannel.monitor.TK_deattachCamera();
                            }
                        }
                    }
                }

                // Every status except the swallowed one, including 2, is then forwarded as
                // KY_DeviceStatus together with the channel and uid arguments.
                Iterator listenerIterator = KYCamera.this.mSDKListeners.iterator();

                while (listenerIterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) listenerIterator.next();
                    KYSDKListener.KY_DeviceStatus(camera.getDevUID(), channel, ret, uid);
                }
            }

        }

        @Override
        public void receiveIOCtrlData(Camera camera, int channel, int avIOCtrlMsgType, byte[] data) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    // data.length is passed as the size, so data must be non-null here.
                    KYSDKListener.KY_DidReceiveIOCtrlWithUid(camera.getDevUID(), channel, avIOCtrlMsgType, data, data.length);
                }
            }
        }

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode, int bIOTCTypeExternal) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                // Session status 2 restarts every tracked channel that is not yet connected, using
                // the same auth choice as startConnect, and is not forwarded to listeners. The
                // outer loop runs once.
                if (resultCode == 2) {
                    Iterator iterator = KYCamera.this.mKYAVChannels.iterator();

                    while (true) {
                        while (iterator.hasNext()) {
                            KYCamera.ChannelState kyChannel = (KYCamera.ChannelState) iterator.next();
                            if (!camera.TK_isChannelConnected(kyChannel.channel)) {
                                if(KYCamera.this.mIsSDK4_X){
                                    KYCamera.this.mCamera.TK_start(kyChannel.channel, KYCamera.this.mPassword, "admin", Camera.AuthType.NEBULA, Camera.SecurityMode.AUTO);
                                }else {
                                    KYCamera.this.mCamera.TK_start(kyChannel.channel, KYCamera.this.mPassword, "admin", KYCamera.this.mIsAuthToken ? Camera.AuthType.TOKEN : Camera.AuthType.PASSWORD, Camera.SecurityMode.AUTO);
                                }
                            }
                        }

                        return;
                    }
                }
                else{
                    // Any other session status goes to listeners as a device status on
                    // DEFAULT_AV_CHANNEL.
                    Iterator iterator = KYCamera.this.mSDKListeners.iterator();
                    while (iterator.hasNext()) {
                        KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                        KYSDKListener.KY_DeviceStatus(camera.getDevUID(), DEFAULT_AV_CHANNEL, resultCode, bIOTCTypeExternal);
                    }
                }
            }
        }

        @Override
        public void sendIOCtrlData(Camera camera, int channel, int type, int protocol, byte[] data) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                // Only records the last sent type and protocol for later video-info reports; no
                // listener is called here.
                KYCamera.this.cmdNum = type;
                KYCamera.this.cmdReturn = protocol;
            }

        }

        @Override
        public void sendJsonCtrlData(Camera camera, int channel, String type, String sValue, int error) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    // The error argument is not passed on; listeners get the type and value only.
                    KYSDKListener.KY_DidReceiveNebulaCtrlWithUid(camera.getDevUID(), channel, type, sValue);
                }
            }
        }

        @Override
        public void downloadUploadOutput(Camera camera, int channel, String url, int type, int errorCode, int dValue) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    KYSDKListener.KY_DownloadUploadOutput(camera, channel, url, type, errorCode, dValue);
                }
            }

        }

        @Override
        public void receiveSoundToDevice(Camera camera, int channel, int error, boolean isStartSucceed) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    // Success maps to code 0 and failure to -1; the camera's error value is not
                    // passed on.
                    KYSDKListener.KY_StartTalkSuccess(camera.getDevUID(), isStartSucceed, isStartSucceed ? 0 : -1);
                }
            }

        }

        @Override
        public void receiveSoundToPhone(Camera camera, int channel, boolean hasSucceed) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    KYSDKListener.KY_StartListenSuccess(camera.getDevUID(), hasSucceed);
                }
            }

        }
    };

    /**
     * Handles decoded and raw media; every callback applies the same mUid filter.
     */
    private final InterfaceCtrl.SimpleMediaDataListener mMediaDataListener = new InterfaceCtrl.SimpleMediaDataListener() {
        @Override
        public void onDecodeResult(Camera camera, int channel, int mediaType, AVFrame avFrame, boolean decodeSrc, boolean playOrRec, boolean toPipe) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    KYSDKListener.KY_DecodeResult(camera, channel, mediaType, avFrame, decodeSrc, playOrRec, toPipe);
                }
            }

        }

        @Override
        public void onDecodeVideoData(Camera camera, int channel, AVFrame avFrame, byte[] decodeStr, int vw, int vh, boolean bDecoderFlag) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                // Records the decoder flag and frame size of the latest decoded frame in the
                // channel's entry. A channel without an entry is skipped here, but listeners are
                // still notified.
                Iterator it = KYCamera.this.mKYAVChannels.iterator();

                while (it.hasNext()) {
                    KYCamera.ChannelState cs = (KYCamera.ChannelState) it.next();
                    if (cs.channel == channel) {
                        cs.softwareDecode = bDecoderFlag;
                        cs.videoWidth = vw;
                        cs.videoHeight = vh;
                        break;
                    }
                }

                // Two separate passes: every listener receives KY_UpdateDecodedImage before any
                // listener receives KY_UpdateDecodedYUV for the same frame.
                it = KYCamera.this.mSDKListeners.iterator();

                while (it.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) it.next();
                    KYSDKListener.KY_UpdateDecodedImage(camera.getDevUID(), channel, avFrame.getTimeStamp());
                }

                it = KYCamera.this.mSDKListeners.iterator();

                while (it.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) it.next();
                    KYSDKListener.KY_UpdateDecodedYUV(camera.getDevUID(), channel, avFrame.getTimeStamp(), decodeStr, vw, vh);
                }
            }

        }

        @Override
        public void onRecvAudioFrame(Camera camera, int channel, AVFrame avFrame) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    KYSDKListener.KY_ReceiveAudioData(camera.getDevUID(), channel, avFrame);
                }
            }

        }

        @Override
        public void onRecvVideoFrame(Camera camera, int channel, AVFrame avFrame) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                Iterator iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    KYSDKListener.KY_ReceiveFrameData(camera.getDevUID(), channel, avFrame);
                }
            }

        }

        @Override
        public void onRecvVideoInfo(Camera camera, int channel, long videoCodec, int videoFormat, int resolution, int fps, int encodeByte) {
            if (KYCamera.this.mUid.equalsIgnoreCase(camera.getDevUID())) {
                // Defaults used when the channel has no entry: hardware false and a 0x0 size.
                boolean hwDecoder = false;
                int videoWidth = 0;
                int videoHeight = 0;
                Iterator iterator = KYCamera.this.mKYAVChannels.iterator();

                while (iterator.hasNext()) {
                    KYCamera.ChannelState cs = (KYCamera.ChannelState) iterator.next();
                    if (cs.channel == channel) {
                        // The hardware flag is the inverse of the stored softwareDecode, so a
                        // stored false reports true.
                        hwDecoder = !cs.softwareDecode;
                        // Width and height come from the last decoded frame stored by
                        // onDecodeVideoData, not from the resolution argument; before the first
                        // decoded frame they are 0.
                        videoWidth = cs.videoWidth;
                        videoHeight = cs.videoHeight;
                        break;
                    }
                }

                iterator = KYCamera.this.mSDKListeners.iterator();

                while (iterator.hasNext()) {
                    KY_InterfaceCtrl.KY_SDKListener KYSDKListener = (KY_InterfaceCtrl.KY_SDKListener) iterator.next();
                    KYSDKListener.KY_DecodeVideoFramInfo(camera.getDevUID(), channel, camera.getSessionMode(), videoWidth, videoHeight, videoFormat, (int) videoCodec, resolution, fps, encodeByte, hwDecoder, camera.getSID(), KYCamera.this.avChannelIndex, KYCamera.this.cmdNum, KYCamera.this.cmdReturn);
                }
            }

        }
    };

    /**
     * Holds what is wanted for a channel (showing, render type, monitor, decoder flag) and what
     * was last seen (video size).
     */
    public static class ChannelState {
        public int channel = 0;
        public int videoWidth = 0;
        public int videoHeight = 0;
        public boolean showing = false;
        public boolean softwareDecode = false;
        public KYCamera.KYRenderType renderType;
        public VideoMonitor monitor;

        public ChannelState() {
            // OUTPUT_NULL until a connect call stores the requested render type.
            this.renderType = KYRenderType.OUTPUT_NULL;
            this.monitor = null;
        }
    }

    /**
     * Each constant wraps the matching Camera mode in value, which the outer class reads directly
     * when forwarding, as in KY_setLogEnable.
     */
    public static enum KYLogOutputMode {
        Close(Camera.LogOutputMode.Close),
        File(Camera.LogOutputMode.File),
        Console(Camera.LogOutputMode.Console),
        Both(Camera.LogOutputMode.Both);

        private final Camera.LogOutputMode value;

        private KYLogOutputMode(Camera.LogOutputMode value) {
            this.value = value;
        }

        /**
         * Returns the constant itself, not the wrapped Camera value; the same holds for getValue
         * in the enums below.
         */
        public KYCamera.KYLogOutputMode getValue() {
            return this;
        }
    }

    /**
     * Mapped through value by the four transfer methods.
     */
    public static enum KYTransferProtocol {
        AVAPI(Camera.TKTransferProtocol.AVAPI),
        RDT(Camera.TKTransferProtocol.RDT);

        private final Camera.TKTransferProtocol value;

        private KYTransferProtocol(Camera.TKTransferProtocol value) {
            this.value = value;
        }

        public KYCamera.KYTransferProtocol getValue() {
            return this;
        }
    }

    /**
     * Stored per channel and passed to TK_startShow through value.
     */
    public static enum KYRenderType {
        OUTPUT_NULL(Camera.RenderType.OUTPUT_NULL),
        OUTPUT_YUV(Camera.RenderType.OUTPUT_YUV),
        OUTPUT_RGB_8888(Camera.RenderType.OUTPUT_RGB_8888),
        OUTPUT_RGB_565(Camera.RenderType.OUTPUT_RGB_565),
        OUTPUT_YUV_NV12(Camera.RenderType.OUTPUT_YUV_NV12);

        private final Camera.RenderType value;

        private KYRenderType(Camera.RenderType value) {
            this.value = value;
        }

        public KYCamera.KYRenderType getValue() {
            return this;
        }
    }

    /**
     * Mapped through value by KY_setVideoDropMode.
     */
    public static enum KYDropMode {
        DROP_P(Camera.DropMode.DROP_P),
        FAST_DECODE(Camera.DropMode.FAST_DECODE);

        private final Camera.DropMode value;

        private KYDropMode(Camera.DropMode value) {
            this.value = value;
        }

        public KYCamera.KYDropMode getValue() {
            return this;
        }
    }

    /**
     * Mapped through value by KY_nebulaStartBind.
     */
    public static enum KYBindType {
        PIN_CODE(Camera.BindType.PIN_CODE),
        CREDENTIAL(Camera.BindType.CREDENTIAL),
        AP(Camera.BindType.AP);

        private final Camera.BindType value;

        private KYBindType(Camera.BindType value) {
            this.value = value;
        }

        public KYCamera.KYBindType getValue() {
            return this;
        }
    }
}
