package com.bririrex.app.sdk.bz.usermgr.model.grade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A way to earn experience or gold: its code, texts, the amount per time (rule) and the daily maximum. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddRule implements Serializable {

    private static final long serialVersionUID = 439195330898693708L;

    public int code;
    public String des;
    public String detailDes;
    public int rule;
    public int maxNumber;
}
