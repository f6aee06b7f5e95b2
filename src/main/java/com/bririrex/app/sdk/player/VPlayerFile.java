package com.bririrex.app.sdk.player;

import java.io.Serializable;

/** A recording the player can play: its file name and the time it covers (ms). */
public class VPlayerFile implements Serializable {
    public String name;
    public long startTime;
    public long endTime;
    /** Recorded time per played time: 1 for normal video, more for time-lapse. */
    public float compressRaito = 1.0f;
}
