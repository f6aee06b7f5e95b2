package com.bririrex.app.sdk.utils.decoder;

/** Counters a decoder keeps to tell the player that the phone decodes too slowly. */
public class DecodeInfo {
    /** How many "poor capacity" reports are sent at most. */
    public static final int POORNUM = 3;
    public int capacityPoorNum;
    public int decodePoorNum;
    public long add2BufferFullOverTime;
    public int add2BufferFullNum;
}
