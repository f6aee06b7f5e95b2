// Stand-in for the Baidu map SDK's Projection (not served): Web Mercator between coordinates and view pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, status.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null || status.target == null) {
            return null;
        }
        double size = worldSize();
        // The status's rotate and overlook are not used here, so on a turned or tilted map these
        // pixels differ from the SDK's, which projects through the turned view.
        double dx = (mercX(latLng.longitude) - mercX(status.target.longitude)) * size;
        double dy = (mercY(latLng.latitude) - mercY(status.target.latitude)) * size;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null || status.target == null) {
            return null;
        }
        double size = worldSize();
        double x = mercX(status.target.longitude) + (point.x - width / 2.0) / size;
        double y = mercY(status.target.latitude) + (point.y - height / 2.0) / size;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }
}
