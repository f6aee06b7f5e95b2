package com.bririrex.app.sdk.bz.gpsmgr.model;

/** What reading a track file found besides its points: time span, mileage (meters) and count. */
public class VTrackInfo {

    public long startTime;
    public long endTime;
    public double mileage;
    public int pointCount;
    /** The first and last points with a valid fix (null when there is none). */
    public GpsRmcInfo validStart;
    public GpsRmcInfo validEnd;
}
