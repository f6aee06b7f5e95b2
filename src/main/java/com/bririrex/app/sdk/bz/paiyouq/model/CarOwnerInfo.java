package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The owner's details the user enters for a car, sent when they are added. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarOwnerInfo implements Serializable {

    private static final long serialVersionUID = 6703314470982L;

    public long carId;
    public String name;
    public String phone;
    public String idCard;
    public String driverLicense;
}
