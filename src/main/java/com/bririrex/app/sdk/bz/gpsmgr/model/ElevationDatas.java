package com.bririrex.app.sdk.bz.gpsmgr.model;

/** The altitude of a $GPGGA sentence; originalFlag keeps the sentence itself. */
public class ElevationDatas {

    public final String originalFlag;
    public final double high;
    public final boolean isValid;

    private ElevationDatas(String originalFlag, double high, boolean isValid) {
        this.originalFlag = originalFlag;
        this.high = high;
        this.isValid = isValid;
    }

    /** Never null; isValid is false when the sentence has no altitude. */
    public static ElevationDatas build(String gpgga) {
        if (gpgga == null || !gpgga.startsWith("$GPGGA")) {
            return new ElevationDatas(gpgga, 0, false);
        }
        double high = GpsRmcInfo.parseElevation(gpgga);
        return new ElevationDatas(gpgga, high, high != GpsRmcInfo.ELEVATION_INVAILD);
    }
}
