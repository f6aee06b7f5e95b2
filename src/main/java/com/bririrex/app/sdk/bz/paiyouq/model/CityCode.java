package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * City codes of the traffic services. The cloud's codes are the city codes shifted by 4096 (as
 * TrafficService asks for the rules of a cloud city); local codes are the city codes themselves.
 */
public class CityCode {

    public static final int CLOUD_OFFSET = 4096;

    /** The city code of an area code sent by the server. */
    public static int getCityCodeFromSeverData(int areaCode, boolean isCloud) {
        if (isCloud && areaCode >= CLOUD_OFFSET) {
            return areaCode - CLOUD_OFFSET;
        }
        return areaCode;
    }
}
