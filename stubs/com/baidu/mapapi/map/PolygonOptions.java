// Stand-in for the Baidu map SDK's PolygonOptions (not served): describes a Polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int fillColor = 0xff000000;

    public PolygonOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null || points.size() < 3) {
            throw new IllegalArgumentException("when you add polygon, you must at least supply 3 points");
        }
        Polygon p = new Polygon();
        p.points = new ArrayList<>(points);
        p.fillColor = fillColor;
        return p;
    }
}
