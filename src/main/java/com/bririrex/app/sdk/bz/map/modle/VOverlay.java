/*
 * Base of the overlay wrappers: it holds the drawn SDK object as a plain Object and dispatches
 * removal, visibility and drawing order by that object's runtime type. A Baidu shape passes one
 * shared check against Baidu's Overlay type, while the Google marker, polyline, circle, polygon,
 * ground overlay and tile overlay types are tested one by one. An object of none of these types
 * makes the setters do nothing and isVisible return false. Subclasses cast the same field to their
 * own SDK types for shape-specific calls.
 */
package com.bririrex.app.sdk.bz.map.modle;

/**
 * A shape on the map as the map SDK drew it (a Google model object or a Baidu Overlay), with the
 * calls both SDKs share.
 */
abstract class VOverlay<Google, Baidu> {

    /**
     * Set once in the constructor and never replaced. If it is null, every instanceof test fails,
     * so each call does nothing.
     */
    protected final Object overlay;

    /**
     * Package-private, so only classes in this package can extend the wrapper.
     */
    VOverlay(Object overlay) {
        this.overlay = overlay;
    }

    /**
     * Every shared method tests this first, so any Baidu shape takes the Overlay path before the
     * Google types are checked.
     */
    protected boolean isBaidu() {
        return overlay instanceof com.baidu.mapapi.map.Overlay;
    }

    /**
     * Unchecked cast: call this only after isBaidu() returned true, or it throws
     * ClassCastException.
     */
    protected com.baidu.mapapi.map.Overlay baidu() {
        return (com.baidu.mapapi.map.Overlay) overlay;
    }

    /**
     * Takes the shape off the map through its own SDK. The wrapper still holds the object
     * afterwards.
     */
    public void remove() {
        if (isBaidu()) {
            baidu().remove();
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) overlay).remove();
        } else if (overlay instanceof com.google.android.gms.maps.model.Polyline) {
            ((com.google.android.gms.maps.model.Polyline) overlay).remove();
        } else if (overlay instanceof com.google.android.gms.maps.model.Circle) {
            ((com.google.android.gms.maps.model.Circle) overlay).remove();
        } else if (overlay instanceof com.google.android.gms.maps.model.Polygon) {
            ((com.google.android.gms.maps.model.Polygon) overlay).remove();
        } else if (overlay instanceof com.google.android.gms.maps.model.GroundOverlay) {
            ((com.google.android.gms.maps.model.GroundOverlay) overlay).remove();
        } else if (overlay instanceof com.google.android.gms.maps.model.TileOverlay) {
            ((com.google.android.gms.maps.model.TileOverlay) overlay).remove();
        }
    }

    /**
     * Reports the SDK's own visibility flag for the held shape.
     */
    public boolean isVisible() {
        if (isBaidu()) {
            return baidu().isVisible();
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            return ((com.google.android.gms.maps.model.Marker) overlay).isVisible();
        } else if (overlay instanceof com.google.android.gms.maps.model.Polyline) {
            return ((com.google.android.gms.maps.model.Polyline) overlay).isVisible();
        } else if (overlay instanceof com.google.android.gms.maps.model.Circle) {
            return ((com.google.android.gms.maps.model.Circle) overlay).isVisible();
        } else if (overlay instanceof com.google.android.gms.maps.model.Polygon) {
            return ((com.google.android.gms.maps.model.Polygon) overlay).isVisible();
        } else if (overlay instanceof com.google.android.gms.maps.model.GroundOverlay) {
            return ((com.google.android.gms.maps.model.GroundOverlay) overlay).isVisible();
        } else if (overlay instanceof com.google.android.gms.maps.model.TileOverlay) {
            return ((com.google.android.gms.maps.model.TileOverlay) overlay).isVisible();
        }
        // Unknown object types report not visible.
        return false;
    }

    /**
     * Hides or shows the shape without removing it, so setVisible(true) brings it back.
     */
    public void setVisible(boolean visible) {
        if (isBaidu()) {
            baidu().setVisible(visible);
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) overlay).setVisible(visible);
        } else if (overlay instanceof com.google.android.gms.maps.model.Polyline) {
            ((com.google.android.gms.maps.model.Polyline) overlay).setVisible(visible);
        } else if (overlay instanceof com.google.android.gms.maps.model.Circle) {
            ((com.google.android.gms.maps.model.Circle) overlay).setVisible(visible);
        } else if (overlay instanceof com.google.android.gms.maps.model.Polygon) {
            ((com.google.android.gms.maps.model.Polygon) overlay).setVisible(visible);
        } else if (overlay instanceof com.google.android.gms.maps.model.GroundOverlay) {
            ((com.google.android.gms.maps.model.GroundOverlay) overlay).setVisible(visible);
        } else if (overlay instanceof com.google.android.gms.maps.model.TileOverlay) {
            ((com.google.android.gms.maps.model.TileOverlay) overlay).setVisible(visible);
        }
    }

    /** The drawing order: higher indexes are drawn over lower ones. */
    public void setIndex(int index) {
        // The int becomes the z-index in both SDKs; the Google setters take a float, so it is
        // widened.
        if (isBaidu()) {
            baidu().setZIndex(index);
        } else if (overlay instanceof com.google.android.gms.maps.model.Marker) {
            ((com.google.android.gms.maps.model.Marker) overlay).setZIndex(index);
        } else if (overlay instanceof com.google.android.gms.maps.model.Polyline) {
            ((com.google.android.gms.maps.model.Polyline) overlay).setZIndex(index);
        } else if (overlay instanceof com.google.android.gms.maps.model.Circle) {
            ((com.google.android.gms.maps.model.Circle) overlay).setZIndex(index);
        } else if (overlay instanceof com.google.android.gms.maps.model.Polygon) {
            ((com.google.android.gms.maps.model.Polygon) overlay).setZIndex(index);
        } else if (overlay instanceof com.google.android.gms.maps.model.GroundOverlay) {
            ((com.google.android.gms.maps.model.GroundOverlay) overlay).setZIndex(index);
        } else if (overlay instanceof com.google.android.gms.maps.model.TileOverlay) {
            ((com.google.android.gms.maps.model.TileOverlay) overlay).setZIndex(index);
        }
    }
}
