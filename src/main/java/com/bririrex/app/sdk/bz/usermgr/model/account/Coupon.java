package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A coupon of the user, as the coupon list of the cloud returns it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coupon implements Serializable {

    private static final long serialVersionUID = 8211570216631L;

    public long id;
    public String name;
    public double amount;
    public int category;
    public int status;
}
