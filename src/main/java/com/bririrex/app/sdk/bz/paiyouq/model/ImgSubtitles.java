package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A picture caption in Chinese and its English line. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImgSubtitles implements Serializable {
    private static final long serialVersionUID = 2650418803357L;
    public String cn;
    public String en;
}
