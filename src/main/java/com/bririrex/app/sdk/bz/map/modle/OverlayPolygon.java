package com.bririrex.app.sdk.bz.map.modle;

/** A filled polygon on the map. */
public class OverlayPolygon<Google, Baidu> extends VOverlay<Google, Baidu> {

    public OverlayPolygon(Object overlay) {
        super(overlay);
    }
}
