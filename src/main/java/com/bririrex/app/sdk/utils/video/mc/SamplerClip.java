package com.bririrex.app.sdk.utils.video.mc;

import android.net.Uri;

/** One input of the resampler: the video, an optional audio file, and the part to keep (ms, -1 = all). */
public class SamplerClip {
    public Uri clipUri;
    private Uri audioUri;
    private long startTime = -1L;
    private long endTime = -1L;
    private int videoDuration;
    /** Volume of the mixed-in audio, in thousandths (500 = half). */
    public int audioMixVolume = 1000;

    public SamplerClip(Uri uri, Uri audioUri) {
        this.clipUri = uri;
        this.audioUri = audioUri;
        this.videoDuration = MediaHelper.GetDuration(uri);
    }

    public Uri getUri() {
        return clipUri;
    }

    public Uri getAudioUri() {
        return audioUri;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Milliseconds: the kept part when start and end are set, else the whole file. */
    public int getVideoDuration() {
        if (startTime >= 0 && endTime > startTime) {
            return (int) (endTime - startTime);
        }
        return videoDuration;
    }
}
