package com.bririrex.app.sdk.bz.usermgr.model.grade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A user level and the experience it spans. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpLevel implements Serializable {

    private static final long serialVersionUID = 372460607851811357L;

    public int level;
    public long minExp;
    public long maxExp;
    public String name;
}
