package com.bririrex.app.sdk.bz.map.modle;

/** A picture laid on the map. */
public class OverlayGround<Google, Baidu> extends VOverlay<Google, Baidu> {

    public OverlayGround(Object overlay) {
        super(overlay);
    }
}
