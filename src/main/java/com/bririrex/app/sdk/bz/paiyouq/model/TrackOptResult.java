package com.bririrex.app.sdk.bz.paiyouq.model;

/** The outcome of an operation on a track (message 1052673): result 0 done, 1 failed. */
public class TrackOptResult {
    public MotionTrack track;
    public int result;

    public TrackOptResult(MotionTrack track, int result) {
        this.track = track;
        this.result = result;
    }
}
