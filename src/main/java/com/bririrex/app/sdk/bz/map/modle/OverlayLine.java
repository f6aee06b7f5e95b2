package com.bririrex.app.sdk.bz.map.modle;

import java.util.ArrayList;
import java.util.List;

/** A line drawn on the map, with its points (a live track grows point by point). */
public class OverlayLine<Google, Baidu> extends VOverlay<Google, Baidu> {

    private final List<VLatLng> points;

    public OverlayLine(Object line, List<VLatLng> points) {
        super(line);
        this.points = points == null ? new ArrayList<VLatLng>() : new ArrayList<>(points);
    }

    public List<VLatLng> getPoints() {
        return points;
    }

    /** Replaces the points and redraws the line. */
    public void setPoints(List<VLatLng> newPoints) {
        points.clear();
        if (newPoints != null) {
            points.addAll(newPoints);
        }
        redraw();
    }

    /** Adds a point at the end and redraws the line. */
    public void addPoint(VLatLng point) {
        if (point == null) {
            return;
        }
        points.add(point);
        redraw();
    }

    private void redraw() {
        if (overlay instanceof com.baidu.mapapi.map.Polyline) {
            ((com.baidu.mapapi.map.Polyline) overlay).setPoints(com.bririrex.app.sdk.bz.map.util.MapUtils.getBDLatlng(points));
        } else if (overlay instanceof com.google.android.gms.maps.model.Polyline) {
            ((com.google.android.gms.maps.model.Polyline) overlay).setPoints(com.bririrex.app.sdk.bz.map.util.MapUtils.getGGLatlng(points));
        }
    }
}
