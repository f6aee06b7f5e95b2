package com.bririrex.app.sdk.bz.trackRank.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A user's place in the driving-time ranking (seconds; rank 0: not ranked). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeRank implements Serializable {

    private static final long serialVersionUID = 105446948403077577L;

    public User user;
    public int rank;
    public long time;
}
