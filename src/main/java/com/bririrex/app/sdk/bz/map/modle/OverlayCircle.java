/*
 * Wraps a circle drawn by either map SDK and sends center and radius changes to it. Each call
 * picks the matching SDK call and coordinate form (getBaidu or getGoogle) from the runtime type of
 * the held object. If the object is neither SDK's circle, nothing changes.
 */
package com.bririrex.app.sdk.bz.map.modle;

/** A circle drawn on the map (a fence); radius in meters. */
public class OverlayCircle<Google, Baidu> extends VOverlay<Google, Baidu> {

    public OverlayCircle(Object circle) {
        super(circle);
    }

    public void setCenter(VLatLng center) {
        // A null center is ignored, so the circle stays where it is.
        if (center == null) {
            return;
        }
        if (overlay instanceof com.baidu.mapapi.map.Circle) {
            ((com.baidu.mapapi.map.Circle) overlay).setCenter(center.getBaidu());
        } else if (overlay instanceof com.google.android.gms.maps.model.Circle) {
            ((com.google.android.gms.maps.model.Circle) overlay).setCenter(center.getGoogle());
        }
    }

    public void setRadius(int radius) {
        // The int radius goes unchanged to whichever SDK circle is held.
        if (overlay instanceof com.baidu.mapapi.map.Circle) {
            ((com.baidu.mapapi.map.Circle) overlay).setRadius(radius);
        } else if (overlay instanceof com.google.android.gms.maps.model.Circle) {
            ((com.google.android.gms.maps.model.Circle) overlay).setRadius(radius);
        }
    }
}
