package com.bririrex.app.sdk.bz.map.modle;

/** A text on the map (a tile layer on Google maps). */
public class OverlayText<Google, Baidu> extends VOverlay<Google, Baidu> {

    public OverlayText(Object overlay) {
        super(overlay);
    }
}
