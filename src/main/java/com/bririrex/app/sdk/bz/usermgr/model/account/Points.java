package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A user's points: totals and this week's rank; in the top list it carries the user. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Points implements Serializable {

    private static final long serialVersionUID = 7394528846227815103L;

    public long id;
    public int totalPoints;
    public int lastSyncPoints;
    public int lastWeekPoints;
    public int curWeekPoints;
    public int curWeekSort;
    public User user;
}
