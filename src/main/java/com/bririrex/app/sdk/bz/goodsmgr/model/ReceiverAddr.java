package com.bririrex.app.sdk.bz.goodsmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A delivery address of the user; isDefault 1 marks the default one. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiverAddr implements Serializable {

    private static final long serialVersionUID = 812352271822300164L;

    public long id;
    public String recipient;
    public String phoneNo;
    public String location;
    public int isDefault;

    public boolean isDefaultLoc() {
        return isDefault == 1;
    }
}
