/*
 * Collects a polygon's corners and fill colour, then converts each corner with VLatLng for the
 * chosen SDK, keeping the corners in order.
 */
package com.bririrex.app.sdk.bz.map.modle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/** The parameters of a filled polygon: its corners in order and the fill colour. */
public class OptionPolygon implements VOption<PolygonOptions, com.baidu.mapapi.map.PolygonOptions> {

    /**
     * Starts empty, so a polygon built without points() converts to an empty corner list.
     */
    private List<VLatLng> points = new ArrayList<>();
    private int fillColor = 0x4DF59DA1;

    public OptionPolygon points(List<VLatLng> points) {
        // The list is copied, so later changes to the caller's list do not change the polygon; a
        // null list throws here.
        this.points = new ArrayList<>(points);
        return this;
    }

    public OptionPolygon fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    public com.baidu.mapapi.map.PolygonOptions getBaidu() {
        List<com.baidu.mapapi.model.LatLng> list = new ArrayList<>();
        for (VLatLng p : points) {
            list.add(p.getBaidu());
        }
        return new com.baidu.mapapi.map.PolygonOptions().points(list).fillColor(fillColor);
    }

    @Override
    public PolygonOptions getGoogle() {
        List<LatLng> list = new ArrayList<>();
        for (VLatLng p : points) {
            list.add(p.getGoogle());
        }
        // Stroke width 0 leaves only the fill visible on Google, as in OptionCircle.
        return new PolygonOptions().addAll(list).fillColor(fillColor).strokeWidth(0);
    }
}
