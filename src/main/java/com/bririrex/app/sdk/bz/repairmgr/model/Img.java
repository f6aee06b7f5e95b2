package com.bririrex.app.sdk.bz.repairmgr.model;

import java.io.Serializable;

/** A picture of a repair order (the fault photos), by its address on the cloud. */
public class Img implements Serializable {
    private static final long serialVersionUID = 5530917744106282L;
    public String url;

    @Override
    public String toString() {
        return "Img{url='" + url + "'}";
    }
}
