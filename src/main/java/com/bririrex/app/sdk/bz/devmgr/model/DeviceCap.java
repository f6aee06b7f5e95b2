package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * What a camera's live stream and network can do (its capacity report) and the stream settings in
 * use.
 */
public class DeviceCap {
    /** aud_pt */
    public String audioType;
    public int audioSampleRate;
    public int bitRate;
    public int frameRate;
    /** bs_pixel */
    public String resolutionRatio;

    /** Stream the app asked for: 0 main, 1 small. */
    public int curStreamType;
    public int curFrameRate;
    /** 1 live, 2 playback. */
    public int curLiveMode;

    public boolean isSuportSmallStream;
    public boolean isSupportThumb;
    public boolean supportH265Switch;
    /** 0 none, 1 station, 2 access point and station. */
    public int wifiMode;
    /** nettype; 2 is a 4G camera. */
    public int networkType;
    public int networkMode;

    @Override
    public String toString() {
        return "DeviceCap{audioType=" + audioType + ", audioSampleRate=" + audioSampleRate + ", bitRate=" + bitRate + ", frameRate="
                + frameRate + ", resolutionRatio=" + resolutionRatio + ", curStreamType=" + curStreamType + ", curFrameRate="
                + curFrameRate + ", curLiveMode=" + curLiveMode + ", isSuportSmallStream=" + isSuportSmallStream
                + ", isSupportThumb=" + isSupportThumb + ", supportH265Switch=" + supportH265Switch + ", wifiMode=" + wifiMode
                + ", networkType=" + networkType + ", networkMode=" + networkMode + "}";
    }
}
