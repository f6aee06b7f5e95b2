package com.bririrex.app.sdk.jni.model.output;

/** One detected event (turn, pitch, lane change...): its start in seconds and its type. */
public class SR_S_RES_INFO {
    public double startTime;
    public int type;
}
