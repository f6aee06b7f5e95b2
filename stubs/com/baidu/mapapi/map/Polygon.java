// Stand-in for the Baidu map SDK's Polygon (not served): a filled area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Overlay {
    List<LatLng> points = new ArrayList<>();
    int fillColor;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
