package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The car owner's details that a violation order needs, as the cloud returns them for chosen violations. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarOwner implements Serializable {

    private static final long serialVersionUID = 2097745312056L;

    public long infoId;
    public String name;
    public String phone;
    public String idCard;
    public String driverLicense;
    public String plate;
}
