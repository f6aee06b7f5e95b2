package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A time range of a GPS file (ms). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GpsRange implements Serializable {

    private static final long serialVersionUID = 647361651737023436L;

    public long start;
    public long end;
}
