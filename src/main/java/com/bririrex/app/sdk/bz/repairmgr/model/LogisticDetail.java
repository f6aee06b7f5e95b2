package com.bririrex.app.sdk.bz.repairmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A repair shipment: its order code, when, and the address the device goes back to. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticDetail implements Serializable {

    private static final long serialVersionUID = 41197393021763L;

    public String code;
    public Address address;
    public long time;

    /** Where the repaired device is sent: the street address, who receives it and their phone. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address implements Serializable {
        private static final long serialVersionUID = 41197393021764L;

        public String address;
        public String username;
        public String phone;
    }
}
