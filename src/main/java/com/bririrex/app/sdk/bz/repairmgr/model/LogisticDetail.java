package com.bririrex.app.sdk.bz.repairmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A step of a repair shipment: where it was and its code. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticDetail implements Serializable {

    private static final long serialVersionUID = 41197393021763L;

    public String code;
    public String address;
    public long time;
}
