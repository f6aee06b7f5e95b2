package com.bririrex.app.sdk.bz.gpsmgr.model;

/** What reading a track file found besides its points: time span, mileage (meters) and count. */
public class VTrackInfo {

    public long startTime;
    public long endTime;
    public double mileage;
    public int pointCount;
}
