package com.bririrex.app.sdk.jni.model.output;

/** One detected event (turn, pitch, lane change...): its start (in seconds and as a data index) and its type. */
public class SR_S_RES_INFO {
    public double startTime;
    /** Its start as an index into the analysed data (compared with the count of data shown). */
    public int start;
    public int type;
}
