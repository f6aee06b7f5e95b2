// Missing SDK part joined to the project's threads: AVChannel (not served): one AV channel of a camera with its queues, media state and threads.
package com.tutk.IOTC;

public class AVChannel {
    private final int channel;
    private volatile int avIndex = -1;
    private volatile int avServChannel = -1;
    private String password;
    private long serviceType = -1;
    private final PacketQueue ioCtrlQueue = new PacketQueue();
    private final IoCtrlQueue jsonCtrlQueue = new IoCtrlQueue();

    public final AVFrameQueue videoReceivedFrameQueue = new AVFrameQueue();
    public final AVFrameQueue videoDecodeFrameQueue = new AVFrameQueue();
    public final AVFrameQueue audioFrameQueue = new AVFrameQueue();
    public volatile Camera.DropMode dropMode = Camera.DropMode.DROP_P;
    public volatile boolean useLocalTimestamp;
    public volatile long videoMaxCacheTime = 1000L;
    public volatile long fastDecodeSleepTime;
    public volatile long videoAverageDuringTimeMs;
    public volatile long videoTimestampDiff;
    public volatile int videoBPS;
    public volatile int audioBPS;
    public volatile int videoFPS;
    public volatile int videoWidth;
    public volatile int videoHeight;
    public volatile int videoRotation;
    public volatile int videoCodec;
    public volatile int audioSoundToPhoneCodecId;
    public volatile int audioSoundToDeviceCodecId = AVFrame.MEDIA_CODEC_AUDIO_PCM;
    public volatile int audioAvFrameSampleRate = 3;
    public volatile int audioAvFrameChannelConfig;
    public volatile int audioAvFrameDataBits = 1;
    public volatile boolean audioCustomSoundToDevice;
    public volatile boolean isSelfPlayAudio;
    public volatile boolean isSelfSendAudio;
    public volatile VideoMonitor videoMonitor;
    public volatile AudioPlayer2 audioTrack;
    public volatile AudioPlayThread mThreadPlayAudio;
    public volatile VideoSender mThreadSendVideo;

    /** Sends the phone's encoded video frames to the device on this channel's AV server index. */
    public static class VideoSender {
        private final int avIndex;

        public VideoSender(int avIndex) {
            this.avIndex = avIndex;
        }

        public int sendVideoFrame(byte[] data, long timestampUs, boolean keyFrame, int codecId) {
            byte[] info = AVFrame.parseFrameInfo((short) codecId, keyFrame ? AVFrame.IPC_FRAME_FLAG_IFRAME : 0, (byte) 0, (byte) 0, (int) (timestampUs / 1000));
            return AVAPIs.avSendFrameData(avIndex, data, data.length, info, info.length);
        }
    }

    public AVChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public int getAVIndex() {
        return avIndex;
    }

    public void setAVIndex(int avIndex) {
        this.avIndex = avIndex;
    }

    public int getAvServChannel() {
        return avServChannel;
    }

    public void setAvServChannel(int avServChannel) {
        this.avServChannel = avServChannel;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServiceType(long serviceType) {
        this.serviceType = serviceType;
    }

    public PacketQueue getIOCtrlQueue() {
        return ioCtrlQueue;
    }

    public IoCtrlQueue getJsonCtrlQueue() {
        return jsonCtrlQueue;
    }

    public boolean isFastDecoding() {
        return dropMode == Camera.DropMode.FAST_DECODE && fastDecodeSleepTime > 0;
    }

    /** Called when sound to the device stops: the microphone is no longer the camera's. */
    public void stopSendAudio(Camera camera) {
        camera.setAudioRecord(null);
    }

    /** While fast decoding, the received-frame pacing does not wait. */
    public boolean shouldSkipWait() {
        return isFastDecoding();
    }

    /** A free session channel for sending audio to the device; the SDK's error code when there is no session. */
    public int acquireChannel(Camera camera) {
        return camera.getSID() < 0 ? IOTCAPIs.IOTC_ER_NOT_INITIALIZED : avServChannel;
    }

    /** Starts the AV server on the channel from acquireChannel and returns its index (or the error). */
    public int acquireAvIndex(Camera camera, boolean autoStart) {
        St_AVServStartInConfig in = new St_AVServStartInConfig();
        in.iotc_session_id = camera.getSID();
        in.iotc_channel_id = avServChannel;
        in.timeout_sec = autoStart ? 10 : 30;
        in.resend = 0;
        return AVAPIs.avServStartEx(in, new St_AVServStartOutConfig());
    }
}
