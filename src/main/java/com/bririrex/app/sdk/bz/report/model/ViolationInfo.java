package com.bririrex.app.sdk.bz.report.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A traffic violation of the user's car (decision number, place, behaviour, points, fine and late fee). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViolationInfo implements Serializable {

    private static final long serialVersionUID = 69758878445812L;

    public long id;
    public int msgType;
    public String decisionNumber;
    public String violationTime;
    public String violationLocation;
    public String violationBehavior;
    public int violationPoints;
    public double fine;
    public double znj;
    public double dbf;
    public double jkze;
}
