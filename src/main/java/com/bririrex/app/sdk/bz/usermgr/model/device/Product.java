package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The product of a terminal device as the server knows it: its inner (model) name and type. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {

    private static final long serialVersionUID = -2530983622317722213L;

    public String innerName;
    public int type;
}
