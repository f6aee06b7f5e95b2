/*
 * Holds a latitude and a longitude as text along with a fix time, and checks that both strings
 * have the expected numeric shape.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaGpsInfo {
    public static final String TAG = "MediaGpsInfo";
    /**
     * Optional minus signs, 4 or 5 digits, any one character, then any number of digits; matches()
     * must cover the whole string.
     */
    private final static String GPS_PATTERN = "(-{0,})([0-9]{4,5}).([0-9]{0,})";
    private static Pattern pattern = Pattern.compile(GPS_PATTERN);
    public String latitude;
    public String longitude;
    public int gpsType;
    public long time;

    /**
     * The placeholders fit the pattern, but time 0 makes isValid return false.
     */
    public MediaGpsInfo() {
        latitude = "0000.00000";
        longitude = "00000.00000";
        gpsType = 0;
        time = 0;
    }

    /**
     * gpsType keeps the default 0.
     */
    public MediaGpsInfo(String latitude, String longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    /**
     * Needs both strings non-empty, both matching the pattern in full, and a positive time; for
     * example, "1234.5678" for both with time 1 passes.
     */
    public boolean isValid() {
        if(StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude))
            return false;
        boolean isValid = false;
        Matcher lat = pattern.matcher(latitude);
        Matcher lon = pattern.matcher(longitude);
        if (lat.matches() && lon.matches() && time>0) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public String toString() {
        return "MediaGpsInfo [latitude=" + latitude + ", longitude="
                + longitude + ", time=" + time + "]";
    }

}
