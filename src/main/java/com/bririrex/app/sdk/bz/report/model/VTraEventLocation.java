/*
 * Holds one reported traffic event's position and report data as a serializable value that Jackson
 * maps from JSON, skipping unknown fields; the two helpers derive flags from status.
 */
package com.bririrex.app.sdk.bz.report.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A reported traffic event as a point of the nearby map (wgType is its report type code). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VTraEventLocation implements Serializable {

    private static final long serialVersionUID = 2846515436170270861L;

    public long id;
    public double latitude;
    public double longitude;
    public int gpsType;
    public int wgType;
    public int areaCode;
    public String wzdes;
    public String plate;
    public int carType;
    public String location;
    public String coverImg;
    public long commitDate;
    public int status;

    /**
     * Kept out of JSON, so the derived flag is neither written out nor expected as a field; the
     * status rule itself is in TrafficEvent.
     */
    @JsonIgnore
    public boolean isHandleStatus() {
        return TrafficEvent.isHandleStatus(status);
    }

    @JsonIgnore
    public boolean isStatusSupportShow() {
        return status > 0;
    }
}
