package com.bririrex.app.sdk.bz.trackRank.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A user's place in the driving-score ranking (rank 0: not ranked). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreRank implements Serializable {

    private static final long serialVersionUID = 270408370936451383L;

    public User user;
    public int rank;
    public int score;
}
