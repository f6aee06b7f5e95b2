/*
 * Holds a latitude and longitude as text plus a time, and checks whether they look like a real
 * fix. The defaults are zero-filled strings and time 0, so a new instance is invalid until it is
 * filled.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * jpg图片gps内容
 * 
 *
 */
public class JpegGpsInfo {
    public static final String TAG           = "JpegGpsInfo";

    /**
     * Any number of leading minus signs, four or five digits, any single character, then any
     * number of digits. Both "0000.00000" and "-12345.6" match.
     */
    private static final String GPS_PATTERN  = "(-{0,})([0-9]{4,5}).([0-9]{0,})";
    private static Pattern      pattern      = Pattern.compile(GPS_PATTERN);
    public String               latitude     = "0000.00000";
    public String               longitude    = "00000.00000";;
    public int                  gpsType      = 0;
    public long                 time         = 0L;

    public JpegGpsInfo() {
        super();
    }

    public JpegGpsInfo(String latitude, String longitude, long time) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    /**
     * Needs both strings non-empty and fully matching, and time above zero. The default instance
     * fails on time alone.
     */
    public boolean isValid() {
        if(StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) return false;
        Matcher latM = pattern.matcher(latitude);
        Matcher lngM = pattern.matcher(longitude);
        return (latM.matches() && lngM.matches() && time > 0);
    }

    @Override
    public String toString() {
        return "JpegGpsInfo [latitude=" + latitude + ", longitude=" + longitude + ", time=" + time + "]";
    }
}
