package com.bririrex.app.sdk.bz.trackRank.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A user's place in the mileage ranking (meters; rank 0: not ranked). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MileageRank implements Serializable {

    private static final long serialVersionUID = 374734946180809231L;

    public User user;
    public int rank;
    public long mileage;
}
