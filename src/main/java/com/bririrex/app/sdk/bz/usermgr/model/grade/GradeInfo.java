package com.bririrex.app.sdk.bz.usermgr.model.grade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A user's level and experience as the server sends them. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GradeInfo implements Serializable {

    private static final long serialVersionUID = -5270815905590553432L;

    public int level;
    public long exp;
    /** the gold coins the user can spend in the store */
    public int gold;
}
