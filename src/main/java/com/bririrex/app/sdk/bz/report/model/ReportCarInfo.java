package com.bririrex.app.sdk.bz.report.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.bririrex.app.sdk.bz.paiyouq.model.CarInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A car as the cloud returns it: for a traffic event the plate and type (0 small car, else large);
 * in the violation service also its id, engine and frame numbers and its violations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportCarInfo implements Serializable {

    private static final long serialVersionUID = 7242015910960L;

    public String plate;
    public int type;
    public long id;
    public String engineNo;
    public String frameNo;
    public List<ViolationInfo> violations;

    /** The user's car for the violation screens. */
    public CarInfo getCarInfo() {
        CarInfo car = new CarInfo();
        car.id = id;
        car.plate = plate;
        car.type = type;
        car.engineNo = engineNo;
        car.frameNo = frameNo;
        car.violationInfoList = violations;
        return car;
    }

    @Override
    public String toString() {
        return "ReportCarInfo{id=" + id + ", plate=" + plate + ", type=" + type + '}';
    }
}
