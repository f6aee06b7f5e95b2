package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.report.model.ViolationInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A car the user keeps for violation queries: server id, plate, engine and frame numbers, and the
 * violations read for it. status is -100 for the placeholder that reports a failed query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarInfo implements Serializable {

    private static final long serialVersionUID = 3165200981264L;

    public long id;
    public String plate;
    public String engineNo;
    public String frameNo;
    public int type;
    public int status;
    public List<ViolationInfo> violationInfoList;

    /** Takes the server's values of the same car; the violations read so far stay unless new ones came. */
    public void update(CarInfo other) {
        if (other == null) {
            return;
        }
        id = other.id;
        plate = other.plate;
        engineNo = other.engineNo;
        frameNo = other.frameNo;
        type = other.type;
        status = other.status;
        if (other.violationInfoList != null) {
            violationInfoList = other.violationInfoList;
        }
    }

    /** The same car: the same plate (a new car has no server id yet). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarInfo)) {
            return false;
        }
        CarInfo other = (CarInfo) o;
        return plate != null ? plate.equals(other.plate) : other.plate == null && id == other.id;
    }

    @Override
    public int hashCode() {
        return plate == null ? 0 : plate.hashCode();
    }

    @Override
    public String toString() {
        return "CarInfo{id=" + id + ", plate=" + plate + ", status=" + status + '}';
    }
}
