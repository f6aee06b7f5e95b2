package com.bririrex.app.sdk.bz.repairmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A part of a camera that can be sent for repair. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartInfo implements Serializable {

    private static final long serialVersionUID = 131793014040877L;

    public int code;
    public String name;
}
