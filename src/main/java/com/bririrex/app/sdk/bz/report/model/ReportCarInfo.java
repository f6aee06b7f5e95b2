package com.bririrex.app.sdk.bz.report.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The reported car of a traffic event: plate and type (0 small car, else large). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportCarInfo implements Serializable {

    private static final long serialVersionUID = 7242015910960L;

    public String plate;
    public int type;
}
