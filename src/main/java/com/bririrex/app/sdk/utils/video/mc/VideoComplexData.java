package com.bririrex.app.sdk.utils.video.mc;

/** The settings of one video job for VideoComplexService / VideoMcLib, and its listener. */
public class VideoComplexData {

    public static class Const {
        /** Wait for a codec buffer, in microseconds. */
        public static final long TIMEOUT_USEC = 10000L;
    }

    private String inputVideo;
    private String outputVideo;
    private String inputMixAudio;
    private String srcVideoName;
    private String resolution;
    private String vidioFormat = "video/avc";
    private String oisGsensorDataDir;
    private boolean ois;
    private boolean mute;
    private boolean keepQuality;
    private boolean addOverlay;
    private boolean useFfmpegComplex;
    /** 0 zip, 1 overlay, 2 OIS zip, 3 OIS overlay. */
    private int complexType;
    /** 0 keep, 1 mute, 2 mix, 3 replace. */
    private int audioOprType;
    private int srcWidth;
    private int srcHeight;
    private int destWidth;
    private int destHeight;
    private int frameRate = 30;
    private int bitRate;
    private int outputIFrameInterval = 1;
    private int oisCurrentFrame;
    /** Milliseconds. */
    private float videoDuration;
    private VideoComplexListener complexListener;

    public String getInputVideo() { return inputVideo; }
    public void setInputVideo(String inputVideo) { this.inputVideo = inputVideo; }
    public String getOutputVideo() { return outputVideo; }
    public void setOutputVideo(String outputVideo) { this.outputVideo = outputVideo; }
    public String getInputMixAudio() { return inputMixAudio; }
    public void setInputMixAudio(String inputMixAudio) { this.inputMixAudio = inputMixAudio; }
    public String getSrcVideoName() { return srcVideoName; }
    public void setSrcVideoName(String srcVideoName) { this.srcVideoName = srcVideoName; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getVidioFormat() { return vidioFormat; }
    public void setVidioFormat(String vidioFormat) { this.vidioFormat = vidioFormat; }
    public String getOisGsensorDataDir() { return oisGsensorDataDir; }
    public void setOisGsensorDataDir(String dir) { this.oisGsensorDataDir = dir; }
    public boolean isOis() { return ois; }
    public void setOis(boolean ois) { this.ois = ois; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
    public boolean iskeepQuality() { return keepQuality; }
    public void setkeepQuality(boolean keepQuality) { this.keepQuality = keepQuality; }
    public boolean isAddOverlay() { return addOverlay; }
    public void setAddOverlay(boolean addOverlay) { this.addOverlay = addOverlay; }
    /** Whether the job may fall back to ffmpeg when MediaCodec fails. */
    public boolean isUseFfmpegComplex() { return useFfmpegComplex; }
    public void setTryFfmpegComplex(boolean tryFfmpeg) { this.useFfmpegComplex = tryFfmpeg; }
    public int getComplexType() { return complexType; }
    public void setComplexType(int complexType) { this.complexType = complexType; }
    public int getAudioOprType() { return audioOprType; }
    public void setAudioOprType(int audioOprType) { this.audioOprType = audioOprType; }
    public int getSrcWidth() { return srcWidth; }
    public void setSrcWidth(int srcWidth) { this.srcWidth = srcWidth; }
    public int getSrcHeight() { return srcHeight; }
    public void setSrcHeight(int srcHeight) { this.srcHeight = srcHeight; }
    public int getDestWidth() { return destWidth; }
    public void setDestWidth(int destWidth) { this.destWidth = destWidth; }
    public int getDestHeight() { return destHeight; }
    public void setDestHeight(int destHeight) { this.destHeight = destHeight; }
    public int getFrameRate() { return frameRate; }
    public void setOutputFrameRate(int frameRate) { this.frameRate = frameRate; }
    public int getBitRate() { return bitRate; }
    public void setOutputBitRate(int bitRate) { this.bitRate = bitRate; }
    public int getOutputIFrameInterval() { return outputIFrameInterval; }
    public void setOutputIFrameInterval(int interval) { this.outputIFrameInterval = interval; }
    public int getOisCurrentFrame() { return oisCurrentFrame; }
    public void setOisCurrentFrame(int frame) { this.oisCurrentFrame = frame; }
    public float getVideoDuration() { return videoDuration; }
    public void setVideoDuration(float videoDuration) { this.videoDuration = videoDuration; }
    public VideoComplexListener getComplexListener() { return complexListener; }
    public void setComplexListener(VideoComplexListener l) { this.complexListener = l; }
}
