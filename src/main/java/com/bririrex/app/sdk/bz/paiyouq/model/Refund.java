package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A step of a fine-payment refund: title, text, place and time. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Refund implements Serializable {

    private static final long serialVersionUID = 210988213836976634L;

    public String title;
    public String des;
    public int place;
    public long time;
}
