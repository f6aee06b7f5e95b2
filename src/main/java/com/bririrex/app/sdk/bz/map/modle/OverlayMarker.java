/*
 * Wraps a marker drawn by either map SDK and moves it or reads its position back. Both directions
 * go through the SDK call that matches the held object's runtime type. VMapMarker builds on this
 * class to add extra info and icons.
 */
package com.bririrex.app.sdk.bz.map.modle;

/** A marker drawn on the map. */
public class OverlayMarker<Google, Baidu> extends VOverlay<Google, Baidu> {

    public OverlayMarker(Object marker) {
        super(marker);
    }

    public void setPosition(VLatLng position) {
        // A null position is ignored and the marker keeps its place.
        if (position == null) {
            return;
        }
        if (overlay instanceof com.baidu.mapapi.map.Marker) {
            ((com.baidu.mapapi.map.Marker) overlay).setPosition(position.getBaidu());
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) overlay).setPosition(position.getGoogle());
        }
    }

    public VLatLng getPosition() {
        if (overlay instanceof com.baidu.mapapi.map.Marker) {
            // Each call builds a new VLatLng from the SDK's current position.
            return new VLatLng(((com.baidu.mapapi.map.Marker) overlay).getPosition());
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            return new VLatLng(((com.google.android.gms.maps.model.Marker) overlay).getPosition());
        }
        // Returns null when the held object is neither a Baidu nor a Google marker.
        return null;
    }
}
