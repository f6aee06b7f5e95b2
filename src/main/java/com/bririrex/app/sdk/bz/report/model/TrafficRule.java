package com.bririrex.app.sdk.bz.report.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A reward rule for traffic reports: the reward of a report type. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrafficRule implements Serializable {

    private static final long serialVersionUID = 137544149071021L;

    public long id;
    public int type;
    public int areaCode;
    public double rewardValue;
    public int rewardNum;
}
