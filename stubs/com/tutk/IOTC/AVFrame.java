// Stand-in for the Kalay SDK's AVFrame (not served): a received or sent media frame and its 16-byte FRAMEINFO header
// (codec_id LE short, flags, cam_index, onlineNum, 3 reserved, reserve2[4], timestamp LE int).
package com.tutk.IOTC;

public class AVFrame {
    public static final int FRAMEINFO_SIZE = 16;
    public static final short MEDIA_CODEC_VIDEO_H264 = 0x4E;
    public static final short MEDIA_CODEC_VIDEO_HEVC = 0x50;
    public static final short MEDIA_CODEC_AUDIO_AAC_RAW = 0x86;
    public static final short MEDIA_CODEC_AUDIO_AAC_ADTS = 0x87;
    public static final short MEDIA_CODEC_AUDIO_AAC_LATM = 0x88;
    public static final short MEDIA_CODEC_AUDIO_G711U = 0x89;
    public static final short MEDIA_CODEC_AUDIO_G711A = 0x8A;
    public static final short MEDIA_CODEC_AUDIO_ADPCM = 0x8B;
    public static final short MEDIA_CODEC_AUDIO_PCM = 0x8C;
    public static final byte IPC_FRAME_FLAG_IFRAME = 0x01;
    private static final int[] SAMPLE_RATES = {8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};

    private final long frmNo;
    private final byte frmState;
    private final short codecId;
    private final byte flags;
    private final byte camIndex;
    private final byte onlineNum;
    private final byte[] reserve2 = new byte[4];
    private final int timestamp;
    public byte[] frmData;
    public int frmSize;

    public AVFrame(long frmNo, byte frmState, byte[] frameInfo, byte[] data, int size) {
        this.frmNo = frmNo;
        this.frmState = frmState;
        this.codecId = Packet.byteArrayToShort_Little(frameInfo, 0);
        this.flags = frameInfo[2];
        this.camIndex = frameInfo[3];
        this.onlineNum = frameInfo[4];
        System.arraycopy(frameInfo, 8, reserve2, 0, 4);
        this.timestamp = Packet.byteArrayToInt_Little(frameInfo, 12);
        this.frmSize = size;
        this.frmData = new byte[size];
        System.arraycopy(data, 0, frmData, 0, size);
    }

    /** Builds a FRAMEINFO header. */
    public static byte[] parseFrameInfo(short codecId, byte flags, byte camIndex, byte onlineNum, int timestamp) {
        byte[] info = new byte[FRAMEINFO_SIZE];
        System.arraycopy(Packet.shortToByteArray_Little(codecId), 0, info, 0, 2);
        info[2] = flags;
        info[3] = camIndex;
        info[4] = onlineNum;
        System.arraycopy(Packet.intToByteArray_Little(timestamp), 0, info, 12, 4);
        return info;
    }

    /** The rate of a sample-rate index (flags >>> 2); 8000 for an unknown index. */
    public static int getAudioSampleRate(int index) {
        return index >= 0 && index < SAMPLE_RATES.length ? SAMPLE_RATES[index] : SAMPLE_RATES[0];
    }

    /** PCM bytes that make one encoded frame of the codec. */
    public static int getAudioEncodeSize(int codecId) {
        switch (codecId) {
            case MEDIA_CODEC_AUDIO_AAC_RAW:
            case MEDIA_CODEC_AUDIO_AAC_ADTS:
            case MEDIA_CODEC_AUDIO_AAC_LATM:
                return 2048;
            default:
                return 640;
        }
    }

    /** Whether the audio codec is one the decoder handles. */
    public static boolean MediaCodecSupportCheck(int codecId) {
        return codecId >= MEDIA_CODEC_AUDIO_AAC_RAW && codecId <= MEDIA_CODEC_AUDIO_PCM;
    }

    public long getFrmNo() {
        return frmNo;
    }

    public byte getFrmState() {
        return frmState;
    }

    public short getCodecId() {
        return codecId;
    }

    public byte getFlags() {
        return flags;
    }

    public byte getCamIndex() {
        return camIndex;
    }

    public byte getOnlineNum() {
        return onlineNum;
    }

    public byte[] getReserve2() {
        return reserve2;
    }

    public int getTimeStamp() {
        return timestamp;
    }

    public int getFrmSize() {
        return frmSize;
    }

    public boolean isIFrame() {
        return (flags & IPC_FRAME_FLAG_IFRAME) == IPC_FRAME_FLAG_IFRAME;
    }
}
