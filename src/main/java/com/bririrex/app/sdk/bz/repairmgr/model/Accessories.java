package com.bririrex.app.sdk.bz.repairmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** An accessory sent with a repair (RepairConst.ACCESSORIES_* codes). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Accessories implements Serializable {

    private static final long serialVersionUID = 49887587419786L;

    public int code;
    public String name;
}
